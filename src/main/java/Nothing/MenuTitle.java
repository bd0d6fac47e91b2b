package Nothing;

/** A heading in a popup; it can't be picked. */
public final class MenuTitle extends MenuItem {

    public MenuTitle(String label) {
        super(label, -1);
    }
}
