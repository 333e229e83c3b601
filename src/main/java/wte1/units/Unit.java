/*
 * Mutable client-side record of one unit as filled by UnitParser. It can report attack and defense
 * with active buff and debuff effects taken out, and it compares units by hp and then by id.
 */
package wte1.units;

import regent3000.core.RMath;

import wte1.common.Coordinates;
import wte1.items.Item;
import wte1.units.buff.BuffType;
import wte1.units.buff.UnitBuff;
import wte1.units.debuff.DebuffType;
import wte1.units.debuff.UnitDebuff;

public class Unit {
	public int id;
	public short typeId;
	public int ownerId;
	public Coordinates coor;
	public short lvl;
	public int exp;
	public int hp;
	public int maxHp;
	public int mana;
	public short attack;
	public short defense;
	public Item[] items;
	public short skillLevel;
	public int customAbilities;
	public int rebornTime;
	public UnitBuff buff;
	public UnitDebuff debuff;
	public String customName;

	public int getStableAttack() {
		// 2 = attack buff type
		return getStableStat(attack, BuffType.ATTACK, DebuffType.ATTACK);
	}

	public int getStableDefense() {
		// 4 = defense buff type
		return getStableStat(defense, BuffType.DEFENSE, DebuffType.DEFENSE);
	}

	/**
	 * Strict order: higher hp wins, and equal hp falls back to the higher id. For example, hp 30
	 * with id 5 beats hp 30 with id 3. A unit is never greater than itself.
	 */
	public boolean greaterThan(Unit other) {
		return hp > other.hp || (hp == other.hp && id > other.id);
	}

	/**
	 * Undoes temporary effects: an active matching buff's power is subtracted and an active
	 * matching debuff's power is added back. For example, attack 50 with an active attack buff of
	 * power 10 gives 40. Null or inactive effects leave the stat unchanged.
	 */
	private int getStableStat(int stat, int buffType, int debuffType) {
		if(buff != null && buff.isActive()) {
			if(RMath.has(buff.types, buffType)) {
				stat -= buff.power;
			}
		}
		if(debuff != null && debuff.isActive()) {
			if(RMath.has(debuff.types, debuffType)) {
				stat += debuff.power;
			}
		}
		return stat;
	}
}
