/*
 * Shows one tab of entry lists as a grid of cellSize-pixel cells below a tab strip, with a tooltip
 * and a quantity line near the bottom. update turns keys and taps into changes of tab, selection
 * and count; refresh clamps the selection and rebuilds the tooltip through the selected entry's
 * onSelect. selectedIndex, count and the tooltip are static, so entries read and fill them
 * directly.
 */
package Nothing;

import Nothing.main.Engine;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The tabbed list screen (shop, barn, item lists): a grid of cells, one tab on show. Left, right,
 * up and down select, 1 and 3 change tab, 7 and 9 change the quantity, fire picks the cell.
 */
public final class ListMenu extends Screen {
    private static ListMenu instance;
    /**
     * update keeps count between 1 and 99; refresh sets selectedIndex to -1 when the shown list is
     * empty.
     */
    public static int selectedIndex, cellSize = 32, count = 1;
    public static boolean tooltipEnabled = true;
    private static final Vector tooltip = new Vector();
    private String[] tabs = new String[0];
    /**
     * open sets tabs and lists together: the strip is drawn from tabs, while navigation is bounded
     * by lists.
     */
    private Vector[] lists = new Vector[0];
    private int tab;

    private ListMenu() {
        defaultCommand = new Command(Text.select, 0);
    }

    public static ListMenu getInstance() {
        if (instance == null) instance = new ListMenu();
        return instance;
    }

    /**
     * Makes the next open start on the first tab and cell with a count of one and an empty
     * tooltip.
     */
    public final void reset() {
        tab = 0;
        selectedIndex = 0;
        count = 1;
        clearTooltip();
    }

    /** Puts the tabs and their lists of entries on the screen. */
    public final void open(String[] titles, Vector[] entries, Object unused) {
        tabs = titles;
        lists = entries;
        // Keeps the current tab when the new lists still have it, otherwise falls back to the
        // first.
        if (tab >= lists.length) tab = 0;
        show();
        refresh();
    }

    /** One tab of cells, each an entry with the icon of ids[i]. */
    public final void show(Vector entries, short[] ids) {
        String[] labels = new String[entries.size()];
        short[] icons = new short[entries.size()];
        Vector cells = new Vector();
        for (int i = 0; i < labels.length; i++) {
            MenuItem entry = (MenuItem) entries.elementAt(i);
            labels[i] = entry.label;
            // Entries past the end of ids get icon -1 and are drawn by their label.
            icons[i] = ids != null && i < ids.length ? ids[i] : -1;
            // Every cell shares the same icons and labels arrays and knows its own index into
            // them.
            cells.addElement(new SimpleMenuItem(entry.label, entry.action, icons, i, labels));
        }
        // Resetting first makes the single new tab start at cell 0 with a count of one.
        reset();
        open(new String[]{""}, new Vector[]{cells}, null);
    }

    public final void selectTab(int index) {
        // An index at or past the tab count shows as an empty list.
        tab = index;
        selectedIndex = 0;
        refresh();
    }

    /** Keeps the selection in the list and fills the tooltip from the selected cell. */
    public final void refresh() {
        Vector list = list();
        // Clamps to the last cell: with three entries, index 5 becomes 2; an empty list gives -1,
        // which hasSelection rejects.
        if (selectedIndex >= list.size()) selectedIndex = list.size() - 1;
        if (selectedIndex < 0 && list.size() > 0) selectedIndex = 0;
        clearTooltip();
        if (!hasSelection()) return;
        MenuItem selected = (MenuItem) list.elementAt(selectedIndex);
        // The entry adds its own tooltip lines; its label is used only when it adds none.
        selected.onSelect();
        if (tooltip.size() == 0 && selected.label != null) addTooltipLine(selected.label);
    }

    private Vector list() {
        // A missing or null tab reads as an empty list, so callers never get null.
        return tab < lists.length && lists[tab] != null ? lists[tab] : new Vector();
    }

    public static boolean hasSelection() {
        return selectedIndex >= 0 && selectedIndex < getInstance().list().size();
    }

