package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TutorialTest {
    private GameCanvasScreen level;

    private String hint() {
        HelpDialog help = level.getStateMachine();
        return help.isShowing() ? UiLoader.find((Panel) Phone.field(help, "dialog"), 2).text : null;
    }

    private void home() {
        Phone.back();
        Phone.tap(UiLoader.find((Panel) Phone.field(Phone.field(level, "pauseMenu"), "menu"), 3));
    }

    @Test
    public void theFirstLevelsShowTheirHintsUntilThePlayerDoesWhatTheyAsk() {
        // level 1 on a key phone: walk right, then left, then the fight is explained
        Phone.start();
        Phone.tap(180, 170);
        Phone.waitForState(4);
        GameFlags.touchEnabled = false;
        level = Phone.enterLevel(0, new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1});
        assertEquals(LanguageSelectScreen.getText(91), hint());
        Phone.key(Phone.RIGHT);
        assertEquals(LanguageSelectScreen.getText(92), hint());
        Phone.key(Phone.LEFT);
        assertEquals(LanguageSelectScreen.getText(49), hint());
        Phone.waitForLevelState(19);
        home();

        // level 2 on a touch phone: the skill hint comes with a zombie in reach and goes with the skill's use
        GameFlags.touchEnabled = true;
        level = Phone.enterLevel(1, new int[] {0, -1, -1, -1}, new int[] {-1, -1, -1});
        ItemList list = (ItemList) Phone.field(level, "controlPad");
        while (level.getEnemies().isEmpty()) {
            Phone.pause(100);
        }
        ((Entity) level.getEnemies().elementAt(0)).x = GameRefs.player.getX() + 50;
        Phone.pause(1000);
        assertEquals(LanguageSelectScreen.getText(50), hint());
        Phone.tap(34, list.getBaseY() - 32);
        assertEquals(null, hint());
        home();

        // level 3: the first summon is free and each step is hinted: the unit's icon, then a slot
        level = Phone.enterLevel(2, new int[] {-1, -1, -1, -1}, new int[] {1, -1, -1});
        assertEquals(LanguageSelectScreen.getText(53), hint());
        list = (ItemList) Phone.field(level, "controlPad");
        Phone.tap(34, list.getBaseY() + 26);
        assertEquals(LanguageSelectScreen.getText(58), hint());
        Phone.pause(1500);
        Phone.tap(GameConfig.shopSlotPositions[1][0] - GameConfig.currentScreen.getOffsetX(), 300);
        Phone.tap(GameConfig.screenWidth - 80, GameConfig.screenHeight - 30);
        assertEquals(null, hint());
        Phone.waitForLevelState(19);
        assertEquals(2, level.getAllies().size());
        assertEquals(0, GameConfig.coinsCollected);
        assertEquals(GameTables.initialSlotStates[1], GameConfig.unitSlotStates[1]);
    }
}
