package Nothing;

/** A popup entry with the icon of its item. */
final class PlaceAnimalEntry extends MenuItem {
    PlaceAnimalEntry(String label, MenuAction action, ShopItem item) {
        super(label, action, item.icon);
    }
}
