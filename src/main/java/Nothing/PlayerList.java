package Nothing;

import Nothing.main.GameMidlet;

import java.util.Vector;

/** The neighbours the server told of. */
public final class PlayerList {
    public static final Vector farmers = new Vector();

    public static Farmer find(int id) {
        for (int i = 0; i < farmers.size(); i++) {
            Farmer farmer = (Farmer) farmers.elementAt(i);
            if (farmer.id == id) return farmer;
        }
        return null;
    }

    /** The farm menu's entries to visit each farm known, one's own first, and one's shop. */
    public static void addMenuEntries() {
        Vector menu = FarmCanvas.getInstance().menuItems;
        menu.addElement(new MenuItem(Text.visit + GameMidlet.player.name, new ReloadFarmAction(GameMidlet.player)));
        menu.addElement(new MenuItem(Text.shop, new ShopOpenAction(GameMidlet.player)));
        for (int i = 0; i < farmers.size(); i++) {
            Farmer farmer = (Farmer) farmers.elementAt(i);
            menu.addElement(new MenuItem(Text.visit + farmer.nameData, new ReloadFarmAction(farmer)));
        }
    }
}
