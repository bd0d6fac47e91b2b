/*
 * A shop cell for a villager type, drawn with the type's icon.
 */
package Nothing;

/** A shop cell of a villager type. */
final class VillagerShopEntry extends MenuItem {
    private final VillagerType type;

    VillagerShopEntry(String label, MenuAction action, VillagerType type, int index) {
        super(label, action, type.icon);
        this.type = type;
    }

    /**
     * Shows the type's name and its first two prices, so prices needs at least two entries.
     */
    public void onSelect() {
        showPrice(type.name, type.prices[0], type.prices[1]);
    }
}
