/*
 * A loaded animation: its sheet image, parts, frame sequence and frames.
 */
package Nothing;

import javax.microedition.lcdui.Image;

public final class Animation {
    public Image image;
    public SpritePart[] parts;
    public byte[] sequence;
    public AnimationFrame[] frames;
}
