package Nothing;

/** A popup entry with the icon of its item. */
final class AnimalEntry extends MenuItem {
    AnimalEntry(String label, MenuAction action, ShopItem item) {
        super(label, action, item.icon);
    }
}
