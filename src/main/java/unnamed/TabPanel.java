package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

// A panel of tabs (Control), showing the page of the selected one. The main menu's second panel is a
// TabPanel of its own (/exit.menuex): leave the game, OK (id 2) or cancel (id 3).
public final class TabPanel extends Panel implements Screen {
    private Control selected;

    public final UiComponent getState() {
        // The first Control child is picked the first time this is asked for; it stays null if no
        // child is a Control.
        if (this.selected == null && this.children != null) {
            for (int i = 0; i < this.children.size() && this.selected == null; i++) {
                if (this.children.elementAt(i) instanceof Control) {
                    this.selected = (Control) this.children.elementAt(i);
                }
            }
        }
        return this.selected;
    }

    final void select(Control tab) {
        this.selected = tab;
    }

    public final void init() {
        // /exit.menuex refers to indexes 0 to 3, so they must be registered before loading;
        // commit() drops them after.
        ScreenManager.getInstance().register(0, GameConfig.mediumFont);
        ScreenManager.getInstance().register(1, GameConfig.buttonSmallImage.getImage());
        ScreenManager.getInstance().register(2, GameConfig.buttonSmallSelectionImage.getImage());
        ScreenManager.getInstance().register(3, GameConfig.exitIconImage.getImage());
        Panel panel = UiLoader.load(ResourceLoader.load("/exit.menuex"), 360, 640,
                GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
        ScreenManager.getInstance().commit();
        // Cleared so a repeated init() does not stack a second panel.
        this.children = null;
        add(panel);
        this.width = GameConfig.screenWidth;
        this.height = GameConfig.screenHeight;
        setTouch(GameFlags.touchEnabled);
        setListener(this);
        // Runs after the size is set, so children are placed for this screen.
        UiLoader.layout(this);
    }

    // A soft key is the back key here too: it fires cancel (id 3), as it fired the main menu's exit.
    public final void keyPressed(int keyCode, int gameAction) {
        if (InputKeys.isMapped(keyCode)) {
            selectControl(keyCode, UiLoader.find(this, 3));
        } else {
            super.keyPressed(keyCode, gameAction);
        }
    }

    public final void onEvent(GameEvent e) {
        if (e.getType() != GameEvent.FIRED) {
            return;
        }
        UiLoader.reset(this);
        switch (e.getSource().getId()) {
            case 2:
                // While FacebookMenu.instances is 0, OK shows the like prompt instead of leaving.
                if (FacebookMenu.instances == 0) {
                    GameFlags.getInstance().showLikePrompt();
                } else {
                    LegendVsZombiesMidlet.getInstance().destroyApp(true);
                }
                return;
            case 3:
                MainMenuScreen.setMode(0);
                return;
            default:
                return;
        }
    }
}
