package Nothing;

import Nothing.main.Engine;

import javax.microedition.lcdui.Graphics;

/** A text over a figure for a number of frames. */
public final class SpeechBubble {
    public final String text;
    private int frames, x, y;
    private final byte style;

    public SpeechBubble(int frames, String text, byte style) {
        this.frames = frames;
        this.text = text;
        this.style = style;
    }

    public void showAt(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Counts a frame; false once its time is over. */
    public boolean tick() {
        return --frames > 0;
    }

    public void paint(Graphics g) {
        int s = Screen.scale, w = g.getFont().stringWidth(text) + 6;
        g.setColor(style == 0 ? 0xffffff : 0xffe0e0);
        g.fillRoundRect(x * s - w / 2, y * s - Engine.font.height(), w, Engine.font.height() + 2, 6, 6);
        g.setColor(0x000000);
        g.drawString(text, x * s, y * s - Engine.font.height() + 1, Graphics.TOP | Graphics.HCENTER);
    }
}
