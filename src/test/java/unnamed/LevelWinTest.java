/*
 * Raises two upgrade values, plays level 0 until state 21 and checks the reward. Stars must match
 * the gate's remaining health, coins must rise, the next level must unlock, and the result screen
 * must lead through the preparation into level 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelWinTest {

    @Test
    public void clearingEveryWaveGivesStarsAndCoinsUnlocksTheNextLevelAndNextPlaysIt() {
        // a player who has bought the hero's damage and health upgrades
        Config.configValueB = 5;
        Config.configValuesC[1] = 5;
        // apply is called after both values are set, so the level starts with them.
        Config.apply();
        GameCanvasScreen level = Phone.enterLevel(0, new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1});
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.LEFT);
        Phone.waitForLevelState(19);
        // the hero walks to the zombies' gate and fights the waves there
        Phone.display().keyPressed(Phone.RIGHT);
        Phone.pause(20000);
        Phone.display().keyReleased(Phone.RIGHT);
        int coinsBefore = GameTables.coins;
        int dropped = 0;
        // Polls for up to 1200 × 200 ms, which is 240 seconds, and keeps the peak of
        // coinsCollected as proof that coins dropped.
        for (int i = 0; i < 1200 && GameCanvasScreen.getState() != 21; i++) {
            dropped = Math.max(dropped, GameConfig.coinsCollected);
            Phone.pause(200);
        }
        assertEquals(21, GameCanvasScreen.getState());
        assertTrue(dropped > 0);
        // stars by the gate's health: a quarter of it a star
        Combatant gate = (Combatant) Phone.field(level, "levelProgress");
        // A long percentage of the gate's health picks the stars: 60 gives 2 and 20 gives 0.
        long percent = gate.getHealth() * 100 / gate.getMaxHealth();
        assertEquals(percent >= 75 ? 3 : percent >= 50 ? 2 : percent >= 25 ? 1 : 0,
                ((Unit) GameConfig.levelRecords.elementAt(0)).getStars());
        assertTrue(GameTables.coins > coinsBefore);
        // unlockedLevel counts from zero, so 1 is the second level.
        assertEquals(1, GameTables.unlockedLevel);

        Panel end = (Panel) Phone.field(Phone.field(level, "resultScreen"), "menu");
        // Taps widget 3 for as long as the state stays 9, up to 100 times.
        for (int i = 0; i < 100 && GameFlags.getState() == 9; i++) {
            Phone.tap(UiLoader.find(end, 3));
        }
        Phone.waitForState(13);
        Phone.tap(UiLoader.find((Panel) Phone.field(Phone.field(GameFlags.getInstance(), "preparation"), "menuView"), 8));
        Phone.waitForState(9);
        Phone.waitForLevelState(19);
        assertEquals(1, GameConfig.currentLevel);
    }
}
