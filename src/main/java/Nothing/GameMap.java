package Nothing;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The map on show, in static state (tiles, size, objects, figures, effects); Engine.world is its
 * one instance. Mode 24 is one's own farm, 53 a visited farm, 25 the farm map after leaving.
 */
public final class GameMap {
    public static final int tileSize = 24;
    public static int width, height, mode;
    public static short[] tiles;
    public static byte[] markers = new byte[0];
    private static short[] baseTiles;
    public static final Vector objects = new Vector(), actors = new Vector(), flyers = new Vector(),
            backEffects = new Vector(), middleEffects = new Vector(), frontEffects = new Vector(), entityEffects = new Vector();
    public static Villager selectedNpc;
    public static final Command npcCommand = new Command(Text.sell, 2);
    public Farmer owner;

    /**
     * The map resource /mapN.bin: bytes width and height; shorts farmStart x, y, farmEnd x, y,
     * nameLabel x, y, pen origin x, y, pasture x, y (map pixels); bytes area start column, area
     * margin columns, farm rows, farm columns, first plot column and row; then one byte a tile. Sets
     * the layout (the plots in two columns of blocks 6 wide and 2 high) and returns the tiles.
     */
    public static InputStream openMap(int id) throws java.io.IOException {
        DataInputStream in = new DataInputStream(GameMap.class.getResourceAsStream("/map" + id + ".bin"));
        width = in.readUnsignedByte();
        height = in.readUnsignedByte();
        FarmCanvas.farmStart = new Point(in.readShort(), in.readShort());
        FarmCanvas.farmEnd = new Point(in.readShort(), in.readShort());
        FarmCanvas.nameLabelPos = new Point(in.readShort(), in.readShort());
        PenLayout.origin = new Point(in.readShort(), in.readShort());
        FarmLayout.pasture = new Point(in.readShort(), in.readShort());
        FarmState.areaStartColumn = in.readByte();
        FarmState.areaMarginColumns = in.readByte();
        FarmLayout.rows = in.readByte();
        FarmBounds.columns = in.readByte();
        int column = in.readByte(), row = in.readByte();
        Point[] plots = FarmCanvas.getInstance().plots;
        for (int i = 0; plots != null && i < plots.length; i++) plots[i] = new Point(column + 6 * (i % 2), row + 2 * (i / 2));
        byte[] data = new byte[width * height];
        in.readFully(data);
        in.close();
        return new ByteArrayInputStream(data);
    }

    /** Reads the layout of map id. */
    public final void setMap(int id) {
        try {
            openMap(id);
        } catch (Exception e) {
            System.out.println("ERROR MAP " + id);
        }
    }

    /**
     * Sets up the tiles read for the farm: their markers (51 on every plot cell), the player at the
     * farm gate (the name sign), and the mode of the farm on show.
     */
    public final void load(Vector extraObjects, int fromMode, boolean placePlayer) {
        baseTiles = new short[tiles.length];
        System.arraycopy(tiles, 0, baseTiles, 0, tiles.length);
        markers = new byte[tiles.length];
        FarmCanvas farm = FarmCanvas.getInstance();
        for (int i = 0; i < farm.plots.length; i++) {
            for (int v = 0; v < 12; v++) markers[(farm.plots[i].y + v / 6) * width + farm.plots[i].x + v % 6] = 51;
        }
        actors.removeAllElements();
        flyers.removeAllElements();
        selectedNpc = null;
        owner = FarmCanvas.farmId == GameMidlet.player.id ? GameMidlet.player : PlayerList.find(FarmCanvas.farmId);
        mode = owner == GameMidlet.player ? 24 : 53;
        FarmState.visiting = mode == 53;
        if (placePlayer) {
            Farmer player = GameMidlet.player;
            player.x = player.targetX = FarmCanvas.nameLabelPos.x;
            player.y = player.targetY = FarmCanvas.nameLabelPos.y;
            player.facing = 0;
        }
    }

    public static void resetTile(int x, int y) {
        tiles[y * width + x] = baseTiles[y * width + x];
    }

    public static int indexAt(int x, int y) {
        return y / tileSize * width + x / tileSize;
    }

    public static boolean isFree(int x, int y) {
        int i = indexAt(x, y);
        return x >= 0 && y >= 0 && i < tiles.length && tiles[i] != 2 && markers[i] != 51;
    }

    public static void addDecoration(int type, int x, int y) {
        objects.addElement(new MapObject(type, x, y, tileSize));
    }

    /** A placed item (its definition's id) standing at the bottom middle of its tile. */
    public static void placeItem(int type, int column, int row) {
        objects.addElement(new MapObject(type, column * tileSize + tileSize / 2, row * tileSize + tileSize, tileSize));
        sortObjects(objects);
    }

    /** Orders by y, so what stands lower is drawn later. */
    public static void sortObjects(Vector list) {
        for (int i = 1; i < list.size(); i++) {
            Entity e = (Entity) list.elementAt(i);
            int j = i;
            while (j > 0 && ((Entity) list.elementAt(j - 1)).y > e.y) j--;
            if (j != i) {
                list.removeElementAt(i);
                list.insertElementAt(e, j);
            }
        }
    }

