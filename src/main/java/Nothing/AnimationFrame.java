/*
 * One animation frame as three parallel arrays: part ids, x offsets, y offsets.
 */
package Nothing;

public final class AnimationFrame {
    public byte[] partIds;
    public byte[] offsetsX;
    public byte[] offsetsY;
}
