package Nothing;

/** Closes a server text of some kind once read. */
final class MessageAction implements MenuAction {
    private final byte kind;

    MessageAction(byte kind) {
        this.kind = kind;
    }

    public void run() {
        Nothing.main.Engine.closeDialog();
    }
}
