/*
 * Plays a one-shot animation from the catalog as an effect on one of the map's four effect lists.
 * update advances the frame once per call and takes the sprite off its list when the sequence ends
 * or the animation is missing. paint draws each part of the current frame. On layer 0 it first
 * moves the sprite to follow the map entity found by tileIndex, keeping offsetX and offsetY from
 * it. The layer value also decides which list removeFromLayer edits.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends SpriteEntity {
    public short animationId;
    public short offsetX;
    public short offsetY = 0;
    public int tileIndex;
    public byte layer;
    /**
     * Index into the animation's sequence, not into its frames; it starts at 0 and only update
     * moves it on.
     */
    private byte frame;

    public AnimatedSprite() {
        this.offsetX = 0;
        this.kind = 6;
        this.frame = 0;
    }

    public final void update() {
        Animation data = Catalog.getAnimation(this.animationId);
        if (data != null) {
            this.frame++;
            // Example: with a sequence of 3 entries, the frame goes 1, then 2, then 3 reaches the
            // length and the sprite is removed, so paint sees only valid sequence positions once
            // update has run.
            if (this.frame < data.sequence.length) return;
        }
        removeFromLayer();
    }

    public final void paint(Graphics graphics) {
        Animation data = Catalog.getAnimation(this.animationId);
        if (data != null) {
            Entity prev;
            // Layer 0 sprites are attached to an entity; if findEntity no longer returns one, the
            // sprite removes itself and draws nothing.
            if (this.layer == 0) {
                if ((prev = GameMap.findEntity(this.tileIndex)) == null) {
                    removeFromLayer();
                    return;
                }
                this.x = prev.x + this.offsetX;
                super.y = prev.y + this.offsetY;
            }

            int x = this.x;
            int y = super.y;
            int frameIndex = data.sequence[this.frame];
            AnimationFrame frameData = data.frames[frameIndex];
            int partIndex = 0;
            for (partIndex = 0; partIndex < frameData.offsetsX.length; partIndex++) {
                byte partId = frameData.partIds[partIndex];
                int k;
                SpritePart match = null;
                // Find the sprite part with this id
                for (k = 0; k < data.parts.length; k++) {
                    if (data.parts[k].id == partId) {
                        match = data.parts[k];
                        break;
                    }
                }
                // The source rectangle and the part offsets are in unscaled units and are each
                // multiplied by Screen.scale here; part offsets are relative to the sprite's x and
                // y.
                graphics.drawRegion(data.image,
                        match.srcX * Screen.scale, match.srcY * Screen.scale,
                        match.width * Screen.scale, match.height * Screen.scale,
                        0,
                        x * Screen.scale + frameData.offsetsX[partIndex] * Screen.scale,
                        y * Screen.scale + frameData.offsetsY[partIndex] * Screen.scale,
                        0);
            }
            return;
        }
    }

    /**
     * Layers 1 to 3 map to the back, middle and front effect lists; any other layer value changes
     * no list.
     */
    private void removeFromLayer() {
        switch (this.layer) {
            case 0:
                GameMap.entityEffects.removeElement(this);
                return;
            case 1:
                GameMap.backEffects.removeElement(this);
                return;
            case 2:
                GameMap.middleEffects.removeElement(this);
                return;
            case 3:
                GameMap.frontEffects.removeElement(this);
                return;
            default:
        }
    }
}
