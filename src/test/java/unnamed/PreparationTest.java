/*
 * Opens the preparation screen with level index 4 as the highest unlocked and one hero and one
 * building already chosen, then checks the icons its menu shows. Each of the three choice buttons
 * must reach state 14 in phases 1 to 3 and come back by Back. The home button must return to state
 * 4, and Play must leave state 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PreparationTest {

    private static Panel menu() {
        return (Panel) Phone.field(Phone.field(GameFlags.getInstance(), "preparation"), "menuView");
    }

    /**
     * Taps the centre of the component with this id, using its absolute position on the screen.
     */
    private static void tap(Panel tree, int id) {
        UiComponent c = UiLoader.find(tree, id);
        Phone.tap(c.absX + c.width / 2, c.absY + c.height / 2);
    }

    private static void play() {
        MainMenuScreen main = (MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu");
        tap(main.getMenu(), 5);
        Phone.waitForState(13);
    }

    @Test
    public void theChoicesAreShownAndEachButtonLeadsWhereTheCodeSays() {
        Phone.start();
        GameTables.unlockedLevel = 4;
        GameConfig.menuSelectedSlots = new int[] {1, -1, -1, -1};
        GameConfig.menuSlotPositions = new int[] {1, -1, -1};
        // A fresh start sits in state 0; this point is the one Phone.enterLevel also taps to leave
        // it for the main menu (state 4).
        Phone.tap(180, 170);
        Phone.waitForState(4);
        play();

        assertSame(GameConfig.playerIconsOrdered[1].getImage(), UiLoader.find(menu(), 22).image);
        assertSame(GameConfig.unitIconYellowImage.getImage(), UiLoader.find(menu(), 23).image);
        assertSame(GameConfig.buildingUnitIcons[1].getImage(), UiLoader.find(menu(), 39).image);
        assertSame(GameConfig.lockIconImage.getImage(), UiLoader.find(menu(), 41).image);
        boolean[] newMarks = (boolean[]) Phone.field(Phone.field(GameFlags.getInstance(), "preparation"), "sparkVisible");
        // The assertion itself gives the reason: hero 1 opens at level 5, the one just unlocked.
        assertTrue(newMarks[0]); // hero 1 opens at level 5, the one just unlocked

        // Maps phase 1 to button 9, phase 2 to button 25 and phase 3 to button 53.
        int[] ids = {9, 25, 53};
        for (int mode = 1; mode <= 3; mode++) {
            tap(menu(), ids[mode - 1]);
            Phone.waitForState(14);
            assertEquals(mode, ChoiceScreen.getPhase());
            Phone.back();
            Phone.waitForState(13);
        }
        tap(menu(), 7);
        Phone.waitForState(4);
        play();
        tap(menu(), 8);
        // No wait before this check: the tap's own 300 ms of pauses are the only delay.
        assertEquals(5, GameFlags.getState());
    }
}
