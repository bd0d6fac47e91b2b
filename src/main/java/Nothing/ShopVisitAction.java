/*
 * Runs the farm screen's showBuyMenu when its entry is chosen.
 */
package Nothing;

/** Opens the shop. */
final class ShopVisitAction implements MenuAction {
    public void run() {
        FarmCanvas.getInstance().showBuyMenu();
    }
}
