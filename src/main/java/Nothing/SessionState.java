package Nothing;

/** Whether the session with the server is on: set once the player came in, cleared when the connection ends. */
public final class SessionState {
    private static SessionState instance;
    public boolean active;

    public static SessionState getInstance() {
        if (instance == null) instance = new SessionState();
        return instance;
    }
}
