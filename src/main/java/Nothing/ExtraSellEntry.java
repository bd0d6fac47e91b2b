package Nothing;

/** A cell of the extra stock to sell. */
final class ExtraSellEntry extends MenuItem {
    private final StockItem entry;

    ExtraSellEntry(String label, MenuAction action, ShopItem item, int index, StockItem entry) {
        super(label, action, item.icon);
        this.entry = entry;
    }

    public void onSelect() {
        showCount(entry);
    }
}
