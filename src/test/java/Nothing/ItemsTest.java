/*
 * Covers the item view of the farm menu, where stored items are inspected, thrown away from the
 * first tab and placed on the map from the second. It then covers a visit to a neighbour's farm
 * with its request, the back key and an unknown farmer, and a notice that closes back onto the
 * screen. Each test starts from Game.start(false) and reads private ListMenu and Engine fields by
 * reflection. The last test sets the shared session flag back, because later tests run with it.
 */
package Nothing;

import static org.junit.Assert.*;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import java.util.Vector;

import org.junit.Test;

public class ItemsTest {

    @Test
    public void storedItemsAreShownThrownAwayAndPlaced() throws Exception {
        Game.start(false);
        Game.press(5);
        Game.choose(Text.view);
        assertEquals(4, ShopTest.tab(0).size());
        ListMenu.selectedIndex = 1;
        ListMenu.getInstance().refresh();
        Vector tooltip = (Vector) Game.field(ListMenu.class, "tooltip");
        assertEquals("Hàng rào", tooltip.elementAt(0));
        // The tooltip holds the name first, then at index 2 the first stat label joined to 2 and
        // at index 3 the money label joined to 500; the line at index 1 is not checked.
        assertEquals(Text.statLabels[0] + 2, tooltip.elementAt(2));
        assertEquals(Text.moneyLabel + 500, tooltip.elementAt(3));
        // the place tab's cells have their own places
        ListMenu.getInstance().selectTab(1);
        ListMenu.selectedIndex = 0;
        ListMenu.getInstance().refresh();
        assertEquals(3, ((Vector) Game.field(ListMenu.class, "tooltip")).size());
        ListMenu.getInstance().selectTab(0);
        // Picking a view cell and confirming with fire throws it away, so the tab loses a cell.
        ShopTest.pick(0);
        Game.press(5);
        assertEquals(4, InventoryPanel.storedItems.size());
        assertEquals(3, ShopTest.tab(0).size());
        ShopTest.pick(2);
        assertFalse(Game.dialogOpen());
        ListMenu.getInstance().selectTab(1);
        ShopTest.pick(0);
        // Placing from the place tab returns to the farm screen and adds a map object of type 301.
        Game.until(() -> Engine.currentScreen == FarmCanvas.getInstance());
        assertEquals(3, InventoryPanel.storedItems.size());
        boolean placed = false;
        for (int i = 0; i < GameMap.objects.size(); i++) placed |= ((MapObject) GameMap.objects.elementAt(i)).type == 301;
        assertTrue(placed);
    }

    @Test
    public void aNeighboursFarmIsVisitedAndLeft() throws Exception {
        Game.start(false);
        Game.press(5);
        Game.choose(Text.visit + "Minh");
        // In the GameServer farm 3 belongs to Minh and has four slots and one villager.
        Game.until(() -> FarmCanvas.farmId == 3 && Game.dialogOpen());
        assertEquals("Minh", Game.field(FarmCanvas.getInstance(), "farmName"));
        assertEquals(53, GameMap.mode);
        assertEquals(1, FarmCanvas.villagers.size());
        assertEquals(4, FarmCanvas.slots.size());
        // the owner's request: yes answers it
        Game.press(5);
        Game.until(() -> Game.dialogOpen());
        assertEquals("Minh cảm ơn bạn", Game.field(Engine.class, "dialogText"));
        Engine.closeDialog();
        // Opening a shop for a neighbour shows no dialog.
        new ShopOpenAction(PlayerList.find(3)).run();
        assertFalse(Game.dialogOpen());
        // the back key leaves the farm after the toast
        Engine.softRight = true;
        Game.frames(1);
        Game.press(5);
        // Leaving restores mode 25 and empties the slot and actor lists.
        assertEquals(25, GameMap.mode);
        assertEquals(0, FarmCanvas.slots.size());
        assertEquals(0, GameMap.actors.size());
        // Farm 99 has no farmer in PlayerList, so entering it only shows a toast.
        FarmCanvas.getInstance().enter(99, new Vector(), new Vector(), (byte) 0, (byte) 0);
        assertEquals(Text.farmerMissing, Game.toast());
    }

    @Test
    public void aNoticeResumesTheScreen() throws Exception {
        Game.start(false);
        // This is the second own-farm request of the session, so it brings a notice dialog, and
        // one press closes it.
        PacketSender.getInstance().requestFarm(1);
        Game.until(() -> Game.dialogOpen());
        Game.press(5);
        assertFalse(Game.dialogOpen());
        // With the session marked inactive, opening a screen shows the loading dialog instead;
        // active is set back because every later test shares this state.
        SessionState.getInstance().active = false;
        new ScreenOpenAction("x").run();
        assertEquals(Text.loading, Game.field(Engine.class, "dialogText"));
        SessionState.getInstance().active = true;
    }
}
