/*
 * When run, passes the farm, the item's id and the fixed value 4 to FarmCanvas.handleMenuChoice.
 */
package Nothing;

/** Buys an item of the shop. */
final class AnimalShopAction implements MenuAction {
    private final FarmCanvas farm;
    private final ShopItem item;

    AnimalShopAction(FarmCanvas farm, ShopItem item) {
        this.farm = farm;
        this.item = item;
    }

    public void run() {
        FarmCanvas.handleMenuChoice(farm, item.id, 4);
    }
}
