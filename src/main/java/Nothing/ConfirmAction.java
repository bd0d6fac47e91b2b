package Nothing;

final class ConfirmAction implements MenuAction {
    private final int id;

    ConfirmAction(int id) {
        this.id = id;
    }

    public final void run() {
        SocialRequests.getInstance().send(Nothing.main.GameController.scene.owner.getId(), this.id, 1);
        Nothing.main.GameController.closeDialog();
    }
}
