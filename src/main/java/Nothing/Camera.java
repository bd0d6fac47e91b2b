package Nothing;

/** The part of the map on show: offsets in screen pixels. */
public final class Camera {
    private static Camera instance;
    public int offsetX, offsetY;

    public static Camera getInstance() {
        if (instance == null) instance = new Camera();
        return instance;
    }
}
