package Nothing;

/** Buys count of a seed or item with cash. */
final class BuyWithCashAction implements MenuAction {
    private final int id;
    private final int count;

    BuyWithCashAction(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public void run() {
        PacketSender.getInstance().buy(id, count, 1);
    }
}
