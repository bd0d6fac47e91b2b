/*
 * Draws a farm plot at its foot point: the seed's sprite for the current stage, then weed and bug
 * marks beside it.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

/** A plot of the farm: its seed, growth (stage 0 to 5 ripe, 6 dead) and care. */
public final class FarmSlot extends MapObject {
    public int seedId = -1, stage, age, health, stolen, column, row;
    public short tile;
    public long plantedAt;
    public boolean dry, weeds, bugs;

    public void paint(Graphics g) {
        int s = Screen.scale;
        SeedType seed = Catalog.seed(seedId);
        // An unknown seed id or stage 6 draws no crop; spriteIds is read by stage.
        if (seed != null && stage < 6) {
            SpritePart part = Catalog.sprites[seed.spriteIds[stage]];
            // The sprite is centred on x with its bottom on y, in map pixels scaled to the screen.
            Catalog.drawPart(g, part.imageIndex, part.srcX, part.srcY, part.width, part.height,
                    (x - part.width / 2) * s, (y - part.height) * s, 0);
        }
        if (weeds) FarmCanvas.vpSheet.drawFrame(0, (x - 8) * s, y * s, 0, Graphics.BOTTOM | Graphics.LEFT, g);
        if (bugs) FarmCanvas.vpSheet.drawFrame(1, x * s, y * s, 0, Graphics.BOTTOM | Graphics.LEFT, g);
    }
}
