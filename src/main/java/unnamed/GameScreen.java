/*
 * Level picker made of a paged carousel of levels and two soft-key buttons drawn over it. Input
 * goes to the controls first, and the carousel gets a key or pointer release only when the
 * controls do not consume it. A fire key or soft key 1 starts the carousel's selected level
 * through setLevelState. The constructor stores itself in a static field, so the most recently
 * built screen is the one referenced there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScreen implements Listener
{
    private BitmapFont font;
    private PageCarousel board;
    private Controls controls;
    private static GameScreen instance;
    private int spacing;
    
    static {
        int[] bossLevels = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
    }
    
    public GameScreen() {
        this.controls = new Controls();
        GameScreen.instance = this;
        this.font = GameConfig.mediumFont;
        this.font.setPalette(0);
        this.controls.setLabels(LanguageSelectScreen.getText(3), LanguageSelectScreen.getText(4), GameConfig.buttonImage, GameConfig.buttonSelectionImage);
        this.controls.setListener(this);
        // Spacing is four and a half box heights: for a 40-pixel box, (40<<2)+(40>>1) = 160+20 =
        // 180.
        this.spacing = (GameConfig.challengesBoxImage.getImage().getHeight() << 2) + (GameConfig.challengesBoxImage.getImage().getHeight() >> 1);
        this.board = new PageCarousel(GameConfig.screenWidth, GameConfig.screenHeight);
    }
    
    public final void update() {
        this.board.layout();
    }
    
    public final void lateUpdate() {
        this.board.reset();
    }
    
    public final void render(final Graphics graphics) {
        this.board.paint(graphics);
        this.controls.paint(graphics);
    }
    
    public final void keyPressed(final int keyCode, final int gameAction) {
        this.controls.keyPressed(keyCode, gameAction);
    }
    
    public final void keyReleased(final int keyCode, final int gameAction) {
        if (!this.controls.keyReleased(keyCode, gameAction)) {
            if (InputKeys.isFireKey(gameAction)) {
                setLevelState(this.board.selectedIndex);
            }
            else {
                this.board.handleKey(gameAction);
            }
        }
    }
    
    public final void pointerPressed(final int x, final int y) {
        this.controls.pointerPressed(x, y);
        // A press reaches both the controls and the carousel, so a drag that starts on a button
        // still scrolls the carousel; the release decides which one acts.
        this.board.onPress(x);
    }
    
    public final void pointerDragged(final int x, final int y) {
        this.board.onDrag(x);
    }
    
    public final void pointerReleased(final int x, final int y) {
        if (!this.controls.pointerReleased(x, y)) {
            this.board.onRelease(x, y);
        }
    }
    
    /**
     * Only levels up to and including GameTables.unlockedLevel start, and a higher index is
     * ignored without any feedback. Level 0 goes to state 5 and every other level to state 13;
     * e.g. index 2 with unlockedLevel 3 sets currentLevel 2 and state 13.
     */
    public static void setLevelState(final int unitSelectedIndex) {
        if (unitSelectedIndex <= GameTables.unlockedLevel) {
            GameConfig.isPaused = false;
            GameConfig.currentLevel = unitSelectedIndex;
            if (unitSelectedIndex == 0) {
                GameFlags.setState(5);
            }
            else {
                GameFlags.setState(13);
            }
        }
    }
    
    /**
     * Soft key 0 goes back to state 4, soft key 1 acts like the fire key, and other values do
     * nothing.
     */
    public final void onSoftKey(final int n) {
        switch (n) {
            case 0: {
                GameFlags.setState(4);
                break;
            }
            case 1: {
                setLevelState(this.board.selectedIndex);
                break;
            }
            default: {}
        }
    }
}
