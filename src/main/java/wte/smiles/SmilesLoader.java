/*
 * Registers every smile the application knows with the shared RSmilesHandler, pairing one image
 * with the text words that should turn into it. The guard at the start makes repeated calls
 * harmless, so load can run at any startup point without registering duplicates. The first
 * twenty-one entries take their pictures by index from Images.smiles. The rest use named game
 * icons and give each one an English word and a Russian word.
 */
package wte.smiles;

import regent3000.drawing.RImage;
import regent3000.drawing.component.text.RSmilesHandler;

import wte.images.Images;

public class SmilesLoader {
    public static void load(){
        // Returns early when the handler already holds any smile at all, so nothing is added a
        // second time; this also skips every entry below if other code registered a smile first.
        if (RSmilesHandler.getAll().length != 0) {
            return;
        }

        // Indices 0 through 20 are read here, so Images.smiles must hold at least twenty-one
        // images or the load fails with an index exception.
        addSmile(Images.smiles[0], new String[]{":$", "$-$", ":-["});
        addSmile(Images.smiles[1], new String[]{":))", ":-))", "=))"});
        addSmile(Images.smiles[2], new String[]{":)", ":-)", "=)"});
        addSmile(Images.smiles[3], new String[]{";)", ";-)"});
        addSmile(Images.smiles[4], new String[]{":-d", ":d", ")))"});
        // Some spellings here and below use Cyrillic letters that look like Latin ones, such as
        // the р in ":-р", so the same face still matches when typed on a Cyrillic layout.
        addSmile(Images.smiles[5], new String[]{":-p", ":p", ":-р", ":-Р", ":р", ":Р"});
        addSmile(Images.smiles[6], new String[]{":(", ":-("});
        addSmile(Images.smiles[7], new String[]{":'(", ":'-("});
        addSmile(Images.smiles[8], new String[]{":]", ":-]"});
        addSmile(Images.smiles[9], new String[]{":-/", ":-\\", ":/", ":\\"});
        addSmile(Images.smiles[10], new String[]{"8-)", "8)"});
        addSmile(Images.smiles[11], new String[]{":*", ":-*"});
        addSmile(Images.smiles[12], new String[]{"%)", "%-)"});
        addSmile(Images.smiles[13], new String[]{":-0", "o_o", ":-о", ":-О"});
        addSmile(Images.smiles[14], new String[]{"6-("});
        addSmile(Images.smiles[15], new String[]{"%-e", "%-Е"});
        addSmile(Images.smiles[16], new String[]{":gg", ":гг"});
        addSmile(Images.smiles[17], new String[]{":wte"});
        addSmile(Images.smiles[18], new String[]{":rabbit", ":кролик", ">o", ">о", ">O"});
        addSmile(Images.smiles[19], new String[]{":rose", ":роза"});
        addSmile(Images.smiles[20], new String[]{":kot", ":кот"});
        // From here on, each image is a named game icon, and its words pair an English keyword
        // with its Russian counterpart.
        addSmile(Images.attack, new String[]{":attack", ":атака"});
        addSmile(Images.buff, new String[]{":buff", ":бафф"});
        addSmile(Images.coinOfEast, new String[]{":east", ":восток"});
        addSmile(Images.crystal, new String[]{":crystal", ":gem", ":кристалл", ":гем"});
        addSmile(Images.debuff, new String[]{":debuff", ":дебафф"});
        addSmile(Images.defense, new String[]{":defense", ":защита"});
        addSmile(Images.gold, new String[]{":gold", ":золото", ":голд"});
        addSmile(Images.hp, new String[]{":hp", ":хп"});
        addSmile(Images.level, new String[]{":lvl", ":level", ":уровень", ":лвл"});
        addSmile(Images.mana, new String[]{":mana", ":мана"});
        addSmile(Images.move, new String[]{":move", ":ход"});
        addSmile(Images.hpRegen, new String[]{":regen", ":реген"});
        addSmile(Images.resistance, new String[]{":resist", ":резист"});
        addSmile(Images.scroll, new String[]{":scroll", ":свиток"});
        addSmile(Images.vampirism, new String[]{":vamp", ":вамп"});
        addSmile(Images.messagesNotification, new String[]{":message", ":сообщение"});
        addSmile(Images.attacksNotification, new String[]{":onfall", ":нападение"});
        addSmile(Images.newsNotification, new String[]{":news", ":новости"});
        addSmile(Images.notice, new String[]{":notice", ":оповещение"});
        addSmile(Images.manuscript, new String[]{":manuscript", ":манускрипт"});
        // Ability icons use multi-word keywords joined with underscores, so each keyword stays a
        // single token with no spaces inside.
        addSmile(Images.aggressionAbility, new String[]{":aggr", ":агр"});
        addSmile(Images.assassinAbility, new String[]{":assassin", ":ассассин"});
        addSmile(Images.blockDamageAbility, new String[]{":block", ":блок"});
        addSmile(Images.cantAttackObjectsAbility, new String[]{":cant_attack_objects", ":не_атакует_объекты"});
        addSmile(Images.chooseTargetAbility, new String[]{":choose_target", ":выбор_цели"});
        addSmile(Images.ignoreAbilitiesAbility, new String[]{":ignore_abilities", ":игнор_способностей"});
        addSmile(Images.ignoreDefenseAbility, new String[]{":ignore_defense", ":игнор_защиты"});
        addSmile(Images.itemDropAbility, new String[]{":item_drop", ":дроп_вещей"});
        addSmile(Images.massArenaAbility, new String[]{":mass_arena", ":массовая_арена"});
        addSmile(Images.poisonAbility, new String[]{":poison", ":яд"});
        addSmile(Images.regenHpAbility, new String[]{":regen_a", ":реген_с"});
        addSmile(Images.scareAbility, new String[]{":scare", ":страх"});
        addSmile(Images.vampirismAbility, new String[]{":vamp_a", ":вамп_с"});
        addSmile(Images.wizardAbility, new String[]{":wizard", ":колдун"});
    }

    /**
     * Passes the image and its words unchanged to RSmilesHandler.add; every registration in load
     * goes through here.
     */
    private static void addSmile(final RImage image, final String[] words) {
        RSmilesHandler.add(image, words);
    }
}
