package Nothing;

import static org.junit.Assert.*;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import org.junit.Test;

public class StartTest {

    @Test
    public void connectsAndShowsTheOwnFarm() throws Exception {
        Game.start(false);
        assertEquals("Nông dân", GameMidlet.player.name);
        assertEquals(500, GameMidlet.player.stats[1]);
        assertEquals(2, PlayerList.farmers.size());
        assertSame(FarmCanvas.getInstance(), Engine.currentScreen);
        assertEquals(8, FarmCanvas.slots.size());
        // slots laid out on the plot cells, row by row of the first block, their tiles on the map
        FarmSlot first = Game.slot(0), seventh = Game.slot(6);
        assertEquals(FarmCanvas.getInstance().plots[0].x, first.column);
        assertEquals(first.row + 1, seventh.row);
        assertEquals(first.tile, GameMap.tiles[first.row * GameMap.width + first.column]);
        // the buy-land cell just past the last slot
        boolean buyLand = false;
        for (int i = 0; i < GameMap.objects.size(); i++) {
            MapObject o = (MapObject) GameMap.objects.elementAt(i);
            if (o.type == -3) buyLand = o.x / GameMap.tileSize == first.column + 2 && o.y / GameMap.tileSize == seventh.row;
        }
        assertTrue(buyLand);
        // the villagers spawned in the farm area
        assertEquals(5, GameMap.actors.size());
        for (int i = 0; i < FarmCanvas.villagers.size(); i++) {
            Villager v = (Villager) FarmCanvas.villagers.elementAt(i);
            assertTrue(v.x >= (FarmState.areaStartColumn + 3) * 24 && v.y >= 72 && v.y < 72 + 96);
        }
    }

    @Test
    public void keysWalkThePlayerAndTheCursorMarksThePlotInFront() throws Exception {
        Game.start(false);
        Farmer player = GameMidlet.player;
        int x = player.x;
        Game.press(6);
        Game.until(() -> player.x == x + 24);
        Game.faceSlot(2);
        assertEquals(Game.slot(2).column, FarmCanvas.cursor.x);
        assertEquals(Game.slot(2).row, FarmCanvas.cursor.y);
        // down and right past the edges: the loop's lookups below and in front stay on the map
        for (int i = 0; i < 30; i++) {
            Game.press(8);
            Game.press(6);
            Game.frames(6);
        }
        assertEquals((GameMap.height - 2) * 24 + 12, player.y);
    }
}
