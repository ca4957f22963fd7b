package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class ProbeTest {
    static Object f(Object o, String n) throws Exception {
        Field fl = GameCanvasScreen.class.getDeclaredField(n);
        fl.setAccessible(true);
        return fl.get(o);
    }

    @Test
    public void probe() throws Exception {
        Phone.start();
        Phone.tap(180, 170);
        Phone.waitForState(4);
        Phone.tap(180, 278);
        Phone.waitForState(9);
        GameCanvasScreen g = GameCanvasScreen.getInstance();
        for (int i = 0; i < 100; i++) {
            PlayerSprite p = (PlayerSprite) f(g, "player");
            System.out.println("t=" + i + " st=" + GameCanvasScreen.getState() + " hero x=" + p.getX() + " hp=" + p.getHealth()
                + " cam=" + GameConfig.currentScreen.getOffsetX() + " focus=" + GameConfig.currentScreen.getScreen()
                + " enemies=" + ((Vector) f(g, "enemies")).size() + " pending=" + ((Vector) f(g, "pendingSpawns")).size()
                + " coins=" + GameConfig.coinsCollected + " help=" + g.getStateMachine().getSelectedOption() + "/" + g.getStateMachine().isShowing());
            if (i == 13) { Phone.display().keyPressed(Phone.RIGHT); }
            if (i == 15) { Phone.display().keyReleased(Phone.RIGHT); }
            if (i == 16) { Phone.display().keyPressed(Phone.LEFT); }
            if (i == 17) { Phone.display().keyReleased(Phone.LEFT); }
            Phone.pause(1000);
        }
    }
}
