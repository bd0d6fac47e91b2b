package Nothing;

/** The state of a farm visit and of the farm area (columns from the map). */
public final class FarmState {
    private static FarmState instance;
    public static int areaStartColumn, areaMarginColumns, selection = -1, pendingCount;
    public static boolean loaded, visiting;

    public static FarmState getInstance() {
        if (instance == null) instance = new FarmState();
        return instance;
    }
}
