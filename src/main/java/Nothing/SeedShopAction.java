/*
 * Handles a chosen seed cell of the shop by forwarding the farm screen and the seed's index to
 * FarmCanvas.handleMenuChoice, with 0 as the last argument.
 */
package Nothing;

/** Buys the shop's seed at index. */
final class SeedShopAction implements MenuAction {
    private final FarmCanvas farm;
    private final int index;

    SeedShopAction(FarmCanvas farm, int index) {
        this.farm = farm;
        this.index = index;
    }

    public void run() {
        FarmCanvas.handleMenuChoice(farm, index, 0);
    }
}
