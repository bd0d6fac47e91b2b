package Nothing;

/** Uses an item of the stock. */
final class UseItemAction implements MenuAction {
    private final short itemId;

    UseItemAction(short itemId) {
        this.itemId = itemId;
    }

    public void run() {
        PacketSender.getInstance().sendUseItem(itemId);
    }
}
