package Nothing;

import javax.microedition.lcdui.Image;

/** The farm's cursor image and the farm menu's first entry, which opens the inventory panel. */
public final class Hud {
    private static Hud instance;
    public static Image cursorImage;
    public final MenuItem viewCommand = new MenuItem(Text.view, new InventoryPanel());

    public static Hud getInstance() {
        if (instance == null) {
            instance = new Hud();
            cursorImage = ImageLoader.get("cursor");
        }
        return instance;
    }
}
