/*
 * Acts on farm plots by placing the player to face a slot and pressing fire, then waits for the
 * GameServer's answers to change slots, stock and coins. It covers the plot menu's entries,
 * clearing and planting, a tool and a harvest, stealing once on a visited farm, buying land, and
 * stages that follow plot age along with a timed refetch. Game.faceSlot and Game.faceCell set the
 * player's position and facing directly, so no walking frames are needed.
 */
package Nothing;

import static org.junit.Assert.*;

import Nothing.main.Engine;

import org.junit.Test;

public class PlotTest {

    @Test
    public void fireOnAPlotShowsItsMenu() throws Exception {
        Game.start(false);
        // Slot 0 starts empty, so its menu offers clearing and planting but no fertilizer; the
        // number in an entry's brackets is the item's count.
        Game.faceSlot(0);
        Game.press(5);
        assertNotNull(Game.popupEntry(Text.clearPlot));
        assertNotNull(Game.popupEntry(Text.plant));
        assertNull(Game.popupEntry("Phân bón"));
        Engine.popup.visible = false;
        Game.faceSlot(2);
        Game.press(5);
        assertNotNull(Game.popupEntry("Phân bón(3)"));
        Engine.popup.visible = false;
        // Tile 34 is the cleared look, so setting it makes the menu list seeds, here five of seed
        // 0.
        Game.slot(0).tile = 34;
        Game.faceSlot(0);
        Game.press(5);
        assertNotNull(Game.popupEntry("Lúa(5)"));
        Engine.popup.visible = false;
        // With the inventory emptied, the same fire press opens no popup and only shows a toast.
        FarmCanvas.getInventory().removeAllElements();
        Game.press(5);
        assertFalse(Engine.popup.visible);
        assertEquals(Text.inventoryEmpty, Game.toast());
    }

    @Test
    public void clearThenPlant() throws Exception {
        Game.start(false);
        Game.faceSlot(0);
        // The first press opens the plot menu and the second picks its first entry, which is
        // clearing.
        Game.press(5);
        Game.press(5);
        Game.until(() -> Game.slot(0).tile == 34 && FarmCanvas.action == -1);
        // a growing plot asks first, then the server is told
        Game.faceSlot(2);
        Game.press(5);
        Game.press(5);
        // Clearing a plot that still has a crop asks for confirmation before anything is sent.
        assertTrue(Game.dialogOpen());
        Game.press(5);
        Game.until(() -> Game.slot(2).seedId == -1 && Game.slot(2).tile == 34);
        // The refetch shows that the GameServer also holds the plot as empty, not only the client.
        Game.refresh();
        assertEquals(-1, Game.slot(2).seedId);
        // plant on the cleared plot: one seed less
        Game.slot(0).tile = 34;
        Game.faceSlot(0);
        Game.press(5);
        Game.choose("Lúa(");
        Game.until(() -> Game.slot(0).seedId == 0);
        assertEquals(37, Game.slot(0).tile);
        // Planting spends one of the five seeds, and tile 37 is the planted look.
        assertEquals(4, StockItem.find(FarmCanvas.getInventory(), 0).count);
    }

    @Test
    public void toolOnAGrowingPlotAndHarvest() throws Exception {
        Game.start(false);
        Game.faceSlot(6);
        Game.press(5);
        Game.choose("Thuốc trừ sâu");
        Game.frames(5);
        Game.until(() -> !Game.slot(6).bugs);
        // Slot 6 started at health 60 with bugs; the chosen item clears the bugs and adds 10,
        // shown as floating +10.
        assertEquals(70, Game.slot(6).health);
        assertTrue(Game.floating("+10"));
        assertEquals(3, FarmCanvas.action);
        Game.faceSlot(3);
        // Slot 3 is ripe, so fire harvests at once without a menu; the own farm gives 4 plus the
        // seed id, here 4, taking stock from 4 to 8.
        Game.press(5);
        Game.until(() -> StockItem.find(FarmCanvas.stock, 0).count == 8);
        assertEquals(6, Game.slot(3).stage);
        assertTrue(Game.floating("+4"));
    }

    @Test
    public void stealOnceOnAVisitedFarm() throws Exception {
        Game.start(false);
        Game.set(FarmMenu.instance, "lastFarmId", new Integer(2));
        new ReloadFarmAction(PlayerList.find(2)).run();
        Game.until(() -> FarmCanvas.farmId == 2 && GameMap.mode == 53 && Game.dialogOpen());
        Engine.closeDialog();
        Game.faceSlot(0);
        Game.press(5);
        // The steal marks the plot at 20 on the client before any answer, and a visitor gets one
        // crop, so the stock of seed 0 goes from 4 to 5.
        assertEquals(20, Game.slot(0).stolen);
        assertTrue(Game.floating(Text.stealAttempt));
        Game.until(() -> StockItem.find(FarmCanvas.stock, 0).count == 5);
        assertEquals(5, Game.slot(0).stage);
        // A plot already marked 20 refuses a second steal with a toast.
        Game.press(5);
        assertEquals(Text.stealLimit, Game.toast());
        // while a farm is awaited the visit waits for leaving
        FarmState.pendingCount = 1;
        Game.faceSlot(1);
        Game.press(5);
        FarmState.pendingCount = 0;
        FarmCanvas.getInstance().reset();
        assertEquals(25, GameMap.mode);
        new ReloadFarmAction(PlayerList.find(2)).run();
        Game.until(() -> FarmCanvas.farmId == 2 && GameMap.mode == 53);
        // After leaving and coming back, slot 1 is marked too, so the steal that was held while a
        // farm was awaited did reach the server.
        assertEquals(20, Game.slot(1).stolen);
    }

    @Test
    public void buyLandAddsASlot() throws Exception {
        Game.start(false);
        FarmSlot last = Game.slot(7);
        Game.faceCell(last.column + 1, last.row);
        Game.press(5);
        // In the GameServer land costs 50 coins for each existing slot: 8 slots cost 400, which
        // leaves 100 of 500.
        Game.until(() -> FarmCanvas.slots.size() == 9);
        assertEquals(100, Nothing.main.GameMidlet.player.stats[1]);
        Game.faceCell(last.column + 1, last.row);
        Game.press(5);
        // The bought cell is now a slot, so fire there opens the plot menu instead of buying.
        assertEquals(Text.clearPlot, ((MenuItem) ((java.util.Vector) Game.field(Engine.popup, "items")).elementAt(0)).label);
    }

    @Test
    public void stagesFollowTheAgeAndTheFarmIsFetchedAgain() throws Exception {
        Game.start(false);
        assertEquals(1, Game.slot(2).stage);
        assertEquals(36, Game.slot(4).tile);
        // Ageing farm 1 by 100 s takes slot 2 from 30 s to 130 s, which gives stage 5; another 600
        // s reaches stage 6.
        Game.call("shiftTime", 1, 100);
        Game.refresh();
        assertEquals(5, Game.slot(2).stage);
        Game.call("shiftTime", 1, 600);
        Game.refresh();
        assertEquals(6, Game.slot(2).stage);
        java.util.Vector old = FarmCanvas.slots;
        // Backdating the last refresh by 301 s makes the canvas request the farm again by itself.
        Game.set(FarmCanvas.getInstance(), "lastRefreshTime", new Long(System.currentTimeMillis() - 301000));
        Game.until(() -> FarmCanvas.slots != old);
    }
}
