/*
 * Plain fields for a packet header: type, flags, several numbers and a text, with no behaviour.
 */
package Nothing;

public final class PacketHeader {
    public short type;
    public byte flags;
    public int value;
    public int x;
    public int y;
    public int count;
    public int level;
    public String text;
}
