/*
 * Draws text in the small proportional device font as a black string over a white copy shifted one
 * pixel right and down, and gives that font's line height.
 */
package Nothing.main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The game's font: the phone's small font, drawn in black with a white outline. */
public final class GameFont {
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public int height() {
        return font.getHeight();
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) return;
        // MIDP text anchors cannot use VCENTER, so it becomes TOP with y raised by half a line; an
        // anchor with no horizontal flag gets LEFT.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= font.getHeight() / 2;
            anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
        }
        if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) == 0) anchor |= Graphics.LEFT;
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(0x000000);
        g.drawString(text, x, y, anchor);
    }
}
