// The stand-in of the game server, which this project does not rebuild; it keeps the farms in memory and answers each packet from the request and its state.

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;

/**
 * One plain Java SE 8 file: run it with {@code java stubs/GameServer.java [port]} (or -Dfarm.port=PORT).
 * The wire is the one described at the top of Nothing.PacketReader: each message both ways is one frame
 * (opcode byte, payload length as unsigned short, payload), big-endian, strings as writeUTF.
 * Prices, grow and wither times come from catalog.txt, the client's own data file.
 * Every connection plays player 1; the farms and the player's lists are shared by all connections.
 */
public class GameServer {
    static final int PLAYER = 1, FARM = 2, PLANT = 3, PLOT = 4, HARVEST = 5, ADD = 6, VILLAGER = 7, PRODUCE = 8,
            SOLD_VILLAGER = 9, SOLD = 10, STAT = 11, TEXT = 12, PROMPT = 13, EFFECT = 14, NEW_VILLAGER = 15,
            REQUEST = 16, NOTICE = 17, PLACED = 18, ERROR = 19;
    static final String NOT_YOURS = "Không phải nông trại của bạn", NO_MONEY = "Không đủ tiền", NO_ITEM = "Hết vật phẩm";

    static class Slot { // seed -1 = none
        int seed = -1, health = 100, stolen;
        long plantedAt;
        boolean dry, weeds, bugs;
    }

    static class Villager {
        int id, type, health = 100;
        long bornAt, lastCollect;
        boolean hungry, thirsty, dirty, ready;
    }

    static class Farm { // a farm's id is its owner's id
        final int owner, adjacentPlots, nearbyPlots;
        final List<Slot> slots = new ArrayList<Slot>();
        final List<Villager> villagers = new ArrayList<Villager>();
        final List<int[]> placed = new ArrayList<int[]>(); // type, column, row

        Farm(int owner, int adjacentPlots, int nearbyPlots) {
            this.owner = owner; this.adjacentPlots = adjacentPlots; this.nearbyPlots = nearbyPlots;
        }
    }

