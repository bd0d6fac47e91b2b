package Nothing;

/** Takes a product at a spot of a visited farm. */
final class VillagerVisit implements PendingAction {
    private final Villager npc;

    VillagerVisit(Villager npc) {
        this.npc = npc;
    }

    public void perform() {
        PacketSender.getInstance().collectFromSpot(FarmCanvas.farmId, npc.id);
    }
}
