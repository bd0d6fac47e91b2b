package Nothing;

import java.util.Hashtable;

/** The farms seen, by id; currentKey is the farm on show. */
public final class FarmCache {
    private static FarmCache instance;
    public int currentKey = -1;
    private final Hashtable farms = new Hashtable();

    public static FarmCache getInstance() {
        if (instance == null) instance = new FarmCache();
        return instance;
    }

    public FarmData getFarm(int id) {
        return (FarmData) farms.get(new Integer(id));
    }

    /** Keeps the farm (if any) under its id. */
    public void restore(FarmData farm) {
        if (farm != null) farms.put(new Integer(farm.id), farm);
    }
}
