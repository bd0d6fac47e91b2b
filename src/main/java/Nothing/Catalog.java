/*
 * Loads all game data once, in the static initializer: the resource is read whole and cut into
 * lines, and each non-comment line is split into fields and passed to record. Record builds the
 * matching object and files it in a static table, which the lookup methods then only read. Records
 * take effect in file order, and any exception stops loading, keeping only what came before it.
 */
package Nothing;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's data, read once from /catalog.txt: a record a line, fields split by ';', lists by ','
 * ('#' starts a comment line). Records: sheet;index;file | part;id;sheet;x;y;w;h | image;id;file |
 * seed;id;name;growMinutes;witherMinutes;coin;cash;icon;sprites of stages 0-5 |
 * villager;id;name;category;growMinutes;coin;cash;icon;productIcon;stage images |
 * item;id;name;category;kind;buyable;coin;cash;icon | template;type;name;coin;cash |
 * def;id;name;category;coin;cash;icon | tiled;(as def);width;height;frames;offsetsX;offsetsY |
 * anim;id;sheet;parts;sequence;frames as partIds/offsetsX/offsetsY;...
 */
public final class Catalog {
    /**
     * Indexed directly by seed id; each seed record replaces it with an array one longer than its
     * id, so ids never read leave null gaps.
     */
    public static SeedType[] seeds = new SeedType[0];
    public static Vector villagerTypes = new Vector(), animals = new Vector(), animalTemplates = new Vector();
    /**
     * Records store sheets and parts at their index, so sheet indices must be 0-7 and part ids
     * 0-63; a larger one throws and ends loading.
     */
    public static Image[] sheets = new Image[8];
    public static SpritePart[] sprites = new SpritePart[64];
    /**
     * Keyed by Integer id; a later record with the same id replaces the earlier one.
     */
    private static final Hashtable images = new Hashtable(), items = new Hashtable(), animations = new Hashtable();

    static {
        try {
            InputStream in = Catalog.class.getResourceAsStream("/catalog.txt");
            // available() is taken as the whole size; the loop reads until the buffer is full or
            // read returns 0 or -1, and n keeps the count actually read.
            byte[] data = new byte[in.available()];
            int n = 0;
            for (int r; (r = in.read(data, n, data.length - n)) > 0; ) n += r;
            // Lines end at '\n' only; a trailing '\r' is removed by the trim below.
            String[] lines = split(new String(data, 0, n, "UTF-8"), '\n');
            for (int i = 0; i < lines.length; i++) {
                // The '#' test looks at the untrimmed line, so an indented comment reaches record,
                // where its kind matches no branch and it is ignored.
                if (lines[i].trim().length() > 0 && lines[i].charAt(0) != '#') record(split(lines[i].trim(), ';'));
            }
        } catch (Exception e) {
            System.out.println("ERROR CATALOG " + e);
        }
    }

