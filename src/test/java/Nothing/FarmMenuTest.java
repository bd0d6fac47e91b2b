/*
 * Drives the farm menu's feature entries through real key presses and checks what each does
 * against the GameServer that Game.start runs. feature opens an entry and shows that a pick only
 * raises a request flag, which the next frame consumes; message reads the engine's private dialog
 * text. Game.start(true) lets the menu tend the farm on arrival, while start(false) marks plots
 * and animals as already done.
 */
package Nothing;

import static org.junit.Assert.*;

import Nothing.main.Engine;

import org.junit.Test;

public class FarmMenuTest {

    /** Opens the feature menu from the farm menu and picks feature index. */
    static void feature(int index) throws Exception {
        FarmCanvas.getInstance().show();
        Game.press(5);
        Game.choose(Text.features);
        // The pick only sets the flag, and one more frame must run the feature and clear it, so a
        // flag still set means the request was never handled.
        ShopTest.pick(index);
        assertTrue(FeatureToggles.getInstance().requested[index]);
        Game.frames(1);
        assertFalse(FeatureToggles.getInstance().requested[index]);
    }

    static String message() throws Exception {
        return (String) Game.field(Engine.class, "dialogText");
    }

    @Test
    public void theFarmIsTendedOnArrival() throws Exception {
        Game.start(true);
        // the empty plot is cleared on the client only, so it is looked at before the answers come
        FarmSlot cleared = Game.slot(5);
        assertEquals(34, cleared.tile);
        assertEquals(cleared.tile, GameMap.tiles[cleared.row * GameMap.width + cleared.column]);
        assertEquals(-1, cleared.seedId);
        Game.until(() -> !Game.slot(4).weeds && !Game.slot(6).bugs && !FarmCanvas.findVillager(4).ready
                && StockItem.find(FarmCanvas.stock, 0).count == 8);
        assertFalse(FarmCanvas.findVillager(1).needs[0]);
        assertFalse(FarmCanvas.findVillager(3).needs[1]);
    }

    @Test
    public void eachMessageShowsOnce() throws Exception {
        Game.start(false);
        String[] expected = {"Hướng dẫn", null, null, null, "Thêm 20% sức khỏe cây", "100% sức khỏe cây",
                "Phá tất cả cây", "Bón phân giảm thời gian", null, "Thoát", "NextFarm"};
        for (int i = 0; i < expected.length; i++) {
            // Null marks the indexes this loop does not check.
            if (expected[i] == null) continue;
            feature(i);
            assertEquals(expected[i], message());
            Engine.closeDialog();
            Game.frames(1);
            assertFalse(Game.dialogOpen());
        }
    }

    @Test
    public void animalsAreBoughtAndHealed() throws Exception {
        Game.start(false);
        feature(1);
        assertSame(ListMenu.getInstance(), Engine.currentScreen);
        ShopTest.pick(0);
        // The GameServer starts item 113 at 4, so a count of 5 shows the purchase reached the
        // farm's animal list.
        Game.until(() -> StockItem.find(FarmCanvas.getAnimals(), 113).count == 5);
        feature(2);
        Game.until(() -> FarmCanvas.findVillager(4).health == 100 && Game.dialogOpen());
        assertEquals("Full sức khỏe vật nuôi", message());
    }

    @Test
    public void animalsToSellAndASeedToPlant() throws Exception {
        Game.start(true);
        feature(3);
        assertEquals("Bán vật nuôi", message());
        Engine.closeDialog();
        assertEquals(3, ShopTest.tab(0).size());
        assertTrue(ShopTest.tab(0).elementAt(0) instanceof SimpleMenuItem);
        // With tending on, the first plot is cleared during arrival, which leaves it ready for
        // feature 8 to plant.
        Game.until(() -> Game.slot(0).tile == 34);
        feature(8);
        ShopTest.pick(1);
        Game.until(() -> Game.slot(0).seedId == 1);
    }
}
