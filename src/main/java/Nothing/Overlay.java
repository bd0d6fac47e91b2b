/*
 * Lazily creates one bar that paints a 16-pixel black strip across the top, the coin image centred
 * at y 8, then the money and cash labels with the player's stats[1] and stats[0].
 */
package Nothing;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/** The bar over the farm: the player's coins and cash. */
public final class Overlay {
    private static Overlay instance;

    public static Overlay getInstance() {
        if (instance == null) instance = new Overlay();
        return instance;
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Engine.width, 16);
        g.drawImage(FarmCanvas.coinImage, 2, 8, Graphics.LEFT | Graphics.VCENTER);
        g.setColor(0xffff80);
        g.drawString(Text.moneyLabel + GameMidlet.player.stats[1] + "  " + Text.cashLabel + GameMidlet.player.stats[0],
                18, 1, Graphics.TOP | Graphics.LEFT);
    }
}
