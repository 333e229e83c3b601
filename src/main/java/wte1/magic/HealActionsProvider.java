package wte1.magic;

/**
 * Fixed set of the two heal actions, which can be looked up by display name.
 */
public class HealActionsProvider extends MagicActionsProvider {
    public HealActionsProvider() {
        super(new MagicAction[] {
          new MagicAction(HealActionType.SINGLE_TARGET, "Лечение"),
          new MagicAction(HealActionType.MASS, "Массовое лечение")
        });
    }
}
