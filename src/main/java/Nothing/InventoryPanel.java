/*
 * Builds the inventory screen from storedItems as two tabs of ItemSlot entries for ListMenu. run
 * resets the menu to its first tab, cell and count, then refreshList rebuilds both lists, so a
 * call to refreshList alone keeps the current tab and selection.
 */
package Nothing;

import Nothing.main.GameMidlet;

import java.util.Vector;

/**
 * The player's stored items in the list screen: the first tab throws one away (FilterItemsAction),
 * the second places a placeable one at the player's tile (PlaceItemAction).
 */
public final class InventoryPanel implements MenuAction {
    public static Vector storedItems = new Vector();

    public void run() {
        ListMenu.getInstance().reset();
        refreshList();
    }

    public void refreshList() {
        Vector removable = new Vector(), placeable = new Vector();
        // One id array, parallel to storedItems, is shared by every slot built below in both tabs.
        short[] ids = new short[storedItems.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = ((InventoryEntry) storedItems.elementAt(i)).itemId;
        for (int i = 0; i < ids.length; i++) {
            ItemDefinition def = Catalog.getItem(ids[i]);
            // Ids with no definition and categories 30, 40 and 50 get no entry in either tab.
            if (def == null || def.category == 30 || def.category == 40 || def.category == 50) continue;
            removable.addElement(new ItemSlot(def.name, new FilterItemsAction(this, storedItems, 0, 0), def, ids, removable.size(), -1));
            if (def instanceof TiledObjectDefinition) {
                // The placement tile is the player's tile when the list is built, not when the
                // entry is picked.
                PlaceItemAction place = new PlaceItemAction(GameMidlet.player.x / GameMap.tileSize,
                        GameMidlet.player.y / GameMap.tileSize, def.id);
                placeable.addElement(new ItemSlot(def.name, place, def, ids, placeable.size(), 0));
            }
        }
        ListMenu.getInstance().open(new String[]{Text.view, Text.place}, new Vector[]{removable, placeable}, null);
    }
}
