/*
 * Cancels the prompt reached from the main menu at state 17 with the left soft key. The MIDlet
 * must still end and store the "liked" record as "1", and the host output must show no URL
 * request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitCancelTest {

    @Test
    public void cancelOnTheLikePromptEndsTheGameWithoutOpeningThePage() {
        Phone.start();
        Phone.tap(180, 170);
        Phone.waitForState(4);
        // Capture starts before the taps so that a URL request would be caught.
        Phone.keepHostOutput();
        Phone.tap(320, 592);
        Phone.tap(115, 378);
        Phone.waitForState(17);
        Phone.key(Phone.LEFT_SOFT);
        Phone.pause(1000);
        assertNotSame(LegendVsZombiesMidlet.getInstance(), MIDletBridge.getCurrentMIDlet());
        assertEquals("1", new String(InputKeys.readRecord("liked")));
        assertFalse(Phone.hostOutput(), Phone.hostOutput().contains("handle the following URL"));
    }
}
