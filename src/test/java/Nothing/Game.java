package Nothing;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

/** Test helper: MicroEmulator's device as Headless makes it, a fresh server stand-in, and the game's frames. */
final class Game {
    /** The server stand-in (stubs/GameServer.java, default package). */
    static Object server;
    private static boolean device;

    /**
     * A new stand-in with its first state, the client connected to it and the own farm on show;
     * FarmMenu tends it on arrival only if tend is set.
     */
    static void start(boolean tend) throws Exception {
        if (!device) {
            System.setProperty("java.awt.headless", "true");
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            ArrayList params = new ArrayList();
            params.add("--rms");
            params.add("memory");
            ((Common) field.get(new Headless())).initParams(params,
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
            device = true;
        }
        if (server != null) {
            call("stop");
            until(() -> !SessionState.getInstance().active); // the old reader would read the new stream
        }
        server = Class.forName("GameServer").getConstructor(int.class).newInstance(0);
        call("start");
        if (FarmCanvas.slots != null) ScreenLoader.getInstance().load(25, 0);
        Engine.closeDialog();
        Engine.popup.visible = false;
        Engine.currentScreen = null;
        ListMenu.getInstance().reset();
        PlayerList.farmers.removeAllElements();
        FarmCanvas.getInstance().menuItems.setSize(2);
        GameMidlet.player = new Farmer();
        FarmMenu.instance = new FarmMenu();
        set(FarmMenu.instance, "lastFarmId", new Integer(1));
        set(FarmMenu.instance, "plotsDone", Boolean.valueOf(!tend));
        set(FarmMenu.instance, "animalsDone", Boolean.valueOf(!tend));
        GameMidlet.start("127.0.0.1:" + call("getPort"));
        until(() -> GameMap.mode == 24 && FarmCanvas.farmId == 1 && dialogOpen());
        Engine.closeDialog();
        java.lang.reflect.Method reset = FarmCanvas.class.getDeclaredMethod("resetAction");
        reset.setAccessible(true);
        reset.invoke(FarmCanvas.getInstance());
    }

    static Object call(String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : server.getClass().getMethods()) {
            if (m.getName().equals(method)) return m.invoke(server, args);
        }
        throw new NoSuchMethodException(method);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs frames until the condition holds; fails after 15 s. */
    static void until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Engine.frame();
            Thread.sleep(5);
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) Engine.frame();
    }

    /** Presses a key (keypad index, 5 is fire) for one frame. */
    static void press(int key) {
        Engine.keys[key] = true;
        Engine.frame();
    }

    static FarmSlot slot(int index) {
        return (FarmSlot) FarmCanvas.slots.elementAt(index);
    }

    /** Stands the player left of a plot, facing it, so the cursor marks it. */
    static void faceSlot(int index) {
        faceCell(slot(index).column, slot(index).row);
    }

    static void faceCell(int column, int row) {
        Farmer player = GameMidlet.player;
        player.x = player.targetX = column * GameMap.tileSize - 12;
        player.y = player.targetY = row * GameMap.tileSize + 12;
        player.facing = 0;
        frames(1);
    }

    /** Asks the stand-in for the farm again and waits until it is on show, its notice closed. */
    static void refresh() throws Exception {
        java.util.Vector old = FarmCanvas.slots;
        PacketSender.getInstance().requestFarm(FarmCanvas.farmId);
        until(() -> FarmCanvas.slots != old);
        Thread.sleep(100);
        frames(3);
        Engine.closeDialog();
    }

    static boolean floating(String text) throws Exception {
        Vector floats = (Vector) field(Engine.class, "floats");
        for (int i = 0; i < floats.size(); i++) {
            if (((Object[]) floats.elementAt(i))[0].equals(text)) return true;
        }
        return false;
    }

    static boolean dialogOpen() throws Exception {
        return field(Engine.class, "dialogText") != null;
    }

    static String toast() throws Exception {
        return (String) field(Engine.class, "toastText");
    }

    static MenuItem popupEntry(String label) throws Exception {
        Vector items = (Vector) field(Engine.popup, "items");
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (item.label != null && item.label.startsWith(label)) return item;
        }
        return null;
    }

    /** Moves the popup's selection to the entry and picks it with fire. */
    static void choose(String label) throws Exception {
        Engine.popup.selected = ((Vector) field(Engine.popup, "items")).indexOf(popupEntry(label));
        press(5);
    }

    /** A field of an object, or a static one of a class. */
    static Object field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
