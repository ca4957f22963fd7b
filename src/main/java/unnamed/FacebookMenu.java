/*
 * Shows a two-button prompt built from a layout resource, and either button ends the application.
 * initMenu must run first: it loads four images into ScreenManager slots 0–3, builds the panel
 * from "/facebook.menuex" scaled from a 360x640 design to the current screen, registers this
 * object as the panel's listener and sets game state 17. Paint, key and pointer calls are passed
 * straight to that panel, which calls onEvent back when a control fires.
 */
package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class FacebookMenu implements Screen
{
    public static int instances = 0;
    
    private Panel view;

    
    public final void initMenu() {
        GameConfig.facebookLikeImage.loadScaled();
        GameConfig.cancelImage.loadScaled();
        GameConfig.fbLikeImage.loadScaled();
        GameConfig.cancelSelectionImage.loadScaled();
        // The images must be loaded before getImage is called, because ImageHolder.getImage throws
        // while its cache entry is empty; the slot numbers 0–3 are what the layout resource refers
        // to.
        ScreenManager.getInstance().setImage(0, GameConfig.facebookLikeImage.getImage());
        ScreenManager.getInstance().setImage(1, GameConfig.cancelImage.getImage());
        ScreenManager.getInstance().setImage(2, GameConfig.fbLikeImage.getImage());
        ScreenManager.getInstance().setImage(3, GameConfig.cancelSelectionImage.getImage());
        try {
            view = UiLoader.load(ResourceLoader.load("/facebook.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameFlags.touchEnabled);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        view.setListener(this);
        GameFlags.setState(17);
    }
    
    public final void onEvent(final GameEvent gameEvent) {
        if (gameEvent.getType() == GameEvent.FIRED) {
            UiLoader.reset(view);
            // The counter is static, so it counts fired events across every menu instance in the
            // process. It is written under the "liked" record as its decimal text, e.g. the bytes
            // of "1" after the first press.
            instances++;
            InputKeys.writeRecord("liked", String.valueOf(instances).getBytes());
            // Control 2 exits at once; control 3 first asks the platform to open the page and
            // exits even when that request throws.
            switch (gameEvent.getSource().getId()) {
                case 2: {
                    LegendVsZombiesMidlet.getInstance().destroyApp(true);
                    break;
                }
                case 3: {
                    try {
                        LegendVsZombiesMidlet.getInstance().platformRequest("http://m.facebook.com/examplestudio");
                    }
                    catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    LegendVsZombiesMidlet.getInstance().destroyApp(true);
                    break;
                }
            }
        }
    }
    
    public final void paint(final Graphics graphics) {
        this.view.paint(graphics);
    }
    
    public final void keyPressed(final int keyCode, final int gameAction) {
        // The soft keys are mapped onto controls 2 and 3 before the panel sees the key: left soft
        // selects control 2 and right soft selects control 3. The key is then passed to the panel
        // in every case.
        final ImageView imageView = (ImageView)UiLoader.find(this.view, 2);
        if (InputKeys.isLeftSoftKey(keyCode)) {
            this.view.selectControl(keyCode, imageView);
        }
        final ImageView imageView2 = (ImageView)UiLoader.find(this.view, 3);
        if (InputKeys.isRightSoftKey(keyCode)) {
            this.view.selectControl(keyCode, imageView2);
        }
        this.view.keyPressed(keyCode, gameAction);
    }
    
    public final void pointerPressed(final int x, final int y) {
        this.view.pointerPressed(x, y);
    }
    
    public final void pointerDragged(final int x, final int y) {
        this.view.pointerDragged(x, y);
    }
    
    public final void pointerReleased(final int x, final int y) {
        this.view.pointerReleased(x, y);
    }
}
