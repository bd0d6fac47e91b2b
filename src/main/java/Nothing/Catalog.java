package Nothing;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's static data, read once from /catalog.txt: one record a line, fields split by ';',
 * lists inside a field split by ','. Lines starting with '#' are comments. Record kinds:
 * sheet;index;file | part;id;sheet;x;y;w;h | image;id;file
 * seed;id;name;growMinutes;witherMinutes;coin;cash;icon;sprites(6)
 * villager;id;name;category;growMinutes;coin;cash;icon;productIcon;stageImages(3)
 * item;id;name;category;kind;buyable;coin;cash;icon | template;type;name;coin;cash
 * def;id;name;category;coin;cash;icon | tiled;id;name;category;coin;cash;icon;w;h;frames;offX;offY
 * anim;id;sheet;parts;sequence;frame partIds/offsetsX/offsetsY;...
 */
public final class Catalog {
    public static SeedType[] seeds = new SeedType[0];
    public static Vector villagerTypes = new Vector(), animals = new Vector(), animalTemplates = new Vector();
    public static Image[] sheets = new Image[8];
    public static SpritePart[] sprites = new SpritePart[64];
    private static Hashtable images = new Hashtable(), items = new Hashtable(), animations = new Hashtable();

    static {
        load();
    }

    private static void load() {
        try {
            InputStream in = Catalog.class.getResourceAsStream("/catalog.txt");
            StringBuffer line = new StringBuffer();
            byte[] data = new byte[in.available()];
            int n = 0;
            for (int r; (r = in.read(data, n, data.length - n)) > 0; ) n += r;
            String text = new String(data, 0, n, "UTF-8");
            for (int i = 0; i <= text.length(); i++) {
                char c = i < text.length() ? text.charAt(i) : '\n';
                if (c == '\n') {
                    if (line.length() > 0 && line.charAt(0) != '#') record(split(line.toString().trim(), ';'));
                    line.setLength(0);
                } else {
                    line.append(c);
                }
            }
        } catch (Exception e) {
            System.out.println("ERROR CATALOG " + e);
        }
    }

