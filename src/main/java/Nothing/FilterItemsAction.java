/*
 * Menu action that deletes the selected inventory item. It rebuilds the shown list by skipping
 * items without a catalog entry and items in categories 30, 40 and 50. It then takes the entry at
 * ListMenu.selectedIndex. Unless the category is locked and mode is not 1, it asks for
 * confirmation and passes both lists to a RemoveItemAction.
 */
package Nothing;

import java.util.Vector;

final class FilterItemsAction implements MenuAction {
    final InventoryPanel parent;
    private final Vector items;
    private final int mode;
    private final int flag;

    FilterItemsAction(InventoryPanel parent, Vector items, int mode, int flag) {
        this.parent = parent;
        this.items = items;
        this.mode = mode;
        this.flag = flag;
    }

    public final void run() {
        InventoryEntry entry;
        ItemDefinition def;
        Vector result = new Vector();
        for (int i = 0; i < this.items.size(); i++) {
            entry = (InventoryEntry) this.items.elementAt(i);
            def = Catalog.getItem(entry.itemId);
            if (def != null && def.category != 30 && def.category != 40 && def.category != 50) {
                result.addElement(entry);
            }
        }
        // selectedIndex is read as a position in the filtered list; a position past its end does
        // nothing.
        if (ListMenu.selectedIndex >= result.size()) return;
        entry = (InventoryEntry) result.elementAt(ListMenu.selectedIndex);
        def = Catalog.getItem(entry.itemId);
        if (!Catalog.isLockedCategory(def.category) || mode == 1) {
            Nothing.main.Engine.showConfirm(Text.confirmRemove, new RemoveItemAction(this, def, mode, result, this.items, entry, flag));
        }
    }
}
