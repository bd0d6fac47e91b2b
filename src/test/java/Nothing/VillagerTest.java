/*
 * Checks villagers on the own farm as the GameServer describes them: their stages, walking and
 * need bubbles, items used on the villager beside the player, fish thrown from the pen, produce
 * taken at a pen spot and a grown villager sold. standBy prepares a villager for the per-villager
 * commands by stopping it, sending the others away and placing the player just left of it, then
 * runs a frame so the map selects it. The assertions read the villager list, map tables and player
 * stats that the frames update.
 */
package Nothing;

import static org.junit.Assert.*;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import org.junit.Test;

public class VillagerTest {

    static Villager villager(int id) {
        return FarmCanvas.findVillager(id);
    }

    /** Stands the player by a villager that stops there, the others away. */
    static void standBy(Villager npc) {
        for (int i = 0; i < FarmCanvas.villagers.size(); i++) {
            Villager other = (Villager) FarmCanvas.villagers.elementAt(i);
            // The others move 100 px to the right, so only the chosen villager is near the player.
            if (other != npc) other.x = other.targetX = npc.x + 100;
        }
        // Its target is its own spot, so it stops walking.
        npc.targetX = npc.x;
        npc.targetY = npc.y;
        GameMidlet.player.x = GameMidlet.player.targetX = npc.x - 10;
        GameMidlet.player.y = GameMidlet.player.targetY = npc.y;
        // One frame lets the map select the villager beside the player.
        Game.frames(1);
    }

    @Test
    public void villagersWalkShowTheirStageAndTellTheirNeeds() throws Exception {
        Game.start(false);
        // Villager 1 is 400 s old, villager 2 is 30 s old and villager 5 is 100 s old, which give
        // stages 2, 0 and 1.
        assertEquals(2, villager(1).stage);
        assertEquals(0, villager(2).stage);
        assertEquals(1, villager(5).stage);
        // Villager 3 is a group villager whose leader id is its own id.
        assertEquals(3, ((GroupVillager) villager(3)).leaderId);
        int x = villager(2).x, y = villager(2).y;
        Game.until(() -> villager(2).x != x || villager(2).y != y);
        // Bubbles appear over time, so the test waits for the first one and then checks only the
        // villagers that show one.
        Game.until(() -> {
            for (int i = 0; i < FarmCanvas.villagers.size(); i++) {
                if (((Villager) FarmCanvas.villagers.elementAt(i)).bubble != null) return true;
            }
            return false;
        });
        // The needs follow the GameServer's flags: villager 1 is hungry, villager 3 is thirsty,
        // and villager 4 is dirty with health 15, which shows as weak.
        String[] needs = {Text.hungry, null, Text.thirsty, Text.dirty + ", " + Text.weak, null};
        for (int id = 1; id <= 5; id++) {
            if (villager(id).bubble != null) assertEquals(needs[id - 1], villager(id).bubble.text);
        }
    }

    @Test
    public void theVillagerMenuUsesAnItemOnTheVillagerBeside() throws Exception {
        Game.start(false);
        standBy(villager(4));
        assertSame(villager(4), GameMap.selectedNpc);
        assertSame(GameMap.npcCommand, FarmCanvas.getInstance().extraCommand);
        assertEquals(2, FarmCanvas.getInstance().contextCommand.id);
        Game.press(5);
        assertNotNull(Game.popupEntry(Text.sell));
        // The player walks off before choosing, yet the item still lands on villager 4, so the
        // open popup keeps the villager it was opened for.
        GameMidlet.player.y = GameMidlet.player.targetY = 300;
        Game.frames(1);
        Game.choose("Thuốc(2)");
        // Item 122 heals 25, taking health from 15 to 40, and its count goes from 2 to 1.
        Game.until(() -> villager(4).health == 40);
        assertTrue(Game.floating("+25"));
        Game.until(() -> StockItem.find(FarmCanvas.getAnimals(), 122).count == 1); // the farm message's count
        // An effect appears on the villager and is then removed.
        Game.until(() -> GameMap.entityEffects.size() == 1);
        Game.until(() -> GameMap.entityEffects.size() == 0);
        // walking away from it drops the sell key, so the back key leaves the farm again
        GameMidlet.player.y = GameMidlet.player.targetY = 300;
        Game.frames(1);
        assertNull(FarmCanvas.getInstance().extraCommand);
    }

    @Test
    public void animalsAreLetOutInFrontOfThePen() throws Exception {
        Game.start(false);
        Farmer player = GameMidlet.player;
        // Standing at (12, 84) and facing 0 puts the pen in front, which gives context command 3.
        player.x = player.targetX = 12;
        player.y = player.targetY = 84;
        player.facing = 0;
        Game.frames(1);
        assertEquals(3, FarmCanvas.getInstance().contextCommand.id);
        Game.press(5);
        Game.choose("Cá giống");
        // The first choice puts three items in the air, and the test waits until the first one
        // lands.
        assertEquals(3, GameMap.flyers.size());
        FlyingItem flyer = (FlyingItem) GameMap.flyers.elementAt(0);
        Game.until(() -> flyer.velocityY == 0 && flyer.y == flyer.groundY);
        Game.press(5);
        Game.choose("Cá giống");
        // A second throw adds one more, and a third finds every place busy.
        assertEquals(4, GameMap.flyers.size());
        Game.press(5);
        Game.choose("Cá giống");
        assertEquals(Text.allBusy, Game.toast());
        // leaving takes them in with the thrown ones, so none counts as out on the way back
        FarmCanvas.getInstance().reset();
        assertEquals(0, FarmCanvas.occupied[1].size());
    }

    @Test
    public void productsAreTakenAtTheirSpotAndAGrownVillagerIsSold() throws Exception {
        Game.start(false);
        Point spot = (Point) FarmCanvas.penSpots.elementAt(0);
        // The first pen spot carries marker 87 on the map.
        assertEquals(87, GameMap.markers[GameMap.indexAt(spot.x, spot.y)]);
        GameMidlet.player.x = GameMidlet.player.targetX = spot.x;
        GameMidlet.player.y = GameMidlet.player.targetY = spot.y;
        // Standing on the spot collects villager 1's produce: 120 s since the last collection
        // gives 2, so stock 50 goes from 2 to 4.
        Game.until(() -> StockItem.find(FarmCanvas.stock, 50).count == 4);
        assertEquals(0, villager(1).produce);
        assertTrue(Game.floating("+2"));
        standBy(villager(1));
        // The back key next to a grown villager sells it; at 400 s it is old enough, and coins go
        // from 500 to 600.
        Engine.softRight = true;
        Game.until(() -> villager(1) == null);
        assertFalse(GameMap.actors.contains(villager(1)));
        assertEquals(600, GameMidlet.player.stats[1]);
        assertTrue(Game.floating("+100"));
    }
}
