package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

public class SaveTest {

    private static int stars(int level) {
        return ((Unit) GameConfig.pendingEvents.elementAt(level)).getStars();
    }

    @Test
    public void progressStaysWhenTheGameIsStartedAgain() throws Exception {
        Phone.start();
        // a first run, with no record store, starts fresh
        assertEquals(GameConfig.secondaryLabelY, GameConfig.pendingEvents.size());
        assertEquals(0, stars(0));
        assertEquals(0, GameTables.selectedUnit);

        ((Unit) GameConfig.pendingEvents.elementAt(0)).setStars(2);
        GameTables.selectedUnit = 1;
        GameTables.selectedSlot = 345;
        GameConfig.menuSelectedSlots = new int[] {0, 2, -1, -1};
        GameConfig.menuSlotPositions = new int[] {1, -1, -1};
        Config.configValuesA[0] = 3;
        LegendVsZombiesMidlet.saveGameState();

        // what a new run would have before reading the record store
        GameTables.selectedUnit = 0;
        GameTables.selectedSlot = 0;
        GameConfig.menuSelectedSlots = new int[] {-1, -1, -1, -1};
        Config.configValuesA[0] = 0;
        MIDletBridge.getMIDletAccess().startApp();

        assertEquals(1, GameTables.selectedUnit);
        assertEquals(345, GameTables.selectedSlot);
        assertEquals(2, stars(0));
        assertEquals(0, stars(1));
        assertArrayEquals(new int[] {0, 2, -1, -1}, GameConfig.menuSelectedSlots);
        assertArrayEquals(new int[] {1, -1, -1}, GameConfig.menuSlotPositions);
        assertEquals(3, Config.configValuesA[0]);
    }
}
