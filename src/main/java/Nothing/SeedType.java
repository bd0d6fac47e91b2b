package Nothing;

public final class SeedType {
    public String name;
    public int growMinutes;
    public int witherMinutes;
    public int[] prices;
    public short icon;
    /** Sprite part of each stage, 0 to 4, and of the harvested crop, 5. */
    public short[] spriteIds;
}
