package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class SummonTest {

    private static Combatant inSlot(GameCanvasScreen level, int slot) {
        for (int i = 0; i < level.getAllies().size(); i++) {
            Combatant unit = (Combatant) level.getAllies().elementAt(i);
            if (unit.getSlot() == slot + 255) {
                return unit;
            }
        }
        return null;
    }

    @Test
    public void unitsAreSummonedByTouchAndKeysPaidWithTheLevelsCoinsAndFightFromTheirSlots() {
        GameCanvasScreen level = Phone.enterLevel(5, new int[] {-1, -1, -1, -1}, new int[] {1, 2, -1});
        ItemList list = (ItemList) Phone.field(level, "controlPad");
        LevelSelector panel = (LevelSelector) Phone.field(level, "selectionPanel");
        int cost = GameConfig.unitSlotStates[1];
        int okX = GameConfig.screenWidth - GameConfig.softButtonMargin - GameConfig.buttonImage.getImage().getWidth() / 2;
        int okY = GameConfig.screenHeight - GameConfig.softButtonMargin - GameConfig.buttonImage.getImage().getHeight() / 2;

        // one coin short: the first building's icon is refused
        GameConfig.coinsCollected = cost - 1;
        Phone.tap(34, list.getBaseY() + 26);
        assertEquals(19, GameCanvasScreen.getState());
        assertEquals(cost - 1, GameConfig.coinsCollected);

        // by touch: the icon, a slot at the gate, OK
        GameConfig.coinsCollected = 2 * cost + 15;
        Phone.tap(34, list.getBaseY() + 26);
        assertEquals(22, GameCanvasScreen.getState());
        Phone.pause(1500);
        Phone.tap(GameConfig.shopSlotPositions[2][0] - GameConfig.currentScreen.getOffsetX(), 300);
        Phone.tap(okX, okY);
        Phone.waitForLevelState(19);
        assertTrue(inSlot(level, 2) instanceof SummonedUnit);
        assertEquals(cost + 15, GameConfig.coinsCollected);

        // by keys: select opens the bar on the building; the slot taken by the same unit is refused
        // and the panel stays on it; the slot left of it takes the unit
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertEquals(22, GameCanvasScreen.getState());
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.pause(2500);
        assertEquals(22, GameCanvasScreen.getState());
        assertEquals(2, panel.getSelectionIndex());
        assertEquals(cost + 15, GameConfig.coinsCollected);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.waitForLevelState(19);
        assertTrue(inSlot(level, 1) instanceof SummonedUnit);
        assertEquals(15, GameConfig.coinsCollected);

        // a zombie comes within reach: the units shoot it down
        while (level.getEnemies().isEmpty()) {
            Phone.pause(100);
        }
        Entity zombie = (Entity) level.getEnemies().elementAt(0);
        zombie.x = inSlot(level, 2).getX() + 150;
        Phone.pause(1000);
        assertTrue(!((Vector) Phone.field(level, "projectiles")).isEmpty() || zombie.getHealth() <= 0L);
        Phone.pause(3000);
        assertTrue(zombie.getHealth() <= 0L);
    }
}
