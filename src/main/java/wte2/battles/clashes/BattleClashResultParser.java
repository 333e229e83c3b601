/*
 * Parses a clash reply made of two count-prefixed lists, preparations followed by duels. Each
 * entry carries its own count-prefixed list of unit changes. After parsing, the two lists are
 * merged into one action list, with all preparations first and then all duels, each in reply
 * order. Callers can then replay the clash as a single sequence keyed by a main unit.
 */
package wte2.battles.clashes;

import java.util.ArrayList;
import java.util.List;

import wte.server_connection.ResponseData;

public class BattleClashResultParser {
    public static BattleClashResult parse(ResponseData response) {
        BattleClashResult result = new BattleClashResult();

        // Preparations must be read before duels because that is their order in the stream.
        result.preparationResults = parsePreparations(response);
        result.duelResults = parseDuels(response);

        result.actions = new ArrayList<>();

        for (BattleClashPreparationResult preparationResult: result.preparationResults) {
            BattleClashResultAction action = buildAction(preparationResult);
            result.actions.add(action);
        }

        for (BattleClashDuelResult duelResult: result.duelResults) {
            BattleClashResultAction action = buildAction(duelResult);
            result.actions.add(action);
        }

        return result;
    }

    private static List<BattleClashPreparationResult> parsePreparations(ResponseData response) {
        // Each list length is a single signed byte read immediately before its entries.
        byte length = response.getByte();
        List<BattleClashPreparationResult> result = new ArrayList<>(length);

        for (int i=0; i<length; i++) {
            BattleClashPreparationResult preparation = new BattleClashPreparationResult();
            preparation.actionUnitId = response.getInt();
            preparation.unitChanges = parseUnitChanges(response);

            result.add(preparation);
        }

        return result;
    }

    private static List<BattleClashDuelResult> parseDuels(ResponseData response) {
        byte length = response.getByte();
        List<BattleClashDuelResult> result = new ArrayList<>(length);

        for (int i=0; i<length; i++) {
            BattleClashDuelResult duel = new BattleClashDuelResult();
            duel.attackerId = response.getInt();
            duel.defenderId = response.getInt();
            duel.unitChanges = parseUnitChanges(response);

            result.add(duel);
        }

        return result;
    }

    private static List<BattleClashUnitChange> parseUnitChanges(ResponseData response) {
        byte length = response.getByte();
        List<BattleClashUnitChange> result = new ArrayList<>(length);

        for (int i=0; i<length; i++) {
            // Each change is read as a unit id, a change type whose flags
            // UnitsClashUnitChangeBlock tests one by one, and a short amount.
            BattleClashUnitChange change = new BattleClashUnitChange();

            change.unitId = response.getInt();
            change.changeType = response.getByte();
            change.changeValue = response.getShort();

            result.add(change);
        }

        return result;
    }

    private static BattleClashResultAction buildAction(BattleClashPreparationResult preparationResult) {
        BattleClashResultAction result = new BattleClashResultAction();
        result.mainUnitId = preparationResult.actionUnitId;
        // The action shares the preparation's change list rather than copying it.
        result.unitChanges = preparationResult.unitChanges;
        return result;
    }

    private static BattleClashResultAction buildAction(BattleClashDuelResult duelResult) {
        BattleClashResultAction result = new BattleClashResultAction();
        // A duel is keyed by its attacker; the defender id is not carried into the action.
        result.mainUnitId = duelResult.attackerId;
        result.unitChanges = duelResult.unitChanges;
        return result;
    }
}
