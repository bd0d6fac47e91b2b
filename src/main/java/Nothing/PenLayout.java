package Nothing;

/** Where the pen's product spots start (map pixels). */
public final class PenLayout {
    public static Point origin;
}
