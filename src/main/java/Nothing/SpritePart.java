/*
 * Where a sprite part's frame lies within one of the images.
 */
package Nothing;

public final class SpritePart {
    public short id;
    public int imageIndex;
    public int srcX;
    public int srcY;
    public int width;
    public int height;
}
