/*
 * Item built from several pieces. paint draws the piece at index at its own offset scaled by
 * Screen.scale, taking it from a standalone image or from a shared sheet part depending on the id.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class TiledObjectDefinition extends ItemDefinition {
    public byte width;
    public byte height;
    public short[] frameIds;
    public byte[] offsetX;
    public byte[] offsetY;

    public final void paint(Graphics graphics, int index, int x, int y, int transform) {
        // An id of -1 draws nothing.
        if (super.id == -1) return;

        // Ids from 2000 on are standalone images, lower ones are parts of shared sheets
        if (super.id >= 2000) {
            ImageEntry sprite = Catalog.getImageEntry(frameIds[index]);
            if (sprite.id != -1) {
                // When mirrored, x moves left by twice the scaled offset plus the width so the
                // piece lands on the mirrored side; for example, offset 5, scale 2 and width 20
                // give x + 10 - 40 = x - 30.
                graphics.drawRegion(
                        sprite.image, 0, 0,
                        sprite.width, sprite.height, transform,
                        x + offsetX[index] * Screen.scale
                                - (transform == SpriteEntity.MIRROR
                                        ? (offsetX[index] * Screen.scale << 1) + sprite.width
                                        : 0),
                        y + offsetY[index] * Screen.scale, 0);
                return;
            }
        } else {
            // Sheet part widths are in unscaled units and are multiplied by the scale here,
            // whereas standalone images use their width as stored.
            SpritePart part = Catalog.sprites[frameIds[index]];
            Catalog.drawPart(graphics,
                    part.imageIndex, part.srcX, part.srcY, part.width, part.height,
                    x + offsetX[index] * Screen.scale - (
                            transform == SpriteEntity.MIRROR ? (offsetX[index] * Screen.scale << 1) + part.width * Screen.scale : 0),
                    y + offsetY[index] * Screen.scale, transform);
        }
    }
}
