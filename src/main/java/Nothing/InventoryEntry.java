package Nothing;

/** An item the player keeps, by its definition's id. */
public final class InventoryEntry {
    public short itemId;
}
