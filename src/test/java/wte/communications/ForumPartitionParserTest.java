package wte.communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import wte.server_connection.ResponseData;

public class ForumPartitionParserTest {
    @Test
    public void readsPartitionInTheOrderOfTheGfpReply() {
        // gfp reply as ForumScreen reads it: answer type, notifications, count, then PARTITION =
        // i id; s header; sh themesCount; DT (flag 1 = no seconds: min, hour, day, month, sh year).
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0);
        body.write(0);
        body.write(1);
        writeInt(body, 6);
        writeString(body, "Общий раздел");
        writeShort(body, 300);
        body.write(1);
        body.write(5);
        body.write(14);
        body.write(3);
        body.write(1);
        writeShort(body, 2015);
        ResponseData data = new ResponseData(xorByOffset(body.toByteArray()));

        data.getByte();
        data.getByte();
        assertEquals(1, data.getByte());
        ForumPartition partition = ForumPartitionParser.parse(data);

        assertEquals(6, partition.id);
        assertEquals("Общий раздел", partition.header);
        assertEquals(300, partition.themesCount);
        assertEquals("14:05 3 фев 2015", partition.dateStr);
        assertFalse(data.hasMoreData());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value >> 16);
        writeShort(out, value);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    /**
     * One-byte length header (128 + length); Cyrillic chars go out as 0x80 + (char - 0x400).
     */
    private static void writeString(ByteArrayOutputStream out, String text) {
        out.write(128 + text.length());
        for (char c : text.toCharArray()) {
            out.write(c >= 0x400 ? c - 0x400 + 0x80 : c);
        }
    }

    /**
     * ResponseData reads the byte at offset i as byte ^ (i % 256).
     */
    private static byte[] xorByOffset(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ i % 256);
        }
        return bytes;
    }
}
