/*
 * Leaves the farm for a map mode. It empties the farm's and the map's figure lists, drops the
 * selected figure and the context command, and places the player at the gate.
 */
package Nothing;

import Nothing.main.GameMidlet;

/** Goes to a map from the farm: the farm's figures leave, the player stands at the gate. */
public final class ScreenLoader {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ScreenLoader instance;

    public static ScreenLoader getInstance() {
        if (instance == null) instance = new ScreenLoader();
        return instance;
    }

    public void load(int mapId, int entry) {
        GameMap.mode = mapId;
        FarmCanvas.villagers.removeAllElements();
        GameMap.actors.removeAllElements();
        GameMap.flyers.removeAllElements();
        FarmCanvas.occupied[0].removeAllElements();
        FarmCanvas.occupied[1].removeAllElements();
        GameMap.selectedNpc = null;
        FarmCanvas.getInstance().contextCommand = null;
        FarmState.visiting = false;
        // Target equals position, so the player starts standing. Entry shifts the start right by
        // whole tiles: with 16-pixel tiles, entry 2 starts 32 right of nameLabelPos.
        GameMidlet.player.targetX = GameMidlet.player.x = FarmCanvas.nameLabelPos.x + entry * GameMap.tileSize;
        GameMidlet.player.targetY = GameMidlet.player.y = FarmCanvas.nameLabelPos.y;
    }
}
