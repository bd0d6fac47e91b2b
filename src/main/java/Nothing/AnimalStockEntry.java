package Nothing;

/** A barn cell of an item of the stock. */
final class AnimalStockEntry extends MenuItem {
    private final int index;

    AnimalStockEntry(String label, MenuAction action, int index) {
        super(label, action, FarmCanvas.findItem(((StockItem) FarmCanvas.getAnimals().elementAt(index)).id).icon);
        this.index = index;
    }

    public void onSelect() {
        showCount((StockItem) FarmCanvas.getAnimals().elementAt(index));
    }
}
