/*
 * Picks one of the shop slots by key or pointer. It draws guide lines for each slot, a blinking
 * marker over the chosen one and two bottom buttons, and it works with a HelpDialog tutorial step.
 * setTask must be called before painting or input, because nearly every method reads that dialog.
 * Confirming a slot marks it taken in slotsFree, records it in lastIndex, sets index to -1 and
 * sets canvas state 24; the left button sets state 25. Tutorial options 13, 14, 15 and 20 decide
 * which buttons work and where the hint animation points.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelector
{
    /**
     * One flag per slot, true until that slot is confirmed; findNextSlot selects the first slot
     * whose flag is still true.
     */
    private boolean[] slotsFree;
    private int count;
    private int index;
    private int lastIndex;
    /**
     * Per-slot value written by markSlot at lastIndex; -1 means no value, and getRemoveSlot reads
     * only entry 0.
     */
    private int[] values;
    private boolean dirty;
    /**
     * Call counter for isDone; it is compared with timerLimit, which is copied from
     * GameConfig.shopPageSize.
     */
    private int timer;
    private int timerLimit;
    private ImageHolder hintImage;
    private int mode;
    private int panelY;
    private HelpDialog task;
    private boolean armed = false;
    private EffectSprite renderer;
    /**
     * period and maxFrames start equal, so paintSelection counts from 1 up to period and then
     * resets.
     */
    private int period = 5;
    private int maxFrames;
    private int frame;
    
    {
        this.maxFrames = this.period;
    }
    
    
    public LevelSelector(final PlayerSprite playerSprite) {
        this.index = -1;
        this.slotsFree = new boolean[GameConfig.shopSlotCount];
        for (int i = 0; i < this.slotsFree.length; ++i) {
            this.slotsFree[i] = true;
        }
        this.count = GameConfig.shopSlotCount;
        this.values = new int[this.slotsFree.length];
        for (int j = 0; j < this.values.length; ++j) {
            this.values[j] = -1;
        }
        this.timerLimit = GameConfig.shopPageSize;
        this.dirty = false;
        // The bottom buttons sit one button height plus the margin above the screen bottom;
        // painting and the pointer hit tests both use this y.
        this.panelY = GameConfig.screenHeight - GameConfig.buttonImage.getImage().getHeight() - GameConfig.softButtonMargin;
        // Animation that paintHint uses to point at the current tutorial target.
        this.renderer = GameConfig.projectilePool.createAnimation(0);
        this.renderer.reset();
    }
    
    public final void paint(final Graphics graphics) {
        for (int i = 0; i < GameConfig.shopSlotPositions.length; ++i) {
            // Each slot gets two vertical lines from y 0 to hoverIndex, half of remainingTime on
            // either side of the slot x, with the left one 2 pixels further out. This matches the
            // pointer hit strip, which is remainingTime wide.
            GraphicsUtil.drawLine(graphics, GameConfig.shopSlotPositions[i][0] - 2 - (GameConfig.remainingTime >> 1), 0, GameConfig.shopSlotPositions[i][0] - 2 - (GameConfig.remainingTime >> 1), GameConfig.hoverIndex, 2);
            GraphicsUtil.drawLine(graphics, GameConfig.shopSlotPositions[i][0] + (GameConfig.remainingTime >> 1), 0, GameConfig.shopSlotPositions[i][0] + (GameConfig.remainingTime >> 1), GameConfig.hoverIndex, 2);
        }
        this.paintSelection(graphics);
        // The left button is hidden while tutorial option 13, 15 or 20 is showing; the right
        // button is always drawn.
        if (this.isPlayable()) {
            graphics.drawImage(GameConfig.buttonImage.getImage(), GameConfig.softButtonMargin, this.panelY, 0);
            GameConfig.mediumFont.setPalette(0);
            // The label is centred in the button: the x offset is (button width - text width) >>
            // 1, the y offset is worked out the same way, and the text is raised one pixel.
            GameConfig.mediumFont.drawString(graphics, LanguageSelectScreen.getText(33), GameConfig.softButtonMargin + (GameConfig.buttonImage.getImage().getWidth() - GameConfig.mediumFont.getStringWidth(LanguageSelectScreen.getText(33)) >> 1), this.panelY + (GameConfig.buttonImage.getImage().getHeight() - GameConfig.mediumFont.getStringHeight(LanguageSelectScreen.getText(33)) >> 1) - 1, 0);
        }
        graphics.drawImage(GameConfig.buttonImage.getImage(), GameConfig.screenWidth - GameConfig.buttonImage.getImage().getWidth() - GameConfig.softButtonMargin, this.panelY, 0);
        GameConfig.mediumFont.setPalette(0);
        GameConfig.mediumFont.drawString(graphics, LanguageSelectScreen.getText(79), GameConfig.screenWidth - GameConfig.buttonImage.getImage().getWidth() - GameConfig.softButtonMargin + (GameConfig.buttonImage.getImage().getWidth() - GameConfig.mediumFont.getStringWidth(LanguageSelectScreen.getText(79)) >> 1), this.panelY + (GameConfig.buttonImage.getImage().getHeight() - GameConfig.mediumFont.getStringHeight(LanguageSelectScreen.getText(79)) >> 1) - 1, 0);
    }
    
    // Blinks the marker above the selected slot, skipping every period-th frame
    private void paintSelection(final Graphics graphics) {
        // With period 5 the counter goes 1 to 5 and then resets. The calls that reach 1–4 draw,
        // the call that reaches 5 draws nothing, and the next call only resets it to 0, so the
        // marker shows on four of every six paints.
        if (this.frame < this.maxFrames) {
            ++this.frame;
            if (this.frame % this.period != 0) {
                final Image image = this.hintImage.getImage();
                // This reads shopSlotPositions[index], so index must be a valid slot whenever
                // paint runs; after a confirm it stays -1 until findNextSlot or setSelectionIndex
                // sets it.
                final int x = GameConfig.shopSlotPositions[this.index][0];
                final int y = GameConfig.shopSlotPositions[this.index][1];
                final int width = this.hintImage.getImage().getWidth();
                final int height = this.hintImage.getImage().getHeight();
                // The marker is drawn when its left or right edge, shifted by the current screen's
                // scroll offset, lies within 0..screenWidth, and either its top (y minus image
                // height) or its base y lies within the screen height.
                if (x - (width >> 1) - GameConfig.currentScreen.getOffsetX() >= 0 && x - (width >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth
                        || x + (width >> 1) - GameConfig.currentScreen.getOffsetX() >= 0 && x + (width >> 1) - GameConfig.currentScreen.getOffsetX() <= GameConfig.screenWidth) {
                    if (y - height >= 0 && y - height <= GameConfig.screenHeight) {
                        graphics.drawImage(image, x - (width >> 1) - GameConfig.currentScreen.getOffsetX(), y - height, 0);
                    }
                    else if (y >= 0 && y <= GameConfig.screenHeight) {
                        graphics.drawImage(image, x - (width >> 1) - GameConfig.currentScreen.getOffsetX(), y - height, 0);
                    }
                }
            }
        }
        else {
            this.frame = 0;
        }
    }
    
    public final void paintHint(final Graphics graphics) {
        if (this.task.isShowing() && this.task.getSelectedOption() == 13) {
            // Option 13 draws the animation to the right of slot 0, passing 270 where the other
            // cases pass 0. Option 14 draws it at the right button's centre, and options 15 and 20
            // draw it above slots 1 and 3.
            this.renderer.paint(graphics, GameConfig.shopSlotPositions[0][0] + (this.hintImage.getImage().getWidth() >> 1) + GameConfig.playerButtonGap, GameConfig.shopSlotPositions[0][1] - (this.hintImage.getImage().getHeight() >> 1), true, 270, 0, 0, 0);
        }
        else if (this.task.isShowing() && this.task.getSelectedOption() == 14) {
            this.renderer.paint(graphics, GameConfig.screenWidth - (GameConfig.buttonImage.getImage().getWidth() >> 1) - GameConfig.softButtonMargin, this.panelY, true, 0, 0, 0, 0);
        }
        else if (this.task.isShowing() && this.task.getSelectedOption() == 15) {
            this.renderer.paint(graphics, GameConfig.shopSlotPositions[1][0], GameConfig.shopSlotPositions[1][1] - this.hintImage.getImage().getHeight(), true, 0, 0, 0, 0);
        }
        else if (this.task.isShowing() && this.task.getSelectedOption() == 20) {
            this.renderer.paint(graphics, GameConfig.shopSlotPositions[3][0], GameConfig.shopSlotPositions[3][1] - this.hintImage.getImage().getHeight(), true, 0, 0, 0, 0);
        }
    }
    
    private void cancelSelection() {
        // Confirming closes the dialog only on level 4 while option 20 is selected.
        if (GameConfig.currentLevel == 4 && this.task.getSelectedOption() == 20) {
            if (this.task.isShowing()) {
                this.task.hide();
            }
        }
    }
    
    private boolean isPlayable() {
        // True unless the dialog is showing with option 13, 15 or 20; e.g. while option 14 is
        // showing the left button still works.
        return (this.task.getSelectedOption() != 15 || !this.task.isShowing()) && (this.task.getSelectedOption() != 13 || !this.task.isShowing()) && (this.task.getSelectedOption() != 20 || !this.task.isShowing());
    }
    
    public final void focusUnits() {
        if (this.task.isShowing() && this.task.getSelectedOption() == 14) {
            this.task.hide();
        }
    }
    
    public final void focusConfirm() {
        if (this.task.isShowing() && this.task.getSelectedOption() == 13) {
            this.task.hide();
        }
    }
    
    private boolean canConfirm() {
        // Confirming is blocked only while option 13 is showing and no left or right move has been
        // made yet. Once a move sets armed, it stays true for the life of this object.
        return this.armed || !this.task.isShowing() || this.task.getSelectedOption() != 13;
    }
    
    public final void focusSlots() {
        if (this.task.isShowing() && this.task.getSelectedOption() == 15) {
            this.task.hide();
        }
    }
    
    public final void reset() {
        // While option 13, 14 or 15 is showing, the first pending unit slot is reset to its
        // initial state from GameTables.
        if (this.task.isShowing() && (this.task.getSelectedOption() == 15 || this.task.getSelectedOption() == 14 || this.task.getSelectedOption() == 13)) {
            GameConfig.unitSlotStates[GameConfig.pendingUnitSlots[0]] = GameTables.initialSlotStates[GameConfig.pendingUnitSlots[0]];
        }
    }
    
    public final void setMode(final int n) {
        // Only 1 and 2 change the marker image, and any other value leaves both mode and image as
        // they were. hintImage stays null until one of them is set, and paint needs it.
        if (this.mode != n) {
            if (n == 1) {
                this.hintImage = GameConfig.bottomBorderImage;
                this.mode = n;
            }
            else if (n == 2) {
                this.hintImage = GameConfig.topBorderImage;
                this.mode = n;
            }
        }
    }
    
    public final void keyPressed(final int keyCode, final int gameAction) {
        // The fire key and the right soft key both confirm the current slot, so index must be a
        // valid slot when either is pressed.
        if (InputKeys.isFireKey(gameAction) && this.canConfirm()) {
            this.slotsFree[this.index] = false;
            this.lastIndex = this.index;
            this.index = -1;
            this.cancelSelection();
            GameCanvasScreen.setState(24);
        }
        else if (InputKeys.isLeftSoftKey(keyCode) && this.isPlayable()) {
            GameCanvasScreen.setState(25);
        }
        else if (InputKeys.isRightSoftKey(keyCode) && this.canConfirm()) {
            this.slotsFree[this.index] = false;
            this.lastIndex = this.index;
            this.index = -1;
            this.cancelSelection();
            GameCanvasScreen.setState(24);
        }
        else if (InputKeys.isLeftKey(gameAction) && this.index - 1 >= 0) {
            this.armed = true;
            --this.index;
        }
        else if (InputKeys.isRightKey(gameAction) && this.index + 1 <= this.count - 1) {
            this.armed = true;
            // A right move while option 13 is showing replaces that tutorial step with option 14.
            if (this.armed && this.task.isShowing() && this.task.getSelectedOption() == 13) {
                this.task.hide();
                this.task.show(14);
            }
            ++this.index;
        }
    }
    
    /**
     * Counts calls: it adds one and returns false until timer reaches timerLimit, then returns
     * true and starts again. With a limit of 3, calls 1–3 return false and call 4 returns true.
     * isBusy reports true from the first call until that true return.
     */
    public final boolean isDone() {
        this.dirty = true;
        if (this.timer >= this.timerLimit) {
            this.dirty = false;
            this.timer = 0;
            return true;
        }
        ++this.timer;
        return false;
    }
    
    /**
     * Scans from slot 0 and selects the first free slot; if the scan reaches the last slot without
     * finding one, it selects slot 0. E.g. with flags [false, true, false] it returns 1, and with
     * all false it returns 0.
     */
    public final int findNextSlot() {
        boolean b = false;
        int index = -1;
        while (!b) {
            if (index + 1 <= this.count - 1) {
                ++index;
                if (this.slotsFree[index]) {
                    b = true;
                    this.index = index;
                }
            }
            if (!b && index == this.count - 1) {
                this.index = 0;
                b = true;
            }
        }
        return this.index;
    }
    
    public final boolean pointerPressed(final int x, final int y) {
        // Each button's hit rectangle runs from panelY to the screen bottom. The left one starts
        // at x 0 and responds only when isPlayable is true; the right one confirms like the right
        // soft key.
        if (this.isPlayable() && InputKeys.isInRect(0, this.panelY, GameConfig.softButtonMargin + GameConfig.buttonImage.getImage().getWidth(), GameConfig.screenHeight - this.panelY, x, y)) {
            GameCanvasScreen.setState(25);
            return true;
        }
        if (InputKeys.isInRect(GameConfig.screenWidth - GameConfig.buttonImage.getImage().getWidth() - GameConfig.softButtonMargin, this.panelY, GameConfig.softButtonMargin + GameConfig.buttonImage.getImage().getWidth(), GameConfig.screenHeight - this.panelY, x, y)) {
            this.slotsFree[this.index] = false;
            this.lastIndex = this.index;
            this.index = -1;
            this.cancelSelection();
            GameCanvasScreen.setState(24);
            return true;
        }
        // Slot strips are tested only in canvas state 22, with the scroll offset subtracted. A tap
        // inside one only selects that slot, while a drag into any strip confirms the current
        // index.
        for (int i = 0; i < GameConfig.shopSlotPositions.length; ++i) {
            if (GameCanvasScreen.getState() == 22 && InputKeys.isInRect(GameConfig.shopSlotPositions[i][0] - (GameConfig.remainingTime >> 1) - GameConfig.currentScreen.getOffsetX(), 0, GameConfig.remainingTime, GameConfig.hoverIndex, x, y)) {
                this.index = i;
                return true;
            }
        }
        return false;
    }
    
    public final boolean pointerDragged(final int x, final int y) {
        for (int i = 0; i < GameConfig.shopSlotPositions.length; ++i) {
            if (GameCanvasScreen.getState() == 22 && InputKeys.isInRect(GameConfig.shopSlotPositions[i][0] - (GameConfig.remainingTime >> 1) - GameConfig.currentScreen.getOffsetX(), 0, GameConfig.remainingTime, GameConfig.hoverIndex, x, y)) {
                this.slotsFree[this.index] = false;
                this.lastIndex = this.index;
                this.index = -1;
                this.cancelSelection();
                GameCanvasScreen.setState(24);
                return true;
            }
        }
        return false;
    }
    
    public final void setSelectionIndex(final int index) {
        this.index = index;
    }
    
    public final int getSelectionIndex() {
        return this.index;
    }
    
    public final int getSelectedSlot() {
        return this.lastIndex;
    }
    
    public final int getRemoveSlot() {
        return this.values[0];
    }
    
    public final void markSlot(final int n) {
        // This stores n for the last confirmed slot, so it belongs after a confirm has set
        // lastIndex.
        this.values[this.lastIndex] = n;
    }
    
    public final boolean isBusy() {
        return this.dirty;
    }
    
    public final void setTask(final HelpDialog task) {
        this.task = task;
    }
}
