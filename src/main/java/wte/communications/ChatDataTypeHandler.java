/*
 * Maps chat type codes to display titles using a static map that is filled on the first lookup.
 */
package wte.communications;

import java.util.HashMap;

public class ChatDataTypeHandler {
    private static final HashMap<Short, String> typeToName = new HashMap<>();

    public static String getName(short type) {
        initialize();
        // Codes missing from the table, such as 5 or 7, return null.
        return typeToName.get(type);
    }
    
    private static void initialize() {
        // A non-empty map means it was already filled, so later calls return at once.
        if (!typeToName.isEmpty()) {
            return;
        }

        add((short) 1, "Общий чат");
        add((short) 2, "Входящие сообщения");
        add((short) 3, "Исходящие сообщения");
        add((short) 4, "Чат вашего клана");
        add((short) 6, "Уведомления");
        add((short) 8, "Удаленные сообщения");
    }

    private static void add(short id, String name) {
         typeToName.put(id, name);
    }
}
