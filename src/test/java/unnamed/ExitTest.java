/*
 * Reaches the prompt of state 17 by keys and taps its widget 3. The MIDlet then ends, the "liked"
 * record is stored as "1", and the host output carries a request to open a page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsTheLikePromptWhoseLikeOpensThePageAndEndsTheGame() {
        Phone.start();
        Phone.tap(180, 170);
        Phone.waitForState(4);
        Phone.keepHostOutput();
        // The right soft key followed by fire reaches the same state 17 that ExitCancelTest
        // reaches with taps.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.FIRE);
        Phone.waitForState(17);
        UiComponent like = UiLoader.find((Panel) Phone.field(Phone.field(GameFlags.getInstance(), "likePrompt"), "view"), 3);
        Phone.tap(like.absX + 5, like.absY + 5);
        Phone.pause(1000);
        assertNotSame(LegendVsZombiesMidlet.getInstance(), MIDletBridge.getCurrentMIDlet());
        assertEquals("1", new String(InputKeys.readRecord("liked")));
        assertTrue(Phone.hostOutput(), Phone.hostOutput().contains("handle the following URL: http://m.facebook.com/"));
    }
}
