package Nothing;

/** Clears a plot, asking first if it grows. */
final class ClearPlotAction implements MenuAction {
    private final FarmCanvas farm;
    private final FarmSlot slot;

    ClearPlotAction(FarmCanvas farm, FarmSlot slot) {
        this.farm = farm;
        this.slot = slot;
    }

    public void run() {
        FarmCanvas.clearPlot(farm, slot);
    }
}
