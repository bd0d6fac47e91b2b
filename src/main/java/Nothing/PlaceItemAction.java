/*
 * Menu action that sends a place request for the stored column, row and type, then closes the
 * dialog.
 */
package Nothing;

final class PlaceItemAction implements MenuAction {
    private final int x;
    private final int y;
    private final int type;

    PlaceItemAction(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public final void run() {
        PacketSender.getInstance().placeItem(this.x, this.y, this.type);
        Nothing.main.Engine.closeDialog();
    }
}
