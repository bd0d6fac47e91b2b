/*
 * Confirmed removal step created by FilterItemsAction. It sends a discard with the item's id and
 * mode, then removes the entry from both the filtered list and the source list. Finally it
 * refreshes the inventory panel when flag is 0, or the list menu otherwise.
 */
package Nothing;

import java.util.Vector;

final class RemoveItemAction implements MenuAction {
    private FilterItemsAction owner;
    private final ItemDefinition target;
    private final int mode;
    private final Vector items;
    private final Vector list;
    private final InventoryEntry entry;
    private final int flag;

    RemoveItemAction(FilterItemsAction owner, ItemDefinition target, int mode, Vector items, Vector list, InventoryEntry entry, int flag) {
        this.owner = owner;
        this.target = target;
        this.mode = mode;
        this.items = items;
        this.list = list;
        this.entry = entry;
        this.flag = flag;
    }

    public final void run() {
        PacketSender.getInstance().discard(target.id, mode);
        // The filtered list is trimmed by the current selection position, while the source list is
        // trimmed by the entry object itself.
        this.items.removeElementAt(ListMenu.selectedIndex);
        this.list.removeElement(entry);
        if (flag == 0) {
            owner.parent.refreshList();
        } else {
            ListMenu.getInstance().refresh();
        }
    }
}