    /** A request the state refuses; its message goes back as ERROR. */
    static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        Refusal(String message) { super(message); }
    }

    /** One outgoing message: its payload is built here, then written as one frame. */
    static class Msg extends DataOutputStream {
        final int op;
        Msg(int op) { super(new ByteArrayOutputStream()); this.op = op; }
        byte[] payload() { return ((ByteArrayOutputStream) out).toByteArray(); }
    }

    private final Map<String, String[]> catalog = new HashMap<String, String[]>(); // "kind:id" -> fields
    private final Map<Integer, String> names = new LinkedHashMap<Integer, String>();
    private final Map<Integer, Farm> farms = new HashMap<Integer, Farm>();
    private final Map<Integer, Integer> inventory = new TreeMap<Integer, Integer>(), stock = new TreeMap<Integer, Integer>(),
            animals = new TreeMap<Integer, Integer>(), extra = new TreeMap<Integer, Integer>();
    private final List<Integer> stored = new ArrayList<Integer>(Arrays.asList(300, 301, 2001, 302, 303));
    private int coins = 500, cash = 10, requests;
    private final ServerSocket server;
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());

    public GameServer(int port) {
        try {
            loadCatalog();
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = now();
        names.put(1, "Nông dân"); names.put(2, "Lan"); names.put(3, "Minh");
        Farm own = newFarm(1, 1, 0, new int[]{-1, -1, 0, 0, 1, 2, 1, -1}, new int[]{0, 0, 30, 150, 60, 1000, 20, 0});
        own.slots.get(4).dry = own.slots.get(4).weeds = own.slots.get(6).bugs = true;
        own.slots.get(6).health = 60;
        addVillager(own, 1, 50, 400, now - 120000).hungry = true;
        addVillager(own, 2, 50, 30, now);
        addVillager(own, 3, 51, 1000, now - 60000).thirsty = true;
        Villager pig = addVillager(own, 4, 52, 500, now);
        pig.dirty = pig.ready = true; pig.health = 15;
        addVillager(own, 5, 54, 100, now);
        Farm lan = newFarm(2, 0, 0, new int[]{0, 0, 1, 0, -1, 1}, new int[]{200, 130, 200, 10, 0, 400});
        addVillager(lan, 1, 50, 300, now - 180000);
        addVillager(lan, 2, 52, 200, now);
        Farm minh = newFarm(3, 0, 0, new int[]{0, 1, -1, -1}, new int[]{140, 50, 0, 0});
        addVillager(minh, 1, 51, 900, now - 240000);
        inventory.put(0, 5); inventory.put(1, 3);
        stock.put(0, 4); stock.put(50, 2);
        int[][] owned = {{111, 3}, {112, 2}, {113, 4}, {114, 2}, {120, 5}, {121, 5}, {122, 2}};
        for (int[] o : owned) animals.put(o[0], o[1]);
        extra.put(119, 2);
    }

    private Farm newFarm(int owner, int adjacent, int nearby, int[] seeds, int[] ages) {
        Farm farm = new Farm(owner, adjacent, nearby);
        for (int i = 0; i < seeds.length; i++) {
            Slot slot = new Slot();
            slot.seed = seeds[i]; slot.plantedAt = now() - ages[i] * 1000L;
            farm.slots.add(slot);
        }
        farms.put(owner, farm);
        return farm;
    }

    private static Villager addVillager(Farm farm, int id, int type, int age, long lastCollect) {
        Villager v = new Villager();
        v.id = id; v.type = type; v.bornAt = now() - age * 1000L; v.lastCollect = lastCollect;
        farm.villagers.add(v);
        return v;
    }

    private void loadCatalog() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("/catalog.txt");
        if (in == null) in = new FileInputStream("src/main/resources/catalog.txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                String[] f = line.split(";", -1);
                if (f.length > 2) catalog.put(f[0] + ":" + f[1].trim(), f); // kept by "kind:id"
            }
        }
    }

    private String[] rec(String kind, int id) { return catalog.get(kind + ":" + id); }

    private static int num(String[] record, int field) { return Integer.parseInt(record[field].trim()); }

    private String name(int id) {
        for (String kind : new String[]{"seed", "villager", "item", "def", "tiled", "template"}) {
            String[] r = rec(kind, id);
            if (r != null) return r[2];
        }
        return "#" + id;
    }

    public int getPort() { return server.getLocalPort(); }

    public void start() {
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        sockets.add(socket);
                        Thread t = new Thread(new Session(socket), "farm-connection");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) { /* closed by stop() */ }
                }
            }
        }, "farm-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        close(server);
        synchronized (sockets) {
            for (Socket s : sockets) close(s);
            sockets.clear();
        }
    }

    static void close(Closeable c) {
        try { c.close(); } catch (IOException e) { /* already closed */ }
    }

    /** Test hook: ages every slot and villager of the farm as if that many seconds had passed. */
    public synchronized void shiftTime(int farmId, int seconds) {
        Farm farm = farms.get(farmId);
        if (farm == null) return;
        long ms = seconds * 1000L;
        for (Slot s : farm.slots) s.plantedAt -= ms;
        for (Villager v : farm.villagers) { v.bornAt -= ms; v.lastCollect -= ms; }
    }

    public static void main(String[] a) throws InterruptedException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("farm.port", 5757);
        GameServer server = new GameServer(port);
        server.start();
        System.out.println("listening on 127.0.0.1:" + server.getPort());
        new CountDownLatch(1).await();
    }

    static long now() { return System.currentTimeMillis(); }

    // ---- derived values ----

    static int age(Slot s) { return s.seed < 0 ? 0 : (int) ((now() - s.plantedAt) / 1000); }

    static int age(Villager v) { return (int) ((now() - v.bornAt) / 1000); }

    boolean ripe(Slot s) {
        String[] seed = s.seed < 0 ? null : rec("seed", s.seed);
        if (seed == null || s.stolen >= 100) return false;
        int age = age(s), grow = num(seed, 3) * 60;
        return age >= grow && age - grow <= num(seed, 4) * 60;
    }

    int produce(Villager v) {
        String[] type = rec("villager", v.type);
        if (type == null || num(type, 8) == -1) return 0;
        return (int) Math.min(5, (now() - v.lastCollect) / 60000);
    }

    static boolean take(Map<Integer, Integer> list, int id) {
        Integer count = list.get(id);
        if (count == null || count <= 0) return false;
        if (count == 1) list.remove(id); else list.put(id, count - 1);
        return true;
    }

    static void add(Map<Integer, Integer> list, int id, int count) {
        Integer old = list.get(id);
        list.put(id, (old == null ? 0 : old) + count);
    }

    static void reset(Slot s, int seed) {
        s.seed = seed; s.plantedAt = now(); s.dry = s.weeds = s.bugs = false; s.health = 100; s.stolen = 0;
    }

    Farm farm(int id) throws Refusal {
        Farm farm = farms.get(id);
        if (farm == null) throw new Refusal("Không có nông trại này");
        return farm;
    }

    static Slot slot(Farm farm, int index) throws Refusal {
        if (index < 0 || index >= farm.slots.size()) throw new Refusal("Không có ô đất này");
        return farm.slots.get(index);
    }

    static Villager villager(Farm farm, int id) throws Refusal {
        for (Villager v : farm.villagers) if (v.id == id) return v;
        throw new Refusal("Không có vật nuôi này");
    }

    /** One connection, always player 1; its replies are gathered under the lock and written after it. */
    class Session implements Runnable {
        final Socket socket;
        final List<Msg> replies = new ArrayList<Msg>();
        int onShow = 1, ownFarmsSent;
        boolean neighbourAsked;

        Session(Socket socket) { this.socket = socket; }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                synchronized (GameServer.this) { player(); }
                flush(out);
                while (true) {
                    int op = in.readUnsignedByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    synchronized (GameServer.this) {
                        try {
                            handle(op, new DataInputStream(new ByteArrayInputStream(payload)));
                        } catch (Refusal e) {
                            replies.clear();
                            reply(ERROR).writeUTF(e.getMessage());
                        } catch (EOFException e) {
                            replies.clear();
                            System.out.println("packet " + op + " too short, dropped");
                        }
                    }
                    flush(out);
                }
            } catch (IOException e) { /* connection closed */ } finally {
                sockets.remove(socket);
                close(socket);
            }
        }

        void flush(DataOutputStream out) throws IOException {
            for (Msg m : replies) {
                byte[] p = m.payload();
                out.writeByte(m.op); out.writeShort(p.length); out.write(p);
            }
            replies.clear();
            out.flush();
        }

        Msg reply(int op) {
            Msg m = new Msg(op);
            replies.add(m); return m;
        }

        void handle(int op, DataInputStream in) throws IOException, Refusal {
            switch (op) {
                case 69: requestFarm(in.readInt()); break;
                case 61: buyLand(in.readInt()); break;
                case 64: setPlot(in.readInt(), in.readByte(), in.readByte()); break;
                case 65: useItem(in.readInt(), in.readByte(), in.readShort()); break;
                case 66: harvest(in.readInt(), in.readByte()); break;
                case 70: sellVillager(in.readInt(), in.readByte()); break;
                case 71: buyAnimal(in.readByte(), in.readUnsignedByte()); break;
                case 72: choice(in.readInt(), in.readByte()); break;
                case 74: collectSpot(in.readInt(), in.readByte()); break;
                case 76: buy(in.readInt(), in.readUnsignedByte(), in.readByte()); break;
                case 54: sell(in.readShort()); break;
                case 63: useStock(in.readShort()); break;
                case 77: placeItem(in.readInt(), in.readInt(), in.readInt()); break;
                case 78: stored.remove((Integer) in.readInt()); break; // discard(item, mode): no answer
                case 79: System.out.println("text " + in.readByte() + ": " + in.readUTF()); break;
                case 80: answer(in.readInt(), in.readInt(), in.readInt()); break;
                default: // unknown opcode: its payload is already read and dropped
            }
        }

        // ---- messages ----

        void player() throws IOException {
            Msg m = reply(PLAYER);
            m.writeInt(1); m.writeUTF(names.get(1)); m.writeInt(coins); m.writeInt(cash);
            m.writeShort(names.size() - 1);
            for (Map.Entry<Integer, String> e : names.entrySet()) {
                if (e.getKey() == 1) continue;
                m.writeInt(e.getKey()); m.writeUTF(e.getValue());
            }
            m.writeShort(stored.size());
            for (int id : stored) m.writeShort(id);
        }

        void sendFarm(Farm farm) throws IOException {
            Msg m = reply(FARM);
            m.writeInt(farm.owner); m.writeByte(farm.adjacentPlots); m.writeByte(farm.nearbyPlots);
            m.writeShort(farm.slots.size());
            for (Slot s : farm.slots) writeSlot(m, s);
            m.writeShort(farm.villagers.size());
            for (Villager v : farm.villagers) writeVillager(m, v);
            writeList(m, inventory); writeList(m, stock); writeList(m, animals); writeList(m, extra); // the player's, always
            m.writeShort(farm.placed.size());
            for (int[] o : farm.placed) { m.writeShort(o[0]); m.writeShort(o[1]); m.writeShort(o[2]); }
            onShow = farm.owner;
        }

        void writeList(Msg m, Map<Integer, Integer> list) throws IOException {
            m.writeShort(list.size());
            for (Map.Entry<Integer, Integer> e : list.entrySet()) { m.writeShort(e.getKey()); m.writeInt(e.getValue()); }
        }

        void writeSlot(Msg m, Slot s) throws IOException {
            m.writeByte(s.seed); m.writeInt(age(s)); m.writeBoolean(s.dry); m.writeBoolean(s.weeds);
            m.writeBoolean(s.bugs); m.writeByte(s.health); m.writeByte(s.stolen);
        }

        void writeVillager(Msg m, Villager v) throws IOException {
            m.writeByte(v.id); m.writeByte(v.type); m.writeInt(age(v)); m.writeByte(v.health);
            m.writeBoolean(v.hungry); m.writeBoolean(v.thirsty); m.writeBoolean(v.dirty); m.writeShort(produce(v));
            m.writeBoolean(v.ready);
        }

        void plot(int index, Slot s) throws IOException {
            Msg m = reply(PLOT);
            m.writeByte(index); writeSlot(m, s);
        }

        void stat(int farm, int value, int stat, String text) throws IOException {
            Msg m = reply(STAT);
            m.writeInt(farm); m.writeInt(value); m.writeByte(stat); m.writeUTF(text);
        }

        void added(int id, int count, int value, int stat) throws IOException {
            Msg m = reply(ADD);
            m.writeShort(id); m.writeInt(count); m.writeInt(value); m.writeByte(stat);
        }

        void text(String text) throws IOException {
            Msg m = reply(TEXT);
            m.writeByte(0); m.writeUTF(text);
        }

        // ---- requests ----

        void requestFarm(int f) throws IOException, Refusal {
            Farm farm = farm(f);
            sendFarm(farm);
            if (f == 1) {
                ownFarmsSent++;
                if (ownFarmsSent == 1) reply(PROMPT).writeUTF("Chọn phần thưởng hôm nay");
                else if (ownFarmsSent == 2) reply(NOTICE).writeUTF("Máy chủ bảo trì lúc 0 giờ");
            } else if (!neighbourAsked) {
                neighbourAsked = true;
                Msg m = reply(REQUEST);
                m.writeInt(++requests); m.writeUTF(names.get(farm.owner) + " nhờ bạn tưới cây giúp?");
            }
        }

        void buyLand(int f) throws IOException, Refusal {
            if (f != 1) throw new Refusal(NOT_YOURS);
            Farm farm = farm(1);
            if (farm.slots.size() >= 48) throw new Refusal("Hết đất");
            int price = 50 * farm.slots.size();
            if (price > coins) throw new Refusal(NO_MONEY);
            coins -= price;
            farm.slots.add(new Slot());
            stat(1, coins, 1, "Đã mua thêm đất");
            sendFarm(farm);
        }

        void setPlot(int f, int index, int seed) throws IOException, Refusal {
            Slot s = slot(farm(f), index);
            if (seed < 0) { reset(s, -1); plot(index, s); return; }
            if (s.seed >= 0) throw new Refusal("Ô đất đang có cây");
            if (!take(inventory, seed)) throw new Refusal("Không có hạt giống");
            reset(s, seed);
            Msg m = reply(PLANT);
            m.writeByte(index); m.writeByte(seed);
        }

        void useItem(int f, int target, int item) throws IOException, Refusal {
            Farm farm = farm(f);
            String[] it = rec("item", item);
            int category = it == null ? -1 : num(it, 3);
            if (item == 100 || item == 123 || item == 124 || category == 0) {
                Slot s = slot(farm, target);
                if (category == 0 && !take(animals, item)) throw new Refusal(NO_ITEM);
                if (item == 100) s.dry = false;
                if (item == 123) s.weeds = false;
                if (item == 124 || item == 112) s.bugs = false;
                if (item == 111) { s.health = Math.min(100, s.health + 20); s.plantedAt -= 60000; }
                if (item == 112) s.health = Math.min(100, s.health + 10);
                plot(target, s);
                return;
            }
            Villager v = villager(farm, target);
            String[] type = rec("villager", v.type);
            if (item >= 116 && item <= 124) {
                if (!take(animals, item)) take(extra, item);
                if (item == 120) v.thirsty = false;
                if (item == 121) v.hungry = false;
                if (item == 122) v.health = Math.min(100, v.health + 25);
                if (item <= 119 && v.ready) { v.ready = false; add(stock, v.type, 2); }
            } else if (it != null && (category == 100 || category == 101 || type != null && category == num(type, 3))) {
                if (!take(animals, item) && !take(extra, item)) throw new Refusal(NO_ITEM);
                v.health = Math.min(100, v.health + 10);
            } else {
                throw new Refusal("Không dùng được vật phẩm này");
            }
            writeVillager(reply(VILLAGER), v);
            Msg m = reply(EFFECT);
            m.writeShort(1); m.writeInt(v.id); m.writeByte(0);
        }

        void harvest(int f, int index) throws IOException, Refusal {
            Slot s = slot(farm(f), index);
            if (!ripe(s)) throw new Refusal("Chưa thu hoạch được");
            int amount = 0;
            if (f == 1) { amount = 4 + s.seed; s.stolen = 100; } // own crop: all of it, the plot is wiped
            else if (s.stolen < 20) { amount = 1; s.stolen = 20; } // a neighbour's: one, once
            if (amount > 0) add(stock, s.seed, amount);
            Msg m = reply(HARVEST);
            m.writeByte(index); m.writeInt(amount);
        }

        void sellVillager(int f, int id) throws IOException, Refusal {
            if (f != 1) throw new Refusal(NOT_YOURS);
            Farm farm = farm(1);
            Villager v = villager(farm, id);
            String[] type = rec("villager", v.type);
            if (type == null || age(v) < num(type, 4) * 60 * 2 / 3) throw new Refusal("Vật nuôi chưa lớn");
            coins += 2 * num(type, 5);
            farm.villagers.remove(v);
            Msg m = reply(SOLD_VILLAGER);
            m.writeByte(id); m.writeInt(coins);
        }

        void buyAnimal(int type, int count) throws IOException, Refusal {
            String[] template = rec("template", type);
            if (template == null) throw new Refusal("Không có hàng này");
            int cost = num(template, 3) * count;
            if (cost > coins) throw new Refusal(NO_MONEY);
            coins -= cost;
            add(animals, type, count);
            added(type, count, coins, 1);
        }

        void choice(int f, int c) throws IOException {
            if (c == 1) { coins += 20; stat(f, coins, 1, "Nhận 20 xu"); }
            else if (c == 2) { add(inventory, 0, 2); stat(f, coins, 1, "Nhận 2 hạt " + name(0)); }
        }

        void collectSpot(int f, int id) throws IOException, Refusal {
            Villager v = villager(farm(f), id);
            int produce = produce(v), amount;
            if (f == 1) { amount = produce; v.lastCollect = now(); }
            else if ((amount = Math.min(1, produce)) == 1) v.lastCollect += 60000; // a neighbour's: one at most
            if (amount > 0) add(stock, v.type, amount);
            Msg m = reply(PRODUCE);
            m.writeByte(id); m.writeInt(amount);
        }

        void buy(int id, int count, int currency) throws IOException, Refusal {
            String[] r = id < 50 ? rec("seed", id) : id < 100 ? rec("villager", id) : rec("item", id);
            if (r == null || id >= 100 && num(r, 5) != 1) throw new Refusal("Không có hàng này");
            int first = id < 100 ? 5 : 6; // coin price field; the cash price follows it
            int unit = currency == 0 || currency == 1 ? num(r, first + currency) : 0;
            if (unit == 0) throw new Refusal("Không bán bằng loại tiền này");
            int cost = unit * count;
            if (cost > (currency == 0 ? coins : cash)) throw new Refusal(NO_MONEY);
            if (currency == 0) coins -= cost; else cash -= cost;
            int balance = currency == 0 ? coins : cash, stat = currency == 0 ? 1 : 0;
            if (id < 50 || id >= 100) {
                add(id < 50 ? inventory : animals, id, count);
                added(id, count, balance, stat);
                return;
            }
            Farm farm = farm(1);
            for (int i = 0; i < count; i++) {
                int next = 1;
                for (Villager v : farm.villagers) next = Math.max(next, v.id + 1);
                writeVillager(reply(NEW_VILLAGER), addVillager(farm, next, id, 0, now()));
            }
            stat(1, balance, stat, "Đã mua " + r[2]);
        }

        void sell(int id) throws IOException, Refusal {
            Map<Integer, Integer> from = stock.containsKey(id) ? stock : extra.containsKey(id) ? extra : null;
            if (from == null) throw new Refusal("Không có hàng để bán");
            int quantity = from.remove(id), unit;
            String[] r = id < 50 ? rec("seed", id) : rec("item", id);
            if (id < 50) unit = r == null ? 0 : 2 * num(r, 5);
            else if (id < 100) unit = 10;
            else unit = Math.max(1, r == null ? 0 : num(r, 6) / 2);
            coins += quantity * unit;
            Msg m = reply(SOLD);
            m.writeInt(quantity); m.writeInt(coins); m.writeShort(id);
        }

        void useStock(int id) throws IOException, Refusal {
            if (!take(inventory, id) && !take(animals, id)) throw new Refusal("Không có vật phẩm này");
            text("Đã dùng " + name(id));
            sendFarm(farm(onShow));
        }

        void placeItem(int column, int row, int type) throws IOException, Refusal {
            if (!stored.remove((Integer) type)) throw new Refusal("Không có vật phẩm này");
            farm(1).placed.add(new int[]{type, column, row});
            Msg m = reply(PLACED);
            m.writeShort(type); m.writeShort(column); m.writeShort(row);
        }

        void answer(int owner, int request, int answer) throws IOException {
            System.out.println("answer of request " + request + " from " + owner + ": " + answer);
            if (answer == 1) text((names.containsKey(owner) ? names.get(owner) : "#" + owner) + " cảm ơn bạn");
        }
    }
}
