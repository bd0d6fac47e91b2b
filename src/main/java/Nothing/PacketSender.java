/*
 * Builds each outgoing request by calling beginPacket with an opcode, writing the arguments and
 * then calling endPacket. A single instance is created on first use. Some calls also close the
 * current dialog or show a wait dialog. Write errors inside the try blocks are swallowed, so the
 * packet is still ended with whatever was written before the error.
 */
package Nothing;

import java.io.IOException;

public final class PacketSender extends PacketWriter {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) instance = new PacketSender();
        return instance;
    }

    public final void sendSelectSlot(short itemId) {
        beginPacket((byte) 54); putShort(itemId);
        endPacket();
        Nothing.main.Engine.showWaitDialog(Text.processing);
    }

    public final void sendCollect() {
        beginPacket((byte) 55);
        endPacket();
        Nothing.main.Engine.showWaitDialog(Text.processing);
    }

    public final void sendHarvest() {
        beginPacket((byte) 56);
        endPacket();
        Nothing.main.Engine.showWaitDialog(Text.processing);
    }

    public final void sendWater() {
        beginPacket((byte) 60);
        endPacket();
    }

    public final void buyLand(int farmId) {
        beginPacket((byte) 61); putInt(farmId);
        endPacket();
    }

    public final void sendPlaceItem(short index, byte itemType, int quantity) {
        beginPacket((byte) 62);
        try {
            // The quantity goes out as a single byte, so only its low 8 bits are sent; for
            // example, 300 is sent as 44.
            packet.output.writeShort(index); packet.output.writeByte(itemType); packet.output.writeByte(quantity);
        } catch (IOException e) {
        }
        endPacket();
        Nothing.main.Engine.closeDialog();
    }

    public final void sendUseItem(short itemId) {
        beginPacket((byte) 63); putShort(itemId);
        endPacket();
    }

    public final void setPlot(int farmId, int slot, int seedId) {
        beginPacket((byte) 64);
        try {
            // Slot and seed id are written as one byte each, so a seed id of -1 goes out as 0xFF.
            packet.output.writeInt(farmId); packet.output.writeByte(slot); packet.output.writeByte(seedId);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void useItem(int farmId, int targetId, int itemId) {
        beginPacket((byte) 65);
        try {
            // After the 4-byte farm id, the target id takes one byte and the item id two bytes.
            packet.output.writeInt(farmId); packet.output.writeByte(targetId); packet.output.writeShort(itemId);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void harvest(int farmId, int slot) {
        beginPacket((byte) 66);
        try {
            packet.output.writeInt(farmId); packet.output.writeByte(slot);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void collectFromNpc(int farmId, int villagerId) {
        beginPacket((byte) 70);
        try {
            packet.output.writeInt(farmId); packet.output.writeByte(villagerId);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void requestFarm(int farmId) {
        // pendingCount is raised before each farm request is written.
        FarmState.pendingCount++;
        beginPacket((byte) 69); putInt(farmId);
        endPacket();
    }

    public final void collectFromSpot(int farmId, int villagerId) {
        beginPacket((byte) 74);
        try {
            packet.output.writeInt(farmId); packet.output.writeByte(villagerId);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void sendSetAnimalState(int param1, byte param2) {
        beginPacket((byte) 73);
        try {
            packet.output.writeInt(param1); packet.output.writeByte(param2);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void sendBuyAnimal(ItemTemplate template, int count) {
        Nothing.main.Engine.closeDialog();
        beginPacket((byte) 71);
        try {
            packet.output.writeByte(template.type); packet.output.writeByte(count);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void sendChoice(int farmId, int choice) {
        beginPacket((byte) 72);
        try {
            packet.output.writeInt(farmId); packet.output.writeByte(choice);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void sendDamage(int param1, int param2) {
        beginPacket((byte) 75);
        try {
            packet.output.writeInt(param1); packet.output.writeByte(param2);
        } catch (Exception e) {
        }
        endPacket();
    }

    /** Buys count of a seed (id below 50), a villager (50 to 99) or an item, paid in coins (0) or cash (1). */
    public final void buy(int id, int count, int currency) {
        Nothing.main.Engine.closeDialog();
        // The id is written as 4 bytes, followed by count and currency as one byte each.
        beginPacket((byte) 76); putInt(id);
        try {
            packet.output.writeByte(count); packet.output.writeByte(currency);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void placeItem(int column, int row, int type) {
        // Column, row and type are each written as full 4-byte ints.
        beginPacket((byte) 77); putInt(column); putInt(row); putInt(type);
        endPacket();
    }

    /** Leaves the farm on show unless stay is set, then asks for the farm of id. */
    public final void loadFarm(int id, boolean stay) {
        // The reset happens only when the map mode is 24 or 53.
        if (!stay && (GameMap.mode == 24 || GameMap.mode == 53)) FarmCanvas.getInstance().reset();
        requestFarm(id);
    }

    public final void discard(int itemId, int mode) {
        beginPacket((byte) 78); putInt(itemId); putInt(mode);
        endPacket();
    }

    public final void sendText(byte type, String text) {
        beginPacket((byte) 79);
        try {
            // writeUTF writes a 2-byte length and then the encoded text, so text longer than 65535
            // encoded bytes throws an IOException here, which is swallowed.
            packet.output.writeByte(type); packet.output.writeUTF(text);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void send(int ownerId, int requestId, int answer) {
        // Three 4-byte ints, in this order: owner id, request id, answer.
        beginPacket((byte) 80); putInt(ownerId); putInt(requestId); putInt(answer);
        endPacket();
    }
}
