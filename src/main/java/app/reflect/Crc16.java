package app.reflect;

/**
 * CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF) over a BLE message.
 */
public class Crc16 {

    public int compute(byte[] data, int length) {
        // Worked check: the ASCII bytes "123456789" give 0x29B1.
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            // Each byte goes into the high half, and bits shift out from the top, most significant
            // first.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The shifts let crc grow past 16 bits; the mask keeps only the low 16.
        return crc & 0xFFFF;
    }

    /** The message followed by its CRC, high byte first. */
    public byte[] append(byte[] message) {
        int crc = compute(message, message.length);
        byte[] out = java.util.Arrays.copyOf(message, message.length + 2);
        out[message.length] = (byte) (crc >> 8);
        out[message.length + 1] = (byte) crc;
        return out;
    }

    /** The message without its CRC, or null when the CRC does not match. */
    public byte[] strip(byte[] message) {
        // Fewer than two bytes cannot hold a CRC.
        if (message.length < 2) {
            return null;
        }
        int length = message.length - 2;
        // Read high byte first, the order that append writes.
        int crc = ((message[length] & 0xFF) << 8) | (message[length + 1] & 0xFF);
        return compute(message, length) == crc ? java.util.Arrays.copyOf(message, length) : null;
    }
}
