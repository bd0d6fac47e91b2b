package Nothing;

import Nothing.main.GameMidlet;

final class ShopOpenAction implements MenuAction {
    private final PlayerInfo owner;

    ShopOpenAction(PlayerInfo owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.id == GameMidlet.player.id) {
            Nothing.main.GameController.showConfirm(Texts.confirmShop, new ShopVisitAction());
        }
    }
}
