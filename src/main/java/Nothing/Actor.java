package Nothing;

import javax.microedition.lcdui.Graphics;

/** A walking figure: it steps each frame toward its target. */
public class Actor extends Entity {
    public static final int LEFT = 1;
    public int id, targetX, targetY, mode, direction, defaultMode;
    public SpeechBubble bubble;
    public String nameData;
    public Point spawnPoint;
    protected int speed = 1;

    public Actor() {
    }

    public Actor(int id, byte kind) {
        this.id = id;
        this.kind = kind;
    }

    /** Takes the place where it stands as its spawn point. */
    public void pickSpawnPoint() {
        spawnPoint = new Point(x, y);
    }

    /** Back to its spawn point, standing. */
    public void reset() {
        if (spawnPoint != null) {
            x = targetX = spawnPoint.x;
            y = targetY = spawnPoint.y;
        }
        mode = defaultMode;
    }

    /** Steps toward the target; returns whether it moved. */
    protected final boolean walk() {
        int dx = targetX - x, dy = targetY - y;
        x += Math.max(-speed, Math.min(speed, dx));
        y += Math.max(-speed, Math.min(speed, dy));
        if (bubble != null && !bubble.tick()) bubble = null;
        return dx != 0 || dy != 0;
    }

    public void paint(Graphics g) {
        if (bubble != null) bubble.paint(g);
    }
}
