package Nothing;

import Nothing.main.Engine;
import Nothing.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the server's messages on its own thread and hands each, in the game loop (dispatch),
 * to the handler it is for. Frame both ways: opcode byte, payload length (unsigned short), payload.
 *
 * Client to server (PacketSender), payload fields in order:
 * 54 sell: short id | 61 buyLand: int farm | 63 useStock: short id | 64 setPlot: int farm, byte slot,
 * byte seed (-1 clears) | 65 useItem: int farm, byte slot or villager id, short item | 66 harvest:
 * int farm, byte slot | 69 requestFarm: int farm | 70 sellVillager: int farm, byte villager |
 * 71 buyAnimal: byte template type, byte count | 72 choice: int farm, byte 1 or 2 |
 * 74 collectSpot: int farm, byte villager | 76 buy: int id, byte count, byte currency (0 coins,
 * 1 cash) | 77 placeItem: int column, int row, int type | 78 discard: int item, int mode |
 * 79 text: byte type, utf | 80 answer: int owner, int request, int answer.
 *
 * Server to client:
 * 1 PLAYER: int id, utf name, int coins, int cash; short n, n x (int id, utf name) neighbours;
 *   short n, n x short stored item ids
 * 2 FARM: int farm, byte adjacentPlots, byte nearbyPlots; short n, n x SLOT; short n, n x VILLAGER;
 *   4 lists (inventory, stock, animals, extra): short n, n x (short id, int count);
 *   short n, n x (short type, short column, short row) placed items
 *   SLOT: byte seed, int age (s), bool dry, bool weeds, bool bugs, byte health, byte stolen
 *   VILLAGER: byte id, byte type, int age (s), byte health, bool hungry, bool thirsty, bool dirty,
 *   short produce, bool ready
 * 3 PLANT: byte slot, byte seed | 4 PLOT: byte slot, SLOT | 5 HARVEST: byte slot, int amount
 * 6 ADD: short id, int count, int new stat value, byte stat | 7 VILLAGER: VILLAGER
 * 8 PRODUCE: byte villager, int amount | 9 SOLD_VILLAGER: byte villager, int coins
 * 10 SOLD: int quantity, int coins, short id | 11 STAT: int farm, int value, byte stat, utf
 * 12 TEXT: byte kind, utf | 13 PROMPT: utf | 14 EFFECT: short animation, int villager, byte layer
 * 15 NEW_VILLAGER: VILLAGER | 16 REQUEST: int request, utf | 17 NOTICE: utf
 * 18 PLACED: short type, short column, short row | 19 ERROR: utf
 */
public final class PacketReader implements Runnable {
    private static final Vector queue = new Vector();

    public final void run() {
        try {
            while (true) {
                PacketHeader header = new PacketHeader();
                header.type = (short) (PacketWriter.in.readByte() & 0xff);
                byte[] payload = new byte[PacketWriter.in.readUnsignedShort()];
                PacketWriter.in.readFully(payload);
                queue.addElement(new Object[]{header, payload});
            }
        } catch (IOException e) {
            SessionState.getInstance().active = false;
            System.out.println("ERROR CONNECTION " + e);
        }
    }

    /** Handles the messages that came in since the last call; the game loop calls it each frame. */
    public static void dispatch() {
        while (queue.size() > 0) {
            Object[] message = (Object[]) queue.elementAt(0);
            queue.removeElementAt(0);
            Engine.closeWaitDialog();
            try {
                handle((PacketHeader) message[0], new DataInputStream(new ByteArrayInputStream((byte[]) message[1])));
            } catch (Exception e) {
                System.out.println("ERROR MESSAGE " + e);
            }
        }
    }

