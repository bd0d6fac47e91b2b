package Nothing;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

/** A screen that shows the map: the keys and taps walk the player, fire runs the context command. */
public class MapScreen extends Screen {

    public void update() {
        Farmer player = GameMidlet.player;
        int step = GameMap.tileSize;
        if (Engine.keys[2]) player.targetY = player.y - step;
        if (Engine.keys[8]) player.targetY = player.y + step;
        if (Engine.keys[4]) {
            player.targetX = player.x - step;
            player.facing = Actor.LEFT;
        }
        if (Engine.keys[6]) {
            player.targetX = player.x + step;
            player.facing = 0;
        }
        if (Engine.keys[5] && contextCommand != null) contextCommand.execute();
        if (Engine.pointerPressed && Engine.dragX >= 0) {
            player.targetX = (Engine.dragX + Camera.getInstance().offsetX) / scale;
            player.targetY = (Engine.pointerY + Camera.getInstance().offsetY) / scale;
            Engine.dragX = -1;
        }
        // FarmCanvas.tick looks at the row below and the column in front: keep both on the map
        player.targetX = Math.max(step / 2, Math.min(GameMap.width * step - 3 * step / 2, player.targetX));
        player.targetY = Math.max(step / 2, Math.min(GameMap.height * step - 3 * step / 2, player.targetY));
    }

    public void back() {
        FarmCanvas.closeFarmMenu();
    }
}
