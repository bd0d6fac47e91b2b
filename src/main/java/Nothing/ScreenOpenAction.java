package Nothing;

final class ScreenOpenAction implements MenuAction {
    private final String message;

    ScreenOpenAction(String message) {
        this.message = message;
    }

    public final void run() {
        if (!SessionState.getInstance().active) {
            Nothing.main.GameController.showWaitDialog(Texts.loading);
            Nothing.main.GameController.closeScreen();
        } else {
            Nothing.main.GameController.resumeScreen();
        }
        ItemRequests.getInstance().sendText((byte) 4, this.message);
    }
}
