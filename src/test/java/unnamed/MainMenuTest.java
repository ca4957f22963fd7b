/*
 * Reaches the main menu at state 4, or reuses it if an earlier test left the game there. It checks
 * that the sound switch flips mute and its icon both ways, and that the second panel opens and
 * closes by tap, Back and the right soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {

    private static MainMenuScreen mainMenu() {
        Phone.start();
        // A tap at 180,170 is needed only from the language menu at state 0.
        if (GameFlags.getState() == 0) {
            Phone.tap(180, 170);
        }
        Phone.waitForState(4);
        return (MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu");
    }

    private static void tap(Panel tree, int id) {
        UiComponent c = UiLoader.find(tree, id);
        Phone.tap(c.absX + c.width / 2, c.absY + c.height / 2);
    }

    @Test
    public void theSoundSwitchFlipsTheSoundAndItsIconAndTheGameGoesOn() {
        Panel menu = mainMenu().getMenu();
        tap(menu, 7);
        assertTrue(SoundManager.getInstance().isMuted());
        assertSame(GameConfig.soundOffIconImage.getImage(), UiLoader.find(menu, 7).image);
        // UP then DOWN leaves the focus on widget 7, so FIRE flips the sound back.
        Phone.key(Phone.UP);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertFalse(SoundManager.getInstance().isMuted());
        assertSame(GameConfig.soundIconImage.getImage(), UiLoader.find(menu, 7).image);
        assertEquals(4, GameFlags.getState());
    }

    @Test
    public void theSecondPanelOpensAndCloses() {
        MainMenuScreen screen = mainMenu();
        tap(screen.getMenu(), 3);
        // Mode 1 means the exit panel is open. Widget 3 of that panel closes it, and Back and the
        // right soft key each toggle it.
        assertEquals(1, MainMenuScreen.getMode());
        tap((TabPanel) Phone.field(screen, "exitPanel"), 3);
        assertEquals(0, MainMenuScreen.getMode());
        Phone.back();
        assertEquals(1, MainMenuScreen.getMode());
        Phone.back();
        assertEquals(0, MainMenuScreen.getMode());
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(1, MainMenuScreen.getMode());
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(0, MainMenuScreen.getMode());
        assertEquals(4, GameFlags.getState());
    }
}
