package Nothing;

/** A popup entry with the icon of its item. */
final class VillagerItemEntry extends MenuItem {
    VillagerItemEntry(String label, MenuAction action, ShopItem item) {
        super(label, action, item.icon);
    }
}
