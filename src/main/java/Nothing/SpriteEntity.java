/*
 * An Entity subclass that exposes the MIDP mirror transform as MIRROR.
 */
package Nothing;

import javax.microedition.lcdui.game.Sprite;

public class SpriteEntity extends Entity {
    public static final int MIRROR = Sprite.TRANS_MIRROR;
}
