/*
 * A menu cell for the seed at an index of Catalog.seeds, drawn with that seed's icon.
 */
package Nothing;

/** A cell of a seed to plant. */
final class SeedMenuItem extends MenuItem {
    private final int index;

    SeedMenuItem(String label, MenuAction action, int index) {
        super(label, action, Catalog.seeds[index].icon);
        this.index = index;
    }

    /**
     * Gives showPrice the seed's name and its first two prices, so prices needs at least two
     * entries.
     */
    public void onSelect() {
        showPrice(Catalog.seeds[index].name, Catalog.seeds[index].prices[0], Catalog.seeds[index].prices[1]);
    }
}
