/*
 * Runs a menu-like screen built from a Controller, a GridMenu, a StatusLine, a Controls bar and a
 * Banner, plus a HelpDialog supplied from outside. start links these parts to each other, and
 * drawFrame paints them back to front before calling the subclass paint. The input methods pass
 * keys and pointer releases to the Controls bar first, and only then to the controller or the
 * grid. Subclasses supply init, tick, paint and dispose.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements Listener {
    protected Controller controller;
    protected GridMenu list;
    protected StatusLine background;
    protected Controls input;
    protected Banner overlay;
    /**
     * Set only through setNavigator. start passes the current value to the grid, so setNavigator
     * must run before start; selectLeft and selectRight call it without a null check.
     */
    protected HelpDialog navigator;
    protected EffectSprite scene;

    public BaseScreen() {
        this.controller = new Controller();
        this.list = new GridMenu();
        this.background = new StatusLine();
        this.input = new Controls();
        this.overlay = new Banner();
    }

    public abstract void init();

    public abstract void tick();

    public abstract void paint(Graphics g);

    public abstract void dispose();

    public final void start() {
        this.controller.setGrid(this.list);
        this.list.setController(this.controller);

        // The Controls bar shows text 3 and reports to this screen, so its soft-key commands
        // arrive in onSoftKey.
        this.input.setLabels(LanguageSelectScreen.getText(3), null, GameConfig.buttonImage, GameConfig.buttonSelectionImage);
        this.input.setListener(this);
        this.list.setStatusLine(this.background);
        this.list.setPlayer(this.navigator);

        this.overlay.init();
        // If creating the animation throws, the trace is printed and the screen still starts, with
        // scene left as it was.
        try {
            this.scene = GameConfig.projectilePool.createAnimation(0);
            this.scene.start();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public final void drawFrame(Graphics g) {
        g.setColor(5442568);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        Graphics g1 = g;
        g.setColor(0);
        // Twice the longer side, so the stripes reach past the far corner. On 240x320 the bound is
        // 640 and lines run for i = 0, 6, ..., 636, which is 107 lines; x + y never exceeds 560 on
        // that screen.
        int diagonal = Math.max(GameConfig.screenWidth, GameConfig.screenHeight) << 1;

        // diagonal stripe pattern over the background
        g1.setColor(7541004);
        for (int i = 0; i < diagonal; i += 6) {
            g1.drawLine(0, i, i, 0);
        }

        // Later calls draw over earlier ones, and the subclass paint comes last so it lands on
        // top. The grid is told whether the controller is inactive.
        this.controller.paint(g);
        this.list.drawFrame(g, !this.controller.isActive());
        this.background.paint(g);
        this.input.paint(g);
        this.overlay.paint(g);
        paint(g);
    }

    public final int getCenterX() {
        // Uses the first grid item, so the grid needs at least one.
        MenuItem item = (MenuItem) this.list.getItems().elementAt(0);
        // Horizontal middle of that item: x 20 and width 100 give 70.
        return item.getX() + (item.getWidth() >> 1);
    }

    public final int getRightBound() {
        MenuItem item = (MenuItem) this.list.getItems().elementAt(0);
        // Top edge of the first item minus the configured spacing.
        return item.getY() - GameConfig.menuItemSpacing;
    }

    public final void selectLeft() {
        // Acts only on level 1 once the controller reports done. The navigator gets 9 when touch
        // is enabled and 11 otherwise.
        if (GameConfig.currentLevel == 1 && (this.controller.isDone())) {
            if (GameFlags.touchEnabled) {
                this.navigator.onSelect(9);
            } else {
                this.navigator.onSelect(11);
            }
        }
    }

    public final void selectRight() {
        // Same as selectLeft, but for level 2, sending 10 for touch and 12 otherwise.
        if (GameConfig.currentLevel == 2 && (this.controller.isDone())) {
            if (GameFlags.touchEnabled) {
                this.navigator.onSelect(10);
            } else {
                this.navigator.onSelect(12);
            }
        }
    }

    public final boolean isReady() {
        return this.controller.isDone();
    }

    public final void keyPressed(int keyCode, int gameAction) {
        // If the bar's keyReleased returns true, nothing else sees the key. Otherwise the key goes
        // to the controller while it is active, and to the grid when it is not.
        if (!this.input.keyReleased(keyCode, gameAction)) {
            if (this.controller.isActive()) {
                this.controller.keyPressed(keyCode, gameAction);
            } else if (!(this.controller.isActive())) {
                this.list.keyPressed(keyCode, gameAction, !this.controller.isActive());
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        this.input.pointerDragged(x, y);
    }

    public final void pointerPressed(int x, int y) {
        // A press reaches all three parts unfiltered, unlike a release.
        this.input.pointerPressed(x, y);
        this.controller.pointerPressed(x, y);
        this.list.pointerPressed(x, y);
    }

    public final void pointerReleased(int x, int y) {
        // The grid gets the release only when the bar returns false.
        if (!this.input.pointerReleased(x, y)) {
            this.list.onPointerReleased(x, y);
        }
    }

    public final void onSoftKey(int cmd) {
        // Soft key 0 switches to game state 13 and 1 to state 5; other values are ignored.
        switch (cmd) {
            case 0: {
                GameFlags.setState(13);
            }
            break;
            case 1: {
                GameFlags.setState(5);
            }
            break;
        }
    }

    public final MenuOption getOption(int idx) {
        return ((Cursor) this.controller.getItems().elementAt(idx)).getOption();
    }

    public final boolean isOptionLocked(int idx) {
        // Each controller item at this index must be a Cursor.
        Cursor item = (Cursor) this.controller.getItems().elementAt(idx);
        if ((item.isLocked())) {
            return true;
        }
        return false;
    }

    public final boolean isAnimating() {
        return this.list.anyChecked();
    }

    public final void setNavigator(HelpDialog navigator) {
        this.navigator = navigator;
    }

    public final void reset() {
        // Moves the grid to its last enabled entry, then reapplies controller focus from its
        // current active flag.
        this.list.selectLastEnabled();
        this.controller.setFocused((this.controller.isActive()));
    }
}
