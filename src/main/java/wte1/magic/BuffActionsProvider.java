/*
 * A MagicActionsProvider preloaded with two buff actions, attack and defense, each keyed by its
 * display name.
 */
package wte1.magic;

public class BuffActionsProvider extends MagicActionsProvider {
    public BuffActionsProvider() {
        super(new MagicAction[] {
          new MagicAction(BuffActionType.ATTACK, "Бафф атаки"),
          new MagicAction(BuffActionType.DEFENSE, "Бафф защиты")
        });
    }
}
