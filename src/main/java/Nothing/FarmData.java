package Nothing;

import java.util.Vector;

/** A farm as the server last sent it. */
public final class FarmData {
    public final int id;
    public final Vector slots, villagers;

    public FarmData(int id, Vector slots, Vector villagers) {
        this.id = id;
        this.slots = slots;
        this.villagers = villagers;
    }
}
