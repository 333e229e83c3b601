/*
 * Reads units from a server response stream. parseList reads a count and then calls parse that
 * many times. parse reads each unit's fields in a fixed sequence and then hands the same stream to
 * the item parser.
 */
package wte2.players.units;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

import wte2.players.items.PlayerItemParser;

public class PlayerUnitParser {

    public static List<PlayerUnit> parseList(ResponseData data) {

        // The unit count is read with getByte, so it comes before the unit records in the stream.
        int countInt = data.getByte();

        List<PlayerUnit> unitList = new ArrayList<>(countInt);

        for (int i = 0; i < countInt; i++) {

            PlayerUnit unit = parse(data);

            unitList.add(unit);

        }

        return unitList;

    }

    /**
     * Each read advances the shared stream, so these reads must keep this exact order and width:
     * manaRegen uses getByte, id and abilities use getInt, and the rest use getShort.
     */
    public static PlayerUnit parse(ResponseData data) {

        PlayerUnit unit = new PlayerUnit();

        unit.id = data.getInt();

        unit.typeId = data.getShort();

        unit.attack = data.getShort();
        unit.defense = data.getShort();

        unit.hp = data.getShort();
        unit.hpRegen = data.getShort();

        unit.maxMana = data.getShort();
        unit.manaRegen = data.getByte();

        unit.resistance = data.getShort();

        unit.abilities = data.getInt();

        // The unit's item list follows directly after its stats, and item parsing consumes its own
        // part of the stream.
        unit.items = PlayerItemParser.parseList(data);

        return unit;

    }

}
