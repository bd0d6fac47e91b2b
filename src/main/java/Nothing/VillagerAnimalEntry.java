package Nothing;

/** A popup entry with the icon of its item. */
final class VillagerAnimalEntry extends MenuItem {
    VillagerAnimalEntry(String label, MenuAction action, ShopItem item) {
        super(label, action, item.icon);
    }
}
