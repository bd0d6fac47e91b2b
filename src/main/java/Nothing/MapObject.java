package Nothing;

import javax.microedition.lcdui.Graphics;

/**
 * A thing standing on the map, by type: -3 the buy-land button, -2 the effect of an action, -7 and
 * -8 the border of a product spot, 849 a tree, 100 to 799 a placed item (its definition's id).
 */
public class MapObject extends Entity {
    public int type;

    public MapObject() {
    }

    public MapObject(int type, int x, int y, int width) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        int s = Screen.scale;
        if (type == -3) {
            g.drawImage(FarmCanvas.buyLandImage, x * s, y * s, Graphics.BOTTOM | Graphics.RIGHT);
        } else if (type == -2) {
            FarmCanvas.cutSheet.drawFrame(FarmCanvas.animFrame, x * s, y * s, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        } else if (type == -7 || type == -8) {
            g.setColor(type == -7 ? 0x806020 : 0xa0a0a0);
            g.drawRect((x - 12) * s, (y - 12) * s, 23 * s, 23 * s);
        } else if (type == 849) {
            FarmCanvas.treeSheet.drawFrame(0, x * s, y * s, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        } else if (Catalog.getItem(type) instanceof TiledObjectDefinition) {
            ((TiledObjectDefinition) Catalog.getItem(type)).paint(g, 0, x * s, y * s, 0);
        } else if (Catalog.getItem(type) != null) {
            Catalog.getItem(type).drawIcon(g, x * s, y * s, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
