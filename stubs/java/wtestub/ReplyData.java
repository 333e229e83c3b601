/*
 * Parses line-based text into entries, each opened by a bracketed action name with optional
 * key=value conditions and followed by typed value lines that build its reply body: an answer-type
 * byte, a notifications byte, then big-endian numbers of 1 to 4 bytes and length-prefixed strings.
 * find returns the first entry whose action matches and whose every condition equals the request's
 * value for that key. Each add call puts its whole batch ahead of earlier batches, so later text
 * wins, while entries within one batch keep their written order.
 */
package wtestub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's data: the reply-data file of the stand-in server (stubs/README.md
 * describes the format). Each entry holds the reply body for one action, optionally narrowed by
 * request values; entries added later win over earlier ones.
 */
public class ReplyData {
    private final List<Entry> entries = new ArrayList<>();

    public static ReplyData load(Path file) throws IOException {
        ReplyData data = new ReplyData();
        data.add(Files.readString(file, StandardCharsets.UTF_8));
        return data;
    }

    /** Parses entries from text and puts them ahead of the ones already held. */
    public synchronized void add(String text) {
        List<Entry> parsed = new ArrayList<>();
        Entry entry = null;
        int lineNumber = 0;
        for (String rawLine : text.split("\n")) {
            lineNumber++;
            String line = stripComment(rawLine).trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("[")) {
                String[] head = line.substring(1, line.indexOf(']')).trim().split("\\s+");
                entry = new Entry(head[0]);
                for (int i = 1; i < head.length; i++) {
                    String[] pair = head[i].split("=", 2);
                    entry.conditions.put(pair[0], pair[1]);
                }
                parsed.add(entry);
            } else if (entry == null) {
                throw new IllegalArgumentException("line " + lineNumber + ": value before the first [action]");
            } else {
                try {
                    entry.addLine(line);
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("line " + lineNumber + ": " + e.getMessage(), e);
                }
            }
        }
        entries.addAll(0, parsed);
    }

    /** The entry for this request: the first whose action and conditions match, or null. */
    public synchronized Entry find(String action, Map<String, String> request) {
        for (Entry entry : entries) {
            if (entry.action.equals(action) && entry.matches(request)) {
                return entry;
            }
        }
        return null;
    }

    private static String stripComment(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '#' && !quoted) {
                return line.substring(0, i);
            }
        }
        return line;
    }

    public static class Entry {
        public final String action;
        final Map<String, String> conditions = new LinkedHashMap<>();
        public int answerType = 0;
        public int notifications = 0;
        private final ByteArrayOutputStream fields = new ByteArrayOutputStream();

        Entry(String action) {
            this.action = action;
        }

        boolean matches(Map<String, String> request) {
            for (Map.Entry<String, String> condition : conditions.entrySet()) {
                if (!condition.getValue().equals(request.get(condition.getKey()))) {
                    return false;
                }
            }
            return true;
        }

        /** Answer type, notifications byte, then the fields, as the client reads them. */
        public byte[] body() {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(answerType);
            body.write(notifications);
            body.writeBytes(fields.toByteArray());
            return body.toByteArray();
        }

        void addLine(String line) {
            int space = line.indexOf(' ');
            String type = space < 0 ? line : line.substring(0, space);
            String rest = space < 0 ? "" : line.substring(space + 1).trim();
            int count = 1;
            int star = type.indexOf('*');
            if (star >= 0) {
                count = Integer.parseInt(type.substring(star + 1));
                type = type.substring(0, star);
            }
            if (type.equals("answer")) {
                answerType = Integer.parseInt(rest);
                return;
            }
            if (type.equals("notify")) {
                notifications = Integer.parseInt(rest);
                return;
            }
            List<String> values = type.equals("s") ? quotedStrings(rest) : List.of(rest.split("\\s+"));
            for (int n = 0; n < count; n++) {
                for (String value : values) {
                    write(type, value);
                }
            }
        }

        private void write(String type, String value) {
            switch (type) {
                case "b", "ub" -> writeNumber(Integer.parseInt(value), 1);
                case "bool" -> writeNumber(value.equals("true") || value.equals("1") ? 1 : 0, 1);
                case "sh", "ush" -> writeNumber(Integer.parseInt(value), 2);
                case "mi" -> writeNumber(Integer.parseInt(value), 3);
                case "i" -> writeNumber(Integer.parseInt(value), 4);
                case "s" -> writeString(value);
                default -> throw new IllegalArgumentException("unknown type " + type);
            }
        }

        private void writeNumber(int value, int bytes) {
            for (int i = bytes - 1; i >= 0; i--) {
                fields.write(value >> (i * 8));
            }
        }

        /** One length byte of 128 + length below 128, else a two-byte length; Cyrillic as 0x80 + offset. */
        private void writeString(String text) {
            if (text.length() < 128) {
                writeNumber(128 + text.length(), 1);
            } else {
                writeNumber(text.length(), 2);
            }
            for (char c : text.toCharArray()) {
                fields.write(c >= 0x400 ? c - 0x400 + 0x80 : c);
            }
        }

        private static List<String> quotedStrings(String rest) {
            List<String> strings = new ArrayList<>();
            int start = rest.indexOf('"');
            while (start >= 0) {
                int end = rest.indexOf('"', start + 1);
                strings.add(rest.substring(start + 1, end));
                start = rest.indexOf('"', end + 1);
            }
            if (strings.isEmpty()) {
                throw new IllegalArgumentException("s needs a quoted text");
            }
            return strings;
        }
    }
}
