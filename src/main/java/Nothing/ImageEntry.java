/*
 * Holds one catalog image with its pixel size; id -1 means unset.
 */
package Nothing;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
    public short id = -1;
    public Image image;
    public int width;
    public int height;
}
