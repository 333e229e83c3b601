/*
 * Plain data holder for one unit's id, type, combat and mana stats, abilities value and carried
 * items, filled in by the parser.
 */
package wte2.players.units;

import java.util.List;

import wte2.players.items.PlayerItem;

public class PlayerUnit {

    public int id;
    public int typeId;

    public int attack;
    public int defense;

    public int hp;
    public int hpRegen;

    public int maxMana;
    public int manaRegen;

    public int resistance;

    public int abilities;

    public List<PlayerItem> items;

}
