package Nothing;

/** Walks to the selected villager and uses an item of the stock on it. */
final class VillagerItemAction implements MenuAction {
    private final FarmCanvas farm;
    private final ShopItem item;

    VillagerItemAction(FarmCanvas farm, ShopItem item, StockItem entry) {
        this.farm = farm;
        this.item = item;
    }

    public void run() {
        int villager = GameMap.selectedNpc.id;
        FarmCanvas.walkToVillager(farm, item.id);
        FarmCanvas.useStockItem(item.id, villager);
    }
}
