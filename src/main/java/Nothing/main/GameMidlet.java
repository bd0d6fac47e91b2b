package Nothing.main;

import Nothing.FarmCanvas;
import Nothing.Farmer;
import Nothing.FeatureToggles;
import Nothing.MenuItem;
import Nothing.PacketReader;
import Nothing.PacketWriter;
import Nothing.SessionState;
import Nothing.Text;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The farm game: it shows the Engine canvas, connects to the server and starts the game loop. */
public final class GameMidlet extends MIDlet {
    public static Farmer player = new Farmer();
    private Engine engine;

    protected void startApp() {
        if (engine != null) return;
        engine = new Engine();
        Display.getDisplay(this).setCurrent(engine);
        String address = System.getProperty("farm.server");
        if (address == null) address = getAppProperty("Farm-Server");
        start(address != null ? address : "127.0.0.1:5757");
        new Thread(engine).start();
    }

    /** Connects to the server at host:port and starts reading its messages; the farm comes once the player is in. */
    public static void start(String address) {
        Engine.showWaitDialog(Text.loading);
        FarmCanvas.getInstance().menuItems.addElement(new MenuItem(Text.features, FeatureToggles.getInstance()));
        try {
            PacketWriter.connect(address);
            SessionState.getInstance().active = true;
            new Thread(new PacketReader()).start();
        } catch (Exception e) {
            Engine.showWaitDialog(Text.noServer + address);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
