package Nothing;

/** A popup entry of a seed of the inventory. */
final class SeedEntry extends MenuItem {
    SeedEntry(String label, MenuAction action, StockItem entry) {
        super(label, action, Catalog.seed(entry.id).icon);
    }
}
