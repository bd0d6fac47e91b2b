package Nothing;

import Nothing.main.Engine;

import javax.microedition.lcdui.Graphics;

/** A full screen of the game: its soft-key commands, its update, tick and paint. */
public class Screen {
    public static int scale = 1;
    public Command defaultCommand, contextCommand, extraCommand;

    public void show() {
        Engine.currentScreen = this;
    }

    public void update() {
    }

    public void tick() {
    }

    /** The right soft key when no extra command is set. */
    public void back() {
        FarmCanvas.getInstance().show();
    }

    public void onCommand(int id) {
    }

    public void onMenuAction(int id) {
    }

    public void paint(Graphics g) {
        Command left = contextCommand != null ? contextCommand : defaultCommand;
        int h = Engine.height;
        g.setColor(0x000000);
        if (left != null && left.label != null) {
            g.drawString(left.label, 2, h - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.drawString(extraCommand != null && extraCommand.label != null ? extraCommand.label : Text.back,
                Engine.width - 2, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
