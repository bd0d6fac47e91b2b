package Nothing;

/** Lets animals of the stock out, into the pond (category 4) or the pen. */
final class AnimalEntryAction implements MenuAction {
    private final StockItem entry;

    AnimalEntryAction(FarmCanvas farm, StockItem entry) {
        this.entry = entry;
    }

    public void run() {
        FarmCanvas.spawnFlyingItems(entry, FarmCanvas.findItem(entry.id).category == 4 ? 1 : 0);
    }
}
