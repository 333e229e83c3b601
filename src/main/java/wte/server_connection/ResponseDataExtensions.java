/*
 * Adds list readers that read an unsigned one-byte count (0 to 255) and then that many shorts,
 * ints or strings, plus a two-byte fixed-point double with factor 100.
 */
package wte.server_connection;

public interface ResponseDataExtensions {
    short getUnsignedByte();

    short getShort();

    int getInt();

    String getString();

    double getDouble(int bytes, double factor);

    /**
     * Two decimal places: a raw 250 reads as 2.5.
     */
    default double getShortDouble() {
        return getDouble(2, 100);
    }

    /**
     * A count of 0 returns an empty array without reading further.
     */
    default short[] getShorts() {
        short count = getUnsignedByte();

        short[] values = new short[count];

        for (int i = 0; i < count; ++i) {
            values[i] = getShort();
        }

        return values;
    }

    default int[] getInts() {
        short count = getUnsignedByte();

        int[] values = new int[count];

        for (int i = 0; i < count; ++i) {
            values[i] = getInt();
        }

        return values;
    }

    default String[] getStrings() {
        short count = getUnsignedByte();

        String[] values = new String[count];

        for (int i = 0; i < count; ++i) {
            values[i] = getString();
        }

        return values;
    }
}
