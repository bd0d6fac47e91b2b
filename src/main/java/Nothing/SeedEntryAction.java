package Nothing;

/** Plants the inventory's seed at index on the plot under the cursor. */
final class SeedEntryAction implements MenuAction {
    private final FarmCanvas farm;
    private final int index;

    SeedEntryAction(FarmCanvas farm, int index) {
        this.farm = farm;
        this.index = index;
    }

    public void run() {
        FarmCanvas.handleSeedMenu(farm, index);
    }
}
