package Nothing;

/** Plants a seed on the first plot that has room for it. */
final class PlantSeedAction implements MenuAction {
    private final short seed;

    PlantSeedAction(short seed) {
        this.seed = seed;
    }

    public void run() {
        for (int i = 0; i < FarmCanvas.slots.size(); i++) {
            if (((FarmSlot) FarmCanvas.slots.elementAt(i)).seedId == -1) {
                PacketSender.getInstance().setPlot(FarmCanvas.farmId, i, seed);
                break;
            }
        }
        FarmCanvas.getInstance().show();
    }
}
