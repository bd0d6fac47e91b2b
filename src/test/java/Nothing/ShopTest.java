/*
 * Buys and sells through the player's shop and checks the results against the GameServer's
 * starting coins, cash and stock. openShop and pick drive ListMenu through real key presses after
 * setting its static selection, and tab reads the cells of one tab; the other test classes use
 * these helpers too. Purchases in coins and in cash, refusals, villager purchases on and off the
 * farm, selling stock, using barn items and prompts each change static player or farm state, which
 * the next Game.start resets.
 */
package Nothing;

import static org.junit.Assert.*;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import java.util.Vector;

import org.junit.Test;

public class ShopTest {

    static Vector tab(int index) throws Exception {
        // Reads ListMenu's private lists array, which holds one Vector of cells per tab.
        return ((Vector[]) Game.field(ListMenu.getInstance(), "lists"))[index];
    }

    static void openShop() throws Exception {
        new ShopOpenAction(GameMidlet.player).run();
        Game.press(5);
        assertSame(ListMenu.getInstance(), Engine.currentScreen);
    }

    /** Selects a cell of the list on show and picks it. */
    static void pick(int index) {
        ListMenu.selectedIndex = index;
        // refresh makes the list take up the new index before fire picks it.
        ListMenu.getInstance().refresh();
        Game.press(5);
    }

    @Test
    public void theShopSellsSeedsAndItemsForMoney() throws Exception {
        Game.start(false);
        openShop();
        // The first tab counts three seed cells and then five villager cells; index 4 below is a
        // villager.
        assertEquals(3 + 5, tab(0).size());
        assertEquals(12, tab(1).size());
        assertEquals(3, tab(2).size());
        // Key 6 moves the selection right to seed 1, whose name is the first tooltip line.
        Game.press(6);
        assertEquals("Ngô", ((Vector) Game.field(ListMenu.getInstance(), "tooltip")).elementAt(0));
        Game.press(9);
        Game.press(5);
        assertTrue(Game.dialogOpen());
        Game.press(5);
        // Seed 1 rises from the 3 the GameServer starts with to 5, and coins drop from 500 to 484.
        Game.until(() -> StockItem.find(FarmCanvas.getInventory(), 1).count == 5);
        assertEquals(484, GameMidlet.player.stats[1]);
        // too little money: refused
        ListMenu.count = 99;
        pick(2);
        Game.press(5);
        Game.until(() -> "Không đủ tiền".equals(Game.toast()));
        // nothing selected
        ListMenu.selectedIndex = 99;
        // With the index past the end of the list, the action stops by itself with a toast.
        new SeedShopAction(FarmCanvas.getInstance(), 0).run();
        assertEquals(Text.noSelection, Game.toast());
        // an item paid in cash leaves the coins as they are
        ListMenu.count = 1;
        ListMenu.getInstance().selectTab(1);
        // Key 6 in the confirm dialog chooses cash, so cash drops from 10 to 9 while coins stay at
        // 484.
        pick(11);
        Game.press(6);
        Game.press(5);
        Game.until(() -> GameMidlet.player.stats[0] == 9);
        assertEquals(484, GameMidlet.player.money);
        // a villager, paid in cash
        ListMenu.getInstance().selectTab(0);
        pick(4);
        Game.press(6);
        Game.press(5);
        Game.until(() -> FarmCanvas.villagers.size() == 6);
        assertTrue(GameMap.actors.contains(FarmCanvas.villagers.lastElement()));
        // The villager costs 2 cash, 9 to 7, and is added both to the villager list and to the
        // drawn actors.
        assertEquals(7, GameMidlet.player.stats[0]);
        // off the farm, a bought villager waits for the next farm message
        FarmCanvas.getInstance().reset();
        // Bought off the farm, the villager is paid for but not drawn; the refetched farm then
        // shows seven actors, the six villagers plus this one.
        new BuyVillagerAction(Catalog.villagerType(50)).run();
        Game.until(() -> GameMidlet.player.stats[0] == 6);
        assertEquals(0, GameMap.actors.size());
        Game.refresh();
        assertEquals(7, GameMap.actors.size());
    }

    @Test
    public void stockIsSoldAndTheBarnOffersTheInventory() throws Exception {
        Game.start(false);
        openShop();
        ListMenu.getInstance().selectTab(2);
        pick(0);
        // All 4 of seed 0 are sold at 10 coins each, which takes coins from 500 to 540.
        Game.until(() -> StockItem.find(FarmCanvas.stock, 0) == null);
        assertEquals(Text.soldPrefix + 4 + Text.soldSuffix, Game.toast());
        assertEquals(540, GameMidlet.player.stats[1]);
        assertEquals(2, tab(0).size());
        FarmCanvas.getInstance().show();
        Game.press(5);
        Game.choose(Text.barn);
        Game.frames(1);
        assertFalse(Game.dialogOpen());
        ListMenu.getInstance().selectTab(1);
        pick(0);
        Game.press(5);
        // Using a seed from the barn takes one of the 5, and the server's notice opens a dialog.
        Game.until(() -> Game.dialogOpen() && StockItem.find(FarmCanvas.getInventory(), 0).count == 4);
        // Setting farm 2 as the one on show makes the stock menu refuse with a toast.
        FarmCanvas.farmId = 2;
        FarmCanvas.getInstance().showStockMenu();
        assertEquals(Text.notOwnFarm, Game.toast());
    }

    @Test
    public void promptsAndMessages() throws Exception {
        Game.start(false);
        FarmCanvas.showPrompt("?");
        // Fire answers the prompt, and the GameServer pays 20 coins for that answer, taking coins
        // from 500 to 520.
        Game.press(5);
        Game.until(() -> GameMidlet.player.stats[1] == 520);
        FarmCanvas.applyStatMessage(2, 1, (byte) 1, "x");
        assertEquals(520, GameMidlet.player.stats[1]);
        FarmCanvas.showText((byte) 0, "tin");
        assertTrue(Game.dialogOpen());
        Game.press(5);
        assertFalse(Game.dialogOpen());
        Engine.floatText("a", 0, 0, 0, -1);
        Game.frames(30);
        assertFalse(Game.floating("a"));
    }
}
