/*
 * Indexes a fixed array of magic actions by display name for lookup and membership tests, while
 * getAll hands back the same array given to the constructor, in its given order.
 */
package wte1.magic;

import java.util.HashMap;

public class MagicActionsProvider {
    private final HashMap<String, MagicAction> nameToAction = new HashMap<String, MagicAction>();
    private final MagicAction[] actions;

    public MagicActionsProvider(MagicAction[] actions) {
        // On a duplicate name the later action wins the lookup, yet both entries stay in the array
        // returned by getAll.
        this.actions = actions;
        for (MagicAction action : actions)
            nameToAction.put(action.name, action);
    }

    public MagicAction get(String name) {
        return nameToAction.get(name);
    }

    public boolean has(String name) {
        return nameToAction.containsKey(name);
    }

    public MagicAction[] getAll() {
        return actions;
    }
}
