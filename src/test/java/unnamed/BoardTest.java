/*
 * Opens the level board with twelve levels unlocked. It checks page turns by keys and by drags,
 * that a tap on a locked level does nothing, and that a tap on an unlocked one opens the next
 * state. State is read from private fields through Phone.field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoardTest {

    private static int page(PageCarousel board) {
        return ((Integer) Phone.field(board, "pageNumber")).intValue();
    }

    @Test
    public void pagesTurnByKeysAndDragLockedLevelsStayShutAndAnUnlockedOneOpensThePreparation() {
        Phone.start();
        GameTables.unlockedLevel = 12;
        Phone.tap(180, 170);
        Phone.waitForState(4);
        MainMenuScreen menu = (MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu");
        UiComponent boardButton = UiLoader.find(menu.getMenu(), 6);
        Phone.tap(boardButton.absX + 10, boardButton.absY + 10);
        Phone.waitForState(11);
        PageCarousel board = (PageCarousel) Phone.field(Phone.field(GameFlags.getInstance(), "levelBoard"), "board");
        assertEquals(1, page(board));
        // With unlockedLevel 12, the selection starts at index 12 on page 1.
        assertEquals(12, board.selectedIndex);

        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals(2, page(board));
        // A drag from right to left turns forward; the pause lets the page settle before it is
        // read.
        Phone.drag(300, 290, 60, 290);
        Phone.pause(300);
        assertEquals(3, page(board));
        Phone.drag(60, 290, 300, 290);
        Phone.pause(300);
        Phone.drag(60, 290, 300, 290);
        Phone.pause(300);
        assertEquals(1, page(board));

        Phone.tap(180, 290); // level 14, locked
        assertEquals(11, GameFlags.getState());
        Phone.tap(70, 290); // level 13, the highest unlocked
        Phone.waitForState(13);
        // currentLevel counts from zero, so the level the test calls 13 is 12.
        assertEquals(12, GameConfig.currentLevel);
    }
}
