// The stand-in of the game server, which this project does not rebuild; it keeps the farms in memory and answers each packet from the request and its state.

import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {
	static final String[] NAMES = {"", "Nông dân", "Lan", "Minh"};

	static class Slot {
		int seed, health = 100, stolen;
		long planted;
		boolean dry, weeds, bugs;

		Slot(int seed, long planted) { this.seed = seed; this.planted = planted; }
		Msg to(Msg m) { return m.b(seed).i(seed < 0 ? 0 : age(planted)).z(dry).z(weeds).z(bugs).b(health).b(stolen); }
	}

	class Villager {
		int id, type, health = 100;
		long born, collected;
		boolean hungry, thirsty, dirty, ready;

		int produce() { return num(rec("villager", type), 8) == -1 ? 0 : (int) Math.min(5, (now() - collected) / 60000); }
		Msg to(Msg m) { return m.b(id).b(type).i(age(born)).b(health).z(hungry).z(thirsty).z(dirty).s(produce()).z(ready); }
	}

	class Farm {
		List<Slot> slots = new ArrayList<>();
		List<Villager> villagers = new ArrayList<>();
		List<int[]> placed = new ArrayList<>();

		Villager add(int id, int type, int age, int sinceCollect) {
			Villager v = new Villager();
			v.id = id; v.type = type; v.born = ago(age); v.collected = ago(sinceCollect);
			villagers.add(v);
			return v;
		}
	}

	static class Session extends ArrayList<Msg> { int onShow = 1, ownShown; boolean asked; }

	static class Msg extends ByteArrayOutputStream {
		int op;

		Msg b(int v) { write(v); return this; }
		Msg s(int v) { return b(v >> 8).b(v); }
		Msg i(int v) { return s(v >> 16).s(v); }
		Msg z(boolean v) { return b(v ? 1 : 0); }

		Msg u(String v) {
			try { new DataOutputStream(this).writeUTF(v); } catch (IOException e) { throw new AssertionError(e); }
			return this;
		}
	}

	Map<String, String[]> catalog = new HashMap<>();
	Map<Integer, Farm> farms = new HashMap<>();
	Map<Integer, Integer> inventory = map(0, 5, 1, 3), stock = map(0, 4, 50, 2), extra = map(119, 2),
			animals = map(111, 3, 112, 2, 113, 4, 114, 2, 120, 5, 121, 5, 122, 2);
	List<Integer> stored = new ArrayList<>(Arrays.asList(300, 301, 2001, 302, 303));
	List<Socket> sockets = new Vector<>();
	ServerSocket server;
	int coins = 500, cash = 10, requests;
	Session c; // the connection being answered, under the lock

	public GameServer(int port) {
		InputStream in = getClass().getResourceAsStream("/catalog.txt");
		try (Scanner lines = new Scanner(in != null ? in : new FileInputStream("src/main/resources/catalog.txt"), "UTF-8")) {
			while (lines.hasNextLine()) {
				String[] f = lines.nextLine().split(";");
				if (f.length > 2) catalog.put(f[0] + f[1], f);
			}
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) { throw new UncheckedIOException(e); }
		// slots: seed, age in s; villagers: id, type, age, seconds since collected
		Farm own = newFarm(1, new int[]{-1, 0, -1, 0, 0, 30, 0, 150, 1, 60, 2, 1000, 1, 20, -1, 0},
				1, 50, 400, 120, 2, 50, 30, 0, 3, 51, 1000, 60, 4, 52, 500, 0, 5, 54, 100, 0);
		own.slots.get(4).dry = own.slots.get(4).weeds = own.slots.get(6).bugs = true;
		own.slots.get(6).health = 60;
		own.villagers.get(0).hungry = own.villagers.get(2).thirsty = true;
		Villager pig = own.villagers.get(3);
		pig.dirty = pig.ready = true; pig.health = 15;
		newFarm(2, new int[]{0, 200, 0, 130, 1, 200, 0, 10, -1, 0, 1, 400}, 1, 50, 300, 180, 2, 52, 200, 0);
		newFarm(3, new int[]{0, 140, 1, 50, -1, 0, -1, 0}, 1, 51, 900, 240);
	}

	Farm newFarm(int owner, int[] slots, int... villagers) {
		Farm farm = new Farm();
		for (int i = 0; i < slots.length; i += 2) farm.slots.add(new Slot(slots[i], ago(slots[i + 1])));
		for (int i = 0; i < villagers.length; i += 4) farm.add(villagers[i], villagers[i + 1], villagers[i + 2], villagers[i + 3]);
		farms.put(owner, farm);
		return farm;
	}

	static Map<Integer, Integer> map(int... pairs) {
		Map<Integer, Integer> m = new TreeMap<>();
		for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
		return m;
	}

	public int getPort() { return server.getLocalPort(); }

	public void start() {
		daemon(() -> {
			while (!server.isClosed()) try {
				Socket s = server.accept();
				sockets.add(s); daemon(() -> serve(s));
			} catch (IOException e) { }
		});
	}

	void daemon(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); }

	public void stop() { close(server); sockets.forEach(this::close); }

	void close(Closeable c) { try { c.close(); } catch (IOException e) { } }

	public synchronized void shiftTime(int farmId, int seconds) {
		long ms = seconds * 1000L;
		for (Slot s : farms.get(farmId).slots) s.planted -= ms;
		for (Villager v : farms.get(farmId).villagers) { v.born -= ms; v.collected -= ms; }
	}

	public static void main(String[] a) throws Exception {
		GameServer s = new GameServer(a.length > 0 ? Integer.parseInt(a[0]) : Integer.getInteger("farm.port", 5757));
		s.start();
		System.out.println("listening on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	void serve(Socket socket) {
		Session session = new Session();
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			for (int op = -1; ; op = in.readUnsignedByte()) {
				byte[] p = new byte[op < 0 ? 0 : in.readUnsignedShort()]; in.readFully(p);
				synchronized (this) {
					c = session;
					try {
						handle(op, new DataInputStream(new ByteArrayInputStream(p)));
					} catch (IllegalStateException e) { // a refusal, sent back as ERROR
						reply(19).u(e.getMessage());
					}
				}
				for (Msg m : session) { new Msg().b(m.op).s(m.size()).writeTo(out); m.writeTo(out); }
				session.clear(); out.flush();
			}
		} catch (IOException e) { } finally { sockets.remove(socket); }
	}

	static long now() { return System.currentTimeMillis(); }
	static long ago(int seconds) { return now() - seconds * 1000L; }
	static int age(long since) { return (int) ((now() - since) / 1000); }
	int num(String[] record, int field) { return Integer.parseInt(record[field]); }
	String[] rec(String kind, int id) { return catalog.get(kind + id); }

	void need(boolean ok, String error) { if (!ok) throw new IllegalStateException(error); }

	int pay(int cost, int currency) {
		need(cost <= (currency == 0 ? coins : cash), "Không đủ tiền");
		return currency == 0 ? (coins -= cost) : (cash -= cost);
	}

	// n = -1 takes one (false if none); a count taken to 0 leaves the list
	boolean add(Map<Integer, Integer> list, int id, int n) {
		int count = list.getOrDefault(id, 0) + n;
		if (count < 0) return false;
		if (n < 0 && count == 0) list.remove(id); else list.put(id, count);
		return true;
	}

	Farm farm(int id) {
		need(farms.containsKey(id), "Không có nông trại này");
		return farms.get(id);
	}

	Slot slot(Farm farm, int index) {
		need(index >= 0 && index < farm.slots.size(), "Không có ô đất này");
		return farm.slots.get(index);
	}

	Villager villager(Farm farm, int id) {
		for (Villager v : farm.villagers) if (v.id == id) return v;
		throw new IllegalStateException("Không có vật nuôi này");
	}

	Msg reply(int op) {
		Msg m = new Msg();
		m.op = op;
		c.add(m);
		return m;
	}

	void sendFarm(int f) {
		Farm farm = farm(f);
		Msg m = reply(2).i(f).b(f == 1 ? 1 : 0).b(0).s(farm.slots.size());
		for (Slot s : farm.slots) s.to(m);
		m.s(farm.villagers.size());
		for (Villager v : farm.villagers) v.to(m);
		for (Map<Integer, Integer> list : Arrays.asList(inventory, stock, animals, extra)) {
			m.s(list.size());
			list.forEach((id, n) -> m.s(id).i(n));
		}
		m.s(farm.placed.size());
		for (int[] o : farm.placed) m.s(o[0]).s(o[1]).s(o[2]);
		c.onShow = f;
	}

	// op -1: a new connection (player 1); the others as in Nothing.PacketReader
	void handle(int op, DataInputStream in) throws IOException {
		int f, i, n, id, type;
		Farm farm; Slot s; Villager v; String[] r;
		switch (op) {
		case -1:
			Msg m = reply(1).i(1).u(NAMES[1]).i(coins).i(cash).s(2).i(2).u(NAMES[2]).i(3).u(NAMES[3]).s(stored.size());
			for (int item : stored) m.s(item);
			break;
		case 69:
			sendFarm(f = in.readInt());
			if (f == 1) {
				if (++c.ownShown == 1) reply(13).u("Chọn phần thưởng hôm nay");
				else if (c.ownShown == 2) reply(17).u("Máy chủ bảo trì lúc 0 giờ");
			} else if (!c.asked) {
				c.asked = true;
				reply(16).i(++requests).u(NAMES[f] + " nhờ bạn tưới cây giúp?");
			}
			break;
		case 61:
			need(in.readInt() == 1, "Không phải nông trại của bạn");
			need((farm = farm(1)).slots.size() < 48, "Hết đất");
			pay(50 * farm.slots.size(), 0); farm.slots.add(new Slot(-1, 0));
			reply(11).i(1).i(coins).b(1).u("Đã mua thêm đất"); sendFarm(1);
			break;
		case 64:
			farm = farm(in.readInt()); i = in.readByte();
			int seed = in.readByte();
			s = slot(farm, i);
			if (seed >= 0) {
				need(s.seed < 0, "Ô đất đang có cây");
				need(add(inventory, seed, -1), "Không có hạt giống");
			}
			farm.slots.set(i, s = new Slot(Math.max(-1, seed), now()));
			if (seed >= 0) reply(3).b(i).b(seed); // a cleared plot needs no answer: the client clears it
			break;
		case 65:
			farm = farm(in.readInt()); i = in.readByte();
			int item = in.readShort();
			r = rec("item", item);
			int category = r == null ? -1 : num(r, 3);
			if (item == 100 || item == 123 || item == 124 || category == 0) {
				s = slot(farm, i);
				need(category != 0 || add(animals, item, -1), "Hết vật phẩm");
				s.dry &= item != 100; s.weeds &= item != 123; s.bugs &= item != 124 && item != 112;
				s.health = Math.min(100, s.health + (item == 111 ? 20 : item == 112 ? 10 : 0));
				if (item == 111) s.planted -= 60000;
				s.to(reply(4).b(i));
				if (category == 0) sendFarm(c.onShow); // the menus show the counts of the farm message
				break;
			}
			v = villager(farm, i);
			int heal = 10;
			boolean counted = item < 116 || item > 124 || add(animals, item, -1) || add(extra, item, -1);
			if (item >= 116 && item <= 124) {
				v.thirsty &= item != 120; v.hungry &= item != 121;
				heal = item == 122 ? 25 : 0;
				if (item <= 119 && v.ready) { v.ready = false; if (num(rec("villager", v.type), 8) != -1) add(stock, v.type, 2); }
			} else {
				need(category == 100 || category == 101 || category == num(rec("villager", v.type), 3), "Không dùng được vật phẩm này");
				need(add(animals, item, -1) || add(extra, item, -1), "Hết vật phẩm");
			}
			v.health = Math.min(100, v.health + heal);
			v.to(reply(7)); reply(14).s(1).i(v.id).b(0);
			if (counted) sendFarm(c.onShow);
			break;
		case 66:
			s = slot(farm(f = in.readInt()), i = in.readByte());
			r = rec("seed", s.seed);
			int ripe = r == null ? -1 : age(s.planted) - num(r, 3) * 60;
			need(ripe >= 0 && ripe <= num(r, 4) * 60 && s.stolen < 100, "Chưa thu hoạch được");
			n = f == 1 ? 4 + s.seed : s.stolen < 20 ? 1 : 0;
			s.stolen = f == 1 ? 100 : Math.max(20, s.stolen);
			if (n > 0) add(stock, s.seed, n);
			reply(5).b(i).i(n);
			break;
		case 70:
			need(in.readInt() == 1, "Không phải nông trại của bạn");
			v = villager(farm = farm(1), in.readByte());
			r = rec("villager", v.type);
			need(age(v.born) >= num(r, 4) * 40, "Vật nuôi chưa lớn");
			coins += 2 * num(r, 5); farm.villagers.remove(v);
			reply(9).b(v.id).i(coins);
			break;
		case 71:
			type = in.readByte(); n = in.readUnsignedByte();
			r = rec("template", type);
			need(r != null, "Không có hàng này");
			pay(num(r, 3) * n, 0); add(animals, type, n);
			reply(6).s(type).i(n).i(coins).b(1);
			break;
		case 72:
			f = in.readInt(); n = in.readByte();
			if (n == 1) reply(11).i(f).i(coins += 20).b(1).u("Nhận 20 xu");
			if (n == 2) { add(inventory, 0, 2); reply(11).i(f).i(coins).b(1).u("Nhận 2 hạt " + rec("seed", 0)[2]); }
			break;
		case 74:
			v = villager(farm(f = in.readInt()), id = in.readByte());
			n = v.produce();
			if (f == 1) v.collected = now();
			else if ((n = Math.min(1, n)) == 1) v.collected += 60000;
			if (n > 0) add(stock, v.type, n);
			reply(8).b(id).i(n);
			break;
		case 76:
			id = in.readInt(); n = in.readUnsignedByte();
			int currency = in.readByte();
			r = rec(id < 50 ? "seed" : id < 100 ? "villager" : "item", id);
			need(r != null && (id < 100 || num(r, 5) == 1), "Không có hàng này");
			int unit = currency == 0 || currency == 1 ? num(r, (id < 100 ? 5 : 6) + currency) : 0;
			need(unit != 0, "Không bán bằng loại tiền này");
			int left = pay(unit * n, currency);
			if (id < 50 || id >= 100) {
				add(id < 50 ? inventory : animals, id, n);
				reply(6).s(id).i(n).i(left).b(1 - currency);
				break;
			}
			farm = farms.get(1);
			while (n-- > 0) farm.add(farm.villagers.stream().mapToInt(x -> x.id + 1).max().orElse(1), id, 0, 0).to(reply(15));
			reply(11).i(1).i(left).b(1 - currency).u("Đã mua " + r[2]);
			break;
		case 54:
			id = in.readShort();
			Map<Integer, Integer> from = stock.containsKey(id) ? stock : extra;
			need(from.containsKey(id), "Không có hàng để bán");
			n = from.remove(id);
			r = rec(id < 50 ? "seed" : "item", id);
			coins += n * (id < 50 ? 2 * num(r, 5) : id < 100 ? 10 : Math.max(1, num(r, 6) / 2));
			reply(10).i(n).i(coins).s(id);
			break;
		case 63:
			id = in.readShort();
			need(add(inventory, id, -1) || add(animals, id, -1), "Không có vật phẩm này");
			sendFarm(c.onShow); reply(12).b(0).u("Đã dùng " + rec(id < 50 ? "seed" : "item", id)[2]); // arriving closes dialogs
			break;
		case 77:
			int column = in.readInt(), row = in.readInt();
			need(stored.remove((Integer) (type = in.readInt())), "Không có vật phẩm này");
			farm(1).placed.add(new int[]{type, column, row});
			reply(18).s(type).s(column).s(row);
			break;
		case 78: stored.remove((Integer) in.readInt()); break;
		case 79: System.out.println("text " + in.readByte() + ": " + in.readUTF()); break;
		case 80:
			int owner = in.readInt(), request = in.readInt(), answer = in.readInt();
			System.out.println("answer of request " + request + " from " + owner + ": " + answer);
			if (answer == 1) reply(12).b(0).u((owner > 0 && owner < 4 ? NAMES[owner] : "#" + owner) + " cảm ơn bạn");
		}
	}
}
