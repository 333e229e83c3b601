/*
 * Turns a RequestParams string into a compact byte array by reducing each character to a 6-bit
 * code and bit-packing the codes; responses are only wrapped in ResponseData, whose own reader
 * decodes them.
 */
package wte.server_connection;

import java.util.HashMap;
import java.util.Map;

import regent3000.core.RMath;

public class ServerConnectionDataPacker {
    private static Map<Integer, Integer> unpackedToPacked;

    public static byte[] packRequest(RequestParams requestParams) {
        return packData(requestParams.pack());
    }

    public static ResponseData unpackResponse(byte[] responseData) {
        return new ResponseData(responseData);
    }

    // Maps each character to a 6-bit code and packs four codes into three bytes.
    private static byte[] packData(String unpackedData) {
        initializeMaps();

        // Three bytes per four codes, plus one for the trailing partial byte; two characters give
        // 2*3/4+1 = 2 bytes.
        byte[] packedData = new byte[unpackedData.length() * 3 / 4 + 1];

        byte currentByte = 0;
        int currentByteIndex = 0;
        // Counts how many low bits of the current code spill into the next byte; -2 marks that a
        // new byte starts with this code. It cycles -2, 4, 2, 0.
        int endBitsCount = -2;
        for (int i = 0; i < unpackedData.length(); ++i) {
            int c = unpackedData.charAt(i);

            // Digits become 1 to 10 and lowercase letters 11 to 36; characters in the table use
            // its code, and any other keeps its code modulo 64.
            if (c >= '0' && c <= '9') {
                c -= 47;
            } else if (c >= 'a' && c <= 'z') {
                c -= 86;
            } else if (unpackedToPacked.containsKey(c)) {
                c = unpackedToPacked.get(c);
            } else {
                c %= 64;
            }

            // For "a1": 'a' becomes 11 and leaves 44 (11<<2); '1' becomes 2, whose top bits
            // complete byte 0 as 44 and whose low bits leave 32 for byte 1.
            if (endBitsCount == -2) {
                currentByte = (byte)(c << 2);
            } else {
                packedData[currentByteIndex] = (byte)(currentByte + (c >> endBitsCount));

                currentByte = (byte)((c % RMath.pow(2, endBitsCount)) << (8 - endBitsCount));

                ++currentByteIndex;
            }

            if (endBitsCount >= 0) {
                endBitsCount -= 2;
            } else {
                endBitsCount += 6;
            }
        }

        packedData[currentByteIndex] = currentByte;

        return packedData;
    }

    private static void initializeMaps() {
        if (unpackedToPacked == null) {
            unpackedToPacked = new HashMap<>();

            addPackPair(38, 35);
            addPackPair(39, 37);
            addPackPair(40, 44);
            addPackPair(41, 58);
            addPackPair(42, 59);
            addPackPair(43, 95);
            addPackPair(44, 45);
            addPackPair(45, 46);
            addPackPair(46, 61);
            addPackPair(47, 38);
        }
    }

    private static void addPackPair(int packedBinary, int unpackedBinary) {
        unpackedToPacked.put(unpackedBinary, packedBinary);
    }
}
