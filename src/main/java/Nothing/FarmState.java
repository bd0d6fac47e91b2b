package Nothing;

/** The state of a farm visit and of the farm area (columns from the map). */
public final class FarmState {
    public static int areaStartColumn, areaMarginColumns, selection = -1, pendingCount;
    public static boolean loaded, visiting;
}
