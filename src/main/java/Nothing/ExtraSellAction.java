package Nothing;

/** Sells all of an extra stock item. */
final class ExtraSellAction implements MenuAction {
    private final ShopItem item;

    ExtraSellAction(FarmCanvas farm, ShopItem item) {
        this.item = item;
    }

    public void run() {
        PacketSender.getInstance().sendSelectSlot(item.id);
    }
}
