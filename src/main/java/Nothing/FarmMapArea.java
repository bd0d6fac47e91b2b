/*
 * Places an actor at a random spot inside the farm area and counts every actor created in a static
 * counter. updateBounds picks spawnPoint and copies it into both the current and the target
 * position, so the actor starts at rest. The default mode always uses a random spot. Other modes
 * take pickSpawnPoint's choice and fall back to a random spot when the map cell is not free.
 */
package Nothing;

public class FarmMapArea extends Actor {
    public static int count = 0;
    public static Point sharedRect;

    public FarmMapArea(int id, byte type) {
        super(id, type);
        this.mode = 0;
        this.direction = 0;
        count++;
    }

    public final void updateBounds() {
        this.spawnPoint = new Point();
        if (this.mode == this.defaultMode) {
            // x starts 3 columns past the area start plus a random multiple of 4; y is 72 plus a
            // random multiple of 4.
            int value = (FarmState.areaStartColumn + 3) * GameMap.tileSize + randomOffsetX();
            this.spawnPoint.x = value;
            targetX = value;
            this.x = value;
            value = 72 + (Util.random(24) << 2);
            this.spawnPoint.y = value;
            targetY = value;
            this.y = value;
            return;
        }

        pickSpawnPoint();
        // Fall back to a random spot when the chosen one is not free
        if (!GameMap.isFree(this.x, this.y)) {
            this.spawnPoint = new Point(
                    (FarmState.areaStartColumn + 3) * GameMap.tileSize + randomOffsetX(),
                    72 + (Util.random(24) << 2));
        }
        this.targetX = this.spawnPoint.x;
        this.x = this.targetX;
        this.targetY = this.spawnPoint.y;
        this.y = this.targetY;
    }

    private static int randomOffsetX() {
        // The argument is the free column count times 6, and the shift left by 2 turns the random
        // number into a multiple of 4 pixels.
        return Util.random((GameMap.width - FarmState.areaMarginColumns - FarmState.areaStartColumn - 5) * 6) << 2;
    }

    public final void setPositionFrom(Point pos) {
        // Sets only spawnPoint, to a spot starting 48 pixels up and left of pos plus random
        // offsets; x, y and the targets are left unchanged.
        this.spawnPoint = new Point(
                pos.x - 48 + randomOffsetX(),
                pos.y - 48 + (Util.random(24) << 2));
    }

    public final void reset() {
        super.reset();
    }
}
