/*
 * Runs the main menu. A staged loader brings in images and builds the menu panel from a layout
 * resource, and then painting and input go to either that panel or an exit panel, chosen by a
 * static mode. Button events from the panel arrive in onEvent, which starts play, opens the exit
 * panel, changes game state, toggles sound or leaves the application. update frees images used
 * here along with the panel, so showing the menu again requires running the loading steps again.
 */
package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen implements Screen {
    private Panel menu;

    /**
     * 0 sends painting and input to the menu panel and 1 to the exit panel; any other value makes
     * this screen draw nothing and ignore input. Being static, it is shared by every instance and
     * by outside callers through setMode.
     */
    private static int mode = 0;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        MainMenuScreen.mode = mode;
    }

    private TabPanel exitPanel = new TabPanel();

    /**
     * Each scene value performs one slice of loading and returns, and values outside 0 to 10 do
     * nothing. Step 8 registers images that step 7 loads, so step 7 must come before it.
     */
    public final void loadScene(int scene) {
        switch (scene) {
            case 0: {
                // Steps 0 and 1 free what the game canvas holds.
                GameCanvasScreen.releaseAnimations();
                return;
            }

            case 1: {
                GameCanvasScreen.getInstance().releaseAllResources();
                return;
            }

            case 2: {
                GameConfig.gemImage.loadScaled();
                GameConfig.buttonImage.loadScaled();
                GameConfig.buttonSelectionImage.loadScaled();
                GameConfig.selectBoxImage.loadScaled();
                GameConfig.heroImage.loadScaled();
                GameConfig.lockIconImage.loadScaled();
                return;
            }

            case 3: {
                GameConfig.challengesBoxImage.loadScaled();
                GameConfig.starImage.loadScaled();
                GameConfig.unselectedDotImage.loadScaled();
                GameConfig.selectedDotImage.loadScaled();
                GameConfig.challengesBoxLockImage.loadScaled();
                GameConfig.arrowDownImage.loadScaled();
                GameConfig.arrowBImage.loadScaled();
                GameConfig.challengesBoxSelectImage.loadScaled();
                GameConfig.arrowImage.loadScaled();
                return;
            }

            case 4: {
                GameConfig.unitIconYellowImage.loadScaled();
                GameConfig.unitIconTickImage.loadScaled();
                GameConfig.bottomLockBoxImage.loadScaled();
                return;
            }

            case 5: {
                int idx = 0;
                // Loads every icon in the array; an empty array loads nothing.
                while (idx < GameConfig.playerIconsOrdered.length) {
                    GameConfig.playerIconsOrdered[idx].loadScaled();
                    idx++;
                }
                return;
            }

            case 6: {
                int idx = 0;
                while (idx < GameConfig.buildingUnitIcons.length) {
                    GameConfig.buildingUnitIcons[idx].loadScaled();
                    idx++;
                }
                return;
            }

            case 7: {
                GameConfig.menuButtonImage.loadScaled();
                GameConfig.menuButtonSelectionImage.loadScaled();
                GameConfig.buttonSmallImage.loadScaled();
                GameConfig.buttonSmallSelectionImage.loadScaled();
                GameConfig.giftBox1Image.loadScaled();
                GameConfig.giftBox2Image.loadScaled();
                GameConfig.exitIconImage.loadScaled();
                GameConfig.soundIconImage.loadScaled();
                GameConfig.soundOffIconImage.loadScaled();
                GameConfig.challengeIconImage.loadScaled();
                return;
            }

            case 8: {
                // Fills ScreenManager slots 0 to 10. The layout is read after these registrations,
                // and commit runs once the panel exists.
                ScreenManager.getInstance().register(0, GameConfig.mediumFont);
                ScreenManager.getInstance().register(1, GameConfig.buttonSmallImage.getImage());
                ScreenManager.getInstance().register(2, GameConfig.buttonSmallSelectionImage.getImage());
                ScreenManager.getInstance().register(3, GameConfig.exitIconImage.getImage());
                ScreenManager.getInstance().register(4, GameConfig.menuButtonImage.getImage());
                ScreenManager.getInstance().register(5, GameConfig.menuButtonSelectionImage.getImage());
                ScreenManager.getInstance().register(6, GameConfig.challengeIconImage.getImage());
                ScreenManager.getInstance().register(7, GameConfig.soundIconImage.getImage());
                ScreenManager.getInstance().register(8, GameConfig.soundOffIconImage.getImage());
                ScreenManager.getInstance().register(9, GameConfig.giftBox1Image.getImage());
                ScreenManager.getInstance().register(10, GameConfig.giftBox2Image.getImage());

                // The layout is authored for 360 by 640 and is given the real screen size and the
                // touch flag.
                this.menu = UiLoader.load(ResourceLoader.load("/mainmenu.menuex"), 360, 640,
                    GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
                // Button events from the panel reach onEvent.
                this.menu.setListener(this);
                ScreenManager.getInstance().commit();

                // each row: widget id, text id, and 1 when the widget is a text view
                int idx = 0;
                while (idx < GameConfig.levelUnlocks.length) {
                    if (GameConfig.levelUnlocks[idx][2] == 1) {
                        TextView label = (TextView) UiLoader.find(this.menu, GameConfig.levelUnlocks[idx][0]);
                        label.setText(
                            LanguageSelectScreen.getText(GameConfig.levelUnlocks[idx][1]));
                    } else {
                        Button button = (Button) UiLoader.find(this.menu, GameConfig.levelUnlocks[idx][0]);
                        button.setText(
                            LanguageSelectScreen.getText(GameConfig.levelUnlocks[idx][1]));
                    }
                    idx++;
                }

                // refreshFooter must come after layout because it looks up widget 7 in the built
                // panel.
                this.exitPanel.init();
                UiLoader.layout(this.menu);
                refreshFooter();
                // Each rebuild returns to the menu panel.
                mode = 0;
                // These icons are loaded but not registered with ScreenManager.
                GameConfig.unitBuildingIcon.loadScaled();
                GameConfig.unitUpgradeIcon.loadScaled();
                GameConfig.newIcon.loadScaled();
                GameConfig.popupArrowImage.loadScaled();
                return;
            }

            case 9: {
                GameConfig.blueTabImage.loadScaled();
                GameConfig.whiteTabImage.loadScaled();
                GameConfig.slotImage1.loadScaled();
                GameConfig.slotImage2.loadScaled();
                GameConfig.slotImage3.loadScaled();
                GameConfig.slotImage4.loadScaled();
                GameConfig.unitArrowIcon1.loadScaled();
                GameConfig.unitArrowIcon2.loadScaled();
                GameConfig.unitArrowIcon3.loadScaled();
                GameConfig.unitPowerIconB.loadScaled();
                GameConfig.unitPowerIconD.loadScaled();
                GameConfig.unitHeroIcon.loadScaled();
                return;
            }

            case 10: {
                GameConfig.healthIcon.loadScaled();
                GameConfig.damageIcon.loadScaled();
                GameConfig.proTimerIcon.loadScaled();
                GameConfig.xpIcon.loadScaled();
                GameConfig.closeButtonImage.loadScaled();
                GameConfig.upgradeButtonImage.loadScaled();
                GameConfig.upgradeButtonGreyImage.loadScaled();
                GameConfig.upgradeSelectionImage.loadScaled();
                GameConfig.gemBarImage.loadScaled();
                return;
            }
        }
        return;
    }

    public final void paint(Graphics g) {
        // Modes other than 0 and 1 draw nothing.
        switch (mode) {
            case 0: {
                this.menu.paint(g);
                return;
            }

            case 1: {
                this.exitPanel.paint(g);
                return;
            }
        }
        return;
    }

    public final void update() {
        // Releases the step 3 challenge images, the exit, gift and challenge icons from step 7,
        // the splash image and the panel. Showing the menu again requires reloading them through
        // steps 3, 7 and 8.
        GameConfig.unselectedDotImage.release();
        GameConfig.selectedDotImage.release();
        GameConfig.starImage.release();
        GameConfig.challengesBoxImage.release();
        GameConfig.challengesBoxLockImage.release();
        GameConfig.arrowDownImage.release();
        GameConfig.arrowBImage.release();
        GameConfig.challengesBoxSelectImage.release();
        GameConfig.arrowImage.release();
        GameConfig.splashImage.release();
        GameConfig.exitIconImage.release();
        GameConfig.giftBox1Image.release();
        GameConfig.giftBox2Image.release();
        GameConfig.challengeIconImage.release();

        this.menu.release();
    }

    public final void refreshFooter() {
        // Widget 7 shows the sound icon when sound is on and the sound-off icon when muted.
        ImageView footer = (ImageView) UiLoader.find(this.menu, 7);

        if (!SoundManager.getInstance().isMuted()) {
            footer.setImage(GameConfig.soundIconImage.getImage());
        } else {
            footer.setImage(GameConfig.soundOffIconImage.getImage());
        }
    }

    public final void onEvent(GameEvent ev) {
        // Only FIRED events act. show runs on the panel before the switch, whatever the source id.
        if (ev.getType() == GameEvent.FIRED) {
            ImageView footer;
            UiLoader.show(this.menu);
            switch (ev.getSource().getId()) {
                case 5: {
                    // Play clears the pause flag and resumes at the unlocked level. Level 0 leads
                    // to state 5 and any other level to state 13; unlockedLevel 3, for example,
                    // sets currentLevel 3 and state 13.
                    GameConfig.isPaused = false;
                    GameConfig.currentLevel = GameTables.unlockedLevel;

                    if (GameConfig.currentLevel == 0) {
                        GameFlags.setState(5);
                    } else {
                        GameFlags.setState(13);
                    }
                }


                break;
                case 3: {
                    // Switches to the exit panel, which takes painting and input from the next
                    // call on.
                    mode = 1;
                }



                break;
                case 6: {
                    // Moves the game to state 11.
                    GameFlags.setState(11);
                }



                break;
                case 7: {
                    footer = (ImageView) UiLoader.find(this.menu, 7);
                    // Toggles first and then reads the new state back. When sound is back on, the
                    // sound manager is reset, music track 1 starts, and the icon is updated the
                    // same way refreshFooter does it.
                    SoundManager.getInstance().toggleMute();

                    if (!SoundManager.getInstance().isMuted()) {
                        SoundManager.getInstance().reset();
                        SoundManager.getInstance().playMusic(1);
                        footer.setImage(GameConfig.soundIconImage.getImage());
                    } else {
                        footer.setImage(GameConfig.soundOffIconImage.getImage());
                    }
                    return;
                }
                case 8: {
                    try {
                        // Calls destroyApp on the midlet and then asks the platform to open a
                        // link. Any exception is dropped.
                        LegendVsZombiesMidlet.getInstance().destroyApp(true);
                        LegendVsZombiesMidlet.getInstance().platformRequest("http://store.example/publisher/example-studio");
                        return;
                    }

                    catch (Exception e) {
                        return;
                    }
                }


                // Other source ids do nothing.
                default:
                    return;
            }
        }
    }

    public final void keyPressed(int keyCode, int gameAction) {
        switch (mode) {
            case 0: {
                ImageView footer = (ImageView) UiLoader.find(this.menu, 3);
                // A mapped key first triggers selectControl with widget 3; every key, mapped or
                // not, then reaches the panel.
                if (InputKeys.isMapped(keyCode)) {
                    this.menu.selectControl(keyCode, footer);
                }
                this.menu.keyPressed(keyCode, gameAction);
                return;
            }

            case 1: {
                // While mode is 1, keys go only to the exit panel.
                this.exitPanel.keyPressed(keyCode, gameAction);
                return;
            }
        }
        return;
    }

    public final void pointerPressed(int x, int y) {
        // Pointer presses, drags and releases follow the same mode routing as keys.
        switch (mode) {
            case 0: {
                this.menu.pointerPressed(x, y);
                return;
            }

            case 1: {
                this.exitPanel.pointerPressed(x, y);
                return;
            }
        }
        return;
    }

    public final void pointerDragged(int x, int y) {
        switch (mode) {
            case 0: {
                this.menu.pointerDragged(x, y);
                return;
            }

            case 1: {
                this.exitPanel.pointerDragged(x, y);
                return;
            }
        }
        return;
    }

    public final void pointerReleased(int x, int y) {
        switch (mode) {
            case 0: {
                this.menu.pointerReleased(x, y);
                return;
            }

            case 1: {
                this.exitPanel.pointerReleased(x, y);
                return;
            }
        }
        return;
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        // Repeated keys are routed by mode like the other input.
        switch (mode) {
            case 0: {
                this.menu.keyRepeated(keyCode, gameAction);
                return;
            }

            case 1:

                this.exitPanel.keyRepeated(keyCode, gameAction);
        }
        return;
    }

    public final Panel getMenu() {
        // Null until step 8 has built the panel.
        return this.menu;
    }


    public MainMenuScreen() {
    }
}
