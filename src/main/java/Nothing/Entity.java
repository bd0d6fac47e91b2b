package Nothing;

import javax.microedition.lcdui.Graphics;

/** Anything on the map, at x, y (map pixels; y is its foot). */
public class Entity {
    public int x, y;
    public byte kind;

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
