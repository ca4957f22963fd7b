/*
 * Checks that a fresh start shows the game canvas as the current screen, at the 360 by 640 size
 * Phone gives the emulator, in state 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnAFullScreenCanvasShowingTheLanguageMenu() {
        Phone.start();
        assertSame(GameFlags.getInstance(), Phone.current());
        assertEquals(360, GameFlags.getInstance().getWidth());
        assertEquals(640, GameFlags.getInstance().getHeight());
        assertEquals(0, GameFlags.getState());
    }
}
