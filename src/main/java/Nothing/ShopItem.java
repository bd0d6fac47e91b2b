/*
 * One shop item: its ids, its kind, its coin and cash prices, and its icon.
 */
package Nothing;

public final class ShopItem {
    public short id;
    public String name;
    public int category;
    public byte kind;
    public boolean buyable;
    public int coinPrice;
    public int cashPrice;
    public short icon;
}
