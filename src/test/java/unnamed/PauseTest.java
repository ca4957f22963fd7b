/*
 * Plays a real level through its pause menu, checking the level's state value and a zombie's
 * position after each step. The on-screen pause button, the back key and the right soft key each
 * move the level to 23, and the menu's entries return it to 19, switch the sound or go home.
 * Phone.enterLevel first makes level index 5 the highest unlocked, with no heroes or buildings
 * chosen (every slot -1).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    @Test
    public void thePauseMenuPausesTheLevelAndResumesItByTouchKeysAndTheBackKey() {
        GameCanvasScreen level = Phone.enterLevel(5, new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1});
        Panel menu = (Panel) Phone.field(Phone.field(level, "pauseMenu"), "menu");
        // Polls until the first zombie spawns, so the position checks have an enemy to watch; the
        // loop has no time limit.
        while (level.getEnemies().isEmpty()) {
            Phone.pause(100);
        }
        Entity zombie = (Entity) level.getEnemies().elementAt(0);

        // the pause button: the zombies stand still until Resume
        Phone.tap(GameConfig.screenWidth - 10, GameConfig.screenHeight - 10);
        assertEquals(23, GameCanvasScreen.getState());
        // Taken while paused, so one second later it must be unchanged; after Resume it must be
        // smaller, since the zombie walks toward lower x.
        int x = zombie.getX();
        Phone.pause(1000);
        assertEquals(x, zombie.getX());
        Phone.tap(UiLoader.find(menu, 1));
        assertEquals(19, GameCanvasScreen.getState());
        Phone.pause(1000);
        assertTrue(zombie.getX() < x);

        // the back key pauses and resumes
        Phone.back();
        assertEquals(23, GameCanvasScreen.getState());
        Phone.back();
        assertEquals(19, GameCanvasScreen.getState());

        // a soft key pauses; the sound switch; Resume by keys
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(23, GameCanvasScreen.getState());
        Phone.tap(UiLoader.find(menu, 2));
        assertTrue(SoundManager.getInstance().isMuted());
        // Compared by identity, so the sound entry must hold that very Image object after the
        // first tap, and not a copy of it.
        assertSame(GameConfig.soundOffIconImage.getImage(), UiLoader.find(menu, 2).image);
        Phone.tap(UiLoader.find(menu, 2));
        assertFalse(SoundManager.getInstance().isMuted());
        assertFalse(SoundManager.getInstance().isMusicStopped());
        // UP moves the menu focus and FIRE activates it; together they are expected to land on
        // Resume.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals(19, GameCanvasScreen.getState());

        // home
        Phone.key(Phone.LEFT_SOFT);
        Phone.tap(UiLoader.find(menu, 3));
        Phone.waitForState(4);
    }
}
