package Nothing;

/** Offers to use the selected item of the barn's inventory tab, listed after the seeds. */
final class AnimalStockAction implements MenuAction {
    public void run() {
        int index = ListMenu.selectedIndex - FarmCanvas.getInventory().size();
        FarmCanvas.confirmUse(((StockItem) FarmCanvas.getAnimals().elementAt(index)).id);
    }
}
