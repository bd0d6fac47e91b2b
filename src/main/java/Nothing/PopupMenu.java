/*
 * Shows a list of entries, bottom-aligned above the soft-key strip, and runs the chosen one. show
 * sets the entries and opens the list. Engine calls update and paint only while visible is true.
 * Up and down move the selection past title rows. The selected index and the row height persist
 * between frames.
 */
package Nothing;

import Nothing.main.Engine;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A popup list of entries near a point; up and down move, fire picks, the right soft key closes it. */
public final class PopupMenu {
    /**
     * A pick or the right soft key clears both flags; a tap outside the rows clears visible alone.
     */
    public boolean visible, focused;
    public int selected;
    private Vector items = new Vector();
    private int rowHeight;

    public final void show(Vector entries, Point anchor, int cellWidth, int cellHeight) {
        items = entries;
        // Rows are at least one font line tall, so labels fit even in small cells.
        rowHeight = Math.max(cellHeight, Engine.font.height());
        selected = 0;
        move(0);
        visible = focused = true;
    }

    public final void show(Vector entries, int index) {
        show(entries, null, 0, Engine.font.height());
        // Set after the other overload has reset the selection to 0; the given index is kept as
        // is, even a title.
        selected = index;
    }

    /**
     * Wraps around and skips MenuTitle rows; a step of 0 tries the current row, then moves
     * forward. With [title, A, B], move(0) from 0 lands on A, and move(-1) from A passes the title
     * to B. A list of only titles stops after size+1 tries; an empty list leaves 0.
     */
    private void move(int step) {
        for (int n = 0; n <= items.size(); n++) {
            selected = (selected + step + items.size()) % Math.max(1, items.size());
            if (items.size() == 0 || !(items.elementAt(selected) instanceof MenuTitle)) return;
            if (step == 0) step = 1;
        }
    }

    /** Takes the frame's keys and taps while visible. */
    public final void update() {
        if (Engine.keys[2]) move(-1);
        if (Engine.keys[8]) move(1);
        int top = top();
        if (Engine.pointerPressed) {
            // Maps a tap to a row by its height below the top; a tap off every row closes the
            // menu.
            int row = (Engine.pointerY - top) / rowHeight;
            if (row < 0 || row >= items.size()) {
                visible = false;
                return;
            }
            selected = row;
            // A tap on a row acts as fire, so the pick below serves keys and taps alike.
            Engine.keys[5] = true;
        }
        if ((Engine.keys[5] || Engine.softLeft) && selected < items.size()) {
            MenuItem item = (MenuItem) items.elementAt(selected);
            if (item instanceof MenuTitle) return;
            // Cleared before select, so an entry that reopens the popup leaves it open.
            visible = focused = false;
            item.select();
        } else if (Engine.softRight) {
            visible = focused = false;
        }
    }

    private int top() {
        // Keeps the bottom 20 pixels clear for Engine's soft-key strip: height 320, rows of 20 and
        // 5 items give a top of 200. Too many rows clamp to 0.
        return Math.max(0, Engine.height - 20 - rowHeight * items.size());
    }

    public final void paint(Graphics g) {
        // Three quarters of the screen wide; each label sits after an icon column as wide as a
        // row.
        int top = top(), w = Engine.width * 3 / 4;
        g.setColor(0xfff4d0);
        g.fillRect(0, top, w, rowHeight * items.size());
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            int y = top + i * rowHeight;
            if (i == selected) {
                g.setColor(0xffc040);
                g.fillRect(0, y, w, rowHeight);
            }
            ImageEntry icon = Catalog.getImageEntry(item.icon);
            if (icon != null) g.drawImage(icon.image, 2, y + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
            g.setColor(item instanceof MenuTitle ? 0x804000 : 0x000000);
            if (item.label != null) g.drawString(item.label, 4 + rowHeight, y + (rowHeight - Engine.font.height()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0x000000);
        g.drawRect(0, top, w - 1, rowHeight * items.size());
    }
}
