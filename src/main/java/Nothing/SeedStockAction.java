package Nothing;

/** Offers to use the selected seed of the barn's inventory tab. */
final class SeedStockAction implements MenuAction {
    public void run() {
        FarmCanvas.confirmUse(((StockItem) FarmCanvas.getInventory().elementAt(ListMenu.selectedIndex)).id);
    }
}
