package Nothing;

/** Buys one villager of a type with cash. */
final class BuyVillagerAction implements MenuAction {
    private final VillagerType type;

    BuyVillagerAction(VillagerType type) {
        this.type = type;
    }

    public void run() {
        PacketSender.getInstance().buy(type.id, 1, 1);
    }
}
