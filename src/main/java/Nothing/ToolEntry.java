package Nothing;

/** A popup entry with the icon of its item. */
final class ToolEntry extends MenuItem {
    ToolEntry(String label, MenuAction action, ShopItem item) {
        super(label, action, item.icon);
    }
}
