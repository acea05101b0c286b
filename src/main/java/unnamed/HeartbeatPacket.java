/*
 * putValue fills the fields when a packet is built and the private getValue reads them back; both
 * use big-endian order.
 */
package unnamed;

/**
 * Ping datagram: bytes 0-7 send time in ms, byte 8 server index, byte 9 sequence; big-endian.
 */
public final class HeartbeatPacket {
    public byte[] data = new byte[10];
    public int size = data.length;

    /**
     * Writes value big-endian into buf[from..to), keeping its lowest (to - from) bytes.
     */
    public static void putValue(long value, byte[] buf, int from, int to) {
        for (int i = to - 1; i >= from; i--) {
            // For example, 0x0102 written into [8, 10) gives buf[8] = 1 and buf[9] = 2; higher
            // bytes are dropped.
            buf[i] = (byte) value;
            value >>>= 8;
        }
    }

    private long getValue(int from, int to) {
        long value = 0;
        for (int i = from; i < to; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    public int readSequence() {
        // One unsigned byte, so the sequence reads 0 to 255.
        return (int) getValue(9, 10);
    }

    public long readTimestamp() {
        return getValue(0, 8);
    }
}
