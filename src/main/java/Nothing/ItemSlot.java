/*
 * Menu cell for an item. It draws the item's icon at the centre of a ListMenu cell. When it is the
 * selected cell and tooltips are on, it fills the tooltip with the name, price, width and the
 * player's money. A target with id -1 makes the cell look up its item from ids at index instead.
 */
package Nothing;

import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

final class ItemSlot extends MenuItem {
    private final ItemDefinition target;
    private final short[] ids;
    private final int index;
    private final int flag;

    ItemSlot(String label, MenuAction callback, ItemDefinition target, short[] ids, int index, int flag) {
        super(label, callback);
        this.target = target;
        this.ids = ids;
        this.index = index;
        this.flag = flag;
    }

    public final void paint(Graphics graphics, int x, int y) {
        ItemDefinition def = this.target;
        if (this.target.id == -1) {
            def = Catalog.getItem(ids[index]);
        }
        if (def.id != -1) {
            // The icon is anchored at the cell centre, half of cellSize from the given corner.
            def.drawIcon(graphics, x + ListMenu.cellSize / 2, y + ListMenu.cellSize / 2, 3);
        }
    }

    public final void onSelect() {
        // The tooltip is rebuilt only by the cell whose index equals the selection, so other cells
        // leave it untouched.
        if (ListMenu.tooltipEnabled && index == ListMenu.selectedIndex) {
            ItemDefinition def = this.target;
            if (this.target.id == -1) {
                def = Catalog.getItem(ids[index]);
            }
            if (def.id != -1) {
                ListMenu.clearTooltip();
                ListMenu.addTooltipLine(def.name);
                // The price line is added only when flag is -1, and formatPrice receives both
                // price values.
                if (this.flag == -1) {
                    ListMenu.addTooltipLine(Nothing.main.Engine.formatPrice(def.prices[0], def.prices[1], false));
                }
                // Tiled objects also show their width after the first stat label.
                if (def instanceof TiledObjectDefinition) {
                    ListMenu.addTooltipLine(Text.statLabels[0] + ((TiledObjectDefinition) def).width);
                }
                ListMenu.addTooltipLine(Text.moneyLabel + GameMidlet.player.money);
            }
        }
    }
}
