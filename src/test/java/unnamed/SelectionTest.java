/*
 * Makes hero and building picks on the choice screens, by pointer and by keys, and checks
 * GameConfig.menuSelectedSlots and menuSlotPositions after each pick; -1 marks an empty slot. The
 * choices are then read back as icons on the preparation menu: ids 22 to 24 for heroes, 39 and 40
 * for buildings. Play must then copy them into the level's arrays with the empty slots dropped.
 * Tapping a filled slot and then a cell replaces that slot's entry, and the replaced cell is no
 * longer marked used.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SelectionTest {

    private static Object preparation() {
        return Phone.field(GameFlags.getInstance(), "preparation");
    }

    private static void tap(UiComponent c) {
        Phone.tap(c.absX + c.width / 2, c.absY + c.height / 2);
    }

    private static MenuItem cell(BaseScreen screen, int index) {
        return (MenuItem) screen.list.getItems().elementAt(index);
    }

    private static void tap(MenuItem item) {
        // Offsets the y coordinate by the width as well, which hits the middle of a square cell.
        Phone.tap(item.getX() + item.getWidth() / 2, item.getY() + item.getWidth() / 2);
    }

    private static Panel preparationMenu() {
        return (Panel) Phone.field(preparation(), "menuView");
    }

    @Test
    public void heroesAndBuildingsAreChosenAndUnchosenByPointerAndKeysAndShownOnThePreparation() {
        Phone.start();
        GameTables.unlockedLevel = 12;
        Phone.tap(180, 170);
        Phone.waitForState(4);
        MainMenuScreen main = (MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu");
        tap(UiLoader.find(main.getMenu(), 5));
        Phone.waitForState(13);
        ChoiceScreen choices = (ChoiceScreen) Phone.field(GameFlags.getInstance(), "choices");

        // heroes by pointer: two picks fill the first slots; a slot tapped and another hero put in it
        tap(UiLoader.find(preparationMenu(), 9));
        Phone.waitForState(14);
        BaseScreen heroes = (BaseScreen) Phone.field(choices, "heroes");
        // Both slots are empty, so each pick takes the first free one, giving {2, 4, -1, -1}.
        tap(cell(heroes, 2));
        tap(cell(heroes, 4));
        assertArrayEquals(new int[] {2, 4, -1, -1}, GameConfig.menuSelectedSlots);
        // The slot cursor's x and y are private, so they are read by reflection and tapped 10
        // pixels in; this selects slot 0, and hero 0 then replaces hero 2 there.
        Cursor first = (Cursor) heroes.controller.getItems().elementAt(0);
        Phone.tap(((Integer) Phone.field(first, "x")).intValue() + 10, ((Integer) Phone.field(first, "y")).intValue() + 10);
        tap(cell(heroes, 0));
        assertArrayEquals(new int[] {0, 4, -1, -1}, GameConfig.menuSelectedSlots);
        assertFalse(cell(heroes, 2).isUsed());
        // heroes by keys: from the slots down to the grid, right of hero 0 to hero 1, into the next free slot
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertArrayEquals(new int[] {0, 4, 1, -1}, GameConfig.menuSelectedSlots);
        assertTrue(cell(heroes, 1).isUsed());
        // The left soft key closes the choice screen and returns to the preparation (state 13).
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForState(13);
        assertSame(GameConfig.playerIconsOrdered[0].getImage(), UiLoader.find(preparationMenu(), 22).image);
        assertSame(GameConfig.playerIconsOrdered[4].getImage(), UiLoader.find(preparationMenu(), 23).image);
        assertSame(GameConfig.playerIconsOrdered[1].getImage(), UiLoader.find(preparationMenu(), 24).image);

        // buildings by keys: the last unlocked one, then the one left of it; up to the slots, back to
        // the first slot, and another building takes its place
        tap(UiLoader.find(preparationMenu(), 25));
        Phone.waitForState(14);
        BaseScreen buildings = (BaseScreen) Phone.field(choices, "buildings");
        // FIRE picks building 4, LEFT moves to 3, and FIRE puts it in the second slot, giving {4,
        // 3, -1}.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertArrayEquals(new int[] {4, 3, -1}, GameConfig.menuSlotPositions);
        // UP goes to the slot row and two LEFTs reach slot 0; DOWN and LEFT then land on building
        // 2, and FIRE replaces the 4 in slot 0, giving {2, 3, -1}.
        Phone.key(Phone.UP);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertArrayEquals(new int[] {2, 3, -1}, GameConfig.menuSlotPositions);
        assertFalse(cell(buildings, 3).isUsed());
        Phone.back();
        Phone.waitForState(13);
        assertSame(GameConfig.buildingUnitIcons[2].getImage(), UiLoader.find(preparationMenu(), 39).image);
        assertSame(GameConfig.buildingUnitIcons[3].getImage(), UiLoader.find(preparationMenu(), 40).image);

        // the level takes what was chosen
        tap(UiLoader.find(preparationMenu(), 8));
        Phone.waitForState(9);
        // From {0, 4, 1, -1} the level gets a count of 3 and the ids {0, 4, 1}. From {2, 3, -1} it
        // gets 2 and the ids {2, 3}.
        assertEquals(3, GameConfig.resumeCounter);
        assertArrayEquals(new int[] {0, 4, 1}, new int[] {GameConfig.emptySlots[0], GameConfig.emptySlots[1], GameConfig.emptySlots[2]});
        assertEquals(2, GameConfig.unitSlotCount);
        assertArrayEquals(new int[] {2, 3}, new int[] {GameConfig.pendingUnitSlots[0], GameConfig.pendingUnitSlots[1]});
    }
}
