/*
 * Sends update, paint, key and pointer input to one of three sub-screens chosen by the static
 * mode. Mode 1 is the heroes' SelectionScreen, mode 2 the buildings' ShopScreen and mode 3 the
 * UpgradeMenu. The help dialog is rendered over the sub-screen on each paint. The query methods
 * read the two list screens' items and slots to report new units, slot contents and readiness to
 * the preparation screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// The screen of state 14: the heroes (mode 1), the buildings (mode 2) or the upgrades (mode 3) chosen
// from the preparation screen, and what that screen asks about the choices.
public final class ChoiceScreen {
    /**
     * Static, so it is shared by all instances and can be set before one is built; setMode(3) must
     * come before init for the upgrades to be built.
     */
    private static int mode = 1;
    private HelpDialog help;
    private SelectionScreen heroes;
    private ShopScreen buildings;
    private UpgradeMenu upgrades;

    public ChoiceScreen(HelpDialog help) {
        this.help = help;
        this.heroes = new SelectionScreen();
        this.heroes.setNavigator(help);
        // Each list screen is initialised and then disposed straight away; later calls reach it
        // through getScreen.
        this.heroes.init();
        this.heroes.dispose();
        this.buildings = new ShopScreen();
        this.buildings.setNavigator(help);
        this.buildings.init();
        this.buildings.dispose();
        this.upgrades = new UpgradeMenu(new Config());
        this.upgrades.setTouchHandler(help);
    }

    public static int getPhase() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    private BaseScreen getScreen(int side) {
        // Any side other than 1, mode 3 included, gives the buildings screen.
        return side == 1 ? (BaseScreen) this.heroes : (BaseScreen) this.buildings;
    }

    public final void init() {
        // Only the upgrade menu needs building here; the two list screens are driven by tick.
        if (mode == 3) {
            this.upgrades.build();
        }
    }

    public final void update() {
        // The upgrade menu gets no tick; only modes 1 and 2 advance here.
        if (mode == 1) {
            this.heroes.tick();
        } else if (mode == 2) {
            this.buildings.tick();
        }
    }

    public final void paint(Graphics g) {
        if (mode == 3) {
            this.upgrades.paint(g);
        } else {
            getScreen(mode).drawFrame(g);
        }
        // Rendered last, so the help dialog lies over every mode.
        this.help.render(g);
    }

    public final void keyPressed(int keyCode, int gameAction) {
        if (mode == 3) {
            this.upgrades.keyPressed(keyCode, gameAction);
        } else {
            getScreen(mode).keyPressed(keyCode, gameAction);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (mode == 3) {
            this.upgrades.pointerPressed(x, y);
        } else {
            getScreen(mode).pointerPressed(x, y);
        }
    }

    public final void pointerDragged(int x, int y) {
        if (mode == 3) {
            this.upgrades.pointerDragged(x, y);
        } else {
            getScreen(mode).pointerDragged(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (mode == 3) {
            this.upgrades.pointerReleased(x, y);
        } else {
            getScreen(mode).pointerReleased(x, y);
        }
    }

    public final MenuOption getSlot(int side, int index) {
        return getScreen(side).getOption(index);
    }

    // a unit unlocked at the highest level reached that is not in a slot yet
    private boolean hasNew(int side) {
        Vector items = getScreen(side).list.getItems();
        for (int i = 0; i < items.size(); ++i) {
            MenuItem item = (MenuItem) items.elementAt(i);
            // A unit counts only while it is new and not yet used.
            if (item.isNew() && !item.isUsed()) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasNewFirst() {
        return hasNew(1);
    }

    public final boolean hasNewSecond() {
        return hasNew(2);
    }

    public final boolean isSlotNew(int side, int index) {
        // An empty slot has id -1, and the unit != -1 test below keeps it from ever counting as
        // new.
        int unit = getSlot(side, index).getId();
        Vector items = getScreen(side).list.getItems();
        for (int i = 0; i < items.size(); ++i) {
            MenuItem item = (MenuItem) items.elementAt(i);
            // A slot holding unit 4 counts as new if any list item of group 4 is marked new.
            if (item.getGroup() == unit && unit != -1 && item.isNew()) {
                return true;
            }
        }
        return false;
    }

    // nothing chosen yet on that side
    public final boolean isSideActive(int side) {
        return getScreen(side).isReady();
    }

    public final boolean isSpecialAvailable() {
        return this.upgrades.isUpgradeAvailable();
    }

    public final boolean isSpecialUsed() {
        // Reads static state in Config, not anything held by this screen.
        return Config.isComplete();
    }

    public final void resetSelection() {
        // Both list screens are reset; the upgrade menu is left as it is.
        this.heroes.reset();
        this.buildings.reset();
    }

    public final void selectFirst() {
        this.heroes.selectLeft();
    }

    public final void selectSecond() {
        this.buildings.selectRight();
    }

    public final void selectSpecial() {
        this.upgrades.toggleMode();
    }
}
