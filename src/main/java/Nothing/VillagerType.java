/*
 * One villager type: its category, grow time, prices, icons and a sprite for each stage.
 */
package Nothing;

public final class VillagerType {
    public int id;
    public String name;
    public int category;
    public int growMinutes;
    public int[] prices;
    public short icon;
    public short productIcon;
    public short[] stageSprites;
}
