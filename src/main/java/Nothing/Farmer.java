package Nothing;

import javax.microedition.lcdui.Graphics;

/** A player: the one who plays (GameMidlet.player) or a known neighbour (PlayerList). */
public final class Farmer extends Actor {
    public String name;
    public int money;
    /** Balances by kind: 0 cash, 1 coins. */
    public int[] stats = new int[4];
    public int facing, lastFacing, animState, walkState, pathStep, followId;

    public Farmer() {
        speed = 4;
    }

    public int getId() {
        return id;
    }

    public void loadName(String data) {
        name = data;
    }

    public void setAnim(byte state) {
        animState = state;
    }

    /** Walks toward the target: animation 1 while walking, back to 0 on arrival. */
    public void update() {
        if (targetX != x) facing = targetX < x ? LEFT : 0;
        if (walk()) animState = 1;
        else if (animState == 1) animState = 0;
    }

    public void paint(Graphics g) {
        int s = Screen.scale;
        g.setColor(animState == 6 ? 0xc04000 : 0x2040c0);
        g.fillRect((x - 6) * s, (y - 22) * s, 12 * s, 22 * s);
        g.setColor(0xf0c090);
        g.fillRect((facing == LEFT ? x - 6 : x) * s, (y - 20) * s, 6 * s, 6 * s);
        super.paint(g);
    }
}
