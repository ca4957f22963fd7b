/*
 * Implements a help overlay that only appears while the current level is below stage (5). open()
 * loads the panel layout, registers this object as its listener and clears state through reset().
 * onSelect() records the chosen option and, depending on whether touch input is enabled, may put a
 * localized text into the panel and set showing. render() paints the panel only while both the
 * level condition and showing hold. hide() and advance() clear showing but keep the last option,
 * so callers can still read it through getSelectedOption() or getStep().
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpDialog implements Screen {

    private Panel dialog;

    /**
     * Level threshold: open() and render() only act while GameConfig.currentLevel is below this
     * value.
     */
    private int stage = 5;

    /**
     * Set by showText() and by some onSelect() cases, and cleared by reset() and hide(); render()
     * paints only while it is true.
     */
    private boolean showing;

    /**
     * -1 means no option has been chosen yet; reset() restores it.
     */
    private int selectedOption = -1;

    /**
     * Construct a new HelpDialog object
     */
    public HelpDialog() {
    }

    /**
     * Show help dialog
     */
    public final void open() 
    {
        // At or above the threshold nothing is loaded and the dialog field keeps its previous
        // value; render() checks the same condition before painting.
        if (GameConfig.currentLevel < stage) {
        	ScreenManager.getInstance().setFont(0, GameConfig.mediumFont);
            
            
            // The 360 and 640 values are passed alongside the real screen size and the touch flag.
            dialog = UiLoader.load(ResourceLoader.load("/helpBox.menuex"),
            360,640,GameConfig.screenWidth,GameConfig.screenHeight,GameFlags.touchEnabled);
            dialog.setListener(this);

            ScreenManager.getInstance().commit();
            // Reset after loading, so a freshly opened dialog starts hidden with no option.
            reset();
        }
    }

    /**
     * Restore state back to initial state
     */
    public final void reset() {
        showing = false;
        selectedOption = -1;
    }

    /**
     * Display text in the dialog.
     * 
     * @param text to show
     */
    private void showText(String text) 
    {
        ((Button) UiLoader.find(dialog, 2)).setText(text);
        // Needs open() to have loaded the dialog, because the text goes into the panel child with
        // id 2.
        showing = true;
    }

    /**
     * The option is stored before the switch, so it is recorded even when its case shows nothing,
     * and values outside 0 to 20 only update it. Example: option 0 shows text 89 with touch
     * enabled and text 91 without it.
     */
    public final void onSelect(int option) {
        selectedOption = option;

        switch (selectedOption) {
        case 0:
            if (GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(89));
            } else {
                showText(LanguageSelectScreen.getText(91));
            }
            break;

        case 1:

            if (GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(90));
            } else {
                showText(LanguageSelectScreen.getText(92));
            }
            break;

        case 2:
            showText(LanguageSelectScreen.getText(49));
            break;

        // Options 3, 6 and 15 show text only with touch, while 4, 5, 7, 13 and 16 show text only
        // without touch; in the other mode they change nothing but the stored option.
        case 3:
            if (GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(50));
            }
            break;

        case 4:

            if (!GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(51));
            }
            break;

        case 5:

            if (!GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(52));
            }
            break;

        case 6:

            if (GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(53));
            }
            break;

        case 7:
            if (!GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(54));
            }
            break;

        case 8:
            showText(LanguageSelectScreen.getText(55));
            break;

        // Cases 9, 10 and 17 (touch) and 11, 12 and 18 (keys) make the panel visible without
        // setting new text, so whatever text it already holds is shown.
        case 9:
            if (GameFlags.touchEnabled) {
                showing = true;
            }
            break;

        case 10:
            if (GameFlags.touchEnabled) {
                showing = true;
            }
            break;

        case 11:
            if (!GameFlags.touchEnabled) {
                showing = true;
            }
            break;

        case 12:
            if (!GameFlags.touchEnabled) {
                showing = true;
            }
            break;

        case 13:
            if (!GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(56));
            }
            break;

        case 14:
            showText(LanguageSelectScreen.getText(57));
            break;

        case 15:
            if (GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(58));
            }
            break;

        case 16:
            if (!GameFlags.touchEnabled) {
                showText(LanguageSelectScreen.getText(59));
            }
            break;

        case 17:
            if (GameFlags.touchEnabled) {
                showing = true;
            }
            break;

        case 18:
            if (!GameFlags.touchEnabled) {
                showing = true;
            }
            break;

        case 19:
            showText(LanguageSelectScreen.getText(60));
            break;

        case 20:
            showText(LanguageSelectScreen.getText(61));
            break;

        }
    }

   

    /**
     * Only visibility changes; selectedOption stays, so SelectionScreen can still test it after
     * hiding.
     */
    public final void hide() {
        showing = false;
    }

    public final void render(Graphics g) {
        if (GameConfig.currentLevel < stage && showing) {
            dialog.paint(g);
        }
    }

    public final void onEvent(GameEvent event) {
    }

    public final boolean isShowing() {
        return showing;
    }

    public final int getSelectedOption() {
        return selectedOption;
    }

    /**
     * Returns the same value as getSelectedOption().
     */
    public final int getStep() {
        return selectedOption;
    }

    public final boolean isVisible() {
        return showing;
    }

    // The hint of the step is done with: the level shows the next one.
    public final void advance() {
        hide();
    }

    public final void show(int option) {
        // Same effect as onSelect(option).
        onSelect(option);
    }
}
