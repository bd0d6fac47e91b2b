/*
 * Reloads the owner's farm. It fetches the cached farm under the current key before loadFarm may
 * reset the canvas, requests the owner's farm, and then passes the fetched data to restore.
 */
package Nothing;

final class ReloadFarmAction implements MenuAction {
    private final Farmer owner;

    ReloadFarmAction(Farmer owner) {
        this.owner = owner;
    }

    public final void run() {
        FarmData farm = FarmCache.getInstance().getFarm(FarmCache.getInstance().currentKey);
        PacketSender.getInstance().loadFarm(this.owner.id, false);
        FarmCache.getInstance().restore(farm);
    }
}
