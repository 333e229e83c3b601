/*
 * Maps the CommunicationsDataType codes to list titles using a static map filled on the first
 * lookup. Unknown codes, such as 2, return null.
 */
package wte.communications;

import java.util.HashMap;

public class CommunicationsDataTypeHandler {
    private static final HashMap<Short, String> typeToName = new HashMap<>();

    public static String getName(short type) {
        initialize();
        return typeToName.get(type);
    }

    private static void initialize() {
        // A non-empty map means it was already filled, so each later call returns at once.
        if (!typeToName.isEmpty()) {
            return;
        }
        add(CommunicationsDataType.IGNORED, "Список игроков в игноре");
        add(CommunicationsDataType.MODERATORS, "Список модераторов");
        add(CommunicationsDataType.BANNED, "Список забаненных игроков");
        add(CommunicationsDataType.MAIN_MODERATORS, "Список старших модераторов");
    }

    private static void add(short id, String name) {
        typeToName.put(id, name);
    }
}
