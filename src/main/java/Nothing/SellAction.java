package Nothing;

/** Sells all of a stock entry. */
final class SellAction implements MenuAction {
    private final StockItem entry;

    SellAction(FarmCanvas farm, StockItem entry) {
        this.entry = entry;
    }

    public void run() {
        PacketSender.getInstance().sendSelectSlot(entry.id);
    }
}
