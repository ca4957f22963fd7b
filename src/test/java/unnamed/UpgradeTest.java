/*
 * Buys upgrades from the menu reached through preparation button 53, starting with 500 coins. A
 * 300-coin upgrade and a 200-coin upgrade are each confirmed in the popup and raise their own
 * level. A 250-coin upgrade with 0 coins left is refused. The coins go 500, 200, 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpgradeTest {

    private static void tap(Panel tree, int id) {
        UiComponent c = UiLoader.find(tree, id);
        Phone.tap(c.absX + c.width / 2, c.absY + c.height / 2);
    }

    @Test
    public void anUpgradeBoughtRaisesItsLevelTakesItsPriceAndReachesTheLevelOneThatCannotBePaidIsRefused() {
        Phone.start();
        GameTables.unlockedLevel = 12;
        GameTables.coins = 500;
        Phone.tap(180, 170);
        Phone.waitForState(4);
        tap(((MainMenuScreen) Phone.field(GameFlags.getInstance(), "mainMenu")).getMenu(), 5);
        Phone.waitForState(13);
        tap((Panel) Phone.field(Phone.field(GameFlags.getInstance(), "preparation"), "menuView"), 53);
        Phone.waitForState(14);
        UpgradeMenu upgrades = (UpgradeMenu) Phone.field(Phone.field(GameFlags.getInstance(), "choices"), "upgrades");
        Panel menu = (Panel) Phone.field(upgrades, "menu");
        // The gate value before buying; the gate upgrade must add a quarter of it with integer
        // division, so 402 would become 502.
        int gate = GameConfig.maxScore;

        tap(menu, 337); // the gate's health: 300 coins
        // State 1 while the confirm popup is open; its entry 45 buys and sets the state back to 0.
        assertEquals(1, UpgradeMenu.state);
        tap((Panel) Phone.field(Phone.field(upgrades, "popup"), "menu"), 45);
        assertEquals(0, UpgradeMenu.state);
        assertEquals(1, Config.getLevelStage());
        assertEquals(200, GameTables.coins);
        assertEquals(gate + gate / 4, GameConfig.maxScore);

        tap(menu, 329); // the hero's damage: 200 coins, paid
        tap((Panel) Phone.field(Phone.field(upgrades, "popup"), "menu"), 45);
        assertEquals(1, Config.getGoldLevel());
        assertEquals(0, GameTables.coins);

        tap(menu, 313); // the tower: 250 coins, refused
        // State stays 0, so no popup opens; the level and the coins are unchanged.
        assertEquals(0, UpgradeMenu.state);
        assertEquals(0, Config.getTopLevel());
        assertEquals(0, GameTables.coins);
    }
}
