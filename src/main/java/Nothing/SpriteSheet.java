/*
 * Holds a vertical strip of equal frames in one image, where frame n is the region starting at y =
 * n times frameHeight. drawFrame checks the frame index against frameCount, while drawFrameFlipped
 * draws with anchor 0 and no check.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public Image image;

    public SpriteSheet(Image img, int frameW, int frameH) {
        this.image = img;
        this.frameWidth = frameW;
        this.frameHeight = frameH;
        // Rounded down, so a 100-pixel image with 32-pixel frames gives 3 frames and the last 4
        // rows are never drawn; a frame height of 0 throws ArithmeticException.
        this.frameCount = img.getHeight() / frameH;
    }

    public static SpriteSheet load(String path, int frameW, int frameH) {
        return new SpriteSheet(ImageLoader.get(path), frameW, frameH);
    }

    public final void drawFrame(int frameIndex, int anchorX, int anchorY, int transform, int anchor, Graphics graphics) {
        // Indexes outside 0 to frameCount - 1 are skipped without drawing anything.
        if (frameIndex >= 0 && frameIndex < this.frameCount) {
            graphics.drawRegion(
                    this.image,
                    0, frameIndex * this.frameHeight,
                    this.frameWidth, this.frameHeight,
                    transform, anchorX, anchorY, anchor);
        }
    }

    public final void drawFrameFlipped(int frameIndex, int anchorX, int anchorY, int transform, Graphics graphics) {
        // There is no range check here, so the caller must pass a valid index; drawRegion throws
        // when the region leaves the image.
        graphics.drawRegion(
                this.image,
                0, frameIndex * this.frameHeight,
                this.frameWidth, this.frameHeight,
                transform, anchorX, anchorY, 0);
    }
}
