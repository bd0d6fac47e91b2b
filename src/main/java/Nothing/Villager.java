package Nothing;

import javax.microedition.lcdui.Graphics;

/** An animal of the farm; it walks in the farm area. */
public class Villager extends FarmMapArea {
    public int typeId, age, health, produce, stage, row, frameHeight = 16;
    public boolean[] needs = new boolean[2];
    public boolean dirty, ready, highlighted;

    public Villager(int id, byte type) {
        super(id, type);
        typeId = type;
    }

    /** Now and then, once it stands still, it heads for another spot of the farm area. */
    public void update() {
        if (!walk() && Util.random(60) == 0) {
            setPositionFrom(new Point((FarmState.areaStartColumn + 3) * GameMap.tileSize + 48, 72 + 48));
            targetX = spawnPoint.x;
            targetY = spawnPoint.y;
        }
    }

    public void paint(Graphics g) {
        ImageEntry strip = Catalog.getImageEntry(Catalog.villagerType(typeId).stageSprites[stage]);
        int s = Screen.scale;
        g.drawRegion(strip.image, 0, row * frameHeight * s, strip.width, frameHeight * s, 0, x * s, y * s,
                Graphics.BOTTOM | Graphics.HCENTER);
        if (highlighted) {
            g.setColor(0xffff00);
            g.drawRect(x * s - strip.width / 2 - 1, (y - frameHeight) * s - 1, strip.width + 1, frameHeight * s + 1);
        }
        super.paint(g);
    }
}
