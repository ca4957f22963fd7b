/*
 * Shows the result screen after a level. reset builds the panel from a layout, resets three star
 * buttons and chooses up to three reward rows from the next level number; setResult then locks the
 * buttons beyond the earned stars and stores the coin total. Each update call enables the star
 * buttons one after another and advances a stage counter that shows the coin total, activates each
 * present reward row in turn and finally makes widget 2 visible. onEvent acts on button events
 * only while widget 2 exists and is enabled, and it can advance to the next level, switch to state
 * 3 or replay the level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WinScreen implements Screen {

    private Panel menu;

    /**
     * Widget ids of the three star buttons in order; the button at index i is unlocked when stars
     * is greater than i.
     */
    private int[] buttonIds = {10, 11, 12};
    private int statusLabelId = 23;

    private int stars;

    private int levelOneItemId = 15;
    private int levelTwoItemId = 16;
    private int levelThreeItemId = 32;

    private int levelOneLabelId = 60;
    private int levelTwoLabelId = 29;
    private int levelThreeLabelId = 33;

    /**
     * Reveal progress in update: 0 waits for the star buttons, 1 to 3 activate the reward rows,
     * and at 4 no case runs.
     */
    private int stage = 0;

    private int coins;
    /**
     * One flag per reward row. true means reset disabled the row because it has nothing to show,
     * so update does not wait on it.
     */
    private boolean[] completed = new boolean[3];
    private String firstText;
    private String secondText;
    private String thirdText;
    /**
     * Once set, onEvent stops showing widget 3 again until the next reset.
     */
    private boolean exitRequested = false;

    public final void reset() {
        // Registers slots 0 to 7 before /win.menuex is read; commit follows the load.
        ScreenManager.getInstance().register(0, GameConfig.mediumFont);
        ScreenManager.getInstance().register(1, GameConfig.nextIconImage.getImage());
        ScreenManager.getInstance().register(2, GameConfig.homeIconImage.getImage());
        ScreenManager.getInstance().register(3, GameConfig.buttonSmallImage.getImage());
        ScreenManager.getInstance().register(4, GameConfig.buttonSmallSelectionImage.getImage());
        ScreenManager.getInstance().register(5, GameConfig.heroImage.getImage());
        ScreenManager.getInstance().register(6, GameConfig.bottomLockBoxImage.getImage());
        ScreenManager.getInstance().register(7, GameConfig.replayIconImage.getImage());

        menu = UiLoader.load(ResourceLoader.load("/win.menuex"), 360, 640,
            GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
        menu.setListener(this);
        ScreenManager.getInstance().commit();

        int i = 0;
        while (i < this.buttonIds.length) {
            LevelButton levelButton = (LevelButton) UiLoader.find(this.menu, this.buttonIds[i]);
            levelButton.reset();
            i++;
        }
        UiLoader.find(this.menu, this.statusLabelId);
        this.stage = 0;
        int j = 0;
        while (j < this.completed.length) {
            this.completed[j] = false;
            j++;
        }
        int firstIdx = -1;
        boolean firstFound = false;
        // Row 1 uses the first index k whose charFlags entry equals unlockedLevel + 1, and only
        // when a new level was unlocked. With unlockedLevel 4 and charFlags[2] == 5, firstIdx is
        // 2, which selects playerIconsOrdered[2] and upgradeTextIds[2].
        int k = 0;
        while (k < GameTables.charFlags.length) {
            if ((!firstFound) && (GameConfig.newLevelUnlocked) && (GameTables.unlockedLevel + 1 == GameTables.charFlags[k])) {
                firstIdx = k;
                firstFound = true;
            }
            k++;
        }
        // With no match the row is disabled and marked completed; if newLevelUnlocked is false,
        // all three rows end up this way.
        if (!firstFound) {
            ((Panel) UiLoader.find(this.menu, this.levelOneItemId)).setEnabled(false);
            this.completed[0] = true;
        } else {
            ((Label) UiLoader.find(this.menu, this.levelOneLabelId)).setImage(GameConfig.playerIconsOrdered[firstIdx]);
            this.firstText = LanguageSelectScreen.getText(GameTables.upgradeTextIds[firstIdx]);
        }
        boolean secondFound = false;
        int secondIdx = -1;
        // The search for row 2 starts at index 1, so charBonuses[0] never selects a row. A match
        // takes buildingUnitIcons and towerTextIds at the same index.
        int n = 1;

        while (n < GameTables.charBonuses.length) {
            if ((!secondFound) && (GameConfig.newLevelUnlocked) && (GameTables.unlockedLevel + 1 == GameTables.charBonuses[n])) {
                secondIdx = n;
                secondFound = true;
            }
            n++;
        }

        if (!secondFound) {
            ((Panel) UiLoader.find(this.menu, this.levelTwoItemId)).setEnabled(false);
            this.completed[1] = true;
        } else {
            ((Label) UiLoader.find(this.menu, this.levelTwoLabelId)).setImage(GameConfig.buildingUnitIcons[secondIdx]);
            this.secondText = LanguageSelectScreen.getText(GameTables.towerTextIds[secondIdx]);
        }

        boolean thirdFound = false;
        String initialText = null;
        int slot = 0;
        // Row 3 gets text 43 when slotIndexes holds the next level, and otherwise text 44 when
        // slotOffsets does. thirdFound keeps the second loop from overriding the first match.
        while (slot < GameTables.slotIndexes.length) {
            if ((!thirdFound) && (GameConfig.newLevelUnlocked) && (GameTables.unlockedLevel + 1 == GameTables.slotIndexes[slot])) {
                thirdFound = true;
                initialText = LanguageSelectScreen.getText(43);
            }
            slot++;
        }
        int offset = 0;
        while (offset < GameTables.slotOffsets.length) {
            if ((!thirdFound) && (GameConfig.newLevelUnlocked) && (GameTables.unlockedLevel + 1 == GameTables.slotOffsets[offset])) {
                thirdFound = true;
                initialText = LanguageSelectScreen.getText(44);
            }
            offset++;
        }
        if (!thirdFound) {
            ((Panel) UiLoader.find(this.menu, this.levelThreeItemId)).setEnabled(false);
            this.completed[2] = true;
        } else {
            Label thirdLabel = (Label) UiLoader.find(this.menu, this.levelThreeLabelId);
            thirdLabel.setImage(GameConfig.bottomLockBoxImage);
            thirdLabel.setTitle(LanguageSelectScreen.getText(80));
            this.thirdText = initialText;
        }

        // Texts are set only on rows that have something to show.
        if (!this.completed[0]) {
            ((Label) UiLoader.find(this.menu, this.levelOneLabelId)).setText(this.firstText);
        }
        if (!this.completed[1]) {
            ((Label) UiLoader.find(this.menu, this.levelTwoLabelId)).setText(this.secondText);
        }
        if (!this.completed[2]) {
            ((Label) UiLoader.find(this.menu, this.levelThreeLabelId)).setText(this.thirdText);
        }
        ((Panel) UiLoader.find(this.menu, 2)).setVisible(false);
        // Widget 2 was hidden just above and stays hidden until update finishes the reveal.
        UiLoader.layout(this.menu);
        UiLoader.show((ImageView) UiLoader.find(this.menu, 3));
        this.exitRequested = false;
    }

    public final void paint(Graphics g) {
        menu.paint(g);
    }

    public final void update() {
        // a button becomes enabled once the previous one has completed
        int i = 1;
        // Starts at 1. Button i is enabled once button i - 1 reports completed and button i is not
        // locked, while setResult enables button 0. With 2 stars, id 10 enables 11, but 12 stays
        // disabled because it is locked.
        while (i < this.buttonIds.length) {
            LevelButton levelButton = (LevelButton) UiLoader.find(this.menu, this.buttonIds[i]);
            LevelButton levelButton2 = (LevelButton) UiLoader.find(this.menu, this.buttonIds[i - 1]);
            if (levelButton2.isCompleted() && !(levelButton.isLocked())) {
                levelButton.setEnabled(true);
            }
            i++;
        }

        boolean show = false;

        // reveal the score and the rewards one step after another
        switch (this.stage) {
            case 0: {
                boolean allCompleted = true;
                int idx = 0;

                // Stops at the first button that is not completed. The stage advances only when
                // all three report completed.
                while (idx < this.buttonIds.length) {
                    LevelButton levelButton = (LevelButton) UiLoader.find(this.menu, this.buttonIds[idx]);
                    if (levelButton.isCompleted()) {
                        idx++;
                    } else {
                        allCompleted = false;
                        break;
                    }
                }

                if (allCompleted) {
                    this.stage++;

                    TextBox textBox = (TextBox) UiLoader.find(this.menu, this.statusLabelId);
                    // Shows the coin total; stage 1 waits until this box is confirmed.
                    textBox.setText("" + this.coins, true);
                }
            }
            break;

            case 1: {
                // Each later stage waits on the nearest earlier element that was shown: the
                // previous present row's label finishing, or the coin box being confirmed when no
                // earlier row is present. If row 1 is absent and row 2 is present, stage 1 passes
                // at once and stage 2 waits for the coin box.
                if (!this.completed[0]) {
                    TextBox status = (TextBox) UiLoader.find(this.menu, this.statusLabelId);
                    if (status.isConfirmed()) {
                        this.stage++;
                        ((Label) UiLoader.find(this.menu, this.levelOneLabelId)).setActive(true);
                    }
                } else {
                    this.stage++;
                }
            }
            break;

            case 2: {
                if (!this.completed[1]) {
                    boolean ready = !this.completed[0] ? ((Label) UiLoader.find(this.menu, this.levelOneLabelId)).isDone() : ((TextBox) UiLoader.find(this.menu, this.statusLabelId)).isConfirmed();

                    if (ready) {
                        this.stage++;
                        ((Label) UiLoader.find(this.menu, this.levelTwoLabelId)).setActive(true);
                    }

                } else {
                    this.stage++;
                }
            }
            break;

            case 3: {
                // A present third row sets show once it is activated. An absent one sets show on
                // every call, with stage staying at 3.
                if (!this.completed[2]) {
                    boolean ready;
                    if (!this.completed[1]) {
                        ready = ((Label) UiLoader.find(this.menu, this.levelTwoLabelId)).isDone();
                    } else {
                        if (!this.completed[0]) {
                            ready = ((Label) UiLoader.find(this.menu, this.levelOneLabelId)).isDone();
                        } else {
                            ready = ((TextBox) UiLoader.find(this.menu, this.statusLabelId)).isConfirmed();
                        }
                    }

                    if (ready) {
                        this.stage++;
                        ((Label) UiLoader.find(this.menu, this.levelThreeLabelId)).setActive(true);
                        show = true;
                    }
                } else {
                    show = true;
                }
            }
            break;
        }
        // Widget 2 is only ever made visible here, never hidden again.
        if (show) {
            Panel exitItem = (Panel) UiLoader.find(this.menu, 2);
            exitItem.setVisible(true);
        }
    }

    /**
     * Reads the panel that reset builds, so it must be called after reset. With stars 2, indexes 0
     * and 1 unlock (1 <= 2 and 2 <= 2) and index 2 stays locked (3 > 2). Button 0 is enabled
     * whatever the star count.
     */
    public final void setResult(int stars, int coins) {
        this.coins = coins;
        this.stars = stars;

        int i = 0;
        while (i < this.buttonIds.length) {
            boolean locked = true;
            if (i + 1 <= this.stars) {
                locked = false;
            }

            LevelButton button = (LevelButton) UiLoader.find(this.menu, this.buttonIds[i]);
            button.setLocked(locked);
            i++;
        }

        ((LevelButton) UiLoader.find(this.menu, this.buttonIds[0])).setEnabled(true);
    }

    public final void onEvent(GameEvent ev) {
        Panel backButton = (Panel) UiLoader.find(this.menu, 2);

        // Ignores events until widget 2 exists and is enabled. show runs on the panel before the
        // switch.
        if (backButton != null && (backButton.isEnabled()) && ev.getType() == GameEvent.FIRED) {
            UiLoader.show(this.menu);
            switch (ev.getSource().getId()) {

                case 3: {
                    GameCanvasScreen canvas = GameCanvasScreen.getInstance();

                    // Only below the last level. With levelTotal 10, levels 0 to 8 save progress,
                    // free the canvas resources and switch to state 13, while level 9 only sets
                    // exitRequested.
                    if (GameConfig.currentLevel < GameConfig.levelTotal - 1) {
                        Progress.save();

                        GameCanvasScreen.releaseAnimations();
                        canvas.releaseAllResources();
                        GameFlags.setState(13);
                    }
                    this.exitRequested = true;
                }
                break;

                case 4: {
                    // Moves the game to state 3.
                    GameFlags.setState(3);
                    this.exitRequested = true;
                }
                break;

                case 31: {
                    GameCanvasScreen canvas = GameCanvasScreen.getInstance();
                    // Restarts play through the canvas's startLevel.
                    canvas.startLevel();
                    this.exitRequested = true;
                }
                break;
            }
            // Widget 3 is shown again after each event unless an exit was requested.
            if (!this.exitRequested) {
                ImageView footer = (ImageView) UiLoader.find(this.menu, 3);
                UiLoader.show(footer);
            }
        }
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

    public final void keyPressed(int keyCode, int gameAction) {
        menu.keyPressed(keyCode, gameAction);
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        menu.keyRepeated(keyCode, gameAction);
    }

    public final void release() {
        // The panel is null until the first reset.
        if (menu != null) {
            menu.release();
        }
    }

    public final Button getButton() {
        // Widget 1 must be a Button.
        return (Button) UiLoader.find(this.menu, 1);
    }
}
