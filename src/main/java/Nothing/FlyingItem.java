package Nothing;

import javax.microedition.lcdui.Graphics;

/** An animal let out of the stock: it flies in an arc (its motion) and stays where it lands. */
public final class FlyingItem extends Entity {
    public int itemId, frameCount, frameDelay, velocityX, velocityY, groundY, frame;
    public FlyingMotion motion;

    public FlyingItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void update() {
        motion.update();
        frame++;
    }

    public void paint(Graphics g) {
        ShopItem item = FarmCanvas.findItem(itemId);
        ImageEntry icon = item == null ? null : Catalog.getImageEntry(item.icon);
        int hop = velocityY == 0 ? frame / frameDelay % frameCount : 0;
        if (icon != null) g.drawImage(icon.image, x * Screen.scale, (y - hop) * Screen.scale, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
