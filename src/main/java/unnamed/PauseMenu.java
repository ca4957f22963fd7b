/*
 * Runs the pause screen. prepareUnits prepares the images, registers them and the font with
 * ScreenManager, loads the layout and commits. prepare sets the sound icon and lays the panel out,
 * and start resets it. Input goes straight to the panel, which reports fired widgets back through
 * onEvent, where the widget id picks the action. dispose lets go of the panel's images and
 * widgets, so no call into the menu should follow it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The pause menu of a level (/pause.menuex): resume (1, the level's tune starts again, as the back
 * key does), the sound switch (2, its icon showing the state) and home (3).
 */
public final class PauseMenu implements Screen {
    private Panel menu;

    /** Loads the menu with the level's other resources. */
    public final void prepareUnits() {
        GameConfig.homeIconImage.prepare();
        GameConfig.buttonImage.prepare();
        GameConfig.buttonSelectionImage.prepare();
        GameConfig.soundIconImage.prepare();
        GameConfig.soundOffIconImage.prepare();
        // The font and images are registered under ids 0, 2, 3, 4, 8 and 9 before the layout is
        // loaded. commit comes only after the listener is set.
        ScreenManager registry = ScreenManager.getInstance();
        registry.register(0, GameConfig.mediumFont);
        registry.register(2, GameConfig.homeIconImage.getImage());
        registry.register(3, GameConfig.buttonImage.getImage());
        registry.register(4, GameConfig.buttonSelectionImage.getImage());
        registry.register(8, GameConfig.soundIconImage.getImage());
        registry.register(9, GameConfig.soundOffIconImage.getImage());
        menu = UiLoader.load(ResourceLoader.load("/pause.menuex"), 360, 640, GameConfig.screenWidth,
                GameConfig.screenHeight, GameFlags.touchEnabled);
        // The panel sends fired widgets to onEvent, so the menu must be listening before input
        // arrives.
        menu.setListener(this);
        registry.commit();
    }

    /** Shows the sound switch as it stands. */
    public final void prepare() {
        // Widget 2's icon follows the mute state. prepare runs again after each toggle so the
        // change shows at once, and the layout is redone because the image changed.
        UiLoader.find(menu, 2).setImage(SoundManager.getInstance().isMuted()
                ? GameConfig.soundOffIconImage.getImage() : GameConfig.soundIconImage.getImage());
        UiLoader.layout(menu);
    }

    public final void start() {
        UiLoader.reset(menu);
    }

    public final void dispose() {
        menu.release();
    }

    public final void onEvent(GameEvent e) {
        if (e.getType() != GameEvent.FIRED) {
            return;
        }
        switch (e.getSource().getId()) {
            case 1:
                // Resuming restarts tune 0 from the beginning unless music has been stopped. It
                // then returns to whichever state the game was in before the pause.
                if (!SoundManager.getInstance().isMusicStopped()) {
                    SoundManager.getInstance().stopMusic();
                    SoundManager.getInstance().playMusic(0);
                }
                GameCanvasScreen.setState(GameCanvasScreen.getPreviousState());
                break;
            case 2:
                SoundManager.getInstance().toggleMute();
                // Unmuting resets the sound manager and starts tune 0; muting only flips the flag.
                if (!SoundManager.getInstance().isMuted()) {
                    SoundManager.getInstance().reset();
                    SoundManager.getInstance().playMusic(0);
                }
                prepare();
                break;
            case 3:
                // Home goes through GameFlags rather than GameCanvasScreen.setState.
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
}
