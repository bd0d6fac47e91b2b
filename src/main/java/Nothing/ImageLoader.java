/*
 * Caches each image by its full resource path, so an open pack changes which file a name loads; a
 * failed load prints the path and returns a blank 1x1 image instead of throwing.
 */
package Nothing;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads the PNG images from the jar; open(pack) reads them from that pack's folder until close(). */
public final class ImageLoader {
    private static String pack;
    private static final Hashtable cache = new Hashtable();

    public static void open(String name) {
        pack = name;
    }

    public static void close() {
        pack = null;
    }

    public static Image get(String name) {
        // With no pack open, "cursor" maps to "/cursor.png"; with pack "farm", to
        // "/farm/cursor.png".
        String path = "/" + (pack == null ? "" : pack + "/") + name + ".png";
        Image image = (Image) cache.get(path);
        if (image == null) {
            try {
                image = Image.createImage(ImageLoader.class.getResourceAsStream(path));
                cache.put(path, image);
            } catch (Exception e) {
                System.out.println("ERROR IMAGE " + path);
                // The 1x1 fallback is not cached, so a later call with the same path tries the
                // load again.
                image = Image.createImage(1, 1);
            }
        }
        return image;
    }
}