    private static void record(String[] f) {
        String kind = f[0];
        if (kind.equals("sheet")) {
            sheets[num(f[1])] = ImageLoader.get(f[2]);
        } else if (kind.equals("part")) {
            SpritePart part = new SpritePart();
            part.id = (short) num(f[1]);
            part.imageIndex = num(f[2]);
            part.srcX = num(f[3]);
            part.srcY = num(f[4]);
            part.width = num(f[5]);
            part.height = num(f[6]);
            sprites[part.id] = part;
        } else if (kind.equals("image")) {
            ImageEntry entry = new ImageEntry();
            entry.id = (short) num(f[1]);
            entry.image = ImageLoader.get(f[2]);
            entry.width = entry.image.getWidth();
            entry.height = entry.image.getHeight();
            images.put(new Integer(entry.id), entry);
        } else if (kind.equals("seed")) {
            SeedType seed = new SeedType();
            seed.name = f[2];
            seed.growMinutes = num(f[3]);
            seed.witherMinutes = num(f[4]);
            seed.prices = new int[]{num(f[5]), num(f[6])};
            seed.icon = (short) num(f[7]);
            seed.spriteIds = nums(f[8]);
            SeedType[] grown = new SeedType[seeds.length + 1];
            System.arraycopy(seeds, 0, grown, 0, seeds.length);
            grown[num(f[1])] = seed;
            seeds = grown;
        } else if (kind.equals("villager")) {
            VillagerType type = new VillagerType();
            type.id = num(f[1]);
            type.name = f[2];
            type.category = num(f[3]);
            type.growMinutes = num(f[4]);
            type.prices = new int[]{num(f[5]), num(f[6])};
            type.icon = (short) num(f[7]);
            type.productIcon = (short) num(f[8]);
            type.stageSprites = nums(f[9]);
            villagerTypes.addElement(type);
        } else if (kind.equals("item")) {
            ShopItem item = new ShopItem();
            item.id = (short) num(f[1]);
            item.name = f[2];
            item.category = num(f[3]);
            item.kind = (byte) num(f[4]);
            item.buyable = num(f[5]) == 1;
            item.coinPrice = num(f[6]);
            item.cashPrice = num(f[7]);
            item.icon = (short) num(f[8]);
            animals.addElement(item);
        } else if (kind.equals("template")) {
            ItemTemplate template = new ItemTemplate();
            template.type = (byte) num(f[1]);
            template.name = f[2];
            template.prices[0] = num(f[3]);
            template.prices[1] = num(f[4]);
            animalTemplates.addElement(template);
        } else if (kind.equals("def") || kind.equals("tiled")) {
            ItemDefinition def = kind.equals("def") ? (ItemDefinition) new ObjectDefinition() : new TiledObjectDefinition();
            def.id = (short) num(f[1]);
            def.name = f[2];
            def.category = num(f[3]);
            def.prices = new int[]{num(f[4]), num(f[5])};
            def.icon = (short) num(f[6]);
            if (def instanceof TiledObjectDefinition) {
                TiledObjectDefinition tiled = (TiledObjectDefinition) def;
                tiled.width = (byte) num(f[7]);
                tiled.height = (byte) num(f[8]);
                tiled.frameIds = nums(f[9]);
                tiled.offsetX = bytes(f[10]);
                tiled.offsetY = bytes(f[11]);
            }
            items.put(new Integer(def.id), def);
        } else if (kind.equals("anim")) {
            Animation anim = new Animation();
            anim.image = sheets[num(f[2])];
            short[] ids = nums(f[3]);
            anim.parts = new SpritePart[ids.length];
            for (int i = 0; i < ids.length; i++) anim.parts[i] = sprites[ids[i]];
            anim.sequence = bytes(f[4]);
            anim.frames = new AnimationFrame[f.length - 5];
            for (int i = 0; i < anim.frames.length; i++) {
                String[] groups = split(f[5 + i], '/');
                anim.frames[i] = new AnimationFrame();
                anim.frames[i].partIds = bytes(groups[0]);
                anim.frames[i].offsetsX = bytes(groups[1]);
                anim.frames[i].offsetsY = bytes(groups[2]);
            }
            animations.put(new Integer(num(f[1])), anim);
        }
    }

    static String[] split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == sep) {
                parts.addElement(s.substring(start, i));
                start = i + 1;
            }
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    private static short[] nums(String s) {
        String[] parts = split(s, ',');
        short[] out = new short[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = (short) num(parts[i]);
        return out;
    }

    private static byte[] bytes(String s) {
        short[] values = nums(s);
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    /** Returns null for an id that is no seed. */
    public static SeedType seed(int id) {
        return id >= 0 && id < seeds.length ? seeds[id] : null;
    }

    public static VillagerType villagerType(int id) {
        for (int i = 0; i < villagerTypes.size(); i++) {
            VillagerType type = (VillagerType) villagerTypes.elementAt(i);
            if (type.id == id) return type;
        }
        return null;
    }

    /** The template of buy menu 2, by its place in animalTemplates. */
    public static ItemTemplate factory(int index) {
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

    /** Quest, gift and event items (categories 60 and up) can't be thrown away. */
    public static boolean isLockedCategory(int category) {
        return category >= 60;
    }

    public static void drawItemIcon(Graphics g, int id, int x, int y, int anchor) {
        ItemDefinition def = getItem(id);
        if (def != null) def.drawIcon(g, x, y, anchor);
    }

    public static void drawPart(Graphics g, int sheet, int x, int y, int w, int h, int destX, int destY, int transform) {
        g.drawRegion(sheets[sheet], x * Screen.scale, y * Screen.scale, w * Screen.scale, h * Screen.scale,
                transform, destX, destY, 0);
    }
}
