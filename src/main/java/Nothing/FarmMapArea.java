package Nothing;

public final class FarmMapArea extends MapObject {
    public static int count = 0;
    public static Position sharedRect;

    public FarmMapArea(int id, byte type) {
        super(id, type);
        this.mode = 0;
        this.direction = 0;
        count++;
    }

    public final void updateBounds() {
        this.spawnPoint = new Position();
        if (this.mode == this.defaultMode) {
            Position rect = this.spawnPoint;
            int value = (FarmState.areaStartColumn + 3) * 24 + calcTopOffset();
            rect.x = value;
            targetX = value;
            this.x = value;
            Position rect2 = this.spawnPoint;
            value = 72 + (RandomUtil.nextInt(24) << 2);
            rect2.y = value;
            targetY = value;
            ((Entity) this).y = value;
            return;
        }

        pickSpawnPoint();
        // Fall back to a random spot when the chosen one is not free
        if (!FarmMap.isFree(this.x, ((Entity) this).y)) {
            this.spawnPoint = new Position(
                    (FarmState.areaStartColumn + 3) * 24 + calcTopOffset(),
                    72 + (RandomUtil.nextInt(24) << 2));
        }
        this.targetX = this.spawnPoint.x;
        this.x = this.targetX;
        this.targetY = this.spawnPoint.y;
        ((Entity) this).y = this.targetY;
    }

    private static int calcTopOffset() {
        return RandomUtil.nextInt((FarmMap.width - FarmState.areaMarginColumns - FarmState.areaStartColumn - 5) * 6) << 2;
    }

    public final void setPositionFrom(Position pos) {
        this.spawnPoint = new Position(
                pos.x - 48 + calcTopOffset(),
                pos.y - 48 + (RandomUtil.nextInt(24) << 2));
    }

    public final void reset() {
        super.reset();
    }
}
