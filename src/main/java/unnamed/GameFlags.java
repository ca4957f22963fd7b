/*
 * Runs the whole game from one full-screen canvas, with a thread that calls update, repaints and
 * sleeps once per frame. setState only records the new state and clears entered, so the next
 * update first calls enter to build that state's screen and then runs its per-frame work. Paint,
 * key and pointer handlers send each event to the current state's screen, but only once enter has
 * run. update, paint and the input handlers all share one lock, so the frame thread and the event
 * thread never use a screen at the same time. The menu and the level load one step per frame, and
 * a progress bar shows how far the loading has got.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game's canvas: holds the state, runs the frame loop and hands paint, keys and pointer events to
// the screen of the current state.
public final class GameFlags extends Canvas implements Runnable {
    /**
     * Set once from hasPointerEvents in the constructor; screens pass it on when they load a
     * layout, as LoseScreen does.
     */
    public static boolean touchEnabled;
    private static GameFlags instance;
    /**
     * Starts at -1, which enter and update both ignore and paint fills with black, so nothing
     * shows until some caller sets a real state.
     */
    private static int state = -1;
    private static int previousState = -1;
    /**
     * False from setState until the next update has called enter; paint and input return early
     * while it is false, so they never reach a screen that has not been built yet.
     */
    private static boolean entered;
    /**
     * The next loading step; paintLoading also reads it to draw the bar.
     */
    private static int loadStep;
    private static int loadEnd;

    /**
     * Every access to a screen from update, paint or input is synchronized on this object.
     */
    private final Object lock = new Object();
    /**
     * One dialog is shared by the ChoiceScreen and every ApuSelectionView made in state 13.
     */
    private final HelpDialog hints = new HelpDialog();
    private LanguageSelectScreen languageScreen;
    private MainMenuScreen mainMenu;
    /**
     * True once menu scenes up to 10 are loaded; entering state 4 without it goes back to loading,
     * and entering state 5 clears it.
     */
    private boolean mainMenuLoaded;
    private GameScreen levelBoard;
    private ApuSelectionView preparation;
    private ChoiceScreen choices;
    private FacebookMenu likePrompt;
    private GameCanvasScreen level;

    public GameFlags() {
        // instance is set before the thread starts, because run keeps looping only while instance
        // is this canvas.
        instance = this;
        setFullScreenMode(true);
        touchEnabled = hasPointerEvents();
        new Thread(this).start();
    }

    public static GameFlags getInstance() {
        return instance;
    }

    public static GameFlags getScreen() {
        return instance;
    }

    public static int getState() {
        return state;
    }

    public static int getPreviousState() {
        return previousState;
    }

    // The screen of the new state is set up on the next frame.
    public static void setState(int newState) {
        previousState = state;
        state = newState;
        // Clearing entered makes the next update call enter(newState). If setState is called twice
        // before a frame, only the last state is entered, and previousState is the one in between.
        entered = false;
    }

    public final void refresh() {
        repaint();
    }

    // Runs until a newer canvas takes over (startApp makes one each time the MIDlet starts).
    public final void run() {
        while (instance == this) {
            long start = System.currentTimeMillis();
            // An exception in a frame is printed and the loop goes on to the next frame.
            synchronized (this.lock) {
                try {
                    update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            repaint();
            // Blocks until paint has finished, so each frame is drawn before the thread sleeps.
            serviceRepaints();
            // The remainder of the frame interval: with an interval of 50 and a frame that took
            // 30, it sleeps 20. An overrun frame still sleeps 1 ms.
            long wait = GameConfig.frameInterval - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and so stops the game thread.
                return;
            }
        }
    }

    private void update() {
        if (!entered) {
            entered = true;
            enter(state);
        }
        switch (state) {
            case 0:
                this.languageScreen.init();
                return;
            case 1:
            case 3:
                // One scene per frame from loadStep through loadEnd inclusive. State 1 starts at
                // 2, so it takes 9 frames (2..10); state 3 after a level starts at 0 and takes 11.
                // The frame after the last step sets state 4.
                if (loadStep <= loadEnd) {
                    this.mainMenu.loadScene(loadStep++);
                } else {
                    this.mainMenuLoaded = true;
                    setState(4);
                }
                return;
            case 5:
                loadLevel();
                return;
            case 9:
                this.level.tickGame();
                return;
            case 14:
                this.choices.update();
                return;
            default:
                return;
        }
    }

    private void enter(int newState) {
        switch (newState) {
            case 0:
                // All five flags are loaded before the language screen is built.
                GameConfig.englandFlag.loadScaled();
                GameConfig.thaiFlag.loadScaled();
                GameConfig.spainFlag.loadScaled();
                GameConfig.spanishAmericanFlag.loadScaled();
                GameConfig.russiaFlag.loadScaled();
                this.languageScreen = new LanguageSelectScreen();
                return;
            case 1:
            case 3:
                // The menu screen is built only once and is reused on later visits.
                if (this.mainMenu == null) {
                    this.mainMenu = new MainMenuScreen();
                }
                // the level's resources are released only when coming back from a level
                loadStep = newState == 3 && this.level != null ? 0 : 2;
                loadEnd = 10;
                return;
            case 4:
                if (!this.mainMenuLoaded) {
                    // A state 4 that is reached before the menu is loaded is sent to state 1 to
                    // load it first.
                    setState(1);
                }
                return;
            case 5:
                if (this.mainMenuLoaded) {
                    this.mainMenu.update();
                    // Clearing the flag means the next return to state 4 goes through loading
                    // again.
                    this.mainMenuLoaded = false;
                }
                if (this.level == null) {
                    // The level screen is also built once; state 5 only resets the step counter.
                    this.level = new GameCanvasScreen();
                }
                loadStep = 0;
                return;
            case 11:
                this.levelBoard = new GameScreen();
                this.levelBoard.update();
                return;
            case 13:
                // from the level's end: the menus' images the level released come back
                if (previousState == 9) {
                    // Loads all nine scenes at once in this one frame, unlike states 1 and 3,
                    // which load one per frame.
                    for (int i = 2; i <= 10; i++) {
                        this.mainMenu.loadScene(i);
                    }
                    this.mainMenuLoaded = true;
                }
                if (this.choices == null) {
                    this.choices = new ChoiceScreen(this.hints);
                }
                // A new preparation view is made on each entry and given the shared choices and
                // hints before initUi.
                this.preparation = new ApuSelectionView();
                this.preparation.setChoices(this.choices);
                this.preparation.setGameState(this.hints);
                this.preparation.initUi();
                return;
            case 14:
                this.choices.init();
                return;
            default:
                return;
        }
    }

    // One loading step a frame: the stage's images, the stage's animations, the units' animations,
    // then the level itself.
    private void loadLevel() {
        // 28 steps in all: 0-7 stage images (0..7), 8-16 stage resources (0..8), 17-26 phase
        // resources (0..9), and 27 runs initLevel and sets state 9. The last step does not advance
        // loadStep.
        if (loadStep < 8) {
            this.level.prepareStageImages(loadStep);
        } else if (loadStep < 17) {
            this.level.loadStageResources(loadStep - 8);
        } else if (loadStep < 27) {
            this.level.loadPhaseResources(loadStep - 17);
        } else {
            this.level.initLevel();
            setState(9);
            return;
        }
        loadStep++;
    }

    // Exit from the main menu: the like prompt once, then the MIDlet ends.
    public final void showLikePrompt() {
        // States 17's paint and input handlers use likePrompt directly, so this must run before
        // the state becomes 17.
        this.likePrompt = new FacebookMenu();
        this.likePrompt.initMenu();
    }

    protected final void paint(Graphics g) {
        synchronized (this.lock) {
            if (!entered) {
                // Before enter has run, paint draws nothing at all.
                return;
            }
            switch (state) {
                case 0:
                    this.languageScreen.paint(g);
                    return;
                case 1:
                case 3:
                case 5:
                    paintLoading(g);
                    return;
                case 4:
                    this.mainMenu.paint(g);
                    return;
                case 9:
                    this.level.paint(g);
                    return;
                case 11:
                    this.levelBoard.render(g);
                    return;
                case 13:
                    this.preparation.paint(g);
                    return;
                case 14:
                    this.choices.paint(g);
                    return;
                case 17:
                    this.likePrompt.paint(g);
                    return;
                default:
                    // Any state without a screen is painted black.
                    g.setColor(0);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    return;
            }
        }
    }

    private void paintLoading(Graphics g) {
        // total is 28 for level loading and 11 (loadEnd + 1) for the menu. On a 240-wide screen
        // the bar is 160 wide at x 40; at level step 14 the fill is 159 * 14 / 28 = 79 px. Menu
        // loading from state 1 starts with the bar already partly filled, because it begins at
        // step 2.
        int total = state == 5 ? 28 : loadEnd + 1;
        int width = getWidth() * 2 / 3;
        int x = (getWidth() - width) >> 1;
        int y = getHeight() >> 1;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x808080);
        g.drawRect(x, y, width, 10);
        g.setColor(0xF0C020);
        g.fillRect(x + 1, y + 1, (width - 1) * loadStep / total, 9);
    }

    protected final void keyPressed(int keyCode) {
        // The key is translated before taking the lock, so the translation never holds up the
        // frame thread.
        int gameAction = gameActionOf(keyCode);
        synchronized (this.lock) {
            if (!entered) {
                return;
            }
            switch (state) {
                case 0:
                    this.languageScreen.keyPressed(keyCode, gameAction);
                    return;
                case 4:
                    this.mainMenu.keyPressed(keyCode, gameAction);
                    return;
                case 9:
                    this.level.keyPressed(keyCode, gameAction);
                    return;
                case 11:
                    this.levelBoard.keyPressed(keyCode, gameAction);
                    return;
                case 13:
                    this.preparation.keyPressed(keyCode, gameAction);
                    return;
                case 14:
                    this.choices.keyPressed(keyCode, gameAction);
                    return;
                case 17:
                    this.likePrompt.keyPressed(keyCode, gameAction);
                    return;
                default:
                    // Keys in loading or other screenless states are dropped.
                    return;
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        int gameAction = gameActionOf(keyCode);
        synchronized (this.lock) {
            if (!entered) {
                return;
            }
            switch (state) {
                // Only the level and the level board receive key releases.
                case 9:
                    this.level.keyReleased(keyCode, gameAction);
                    return;
                case 11:
                    this.levelBoard.keyReleased(keyCode, gameAction);
                    return;
                default:
                    return;
            }
        }
    }

    protected final void keyRepeated(int keyCode) {
        int gameAction = gameActionOf(keyCode);
        synchronized (this.lock) {
            // Only the running level receives repeats.
            if (entered && state == 9) {
                this.level.keyRepeated(keyCode, gameAction);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (this.lock) {
            if (!entered) {
                return;
            }
            // Pointer events go to the same set of states as key presses.
            switch (state) {
                case 0:
                    this.languageScreen.pointerPressed(x, y);
                    return;
                case 4:
                    this.mainMenu.pointerPressed(x, y);
                    return;
                case 9:
                    this.level.pointerPressed(x, y);
                    return;
                case 11:
                    this.levelBoard.pointerPressed(x, y);
                    return;
                case 13:
                    this.preparation.pointerPressed(x, y);
                    return;
                case 14:
                    this.choices.pointerPressed(x, y);
                    return;
                case 17:
                    this.likePrompt.pointerPressed(x, y);
                    return;
                default:
                    return;
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        synchronized (this.lock) {
            if (!entered) {
                return;
            }
            switch (state) {
                case 0:
                    this.languageScreen.pointerDragged(x, y);
                    return;
                case 4:
                    this.mainMenu.pointerDragged(x, y);
                    return;
                case 9:
                    this.level.pointerDragged(x, y);
                    return;
                case 11:
                    this.levelBoard.pointerDragged(x, y);
                    return;
                case 13:
                    this.preparation.pointerDragged(x, y);
                    return;
                case 14:
                    this.choices.pointerDragged(x, y);
                    return;
                case 17:
                    this.likePrompt.pointerDragged(x, y);
                    return;
                default:
                    return;
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        synchronized (this.lock) {
            if (!entered) {
                return;
            }
            switch (state) {
                case 0:
                    this.languageScreen.pointerReleased(x, y);
                    return;
                case 4:
                    this.mainMenu.pointerReleased(x, y);
                    return;
                case 9:
                    this.level.pointerReleased(x, y);
                    return;
                case 11:
                    this.levelBoard.pointerReleased(x, y);
                    return;
                case 13:
                    this.preparation.pointerReleased(x, y);
                    return;
                case 14:
                    this.choices.pointerReleased(x, y);
                    return;
                case 17:
                    this.likePrompt.pointerReleased(x, y);
                    return;
                default:
                    return;
            }
        }
    }

    private int gameActionOf(int keyCode) {
        try {
            // getGameAction throws for a code that is not a valid key; 0 matches no Canvas action,
            // so every action test in the screens comes out false.
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
