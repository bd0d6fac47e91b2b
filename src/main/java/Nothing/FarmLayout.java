package Nothing;

/** The farm's pasture spot (map pixels), its rows and the selected place. */
public final class FarmLayout {
    public static Point pasture;
    public static int rows, selection = -1;
}
