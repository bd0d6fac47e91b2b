/*
 * Menu cell that draws the icon of ids[index] at the centre of a ListMenu cell. When it is the
 * selected cell and tooltips are on, it shows labels[index] as the tooltip. ids and labels are
 * read at the same position.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

final class SimpleMenuItem extends MenuItem {
    private final short[] ids;
    private final int index;
    private final String[] labels;

    SimpleMenuItem(String label, MenuAction callback, short[] ids, int index, String[] labels) {
        super(label, callback);
        this.ids = ids;
        this.index = index;
        this.labels = labels;
    }

    public final void paint(Graphics graphics, int x, int y) {
        Catalog.drawItemIcon(graphics, this.ids[this.index],
                x + ListMenu.cellSize / 2, y + ListMenu.cellSize / 2, 3);
    }

    public final void onSelect() {
        if (ListMenu.tooltipEnabled && this.index == ListMenu.selectedIndex) {
            ListMenu.clearTooltip();
            ListMenu.addTooltipLine(this.labels[this.index]);
        }
    }
}
