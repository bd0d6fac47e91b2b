/*
 * Menu action that, when no session is active, shows a loading wait and closes the screen, or
 * otherwise resumes the screen. In both cases it then sends its message as text of type 4.
 */
package Nothing;

final class ScreenOpenAction implements MenuAction {
    private final String message;

    ScreenOpenAction(String message) {
        this.message = message;
    }

    public final void run() {
        if (!SessionState.getInstance().active) {
            Nothing.main.Engine.showWaitDialog(Text.loading);
            Nothing.main.Engine.closeScreen();
        } else {
            Nothing.main.Engine.resumeScreen();
        }
        PacketSender.getInstance().sendText((byte) 4, this.message);
    }
}
