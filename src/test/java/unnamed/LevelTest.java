package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {

    @Test
    public void playStartsLevelOne() {
        Phone.start();
        Phone.tap(180, 170);
        Phone.waitForState(4);
        Phone.tap(180, 278);
        Phone.waitForState(9);
        assertEquals(9, GameFlags.getState());
    }
}
