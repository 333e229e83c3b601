package wte1.units;

import regent3000.core.RList;

/**
 * Класс для хранения юнитов на одной клетке.
 */
public class UnitsOnCoor {

  /**
   * Юниты, хранимые на клетке.
   */
  private final RList units = new RList();

  /**
   * Добавляет нового юнита на клетку либо заменяет существующего юнита с тем же id на нового.
   *
   * @param unit Добавляемый юнит.
   */
  public void add(Unit unit) {
    int place = getPlace(unit.id);
    if (place >= 0) {
      units.setAt(place, unit);
    } else {
      units.add(unit);
    }
    // The list is re-sorted after every add, so a unit's place can change after any add.
    sortUnits();
  }

  /**
   * Проверка на то что на клетке находится юнит с таким Id.
   *
   * @return Находится ли юнит на данной клетке.
   */
  public boolean has(int id) {
    return getPlace(id) >= 0;
  }

  /**
   * Возвращает id владельца юнитов, которые стоят на данной клетке. Вернётся 0 если на клетке стоят юниты
   * разных владельцев.
   *
   * @return Номер владельца или 0.
   */
  public int getOwnerId() {
    // An empty cell also returns 0, so 0 does not tell an empty cell from mixed owners.
    if (units.isEmpty()) {
      return 0;
    }
    Unit firstUnit = (Unit) units.get(0);
    for (int i = 1; i < units.size(); i++) {
      Unit unit = (Unit) units.get(i);
      if (firstUnit.ownerId != unit.ownerId) {
        return 0;
      }
    }

    return firstUnit.ownerId;
  }

  /**
   * Количество юнитов на клетке.
   *
   * @return Количество юнитов на клетке.
   */
  public int getCount() {
    return units.size();
  }

  /**
   * Получает юнита по его номеру на клетке <code>[0..n)</code>.
   *
   * @param place Номер юнита по порядку на клетке.
   * @return Юнит.
   */
  public Unit get(int place) {
    return (Unit) units.get(place);
  }

  /**
   * Получает юнита по его Id.
   *
   * @return Юнит.
   */
  public Unit getById(int id) {
    // The id must be on the cell (check has first), since getPlace gives -1 otherwise.
    int index = getPlace(id);
    return (Unit) units.get(index);
  }

  /**
   * Возвращает всех юнитов, которые находятся на клетке.
   *
   * @return Массив всех юнитов на клетке.
   */
  public Unit[] getAll() {
    // A new array is returned, so changing it leaves the cell untouched.
    Unit[] allUnits = new Unit[units.size()];
    for (int i = 0; i < allUnits.length; i++) {
      allUnits[i] = get(i);
    }
    return allUnits;
  }

  /**
   * Если на клетке есть юнит с данным id, то возвращает его номер в списке, иначе -1.
   *
   * @return Номер юнита по id на клетке.
   */
  public int getPlace(int id) {
    // Returns the first match; add replaces rather than duplicates, so ids stay unique.
    for (int i = 0; i < units.size(); i++) {
      Unit each = (Unit) units.get(i);
      if (each.id == id) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Убирает с клетки юнита по его id.
   *
   * @param id Id юнита, которого нужно убрать.
   */
  public void removeById(int id) {
    int index = getPlace(id);
    if (index >= 0) {
      // Removal keeps the others' order, so the list stays sorted without re-sorting.
      units.removeAt(index);
    }
  }

  /**
   * Сортирует юнитов пузырьком так, что большие оказываются в начале.
   */
  public void sortUnits() {
    // A swap happens only when the later unit is strictly greater, so equal units keep their
    // order.
    for (int i = 0; i < units.size(); i++) {
      for (int j = 0; j < units.size() - i - 1; j++) {
        Unit unit1 = (Unit) units.get(j);
        Unit unit2 = (Unit) units.get(j + 1);
        if (unit2.greaterThan(unit1)) {
          units.setAt(j, unit2);
          units.setAt(j + 1, unit1);
        }
      }
    }
  }
}
