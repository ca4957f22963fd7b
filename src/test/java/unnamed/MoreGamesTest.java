/*
 * Taps widget 8 of the main menu. The MIDlet must end, a "gamerms" record must exist where none
 * did before, and the host output must show a request for the publisher's page.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MoreGamesTest {

    @Test
    public void moreGamesSavesEndsTheGameAndAsksForThePublishersPage() {
        Phone.start();
        Phone.tap(180, 170);
        Phone.waitForState(4);
        Phone.keepHostOutput();
        // An absent record before the tap proves that the save comes from it.
        assertNull(InputKeys.readRecord("gamerms"));
        UiComponent moreGames = UiLoader.find(((MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu")).getMenu(), 8);
        Phone.tap(moreGames.absX + 5, moreGames.absY + 5);
        Phone.pause(1000);
        assertNotSame(LegendVsZombiesMidlet.getInstance(), MIDletBridge.getCurrentMIDlet());
        assertNotNull(InputKeys.readRecord("gamerms"));
        assertTrue(Phone.hostOutput(), Phone.hostOutput().contains("handle the following URL: http://store.example/publisher/"));
    }
}
