package Nothing;

/** Lets animals out beside the selected villager, into its pen. */
final class VillagerAnimalAction implements MenuAction {
    private final StockItem entry;
    private final VillagerType type;

    VillagerAnimalAction(FarmCanvas farm, StockItem entry, VillagerType type) {
        this.entry = entry;
        this.type = type;
    }

    public void run() {
        FarmCanvas.spawnFlyingItems(entry, type.category == 4 ? 1 : 0);
    }
}
