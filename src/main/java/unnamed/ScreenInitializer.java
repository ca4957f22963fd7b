package unnamed;

import com.garlevel.legendvszombies.LegendVsZombiesMidlet;

public final class ScreenInitializer {

    // Reads the canvas size into the game's layout values and opens the language menu.
    public static void initialize(GameFlags gameFlags, LegendVsZombiesMidlet midlet) {
        GameConfig.screenWidth = gameFlags.getWidth();
        GameConfig.screenHeight = gameFlags.getHeight();
        // Both sizes are stored first, so anything applyScreenScale() reads from GameConfig is
        // current.
        GameConfig.applyScreenScale();
        GameFlags.setState(0);
    }
}
