package Nothing;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Util {
    private static final Random random = new Random();

    /** A number from 0 to bound - 1; 0 for a bound below 1. */
    public static int random(int bound) {
        return bound < 1 ? 0 : (random.nextInt() >>> 1) % bound;
    }

    public static Image crop(int x, int y, int w, int h, Image source) {
        return Image.createImage(source, x, y, w, h, 0);
    }
}
