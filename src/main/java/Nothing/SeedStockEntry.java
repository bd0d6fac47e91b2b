package Nothing;

/** A barn cell of a seed of the inventory. */
final class SeedStockEntry extends MenuItem {
    private final int index;

    SeedStockEntry(String label, MenuAction action, int index) {
        super(label, action, Catalog.seed(((StockItem) FarmCanvas.getInventory().elementAt(index)).id).icon);
        this.index = index;
    }

    public void onSelect() {
        showCount((StockItem) FarmCanvas.getInventory().elementAt(index));
    }
}
