package Nothing;

import java.io.IOException;

public final class PacketSender extends PacketWriter {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) instance = new PacketSender();
        return instance;
    }

    public final void sendSelectSlot(short selectedSlot) {
        beginPacket((byte) 54); putShort(selectedSlot);
        endPacket();
        Nothing.main.GameController.showWaitDialog(Texts.processing);
    }

    public final void sendCollect() {
        beginPacket((byte) 55);
        endPacket();
        Nothing.main.GameController.showWaitDialog(Texts.processing);
    }

    public final void sendHarvest() {
        beginPacket((byte) 56);
        endPacket();
        Nothing.main.GameController.showWaitDialog(Texts.processing);
    }

    public final void sendWater() {
        beginPacket((byte) 60);
        endPacket();
    }

    public final void sendRemoveObject(int objectId) {
        beginPacket((byte) 61); putInt(objectId);
        endPacket();
    }

    public final void sendPlaceItem(short index, byte itemType, int quantity) {
        beginPacket((byte) 62);
        try {
            packet.output.writeShort(index); packet.output.writeByte(itemType); packet.output.writeByte(2);
        } catch (IOException e) {
        }
        endPacket();
        Nothing.main.GameController.closeDialog();
    }

    public final void sendUseItem(short itemSlot) {
        beginPacket((byte) 63); putShort(itemSlot);
        endPacket();
    }

    public final void sendFeedAnimal(int itemType, int inventorySlot, int quantity) {
        beginPacket((byte) 64);
        try {
            packet.output.writeInt(itemType); packet.output.writeByte(inventorySlot); packet.output.writeByte(quantity);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void sendSetPosition(int sourceInventoryId, int targetInventoryId, int itemTypeId) {
        beginPacket((byte) 65);
        try {
            packet.output.writeInt(sourceInventoryId); packet.output.writeByte(targetInventoryId); packet.output.writeShort(itemTypeId);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void sendCatch(int targetX, int targetY) {
        beginPacket((byte) 66);
        try {
            packet.output.writeInt(targetX); packet.output.writeByte(targetY);
        } catch (IOException e) {
        }
        endPacket();
    }

    public final void sendPickUp(int param1, int param2) {
        beginPacket((byte) 70);
        try {
            packet.output.writeInt(param1); packet.output.writeByte(param2);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void sendSelectTool(int param1) {
        beginPacket((byte) 69); putInt(param1);
        endPacket();
    }

    public final void sendHit(int param1, int param2) {
        beginPacket((byte) 74);
        try {
            packet.output.writeInt(param1); packet.output.writeByte(param2);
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

    public final void sendBuyAnimal(ItemTemplate itemType, int count) {
        Nothing.main.GameController.closeDialog();
        beginPacket((byte) 71);
        try {
            packet.output.writeByte(itemType.type); packet.output.writeByte(count);
        } catch (Exception e) {
        }
        endPacket();
    }

    public final void sendSetFlag(int param1, int param2) {
        beginPacket((byte) 72);
        try {
            packet.output.writeInt(param1); packet.output.writeByte(param2);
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
}
