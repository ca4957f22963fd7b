/*
 * Enters level 9 with every slot -1, holds RIGHT for 20 seconds, then polls for up to 600 × 200 ms
 * until state 19 ends. The level must end in state 29 with the hero at zero health, and its lose
 * screen must offer a replay.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelLossTest {

    @Test
    public void theHeroFallingAmongTheZombiesLosesTheLevelWhichReplayStartsAgain() {
        GameCanvasScreen level = Phone.enterLevel(9, new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1});
        Phone.display().keyPressed(Phone.RIGHT);
        Phone.pause(20000);
        Phone.display().keyReleased(Phone.RIGHT);
        for (int i = 0; i < 600 && GameCanvasScreen.getState() == 19; i++) {
            Phone.pause(200);
        }
        // Loss means state 29 with health 0. State 20 then shows widget 4 of the lose screen and
        // keeps widget 5 hidden.
        assertEquals(29, GameCanvasScreen.getState());
        assertEquals(0L, GameRefs.player.getHealth());
        Phone.waitForLevelState(20);
        Panel lost = (Panel) Phone.field(Phone.field(level, "loseScreen"), "menu");
        assertTrue(UiLoader.find(lost, 4).isVisible());
        assertFalse(UiLoader.find(lost, 5).isVisible());

        // Widget 1 restarts the same level at state 19, with full health.
        Phone.tap(UiLoader.find(lost, 1));
        Phone.waitForLevelState(19);
        assertEquals(9, GameConfig.currentLevel);
        assertEquals(GameRefs.player.getMaxHealth(), GameRefs.player.getHealth());
    }
}
