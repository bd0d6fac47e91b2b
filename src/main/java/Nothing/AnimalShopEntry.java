/*
 * A shop cell drawn with the item's icon; selecting it shows the item's name with its coin and
 * cash prices.
 */
package Nothing;

/** A shop cell of an item. */
final class AnimalShopEntry extends MenuItem {
    private final ShopItem item;

    AnimalShopEntry(String label, MenuAction action, ShopItem item, int index) {
        super(label, action, item.icon);
        this.item = item;
    }

    public void onSelect() {
        showPrice(item.name, item.coinPrice, item.cashPrice);
    }
}
