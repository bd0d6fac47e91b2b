package Nothing;

final class ReloadFarmAction implements MenuAction {
    private final PlayerInfo owner;

    ReloadFarmAction(PlayerInfo owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmData farm = FarmCache.getInstance().getFarm(FarmCache.getInstance().currentKey);
        FarmRequests.getInstance().loadFarm(this.owner.id, false);
        FarmCache.getInstance().restore(farm);
    }
}
