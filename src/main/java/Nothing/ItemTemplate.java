/*
 * Plain data holder for an item template. The constructor allocates two prices, three timings and
 * three frame rows of 12 bytes each, and sets parent id and slot to -1.
 */
package Nothing;

public final class ItemTemplate {
    public byte type;
    public byte subtype;
    public byte level;
    public int price;
    public int[] prices;
    public short stats;
    public short maxStats;
    public short parentId;
    public short slot;
    public short[] timings;
    public byte[][] frames;
    public String name;
    public String description;

    public ItemTemplate() {
        this.prices = new int[2];
        this.parentId = -1;
        this.slot = -1;
        this.timings = new short[3];
        this.frames = new byte[3][12];
    }
}
