/*
 * Appends 16-bit and 32-bit integers, most significant byte first, into a byte array that grows as
 * needed.
 */
package unnamed;

/**
 * A growing big-endian byte buffer; length is the number of bytes written so far.
 */
public class StackFrame {
    /**
     * Readers must stop at length; bytes past it have not been written.
     */
    public byte[] data = new byte[64];
    public int length;

    public StackFrame putShort(int value) {
        ensure(2);
        // Only the low 16 bits are written: 0x12345 stores 0x23, then 0x45.
        data[length++] = (byte) (value >>> 8);
        data[length++] = (byte) value;
        return this;
    }

    public StackFrame putInt(int value) {
        ensure(4);
        data[length++] = (byte) (value >>> 24);
        data[length++] = (byte) (value >>> 16);
        data[length++] = (byte) (value >>> 8);
        data[length++] = (byte) value;
        return this;
    }

    private void ensure(int size) {
        if (length + size > data.length) {
            // Grows to at least double the size: with length 63, putShort needs 65 > 64, so the
            // array becomes max(128, 65) = 128 and the 63 written bytes are copied over.
            byte[] grown = new byte[Math.max(data.length * 2, length + size)];
            System.arraycopy(data, 0, grown, 0, length);
            data = grown;
        }
    }
}
