package Nothing;

import java.util.Vector;

final class RemoveItemAction implements MenuAction {
    private FilterItemsAction owner;
    private final ItemDefinition target;
    private final int index;
    private final Vector items;
    private final Vector list;
    private final InventoryEntry entry;
    private final int isLast;

    RemoveItemAction(FilterItemsAction owner, ItemDefinition target, int index, Vector items, Vector list, InventoryEntry entry, int isLast) {
        this.owner = owner;
        this.target = target;
        this.index = index;
        this.items = items;
        this.list = list;
        this.entry = entry;
        this.isLast = isLast;
    }

    public final void run() {
        PacketSender.getInstance().discard(target.id, index);
        this.items.removeElementAt(ListMenu.selectedIndex);
        this.list.removeElement(entry);
        if (isLast == 0) {
            owner.parent.refreshList();
        } else {
            ListMenu.getInstance().refresh();
        }
    }
}