    private static void handle(PacketHeader h, DataInputStream in) throws IOException {
        FarmCanvas farm = FarmCanvas.getInstance();
        switch (h.type) {
            case 1:
                GameMidlet.player.id = in.readInt();
                GameMidlet.player.name = in.readUTF();
                GameMidlet.player.money = GameMidlet.player.stats[1] = in.readInt();
                GameMidlet.player.stats[0] = in.readInt();
                for (int i = in.readShort(); i > 0; i--) {
                    Farmer farmer = new Farmer();
                    farmer.id = in.readInt();
                    farmer.nameData = in.readUTF();
                    PlayerList.farmers.addElement(farmer);
                }
                InventoryPanel.storedItems = new Vector();
                for (int i = in.readShort(); i > 0; i--) {
                    InventoryEntry entry = new InventoryEntry();
                    entry.itemId = in.readShort();
                    InventoryPanel.storedItems.addElement(entry);
                }
                PlayerList.addMenuEntries();
                PacketSender.getInstance().requestFarm(GameMidlet.player.id);
                break;
            case 2:
                readFarm(in);
                break;
            case 3:
                h.x = in.readByte();
                h.value = in.readByte();
                farm.plantSeed(h.x, h.value);
                farm.updatePlot(h.x);
                break;
            case 4: { 
                h.x = in.readByte();
                FarmSlot slot = (FarmSlot) FarmCanvas.slots.elementAt(h.x);
                int health = slot.health;
                readSlot(in, slot);
                farm.updatePlot(h.x);
                FarmCanvas.showFloatingNumber(health, slot.health, slot, null);
                break;
            }
            case 5:
                FarmCanvas.addToStock(in.readByte(), in.readInt());
                break;
            case 6: {
                StockItem added = new StockItem();
                added.id = in.readShort();
                added.count = in.readInt();
                h.value = in.readInt();
                h.flags = in.readByte();
                if (h.flags == 1) GameMidlet.player.money = h.value;
                FarmCanvas.addToInventory(added, h.value, h.flags);
                break;
            }
            case 7: {
                Villager npc = FarmCanvas.findVillager(in.readByte());
                in.readByte();
                if (npc == null) break;
                int health = npc.health;
                readVillager(in, npc);
                FarmCanvas.showFloatingNumber(health, npc.health, null, npc);
                break;
            }
            case 8:
                FarmCanvas.collectFromVillager(in.readByte(), in.readInt());
                break;
            case 9:
                h.x = in.readByte();
                FarmCanvas.onVillagerSold(h.x, GameMidlet.player.money = in.readInt());
                break;
            case 10:
                h.count = in.readInt();
                h.value = GameMidlet.player.money = in.readInt();
                farm.onStockSold(h.count, h.value, in.readShort());
                break;
            case 11:
                h.x = in.readInt();
                h.value = in.readInt();
                h.flags = in.readByte();
                FarmCanvas.applyStatMessage(h.x, h.value, h.flags, in.readUTF());
                if (h.flags == 1 && h.x == FarmCanvas.farmId) GameMidlet.player.money = h.value;
                break;
            case 12:
                h.flags = in.readByte();
                FarmCanvas.showText(h.flags, in.readUTF());
                break;
            case 13:
                FarmCanvas.showPrompt(in.readUTF());
                break;
            case 14: {
                AnimatedSprite effect = new AnimatedSprite();
                effect.animationId = in.readShort();
                effect.tileIndex = in.readInt();
                effect.layer = in.readByte();
                effect.offsetY = -30;
                GameMap.layer(effect.layer).addElement(effect);
                break;
            }
            case 15: {
                Villager npc = newVillager(in);
                if (GameMap.mode != 24) break; // off the own farm, the next farm message brings it
                FarmCanvas.villagers.addElement(npc);
                FarmCanvas.updateVillagerStages();
                npc.updateBounds();
                GameMap.actors.addElement(npc);
                break;
            }
            case 16:
                h.value = in.readInt();
                Engine.showConfirm(in.readUTF(), new ConfirmAction(h.value));
                break;
            case 17:
                h.text = in.readUTF();
                Engine.showMessage(h.text, new ScreenOpenAction(h.text));
                break;
            case 18:
                h.type = in.readShort();
                GameMap.placeItem(h.type, in.readShort(), in.readShort());
                for (int i = 0; i < InventoryPanel.storedItems.size(); i++) {
                    if (((InventoryEntry) InventoryPanel.storedItems.elementAt(i)).itemId == h.type) {
                        InventoryPanel.storedItems.removeElementAt(i);
                        break;
                    }
                }
                farm.show();
                break;
            case 19:
                Engine.closeDialog();
                Engine.toast(in.readUTF());
                break;
            default:
        }
    }

    private static void readFarm(DataInputStream in) throws IOException {
        int id = in.readInt();
        if (FarmState.pendingCount > 0) FarmState.pendingCount--;
        byte adjacent = in.readByte(), nearby = in.readByte();
        Vector slots = new Vector(), villagers = new Vector();
        for (int i = in.readShort(); i > 0; i--) {
            FarmSlot slot = new FarmSlot();
            readSlot(in, slot);
            slots.addElement(slot);
        }
        for (int i = in.readShort(); i > 0; i--) villagers.addElement(newVillager(in));
        Vector[] lists = new Vector[4];
        for (int k = 0; k < 4; k++) {
            lists[k] = new Vector();
            for (int i = in.readShort(); i > 0; i--) {
                StockItem item = new StockItem();
                item.id = in.readShort();
                item.count = in.readInt();
                ShopItem shop = FarmCanvas.findItem(item.id);
                if (shop != null) {
                    item.name = shop.name;
                    item.icons[0] = shop.icon;
                }
                lists[k].addElement(item);
            }
        }
        FarmCanvas.loadSprites();
        FarmCanvas.loadInventory(lists[0], lists[1], lists[2], lists[3]);
        FarmCanvas.getInstance().enter(id, slots, villagers, adjacent, nearby);
        for (int i = in.readShort(); i > 0; i--) GameMap.placeItem(in.readShort(), in.readShort(), in.readShort());
        FarmCache.getInstance().currentKey = id;
        FarmCache.getInstance().restore(new FarmData(id, slots, villagers));
    }

    private static void readSlot(DataInputStream in, FarmSlot slot) throws IOException {
        slot.seedId = in.readByte();
        slot.age = in.readInt();
        slot.dry = in.readBoolean();
        slot.weeds = in.readBoolean();
        slot.bugs = in.readBoolean();
        slot.health = in.readByte();
        slot.stolen = in.readByte();
    }

    private static Villager newVillager(DataInputStream in) throws IOException {
        byte id = in.readByte(), type = in.readByte();
        Villager npc = Catalog.villagerType(type).category == 2 ? new GroupVillager(id, type) : new Villager(id, type);
        readVillager(in, npc);
        return npc;
    }

    private static void readVillager(DataInputStream in, Villager npc) throws IOException {
        npc.age = in.readInt();
        npc.health = in.readByte();
        npc.needs[0] = in.readBoolean();
        npc.needs[1] = in.readBoolean();
        npc.dirty = in.readBoolean();
        npc.produce = in.readShort();
        npc.ready = in.readBoolean();
    }
}
