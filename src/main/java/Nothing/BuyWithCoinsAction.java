package Nothing;

/** Buys count of a seed or item with coins. */
final class BuyWithCoinsAction implements MenuAction {
    private final int id;
    private final int count;

    BuyWithCoinsAction(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public void run() {
        PacketSender.getInstance().buy(id, count, 0);
    }
}
