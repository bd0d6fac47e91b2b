/*
 * A shop cell for the seed at an index of Catalog.seeds, drawn with that seed's icon.
 */
package Nothing;

/** A shop cell of a seed. */
final class SeedShopEntry extends MenuItem {
    private final int index;

    SeedShopEntry(String label, MenuAction action, int index) {
        super(label, action, Catalog.seeds[index].icon);
        this.index = index;
    }

    /**
     * Shows the name and the first two prices, so prices must hold at least two entries.
     */
    public void onSelect() {
        showPrice(Catalog.seeds[index].name, Catalog.seeds[index].prices[0], Catalog.seeds[index].prices[1]);
    }
}
