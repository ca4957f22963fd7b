/*
 * Drives a menu screen built from the "/APUSelectionUi.menuex" layout. It shows two rows of three
 * slot icons taken from a ChoiceScreen, a separate special entry and a check box. setChoices and
 * setGameState must be called before initUi and paint: initUi calls refreshButtons, which reads
 * the ChoiceScreen, and paint reads both objects. Widget events and soft keys arrive through
 * onEvent or keyPressed, which switch GameFlags state; the slot entries also set ChoiceScreen's
 * mode before moving to state 14. Each paint frame draws a striped background, the layout, a
 * pointer and border flash on the entry tied to the current level, and blinking icons beside the
 * two panels flagged by refreshButtons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ApuSelectionView implements Screen {
    /**
     * Root of the loaded layout; every widget lookup below searches it by numeric id, so initUi
     * must load it first.
     */
    private Panel menuView;

    private Banner effects = new Banner();

    /**
     * Widget ids of the three image views showing side 1 slots, indexed the same as
     * ChoiceScreen.getSlot(1, i).
     */
    private int[] leftButtonIds = {22, 23, 24};

    /**
     * Widget ids of the three image views showing side 2 slots, indexed the same as
     * ChoiceScreen.getSlot(2, i).
     */
    private int[] rightButtonIds = {39, 40, 41};

    /**
     * Ids of the two panels beside which the blinking icon is drawn; index 0 belongs to side 1 and
     * index 1 to side 2, matching sparkVisible, slotViews, costX and costY, which all take their
     * length from this array.
     */
    private int[] costLabelIds = {17, 28};

    /**
     * Icon anchor positions computed by refreshButtons from the panels' layout; they hold zeros
     * until it runs.
     */
    private int[] costX = new int[costLabelIds.length];

    private int[] costY = new int[costLabelIds.length];

    /**
     * Whether the blinking icon is drawn for each panel; only refreshButtons sets these.
     */
    private boolean[] sparkVisible = {
        false, false
    };

    private ChoiceScreen choices;

    private ImageView cursorSprite = null;

    /**
     * Id of the image view whose position decides where paint draws the hero image.
     */
    private int infoPanelId = 18;

    /**
     * Frame count after which the icon blink in paint restarts from zero.
     */
    private int blinkLimit = GameConfig.menuLabelWidth;

    private int blinkCounter = 0;

    private boolean blinkOn = false;

    /**
     * drawBlink draws its border on every frame whose counter isn't a multiple of this period;
     * blinkTotal is the point where that counter wraps.
     */
    private int blinkPeriod = 4;

    private int blinkTotal = blinkPeriod;

    /**
     * Frame counter for drawBlink, shared by all its calls; with the values above it cycles 1, 2,
     * 3, 4, 0.
     */
    private int flashCounter = 0;

    /**
     * Animation drawn as a pointer beside highlighted entries, created and started in initUi.
     */
    private EffectSprite spriteSet;

    private HelpDialog gameState;

    /**
     * The two panels named by costLabelIds, looked up again on each refreshButtons call.
     */
    private Panel[] slotViews = new Panel[costLabelIds.length];

    private Panel extraView;

    private CheckBox toggleView;

    /**
     * Font and image slots in ScreenManager are filled before the layout loads, and commit runs
     * only after it. refreshButtons is called here, so choices must already be set through
     * setChoices.
     */
    public final void initUi() {
        ScreenManager.getInstance().setFont(0, GameConfig.mediumFont);
        ScreenManager.getInstance().setFont(1, GameConfig.mediumFont);
        ScreenManager.getInstance().setImage(0, GameConfig.gemImage.getImage());
        ScreenManager.getInstance().setImage(1, GameConfig.buttonImage.getImage());
        ScreenManager.getInstance().setImage(2, GameConfig.heroImage.getImage());
        ScreenManager.getInstance().setImage(4, GameConfig.buttonSelectionImage.getImage());
        ScreenManager.getInstance().setImage(5, GameConfig.lockIconImage.getImage());
        ScreenManager.getInstance().setImage(6, GameConfig.buildingUnitIcons[1].getImage());
        ScreenManager.getInstance().setImage(7, GameConfig.unitBuildingIcon.getImage());
        ScreenManager.getInstance().setImage(8, GameConfig.unitHeroIcon.getImage());
        ScreenManager.getInstance().setImage(9, GameConfig.unitUpgradeIcon.getImage());
        // The layout gets fixed sizes of 360 by 640 together with the real screen size and the
        // touch flag; this view becomes its listener, so fired widgets reach onEvent.
        menuView = UiLoader.load(ResourceLoader.load("/APUSelectionUi.menuex"), 360, 640,
                GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
        menuView.setListener(this);

        ScreenManager.getInstance().commit();
        effects.init();
        refreshButtons();
        // These widgets are looked up once and kept for paint: the image view positions the hero
        // image, id 8 is the check box and id 53 the special entry.
        cursorSprite = (ImageView) UiLoader.find(
                menuView,
                infoPanelId
        );
        toggleView = (CheckBox) UiLoader.find(
                menuView,
                8
        );
        extraView = (Panel) UiLoader.find(
                menuView,
                53
        );
        // A failure here is printed and skipped, so the rest of the setup still runs.
        try {
            spriteSet = GameConfig.projectilePool.createAnimation(0);
            spriteSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApuSelectionView view = this;
        // Each row holds a widget id, a text id and the widget kind (1 = check box, otherwise button)
        for (int index = 0; index < GameConfig.menuTextTable.length; index++) {
            CheckBox checkBox;
            if (GameConfig.menuTextTable[index][2] == 1) {
                checkBox = (CheckBox) UiLoader
                        .find(view.menuView, GameConfig.menuTextTable[index][0]);
                checkBox.setText(LanguageSelectScreen.getText(GameConfig.menuTextTable[index][1]));
            } else {
                Button button;
                (button = (Button) UiLoader.find(view.menuView,
                        GameConfig.menuTextTable[index][0])).setText(LanguageSelectScreen
                        .getText(GameConfig.menuTextTable[index][1]));
            }
        }
    }

    /**
     * Looks up widget 8 on every call instead of using toggleView; both refer to the same id.
     */
    public final void setToggled(boolean checked) {
        CheckBox checkBox;
        (checkBox = (CheckBox) UiLoader.find(menuView, 8)).setChecked(checked);
    }

    public final boolean isToggled() {
        CheckBox checkBox;
        return (checkBox = (CheckBox) UiLoader.find(menuView, 8)).isChecked();
    }

    /**
     * Returns false when the entry tied to the current level is already taken: side 1 active on
     * level 1, side 2 active on level 2, or no special available on level 3. Any other level
     * returns true.
     */
    public final boolean canUseItem() {
        if ((GameConfig.currentLevel == 1 && choices.isSideActive(1))
                || (GameConfig.currentLevel == 2 && choices.isSideActive(2))
                || (GameConfig.currentLevel == 3 && !choices.isSpecialAvailable())) {
            return false;
        }
        return true;
    }
    /**
     * Copies each slot icon from the ChoiceScreen into its image view, recomputes the icon anchors
     * and both spark flags, then lays the menu out again. The anchor lets a quarter of the icon's
     * width stick past the panel's right edge: panel x 100, width 80 and icon width 24 give 100 +
     * 80 - 24 + 6 = 162, with y at the panel's top.
     */
    public final void refreshButtons() {
    
    	for (int i = 0; i < leftButtonIds.length; i++) {
            ((ImageView) UiLoader.find(menuView, leftButtonIds[i]))
                    .setImage(choices.getSlot(1, i).getIcon());
        }

        for (int i = 0; i < rightButtonIds.length; i++) {
            ((ImageView) UiLoader.find(menuView, rightButtonIds[i]))
                    .setImage(choices.getSlot(2, i).getIcon());
        }

        for (int i = 0; i < costX.length; i++) {
            slotViews[i] = (Panel) UiLoader.find(menuView, costLabelIds[i]);
            costX[i] = UiLoader.getX(slotViews[i])
                    + slotViews[i].getWidth()
                    - GameConfig.newIcon.getImage().getWidth()
                    + (GameConfig.newIcon.getImage().getWidth() >> 2);
            costY[i] = UiLoader.getY(slotViews[i]);
        }

        ApuSelectionView view = this;
        // A row's icon shows if ChoiceScreen reports something new for that side or any of its
        // slots is new; the else branch covers every remaining case, so each flag is rewritten on
        // every call.
        if (view.choices.hasNewFirst() || view.hasActiveFirst()) {
            view.sparkVisible[0] = true;
        } else if (!view.choices.hasNewFirst() && !view.hasActiveFirst()) {
            view.sparkVisible[0] = false;
        }
        if (view.choices.hasNewSecond() || view.hasActiveSecond()) {
            view.sparkVisible[1] = true;
        } else if (!view.choices.hasNewSecond() && !view.hasActiveSecond()) {
            view.sparkVisible[1] = false;
        }
        UiLoader.layout(view.menuView);
    }
    


    /**
     * True when any slot on side 1 is marked new, checking as many slots as leftButtonIds has
     * entries.
     */
    private boolean hasActiveFirst() {
        boolean active = false;
        for (int index = 0; index < leftButtonIds.length; index++) {
            if (this.choices.isSlotNew(1, index)) {
                active = true;
            }
        }
        return active;
    }

    /**
     * Same check as hasActiveFirst for side 2, over the count of rightButtonIds.
     */
    private boolean hasActiveSecond() {
        boolean active = false;
        for (int index = 0; index < rightButtonIds.length; index++) {
            if (this.choices.isSlotNew(2, index)) {
                active = true;
            }
        }

        return active;
    }

    /**
     * Only FIRED events are handled, and the menu's widget state is reset before the switch on the
     * source widget id. Ids 7 and 8 match the left and right soft keys in keyPressed. Ids 9, 25
     * and 53 pick side 1, side 2 or the special entry, set the matching ChoiceScreen mode and
     * switch to state 14.
     */
    public final void onEvent(GameEvent gameevent) {
        if (gameevent.getType() == GameEvent.FIRED) {
            
        	UiLoader.resetState(menuView);

            switch (gameevent.getSource().getId()) {
                case 7:
                    // State 3 is chosen only when the game is paused and the current state is
                    // neither 4 nor 11; every other case goes to state 4.
                    if (GameFlags.getState() != 4
                            && GameFlags.getState() != 11 && GameConfig.isPaused
                    ) {
                        GameFlags.setState(3);
                    } else {
                        GameFlags.setState(4);
                    }

                    break;

                case 8:
                    GameFlags.setState(5);
                    return;
                case 9:

                	// The selection is cleared before the first side is selected; the special
                	// entry in case 53 selects without clearing.
                	choices.resetSelection();
					choices.selectFirst();
                	
					ChoiceScreen.setMode(1);

					GameFlags.setState(14);

				break;
        
                case 25:
                	
                    choices.resetSelection();
					choices.selectSecond();
                	
					ChoiceScreen.setMode(2);

					GameFlags.setState(14);

				break;

                case 53:
                	choices.selectSpecial();
					ChoiceScreen.setMode(3);

				GameFlags.setState(14);

				break;
            }
           


        }

    }

    /**
     * The drawing order decides what lies on top: background, stripes, the layout, the banner
     * effects, level highlights, the check box pointer, the blinking icons and finally the hero
     * image.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(5442568);
        graphics.fillRect(0, 0, GameConfig.screenWidth,
                GameConfig.screenHeight);
        graphics.setColor(0);
        // Each line joins (0, offset) and (offset, 0), one every 6 pixels. Running up to twice the
        // larger side lets the lines reach the far corner, where x + y equals width + height.
        int diagonal = Math.max(GameConfig.screenWidth,
                GameConfig.screenHeight) << 1;
        graphics.setColor(7541004);
        for (int offset = 0; offset < diagonal; offset += 6) {
            graphics.drawLine(0, offset, offset, 0);
        }
        menuView.paint(graphics);
        effects.paint(graphics);
        Graphics g = graphics;
        ApuSelectionView view = this;
        // The three highlight blocks need different currentLevel values, so at most one runs per
        // frame and drawBlink's shared counter advances once per frame. Each block puts the
        // pointer half of menuIconGap left of its entry, at the entry's vertical middle, and
        // flashes a border around it.
        if (choices.isSideActive(1) && GameConfig.currentLevel == 1) {
            view.spriteSet.draw(g, UiLoader
                    .getX(view.slotViews[0])
                    - (GameConfig.menuIconGap >> 1), UiLoader
                    .getY(view.slotViews[0])
                    + (view.slotViews[0].getHeight() >> 1), true, 270, -40,
                    0, 0);
            view.drawBlink(g, UiLoader
                    .getX(view.slotViews[0]), UiLoader
                    .getY(view.slotViews[0]), view.slotViews[0].getWidth(),
                    view.slotViews[0].getHeight());
        }
        if (view.choices.isSideActive(2)
                && GameConfig.currentLevel == 2) {
            view.spriteSet.draw(g, UiLoader
                    .getX(view.slotViews[1])
                    - (GameConfig.menuIconGap >> 1), UiLoader
                    .getY(view.slotViews[1])
                    + (view.slotViews[1].getHeight() >> 1), true, 270, -40,
                    0, 0);
            view.drawBlink(g, UiLoader
                    .getX(view.slotViews[1]), UiLoader
                    .getY(view.slotViews[1]), view.slotViews[1].getWidth(),
                    view.slotViews[1].getHeight());
        }
        if (!view.choices.isSpecialUsed()
                && GameConfig.currentLevel == 3) {
            view.spriteSet.draw(
                    g,
                    UiLoader.getX(view.extraView)
                            - (GameConfig.menuIconGap >> 1),
                    UiLoader.getY(view.extraView)
                            + (view.extraView.getHeight() >> 1), true, 270, -40, 0, 0
            );
            view.drawBlink(g, UiLoader
                    .getX(view.extraView), UiLoader
                    .getY(view.extraView), view.extraView.getWidth(),
                    view.extraView.getHeight());
        }
        // The pointer is drawn at the check box's top centre when the help dialog's selected
        // option belongs to the current level (9 or 11 on level 1, 10 or 12 on level 2, 17 or 18
        // on level 3). On levels 1 and 2 that side must also be inactive; on level 3 the special
        // must already be used.
        if ((GameConfig.currentLevel == 2
                && (view.gameState.getSelectedOption() == 12 || view.gameState
                .getSelectedOption() == 10) && !view.choices.isSideActive(2))
                || (GameConfig.currentLevel == 1
                && (view.gameState.getSelectedOption() == 11 || view.gameState
                .getSelectedOption() == 9) && !view.choices
                .isSideActive(1)) || (GameConfig.currentLevel == 3
                && (view.gameState.getSelectedOption() == 17 || view.gameState
                .getSelectedOption() == 18) && view.choices
                .isSpecialUsed())
        ) {
            view.spriteSet.draw(
                    g,
                    UiLoader.getX(view.toggleView)
                            + (view.toggleView.getWidth() >> 1),
                    UiLoader.getY(view.toggleView), true, 0, 0, 0, 0
            );
        }

        Graphics blinkGraphics = graphics;
        ApuSelectionView blinkView = this;
        // The counter runs from 0 to blinkLimit and flips blinkOn whenever it is a multiple of 4,
        // so the icons show and hide in runs of four frames. One frame after the limit it resets
        // to 0 and draws nothing.
        if (blinkCounter <= blinkView.blinkLimit) {
            if (blinkView.blinkOn) {
                for (int index = 0; index < blinkView.costX.length; index++) {
                    if (blinkView.sparkVisible[index]) {
                        blinkGraphics.drawImage(
                                GameConfig.newIcon.getImage(), blinkView.costX[index],
                                blinkView.costY[index], 0);
                    }
                }
            }
            if (blinkView.blinkCounter % 4 == 0) {
                blinkView.blinkOn = blinkView.blinkOn ? false : true;
            }
            blinkView.blinkCounter++;
        } else {
            blinkView.blinkCounter = 0;
        }
        graphics.drawImage(GameConfig.heroImage.getImage(),
                UiLoader.getX(cursorSprite),
                UiLoader.getY(cursorSprite), 0);

    }

    /**
     * Draws four nested rectangles, each one pixel further out, forming a 4-pixel border on frames
     * where the counter isn't a multiple of blinkPeriod. With blinkTotal 4 the counter goes 1, 2,
     * 3, 4, 0, so the border shows for three frames out of every five.
     */
    private void drawBlink(Graphics g, int targetX, int targetY, int width, int height)
    {
        if (flashCounter < blinkTotal)
        {
            flashCounter++;
        }
        else
        {
            flashCounter = 0;
        }
        if (flashCounter % blinkPeriod != 0)
        {
            g.setColor(15985418);
            for (int inset = 0; inset < 4; inset++)
            {
                g.drawRect(targetX - inset, targetY - inset, width + (inset << 1), height + (inset << 1));
            }
        }
    }

    /**
     * The soft keys make the same state switches as widgets 7 and 8 in onEvent; all other keys are
     * passed to the layout.
     */
    public final void keyPressed(int keyCode, int gameAction) {
        if (InputKeys.isLeftSoftKey(keyCode)) {
            if (GameFlags.getState() != 4
                    && GameFlags.getState() != 11 && GameConfig.isPaused
            ) {
                GameFlags.setState(3);
            } else {
                GameFlags.setState(4);
            }
            return;
        } else if (InputKeys.isRightSoftKey(keyCode)) {
            GameFlags.setState(5);
            return;
        } else {
            menuView.keyPressed(keyCode, gameAction);
            return;
        }

    }

    /**
     * Pointer input is passed to the layout unchanged.
     */
    public final void pointerPressed(int x, int y) {
        menuView.pointerPressed(x, y);
    }

    public final void pointerReleased(int x, int y) {
        menuView.pointerReleased(x, y);
    }

    public final void pointerDragged(int x, int y) {
        menuView.pointerDragged(x, y);
    }

    public final void pointerMoved(int x, int y) {
        menuView.pointerMoved(x, y);
    }

    /**
     * Must be called before initUi, because refreshButtons reads this object there.
     */
    public final void setChoices(ChoiceScreen choices) {
        this.choices = choices;
    }

    /**
     * Only paint reads this object, to get the selected option.
     */
    public final void setGameState(HelpDialog gameState) {
        this.gameState = gameState;
    }
}