    private static void record(String[] f) {
        String kind = f[0];
        // Each field after the kind is tried as a number and cut to short: text fields leave 0,
        // and 40000 would wrap to -25536.
        short[] n = new short[f.length];
        for (int i = 1; i < f.length; i++) {
            try {
                n[i] = (short) Integer.parseInt(f[i]);
            } catch (NumberFormatException e) {
            }
        }
        if (kind.equals("sheet")) {
            sheets[n[1]] = ImageLoader.get(f[2]);
        } else if (kind.equals("part")) {
            SpritePart part = new SpritePart();
            part.id = n[1];
            part.imageIndex = n[2];
            part.srcX = n[3];
            part.srcY = n[4];
            part.width = n[5];
            part.height = n[6];
            sprites[part.id] = part;
        } else if (kind.equals("image")) {
            ImageEntry entry = new ImageEntry();
            entry.id = n[1];
            entry.image = ImageLoader.get(f[2]);
            entry.width = entry.image.getWidth();
            entry.height = entry.image.getHeight();
            images.put(new Integer(entry.id), entry);
        } else if (kind.equals("seed")) {
            SeedType seed = new SeedType();
            seed.name = f[2];
            seed.growMinutes = n[3];
            seed.witherMinutes = n[4];
            seed.prices = new int[]{n[5], n[6]};
            seed.icon = n[7];
            // One sprite id per growth stage; FarmSlot reads it by stage 0 to 5.
            seed.spriteIds = list(f[8]);
            // With three seeds read and a record of id 5, the new array has length 6: slots 0-2
            // copied, 3-4 null, 5 the new seed.
            SeedType[] grown = new SeedType[n[1] + 1];
            System.arraycopy(seeds, 0, grown, 0, seeds.length);
            grown[n[1]] = seed;
            seeds = grown;
        } else if (kind.equals("villager")) {
            VillagerType type = new VillagerType();
            type.id = n[1];
            type.name = f[2];
            type.category = n[3];
            type.growMinutes = n[4];
            type.prices = new int[]{n[5], n[6]};
            type.icon = n[7];
            type.productIcon = n[8];
            type.stageSprites = list(f[9]);
            villagerTypes.addElement(type);
        } else if (kind.equals("item")) {
            ShopItem item = new ShopItem();
            item.id = n[1];
            item.name = f[2];
            item.category = n[3];
            item.kind = (byte) n[4];
            // Only the exact value 1 marks the item as buyable.
            item.buyable = n[5] == 1;
            item.coinPrice = n[6];
            item.cashPrice = n[7];
            item.icon = n[8];
            animals.addElement(item);
        } else if (kind.equals("template")) {
            ItemTemplate template = new ItemTemplate();
            template.type = (byte) n[1];
            template.name = f[2];
            // Index 0 holds the coin price and 1 the cash price, the order AnimalShopItem shows
            // them in.
            template.prices[0] = n[3];
            template.prices[1] = n[4];
            animalTemplates.addElement(template);
        } else if (kind.equals("def") || kind.equals("tiled")) {
            // Both kinds share fields 1 to 6; only tiled records read the size and frame fields 7
            // to 11.
            ItemDefinition def = kind.equals("def") ? (ItemDefinition) new ObjectDefinition() : new TiledObjectDefinition();
            def.id = n[1];
            def.name = f[2];
            def.category = n[3];
            def.prices = new int[]{n[4], n[5]};
            def.icon = n[6];
            if (def instanceof TiledObjectDefinition) {
                TiledObjectDefinition tiled = (TiledObjectDefinition) def;
                tiled.width = (byte) n[7];
                tiled.height = (byte) n[8];
                tiled.frameIds = list(f[9]);
                tiled.offsetX = bytes(f[10]);
                tiled.offsetY = bytes(f[11]);
            }
            items.put(new Integer(def.id), def);
        } else if (kind.equals("anim")) {
            Animation anim = new Animation();
            // Sheet and parts are looked up now, so their records must come earlier in the file or
            // these stay null.
            anim.image = sheets[n[2]];
            short[] ids = list(f[3]);
            anim.parts = new SpritePart[ids.length];
            for (int i = 0; i < ids.length; i++) anim.parts[i] = sprites[ids[i]];
            anim.sequence = bytes(f[4]);
            // Every field from index 5 on is one frame; for example 2,3/0,0/1,1 gives part ids 2
            // and 3, x offsets 0 and 0, y offsets 1 and 1.
            anim.frames = new AnimationFrame[f.length - 5];
            for (int i = 0; i < anim.frames.length; i++) {
                String[] groups = split(f[5 + i], '/');
                anim.frames[i] = new AnimationFrame();
                anim.frames[i].partIds = bytes(groups[0]);
                anim.frames[i].offsetsX = bytes(groups[1]);
                anim.frames[i].offsetsY = bytes(groups[2]);
            }
            animations.put(new Integer(n[1]), anim);
        }
    }

    /**
     * Empty pieces are kept, so "a;;b" gives three strings with an empty middle one; the pass at i
     * equal to the length adds the last piece.
     */
    private static String[] split(String s, char separator) {
        Vector parts = new Vector();
        for (int start = 0, i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                parts.addElement(s.substring(start, i));
                start = i + 1;
            }
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    private static short[] list(String s) {
        String[] parts = split(s, ',');
        short[] out = new short[parts.length];
        // Each piece is trimmed; an empty or non-numeric piece throws, which ends the whole
        // catalog load.
        for (int i = 0; i < parts.length; i++) out[i] = (short) Integer.parseInt(parts[i].trim());
        return out;
    }

    private static byte[] bytes(String s) {
        short[] values = list(s);
        byte[] out = new byte[values.length];
        // Narrowed to byte, so 200 becomes -56.
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    /** Null for an id that is no seed. */
    public static SeedType seed(int id) {
        // Ids inside the range that no record filled also give null.
        return id >= 0 && id < seeds.length ? seeds[id] : null;
    }

    public static VillagerType villagerType(int id) {
        for (int i = 0; i < villagerTypes.size(); i++) {
            if (((VillagerType) villagerTypes.elementAt(i)).id == id) return (VillagerType) villagerTypes.elementAt(i);
        }
        return null;
    }

    /** The animal template of buy menu 2, by its place. */
    public static ItemTemplate factory(int index) {
        // Places follow the order of template records; one outside the list throws
        // ArrayIndexOutOfBoundsException.
        return (ItemTemplate) animalTemplates.elementAt(index);
    }

    public static Animation getAnimation(int id) {
        return (Animation) animations.get(new Integer(id));
    }

    public static ImageEntry getImageEntry(int id) {
        return (ImageEntry) images.get(new Integer(id));
    }

    public static ItemDefinition getItem(int id) {
        return (ItemDefinition) items.get(new Integer(id));
    }

    /** Gift and event items (categories 60 and up) can't be thrown away. */
    public static boolean isLockedCategory(int category) {
        return category >= 60;
    }

    public static void drawItemIcon(Graphics g, int id, int x, int y, int anchor) {
        // An unknown id draws nothing.
        if (getItem(id) != null) getItem(id).drawIcon(g, x, y, anchor);
    }

    public static void drawPart(Graphics g, int sheet, int x, int y, int w, int h, int destX, int destY, int transform) {
        // The source rectangle is multiplied by the scale, while the destination is already in
        // screen pixels; anchor 0 means top-left. With scale 2, x 10 and w 16 select source pixels
        // 20 to 51.
        int s = Screen.scale;
        g.drawRegion(sheets[sheet], x * s, y * s, w * s, h * s, transform, destX, destY, 0);
    }
}
