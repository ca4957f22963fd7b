/*
 * Enters the first level and walks the hero each way, by the arrow keys and by pressing the left
 * or right half of the screen. It checks the hint step, the view scrolling and that no health is
 * lost.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {

    /**
     * A keyCode of 0 means a pointer press at x instead. The method returns the signed change in
     * the hero's x after a 600 ms hold and a 300 ms settle: positive is rightward.
     */
    private static int hold(int keyCode, int x) {
        PlayerSprite hero = GameRefs.player;
        int from = hero.getX();
        if (keyCode != 0) {
            Phone.display().keyPressed(keyCode);
            Phone.pause(600);
            Phone.display().keyReleased(keyCode);
        } else {
            Phone.display().pointerPressed(x, 400);
            Phone.pause(600);
            Phone.display().pointerReleased(x, 400);
        }
        Phone.pause(300);
        return hero.getX() - from;
    }

    @Test
    public void playLoadsTheFirstLevelWhoseHeroWalksBothWaysByKeysAndByTouchingTheScreensHalves() {
        GameCanvasScreen level = Phone.enterLevel(0, new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1});
        // after the opening pan the view is back at the player's gate, and the first hint asks to walk right
        assertEquals(0, GameConfig.currentScreen.getOffsetX());
        // The selected option marks the hint step: 0 before the first walk right and 1 after it.
        assertEquals(0, level.getStateMachine().getSelectedOption());
        assertTrue(hold(0, 300) > 0);
        assertEquals(1, level.getStateMachine().getSelectedOption());
        assertTrue(hold(Phone.LEFT, 0) < 0);
        Phone.waitForLevelState(19);
        assertTrue(hold(Phone.RIGHT, 0) > 0);
        // Walking right must move the view's offset away from 0.
        assertTrue(GameConfig.currentScreen.getOffsetX() > 0);
        // A press at x 60, on the left half, walks the hero left.
        assertTrue(hold(0, 60) < 0);
        assertEquals(GameRefs.player.getMaxHealth(), GameRefs.player.getHealth());
    }
}
