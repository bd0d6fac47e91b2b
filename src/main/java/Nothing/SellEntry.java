package Nothing;

/** A cell of the stock to sell. */
final class SellEntry extends MenuItem {
    private final StockItem entry;

    SellEntry(String label, MenuAction action, StockItem entry, int index) {
        super(label, action, entry.icons[0]);
        this.entry = entry;
    }

    public void onSelect() {
        showCount(entry);
    }
}
