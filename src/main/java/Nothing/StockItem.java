/*
 * A stock entry: an item id with its count, name and icons.
 */
package Nothing;

import java.util.Vector;

public final class StockItem {
    public short id;
    public int count;
    public String name;
    public short[] icons = new short[1];

    /**
     * Linear search by id. Returns the first match, or null for an empty list or no match.
     */
    public static StockItem find(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            StockItem item = (StockItem) list.elementAt(i);
            if (item.id == id) return item;
        }
        return null;
    }
}
