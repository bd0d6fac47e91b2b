package Nothing;

import Nothing.main.Engine;

/** A soft-key or dialog command: executing it runs the current screen's onMenuAction(id). */
public final class Command extends MenuItem {

    public Command(String label, int id) {
        super(label, id);
    }

    public void execute() {
        Engine.currentScreen.onMenuAction(id);
    }
}
