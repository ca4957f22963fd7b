/*
 * start begins the wipe only once. Each paint after that draws both bars and moves on a frame
 * until the twelfth, so the wipe's speed follows the paint rate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen wipe: two black bars close in from the top and the bottom once started.
 */
public final class Transition {

    private static final int FRAMES = 12;

    private boolean started;
    private int frame;

    public final void start() {
        if (!started) {
            started = true;
            frame = 0;
        }
    }

    public final boolean isFinished() {
        return started && frame >= FRAMES;
    }

    public final void paint(Graphics g) {
        if (!started) {
            return;
        }
        // Each bar grows to half the screen height: on a 320 tall screen, frame 6 gives 160 * 6 /
        // 12 = 80.
        int bar = (GameConfig.screenHeight >> 1) * frame / FRAMES;
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.screenWidth, bar);
        g.fillRect(0, GameConfig.screenHeight - bar, GameConfig.screenWidth, bar);
        if (frame < FRAMES) {
            frame++;
        }
    }
}
