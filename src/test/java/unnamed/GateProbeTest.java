package unnamed;

import java.util.Vector;

import org.junit.Test;

public class GateProbeTest {
    @Test
    public void probe() {
        GameCanvasScreen level = Phone.enterLevel(6, new int[] {-1, -1, -1, -1}, new int[] {-1, -1, -1});
        Vector sprites = (Vector) Phone.field(level, "sprites");
        sprites.removeAllElements();
        Combatant gate = (Combatant) Phone.field(level, "levelProgress");
        for (int i = 0; i < 400 && GameCanvasScreen.getState() == 19; i++) {
            if (i % 10 == 0) System.out.println("i=" + i + " gate=" + (gate.getHealth() >> 14) + " underAttack=" + GameConfig.baseUnderAttack + " enemies=" + level.getEnemies().size());
            Phone.pause(250);
        }
        System.out.println("state " + GameCanvasScreen.getState());
        for (int i = 0; i < 40 && GameCanvasScreen.getState() != 20; i++) {
            System.out.println("st=" + GameCanvasScreen.getState() + " cam=" + GameConfig.currentScreen.getOffsetX() + " " + GameConfig.currentScreen.getScreen());
            Phone.pause(250);
        }
        System.out.println("state " + GameCanvasScreen.getState());
    }
}
