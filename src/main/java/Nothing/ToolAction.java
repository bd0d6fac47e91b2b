package Nothing;

/** Uses a tool of the stock on the plot under the cursor. */
final class ToolAction implements MenuAction {
    private final FarmCanvas farm;
    private final StockItem entry;

    ToolAction(FarmCanvas farm, StockItem entry) {
        this.farm = farm;
        this.entry = entry;
    }

    public void run() {
        farm.plantSelected(entry);
    }
}
