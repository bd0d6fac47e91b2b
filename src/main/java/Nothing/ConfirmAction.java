/*
 * Menu action that sends answer 1 for the stored request id to the world owner, then closes the
 * dialog.
 */
package Nothing;

final class ConfirmAction implements MenuAction {
    private final int id;

    ConfirmAction(int id) {
        this.id = id;
    }

    public final void run() {
        PacketSender.getInstance().send(Nothing.main.Engine.world.owner.getId(), this.id, 1);
        Nothing.main.Engine.closeDialog();
    }
}
