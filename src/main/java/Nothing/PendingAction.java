package Nothing;

/** A visit to another's farm that waits until the farm is left. */
public interface PendingAction {
    void perform();
}