    public static int quantity() {
        return count;
    }

    public static void showError() {
        Engine.toast(Text.noSelection);
    }

    public static void clearTooltip() {
        tooltip.removeAllElements();
    }

    public static void addTooltipLine(String line) {
        tooltip.addElement(line);
    }

    public final void update() {
        // Columns fit the width: 240 pixels with 32-pixel cells gives 7, so up and down move 7
        // cells; at least one column is kept.
        int columns = Math.max(1, Engine.width / cellSize), old = selectedIndex, oldTab = tab, oldCount = count;
        if (Engine.keys[4]) selectedIndex--;
        if (Engine.keys[6]) selectedIndex++;
        if (Engine.keys[2]) selectedIndex -= columns;
        if (Engine.keys[8]) selectedIndex += columns;
        // Keys 1 and 3 step through the tabs without wrapping.
        if (Engine.keys[1] && tab > 0) tab--;
        if (Engine.keys[3] && tab < lists.length - 1) tab++;
        if (Engine.keys[7] && count > 1) count--;
        if (Engine.keys[9] && count < 99) count++;
        if (Engine.pointerPressed && Engine.pointerY >= 20) {
            // A tap at x 70, y 90 with 7 columns gives row (90-20)/32 = 2 and column 70/32 = 2, so
            // cell 16; tapping the selected cell again fires it.
            int cell = (Engine.pointerY - 20) / cellSize * columns + Engine.pointerX / cellSize;
            if (cell == selectedIndex) Engine.keys[5] = true;
            selectedIndex = cell;
        } else if (Engine.pointerPressed) {
            // With two tabs on 240 pixels, a tap at x 130 gives 130*2/240 = 1, the second tab.
            tab = Math.min(lists.length - 1, Engine.pointerX * lists.length / Engine.width);
        }
        if (tab != oldTab) selectedIndex = 0;
        // Only the lower bound is fixed here; a move past the end is clamped by refresh, which
        // runs because the index changed.
        if (selectedIndex < 0) selectedIndex = 0;
        if (selectedIndex != old || tab != oldTab || count != oldCount) refresh();
        // Fire comes from the key or from the repeated tap above.
        if (Engine.keys[5]) onMenuAction(0);
    }

    /** Picks the selected cell (fire or the left soft key). */
    public final void onMenuAction(int id) {
        // The id is ignored; the selected entry's select decides what happens.
        if (hasSelection()) ((MenuItem) list().elementAt(selectedIndex)).select();
    }

    public final void paint(Graphics g) {
        g.setColor(0xf0e0b0);
        g.fillRect(0, 0, Engine.width, Engine.height);
        for (int i = 0; i < tabs.length; i++) {
            int w = Engine.width / tabs.length;
            g.setColor(i == tab ? 0xffc040 : 0xc0a060);
            g.fillRect(i * w, 0, w - 1, 18);
            g.setColor(0x000000);
            g.drawString(tabs[i], i * w + 2, 2, Graphics.TOP | Graphics.LEFT);
        }
        Vector list = list();
        int columns = Math.max(1, Engine.width / cellSize);
        for (int i = 0; i < list.size(); i++) {
            int x = i % columns * cellSize, y = 20 + i / columns * cellSize;
            g.setColor(i == selectedIndex ? 0xff8000 : 0xa08040);
            g.drawRect(x, y, cellSize - 1, cellSize - 1);
            ((MenuItem) list.elementAt(i)).paint(g, x, y);
        }
        // Places the tooltip so its lines plus the amount line end 20 pixels above the bottom.
        int y = Engine.height - 20 - Engine.font.height() * (tooltip.size() + 1);
        g.setColor(0x000000);
        for (int i = 0; i < tooltip.size(); i++) {
            g.drawString((String) tooltip.elementAt(i), 2, y + i * Engine.font.height(), Graphics.TOP | Graphics.LEFT);
        }
        g.drawString(Text.amountLabel + count, 2, y + tooltip.size() * Engine.font.height(), Graphics.TOP | Graphics.LEFT);
        super.paint(g);
    }
}
