/*
 * Built by reset, then filled by show before it is painted. reset prepares the icons, registers
 * the font and images under numbered slots, loads the layout and commits the registry; show picks
 * the reason item, sets the coin text and lays the panel out again. Paint and input are passed
 * straight to the panel, and the panel's fired events come back to onEvent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The screen of a lost level (/lose.menuex): the reason, the hero fallen (4) or the gate
 * broken (5), the coins earned (3), replay (1) and home (2). Loads the icons of both end screens.
 */
public final class LoseScreen implements Screen {
    private Panel menu;

    public final void reset() {
        GameConfig.homeIconImage.prepare();
        GameConfig.buttonSmallImage.prepare();
        GameConfig.buttonSmallSelectionImage.prepare();
        GameConfig.replayIconImage.prepare();
        GameConfig.nextIconImage.prepare();
        ScreenManager registry = ScreenManager.getInstance();
        registry.register(0, GameConfig.mediumFont);
        registry.register(2, GameConfig.homeIconImage.getImage());
        registry.register(3, GameConfig.buttonSmallImage.getImage());
        registry.register(4, GameConfig.buttonSmallSelectionImage.getImage());
        registry.register(7, GameConfig.replayIconImage.getImage());
        // The layout was drawn for 360×640 and is scaled to the real screen; this screen becomes
        // the panel's listener.
        menu = UiLoader.load(ResourceLoader.load("/lose.menuex"), 360, 640, GameConfig.screenWidth,
                GameConfig.screenHeight, GameFlags.touchEnabled);
        menu.setListener(this);
        registry.commit();
    }

    /** Fills the screen in: type 0 the hero has fallen, 1 the gate is broken. */
    public final void show(int coins, int type) {
        // Exactly one reason is shown: type 0 shows item 4, and any other type shows item 5.
        UiLoader.find(menu, 4).setVisible(type == 0);
        UiLoader.find(menu, 5).setVisible(type != 0);
        // 25 coins are shown as "+25".
        getButton().setText("+" + coins);
        // The panel is laid out again after the visibility and text changes, then reset.
        UiLoader.layout(menu);
        UiLoader.reset(menu);
    }

    public final Button getButton() {
        // Item 3 must be a Button, or this cast throws.
        return (Button) UiLoader.find(menu, 3);
    }

    public final void onEvent(GameEvent e) {
        // Only FIRED events are handled; any other type is ignored.
        if (e.getType() != GameEvent.FIRED) {
            return;
        }
        switch (e.getSource().getId()) {
            case 1:
                GameCanvasScreen.getInstance().startLevel();
                break;
            case 2:
                // State 3 makes GameFlags reload the menu from step 0, because a level exists by
                // now.
                GameFlags.setState(3);
                break;
            default:
                break;
        }
    }

    public final void paint(Graphics g) {
        menu.paint(g);
    }

    public final void keyPressed(int keyCode, int gameAction) {
        menu.keyPressed(keyCode, gameAction);
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        menu.keyRepeated(keyCode, gameAction);
    }

    public final void pointerPressed(int x, int y) {
        menu.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        menu.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        menu.pointerReleased(x, y);
    }

    public final void release() {
        menu.release();
    }
}
