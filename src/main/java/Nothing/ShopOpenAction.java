/*
 * Asks the player to confirm a shop visit only when the farmer is the player; for any other farmer
 * it does nothing.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class ShopOpenAction implements MenuAction {
    private final Farmer owner;

    ShopOpenAction(Farmer owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.id == GameMidlet.player.id) {
            Nothing.main.Engine.showConfirm(Text.confirmShop, new ShopVisitAction());
        }
    }
}
