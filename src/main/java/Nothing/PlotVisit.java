package Nothing;

/** Takes from a ripe plot of a visited farm. */
final class PlotVisit implements PendingAction {
    private final int slot;

    PlotVisit(int slot) {
        this.slot = slot;
    }

    public void perform() {
        PacketSender.getInstance().harvest(FarmCanvas.farmId, slot);
    }
}
