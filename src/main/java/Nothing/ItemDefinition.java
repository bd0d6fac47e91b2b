/*
 * Describes a catalog item; drawIcon looks up its icon's image entry and draws nothing when there
 * is none.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public class ItemDefinition {
    public short id = -1;
    public String name;
    public int category;
    public int[] prices;
    public short icon = -1;

    public final void drawIcon(Graphics g, int x, int y, int anchor) {
        ImageEntry entry = Catalog.getImageEntry(icon);
        if (entry != null) g.drawImage(entry.image, x, y, anchor);
    }
}
