package Nothing;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Frames each packet on the one server socket: opcode byte, payload length (unsigned short),
 * payload. PacketReader documents the packets and reads the server's messages in the same frame.
 */
public class PacketWriter {
    static DataOutputStream out;
    static DataInputStream in;
    protected Packet packet;

    static final class Packet {
        final byte opcode;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream output = new DataOutputStream(bytes);

        Packet(byte opcode) {
            this.opcode = opcode;
        }
    }

    /** Opens the socket to the server address, host:port (setting farm.server, default this machine). */
    public static void connect(String address) throws IOException {
        StreamConnection connection = (StreamConnection) Connector.open("socket://" + address);
        out = connection.openDataOutputStream();
        in = connection.openDataInputStream();
    }

    protected final void beginPacket(byte opcode) {
        packet = new Packet(opcode);
    }

    protected final void putInt(int value) {
        try {
            packet.output.writeInt(value);
        } catch (IOException e) {
        }
    }

    protected final void putShort(short value) {
        try {
            packet.output.writeShort(value);
        } catch (IOException e) {
        }
    }

    protected final void endPacket() {
        Packet done = packet;
        if (out == null) return;
        synchronized (out) {
            try {
                out.writeByte(done.opcode);
                out.writeShort(done.bytes.size());
                out.write(done.bytes.toByteArray());
                out.flush();
            } catch (IOException e) {
                System.out.println("ERROR SEND " + e);
            }
        }
    }
}
