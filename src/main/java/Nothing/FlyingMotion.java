package Nothing;

/** The throw of a FlyingItem: it moves by its velocity, falls with gravity and stops on its ground line. */
public final class FlyingMotion {
    private final FlyingItem item;

    public FlyingMotion(FlyingItem item) {
        this.item = item;
    }

    public void update() {
        if (item.velocityY == 0 && item.velocityX == 0) return;
        item.x += item.velocityX;
        item.y += item.velocityY;
        item.velocityY++;
        if (item.velocityY > 0 && item.y >= item.groundY) {
            item.y = item.groundY;
            item.velocityX = item.velocityY = 0;
        }
    }
}
