/*
 * When run, passes its stock entry to FarmCanvas.spawnFlyingItems, with a second argument chosen
 * from the category.
 */
package Nothing;

/** Lets animals of a category out. */
final class PlaceAnimalAction implements MenuAction {
    private final byte category;
    private final StockItem entry;

    PlaceAnimalAction(byte category, StockItem entry) {
        this.category = category;
        this.entry = entry;
    }

    public void run() {
        // Category 4 passes 1, and any other category passes 0.
        FarmCanvas.spawnFlyingItems(entry, category == 4 ? 1 : 0);
    }
}
