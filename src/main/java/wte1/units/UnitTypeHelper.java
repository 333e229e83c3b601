/*
 * Maps integer unit type ids to UnitType records and supplies unit pictures by id. The map is
 * filled once, on the first get, by init, which registers each type through preset helpers.
 * Offensive and hybrid mobs add 4*1024 to their abilities, mobs always get mana 3, and player unit
 * stats are doubled before storing. Any id that is not registered resolves to one shared default
 * type with all numbers zero. getImage does not use the map and indexes the image array directly.
 */
package wte1.units;

import java.util.HashMap;

import regent3000.drawing.RImage;

import wte.images.Images;

public class UnitTypeHelper {
  private static final UnitType DEFAULT_TYPE = new UnitType("Неизвестный юнит", 0, 0, 0.0, 0.0, 0.0);
  private static final HashMap<Integer, UnitType> idToType = new HashMap<Integer, UnitType>();

  /**
   * init runs on every call, so the map is filled before the first lookup. Gaps such as 10, 40 or
   * 50 return the shared DEFAULT_TYPE instance, never null.
   */
  public static UnitType get(int id) {
    init();

    if (idToType.containsKey(id)) {
      return idToType.get(id);
    } else {
      return DEFAULT_TYPE;
    }
  }

  public static RImage getImage(int id) {
    // The bound is the image array length, not the registry. Id 0, negative ids and ids past the
    // array all get the picture at index 10.
    if (id > 0 && id < Images.units.length) {
      return Images.units[id];
    }
    return Images.units[10];
  }

  private static void init() {
    // The map is empty only before the first fill, because init always registers entries. Later
    // calls return at once.
    if (!idToType.isEmpty()) {
      return;
    }

    addPlayerUnit(1,"Егерь",4*1024+64,3,0.4,0.2,1.2);
    addPlayerUnit(2,"Воин",4*1024+0*256,0,0.4,0.4,1.4);
    addPlayerUnit(3,"Варвар",4*1024+128,5,0.4,0.2,1.2);
    addPlayerUnit(4,"Рыцарь",2*1024+0*256,5,0.1,0.4,1.6);
    addOffensiveMob(5,"Дезертир",1);
    addDefensiveMob(6,"Паук",8);
    addHybridMob(7,"Рысь",4);
    addOffensiveMob(8,"Волк",2);

    addPlayerUnit(9,"Лучник",4*1024+1,3,0.4,0.2,1.2);
    addPlayerUnit(11,"Колдун",4*1024+4,3,0.3,0.3,1.2);

    addDefensiveMob(12,"Змея",1*256);
    addHybridMob(13,"Летучая мышь",2*256);
    addOffensiveMob(14,"Циклоп",1*128);
    addDefensiveMob(15,"Болотный",2*1024);

    addPlayerUnit(16,"Лекарь",4*1024+32,3,0.3,0.3,1.2);
    addPlayerUnit(17,"Берсерк",4*1024+2,5,0.4,0.2,1.2);

    addHybridMob(18,"Обезьяна",1*4);
    addOffensiveMob(19,"Воитель",1);

    addDefensiveMob(20,"Костяной дракон",8);
    addHybridMob(21,"Орк",1*512);
    addOffensiveMob(22,"Бугай",1*2);
    addDefensiveMob(23,"Дракон",1*256);
    addOffensiveMob(24,"Падший",1*128);
    addDefensiveMob(25,"Оборотень",2*1024);

    add(26,"Босс",1*4096 + 16,10,6.0,6.0,24.0);

    addPlayerUnit(27,"Ассасин",4*1024+64,3,0.4,0.2,1.2);
    addPlayerUnit(28,"Арбалетчик",4*1024+1,3,0.4,0.2,1.2);
    addPlayerUnit(29,"Грифон",4*1024+128,5,0.4,0.2,1.2);
    addPlayerUnit(30,"Рыцарь смерти",4*1024+1*256+2,6,0.4,0.3,1.3);

    addPlayerUnit(34,"Храмовник",1*256,5,0.1,0.4,1.6);
    addOffensiveMob(35,"Бандит",1);
    addOffensiveMob(36,"Скорпион",2);
    addHybridMob(37,"Феникс",4);
    addHybridMob(38,"Мумия",2*256);

    addPlayerUnit(39,"Конный воин",4*1024+128,5,0.4,0.2,1.2);
    addPlayerUnit(41,"Шаман",5*1024,3,0.3,0.3,1.2);
    addPlayerUnit(42,"Чернокнижник",4*1024+2*256,4,0.3,0.3,1.2);

    add(45, "Мини-босс", 4*1024+1*256+16+2, 10, 3.0, 3.0, 12.0);

    addPlayerUnit(46,"Паладин",8,5,0.1,0.4,1.6);

    add(66,"Каменный голем",1*4096+0,0,2.0,2.0,7.0);
    add(67,"Страж врат",1*4096+2*1024+128,10,5.0,5.0,20.0);
    add(68,"Воин врат",1*4096+1,6,2.5,0.1,10.0);
  }

  /**
   * Example: addOffensiveMob(5, …, 1) stores abilities 4097, mana 3, attack 2.0, defence 1.0, hp
   * 6.0. A defensive mob keeps its abilities as passed.
   */
  private static void addOffensiveMob(int id,String name,int abilities){
    add(id,name,4*1024+abilities,getManaByMobAbilities(),2.0,1.0,6.0);
  }
  private static void addDefensiveMob(int id,String name,int abilities){
    add(id,name,abilities,getManaByMobAbilities(),0.5,2.0,8.0);
  }
  private static void addHybridMob(int id,String name,int abilities){
    add(id,name,4*1024+abilities,getManaByMobAbilities(),1.5,1.5,6.0);
  }
  /**
   * Stats are doubled but abilities and mana are not. The knight's 0.1/0.4/1.6 is stored as
   * 0.2/0.8/3.2.
   */
  private static void addPlayerUnit(int id,String name,int abilities,int mana,double attack,double defence,double hp){
    add(id,name,abilities,mana,2*attack,2*defence,2*hp);
  }
  private static void add(int id, String name, int abilities, int mana, double attack, double defence, double hp) {
    // HashMap.put replaces an existing entry, so a repeated id keeps its last registration.
    idToType.put(id, new UnitType(name, abilities, mana, attack, defence, hp));
  }
  private static int getManaByMobAbilities() {
    return 3;
  }
}
