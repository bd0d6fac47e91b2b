package Nothing;

/** Asks to buy a villager of a type. */
final class VillagerShopAction implements MenuAction {
    private final FarmCanvas farm;
    private final VillagerType type;

    VillagerShopAction(FarmCanvas farm, VillagerType type) {
        this.farm = farm;
        this.type = type;
    }

    public void run() {
        FarmCanvas.showBuyConfirm(type);
    }
}
