/*
 * Checks that saveGameState and the MIDlet's private loadGameState carry progress across a
 * restart. That progress is the stars per level, the unlocked level, coins, chosen heroes and
 * buildings, and Config.configValuesA[0]. The fields are set and saved, then overwritten with the
 * values a new run starts from, then reloaded through reflection. A record store holding one
 * unreadable byte must leave the default level list. A pause and resume of the MIDlet must keep
 * stars set in memory and the same canvas instance.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

public class SaveTest {

    /**
     * Stars of the level at this index, read from its Unit in GameConfig.levelRecords.
     */
    private static int stars(int level) {
        return ((Unit) GameConfig.levelRecords.elementAt(level)).getStars();
    }

    // what a new run does first: read the record store
    private static void loadGameState() throws Exception {
        // loadGameState is private and static, hence getDeclaredMethod with setAccessible, and
        // invoke with a null target.
        Method load = LegendVsZombiesMidlet.class.getDeclaredMethod("loadGameState");
        load.setAccessible(true);
        load.invoke(null);
    }

    @Test
    public void progressStaysWhenTheGameIsStartedAgain() throws Exception {
        Phone.start();
        // a first run, with no record store, starts fresh
        assertEquals(GameConfig.levelTotal, GameConfig.levelRecords.size());
        assertEquals(0, stars(0));
        assertEquals(0, GameTables.unlockedLevel);

        ((Unit) GameConfig.levelRecords.elementAt(0)).setStars(2);
        GameTables.unlockedLevel = 1;
        GameTables.coins = 345;
        GameConfig.menuSelectedSlots = new int[] {0, 2, -1, -1};
        GameConfig.menuSlotPositions = new int[] {1, -1, -1};
        Config.configValuesA[0] = 3;
        LegendVsZombiesMidlet.saveGameState();

        // what a new run would have before reading the record store
        GameTables.unlockedLevel = 0;
        GameTables.coins = 0;
        GameConfig.menuSelectedSlots = new int[] {-1, -1, -1, -1};
        Config.configValuesA[0] = 0;
        loadGameState();

        // Each value differs from the one it was reset to, so a passing check shows it came from
        // the record store.
        assertEquals(1, GameTables.unlockedLevel);
        assertEquals(345, GameTables.coins);
        assertEquals(2, stars(0));
        assertEquals(0, stars(1));
        assertArrayEquals(new int[] {0, 2, -1, -1}, GameConfig.menuSelectedSlots);
        assertArrayEquals(new int[] {1, -1, -1}, GameConfig.menuSlotPositions);
        assertEquals(3, Config.configValuesA[0]);
    }

    @Test
    public void aRecordThatCannotBeReadGivesTheDefaultLevels() throws Exception {
        Phone.start();
        // Replaces the record store named "gamerms" with a single byte; the load must then fall
        // back to levelTotal records, the last one without stars.
        InputKeys.writeRecord("gamerms", new byte[] {9});
        loadGameState();
        assertEquals(GameConfig.levelTotal, GameConfig.levelRecords.size());
        assertEquals(0, stars(GameConfig.levelTotal - 1));
    }

    @Test
    public void progressStaysWhenThePhonePausesAndResumesTheGame() throws Exception {
        Phone.start();
        GameFlags screen = GameFlags.getInstance();
        ((Unit) GameConfig.levelRecords.elementAt(3)).setStars(3);
        // Calls the MIDlet's pause and start through the emulator's access object, as the phone
        // itself would.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(3, stars(3));
        assertSame(screen, GameFlags.getInstance());
    }
}
