package Nothing;

/** A herd animal; leaderId is the first villager of its type on the farm. */
public final class GroupVillager extends Villager {
    public int leaderId;

    public GroupVillager(int id, byte type) {
        super(id, type);
    }
}
