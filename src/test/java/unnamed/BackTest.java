/*
 * Each section enters a screen from the previous state, presses Back and waits for the state it
 * should return to. The sections share one running game, so their order matters: each one starts
 * where the last one stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The Back command as the host fires it (commandAction), in each state that gives it a meaning.
public class BackTest {

    private static Panel mainMenu() {
        return ((MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu")).getMenu();
    }

    private static Panel preparation() {
        return (Panel) Phone.field(Phone.field(GameFlags.getInstance(), "preparation"), "menuView");
    }

    @Test
    public void backLeavesTheBoardThePreparationTheChoiceAndPausesAndResumesALevel() {
        Phone.start();
        GameTables.unlockedLevel = 3;
        Phone.tap(180, 170);
        Phone.waitForState(4);

        Phone.tap(UiLoader.find(mainMenu(), 6));
        Phone.waitForState(11);
        Phone.back();
        Phone.waitForState(4);

        Phone.tap(UiLoader.find(mainMenu(), 5));
        Phone.waitForState(13);
        Phone.back();
        Phone.waitForState(4);

        Phone.tap(UiLoader.find(mainMenu(), 5));
        Phone.waitForState(13);
        Phone.tap(UiLoader.find(preparation(), 9));
        Phone.waitForState(14);
        // Back from state 14 returns to 13, not to the main menu's state 4.
        Phone.back();
        Phone.waitForState(13);

        Phone.tap(UiLoader.find(preparation(), 8));
        Phone.waitForState(9);
        // Entering the level sets the game state to 9, and the level's own state then reaches 19.
        // Back moves that state to 23, and a second Back returns it to 19.
        Phone.waitForLevelState(19);
        Phone.back();
        Phone.waitForLevelState(23);
        Phone.back();
        Phone.waitForLevelState(19);
    }
}
