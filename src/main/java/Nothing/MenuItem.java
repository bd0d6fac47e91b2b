package Nothing;

import Nothing.main.Engine;

import javax.microedition.lcdui.Graphics;

/** An entry of a popup, list or dialog: picking it runs its action or, without one, the screen's onCommand(id). */
public class MenuItem {
    public String label;
    public MenuAction action;
    public int id = -1;
    /** The image entry drawn for the entry, -1 for none. */
    protected int icon = -1;

    public MenuItem(String label, MenuAction action) {
        this.label = label;
        this.action = action;
    }

    public MenuItem(String label, MenuAction action, int icon) {
        this(label, action);
        this.icon = icon;
    }

    public MenuItem(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public void select() {
        if (action != null) action.run();
        else Engine.currentScreen.onCommand(id);
    }

    /** Draws the entry's cell in a list with its top left at x, y. */
    public void paint(Graphics g, int x, int y) {
        ImageEntry entry = Catalog.getImageEntry(icon);
        if (entry != null) {
            g.drawImage(entry.image, x + ListMenu.cellSize / 2, y + ListMenu.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (label != null) {
            g.setClip(x, y, ListMenu.cellSize, ListMenu.cellSize);
            g.setColor(0x000000);
            g.drawString(label, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, Engine.width, Engine.height);
        }
    }

    /** Called on the selected cell of a list when the selection changes: it fills the tooltip. */
    public void onSelect() {
    }

    /** The tooltip of a selected shop cell: its name and price. */
    protected final void showPrice(String name, int coins, int cash) {
        ListMenu.addTooltipLine(name);
        ListMenu.addTooltipLine(Engine.formatPrice(coins, cash, true));
    }

    /** The tooltip of a selected stock cell: its name and count. */
    protected final void showCount(StockItem entry) {
        ListMenu.addTooltipLine(entry.name + " (" + entry.count + ")");
    }
}
