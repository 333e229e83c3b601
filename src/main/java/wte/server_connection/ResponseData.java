/*
 * Reads a response byte by byte through a moving pointer. Each stored byte is XORed with its
 * position modulo 256, and multi-byte integers, fixed-point doubles and length-prefixed strings
 * are assembled from these decoded bytes.
 */
package wte.server_connection;

public class ResponseData implements ResponseDataExtensions {
    private int pointer = 0;
    private final byte[] data;

    public ResponseData(byte[] data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return data == null || data.length == 0;
    }

    public boolean hasMoreData() {
        return data != null && pointer < data.length;
    }

    public boolean getBoolean() {
        return getByteInternal() != 0;
    }

    public byte getByte() {
        return getByteInternal();
    }

    public short getUnsignedByte() {
        return (short) getIntInternal(1);
    }

    public short getShort() {
        return (short) getIntInternal(2);
    }

    public int getUnsignedShort() {
        return getIntInternal(2);
    }

    public int getMediumInt() {
        return getIntInternal(3);
    }

    public int getInt() {
        return getIntInternal(4);
    }

    /**
     * The raw value is unsigned when bytes is below 4; e.g. 2 bytes holding 1234 with factor 100
     * give 12.34.
     */
    public double getDouble(int bytes, double factor) {
        int fixedPointValue = getIntInternal(bytes);

        return fixedPointValue / factor;
    }

    public String getString() {
        int length = getUnsignedByte();

        // A first byte of 128 or more holds a 0..127 length directly, e.g. 133 means 5. Otherwise
        // the pointer steps back and that byte becomes the high byte of a 2-byte length, which
        // works because decoding depends only on position.
        if (length >= 128) {
            length -= 128;
        } else {
            pointer = pointer - 1;

            length = getShort();
        }

        char[] chars = new char[length];

        for (int i = 0; i < length; ++i) {
            int code = getByteInternal();
            char c;

            if (code < 0) {
                code += 0x480;

                c = (char)code;
            } else if (code < 15) {
                c = ' ';
            } else {
                c = (char)code;
            }

            chars[i] = c;
        }

        return String.valueOf(chars);
    }

    /**
     * Big-endian: the first byte read lands in the highest position, so bytes 1 then 2 give 258.
     */
    private int getIntInternal(int bytesCount) {
        int value = 0;

        for (int byteIndex = bytesCount - 1; byteIndex >= 0; --byteIndex) {
            int byteValue = getByteInternal() & 0xFF;

            value |= byteValue << (byteIndex * 8);
        }

        return value;
    }

    private byte getByteInternal() {
        byte value = (byte)(data[pointer] ^ pointer % 256);

        ++pointer;

        return value;
    }
}