    /** The figure with that id, for the effects that follow it. */
    public static Entity findEntity(int id) {
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor.id == id) return actor;
        }
        return null;
    }

    public static Vector layer(int index) {
        return index == 1 ? backEffects : index == 2 ? middleEffects : index == 3 ? frontEffects : entityEffects;
    }

    /** Moves the figures, the thrown animals and the effects; the villager nearest beside the player is selected. */
    public final void animate() {
        Farmer player = GameMidlet.player;
        Villager near = null;
        int nearest = 28;
        for (int i = 0; i < actors.size(); i++) {
            Villager npc = (Villager) actors.elementAt(i);
            npc.update();
            npc.highlighted = false;
            int distance = Math.max(Math.abs(npc.x - player.x), Math.abs(npc.y - player.y) * 28 / 20);
            if (mode != 25 && distance < nearest) {
                near = npc;
                nearest = distance;
            }
        }
        if (!Engine.popup.visible) selectedNpc = near; // its menu acts on the villager it was opened for
        if (selectedNpc != null) selectedNpc.highlighted = true;
        int spot = markers.length > 0 ? markers[indexAt(player.x, player.y)] : 0;
        if (spot == 87 || spot == 86) {
            // walking onto a product spot picks it
            Vector spots = spot == 87 ? FarmCanvas.penSpots : FarmCanvas.pastureSpots;
            for (int i = 0; i < spots.size(); i++) {
                Point p = (Point) spots.elementAt(i);
                if (indexAt(p.x, p.y) == indexAt(player.x, player.y)) FarmCanvas.getInstance().onSpotPicked(spot == 87 ? 1 : 2, i, spots);
            }
        }
        for (int i = 0; i < flyers.size(); i++) ((Entity) flyers.elementAt(i)).update();
        for (int k = 0; k < 4; k++) {
            Vector effects = layer(k);
            for (int i = effects.size() - 1; i >= 0; i--) ((Entity) effects.elementAt(i)).update();
        }
    }

    /** Keeps the player in the middle of the screen, within the map. */
    public final void scroll() {
        Camera camera = Camera.getInstance();
        int s = Screen.scale;
        camera.offsetX = Math.max(0, Math.min(width * tileSize * s - Engine.width, GameMidlet.player.x * s - Engine.width / 2));
        camera.offsetY = Math.max(0, Math.min(height * tileSize * s - Engine.height, GameMidlet.player.y * s - Engine.height / 2));
    }

    /** Draws the tiles, the map moved by the camera from here to paint(g). */
    public final void paintBackground(Graphics g) {
        Camera camera = Camera.getInstance();
        g.translate(-camera.offsetX, -camera.offsetY);
        int size = tileSize * Screen.scale;
        for (int i = 0; tiles != null && i < tiles.length; i++) {
            int tile = tiles[i], x = i % width * size, y = i / width * size;
            if (x + size < camera.offsetX || y + size < camera.offsetY || x > camera.offsetX + Engine.width
                    || y > camera.offsetY + Engine.height) continue;
            if (tile == 14 && FarmCanvas.tileImages != null) {
                g.drawImage(FarmCanvas.tileImages[0], x, y, Graphics.TOP | Graphics.LEFT);
                continue;
            }
            g.setColor(tile == 1 ? 0x60b040 : tile == 2 ? 0x806040 : tile == 4 ? 0x909070 : tile == 33 ? 0x705030
                    : tile == 34 ? 0xa07040 : tile == 35 ? 0x906030 : tile == 36 ? 0xc0a070 : tile == 37 ? 0x603010
                    : tile == 100 ? 0xd0c080 : 0x50a050);
            g.fillRect(x, y, size, size);
        }
        for (int i = 0; i < backEffects.size(); i++) ((Entity) backEffects.elementAt(i)).paint(g);
    }

    /** Draws the objects, thrown animals, figures and player, lowest last, then their effects. */
    public final void paintObjects(Graphics g) {
        Vector all = new Vector();
        for (int i = 0; i < objects.size(); i++) all.addElement(objects.elementAt(i));
        for (int i = 0; i < flyers.size(); i++) all.addElement(flyers.elementAt(i));
        for (int i = 0; i < actors.size(); i++) all.addElement(actors.elementAt(i));
        all.addElement(GameMidlet.player);
        sortObjects(all);
        for (int i = 0; i < all.size(); i++) ((Entity) all.elementAt(i)).paint(g);
        for (int i = 0; i < middleEffects.size(); i++) ((Entity) middleEffects.elementAt(i)).paint(g);
        for (int i = 0; i < entityEffects.size(); i++) ((Entity) entityEffects.elementAt(i)).paint(g);
    }

    /** Draws the front effects and ends the camera's move. */
    public static void paint(Graphics g) {
        for (int i = 0; i < frontEffects.size(); i++) ((Entity) frontEffects.elementAt(i)).paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }
}
