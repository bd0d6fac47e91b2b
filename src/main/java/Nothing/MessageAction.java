package Nothing;

/** Closes a server text of some kind once read. */
final class MessageAction implements MenuAction {
    MessageAction(byte kind) {
    }

    public void run() {
        Nothing.main.Engine.closeDialog();
    }
}
