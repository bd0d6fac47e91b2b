package Nothing;

/** A popup entry of text alone. */
final class TextEntry extends MenuItem {
    TextEntry(String label, MenuAction action) {
        super(label, action, -1);
    }
}
