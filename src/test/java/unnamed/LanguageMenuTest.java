/*
 * Checks the language menu's five buttons, then chooses each language once by tap and once by
 * keys. Each choice must bring the main menu at state 4 with that language's title and Play text.
 * languageMenu returns to state 0 between choices because Phone.start keeps one running game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanguageMenuTest {
    /**
     * The arrays share one index: entry i holds a language's widget id, button label, title and
     * Play text. Index 2 is widget 10, labelled Spanish (Latin America).
     */
    private static final int[] BUTTONS = {4, 7, 10, 13, 21};
    private static final String[] NAMES = {"English", "ภาษาไทย", "Español (Latinoamérica)", "Español", "Русский"};
    private static final String[] TITLES = {"Legend vs Zombies", "ตำนานปะทะซอมบี้", "Leyenda contra Zombies",
            "Leyenda contra Zombis", "Легенда против зомби"};
    private static final String[] PLAY = {"Play", "เล่น", "Jugar", "Jugar", "Играть"};

    // The language menu, where the MIDlet starts; a test that finds the main menu goes back to it.
    private static Panel languageMenu() {
        Phone.start();
        // An earlier test may have left the game elsewhere, so the state is set to 0 and the test
        // waits for it.
        if (GameFlags.getState() != 0) {
            GameFlags.setState(0);
            Phone.waitForState(0);
        }
        return (Panel) Phone.field(Phone.field(GameFlags.getInstance(), "languageScreen"), "menu");
    }

    private static void assertMainMenuIn(int language) {
        Phone.waitForState(4);
        Panel menu = ((MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu")).getMenu();
        assertEquals(TITLES[language], UiLoader.find(menu, 1).text);
        assertEquals(PLAY[language], UiLoader.find(menu, 5).text);
        assertSame(GameFlags.getInstance(), Phone.current());
        // The Play button must use mediumFont in every language.
        assertSame(GameConfig.mediumFont, UiLoader.find(menu, 5).font);
    }

    @Test
    public void theLanguageMenuShowsItsFiveButtons() {
        Panel menu = languageMenu();
        for (int i = 0; i < BUTTONS.length; i++) {
            UiComponent button = UiLoader.find(menu, BUTTONS[i]);
            assertTrue(button instanceof CheckBox && button.isFocusable());
            assertEquals(NAMES[i], button.text);
        }
    }

    @Test
    public void eachButtonTappedBringsTheMainMenuInItsLanguage() {
        for (int i = 0; i < BUTTONS.length; i++) {
            UiComponent button = UiLoader.find(languageMenu(), BUTTONS[i]);
            Phone.tap(button.absX + button.width / 2, button.absY + button.height / 2);
            assertMainMenuIn(i);
        }
    }

    @Test
    public void eachButtonChosenByKeysBringsTheMainMenuInItsLanguage() {
        for (int i = 0; i < BUTTONS.length; i++) {
            languageMenu();
            // i presses of DOWN from the first button reach button i, which relies on the focus
            // starting at the first button and moving in array order.
            for (int down = 0; down < i; down++) {
                Phone.key(Phone.DOWN);
            }
            Phone.key(Phone.FIRE);
            assertMainMenuIn(i);
        }
    }
}
