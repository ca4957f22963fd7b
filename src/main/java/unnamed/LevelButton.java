/*
 * Paints a star as a ten-point polygon built from triangles. A dark full-size star is always
 * drawn; a gold star drawn over it grows over eight paints while the button is enabled and not
 * locked. isCompleted reports when that growth is finished, or at once for a locked star. reset
 * returns it to the disabled, unlocked, ungrown state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A star of the level's result: an earned star grows in once enabled; a locked star stays dark.
public final class LevelButton extends UiComponent {
    private static final int GROW_FRAMES = 8;
    // sine and cosine of the star's points, every 36 degrees, in hundredths
    private static final int[] SIN = {0, 59, 95, 95, 59, 0, -59, -95, -95, -59};
    private static final int[] COS = {100, 81, 31, -31, -81, -100, -81, -31, 31, 81};

    private boolean locked;
    private int frame;

    public final void reset() {
        this.enabled = false;
        this.locked = false;
        this.frame = 0;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isCompleted() {
        // A locked star counts as completed without animating.
        return this.locked || this.frame >= GROW_FRAMES;
    }

    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int cx = this.absX + (this.width >> 1);
        int cy = this.absY + (this.height >> 1);
        // The radius is half the smaller side: a 60×80 box gives 30.
        int r = Math.min(this.width, this.height) >> 1;
        g.setColor(0x605030);
        drawStar(g, cx, cy, r);
        if (this.enabled && !this.locked) {
            // Growth moves on in paint: at frame 4 of 8, a radius of 40 is drawn as 20.
            if (this.frame < GROW_FRAMES) {
                this.frame++;
            }
            g.setColor(0xFFD200);
            drawStar(g, cx, cy, r * this.frame / GROW_FRAMES);
        }
    }

    private static void drawStar(Graphics g, int cx, int cy, int r) {
        int[] px = new int[10];
        int[] py = new int[10];
        for (int i = 0; i < 10; i++) {
            // Even points use the outer radius and odd points 2/5 of it, so a radius of 40 gives
            // inner points at 16.
            int len = (i & 1) == 0 ? r : r * 2 / 5;
            px[i] = cx + len * SIN[i] / 100;
            // The y offset subtracts the cosine, so point 0 is straight up from the centre.
            py[i] = cy - len * COS[i] / 100;
        }
        for (int i = 0; i < 10; i += 2) {
            // Each outer point forms two triangles with the centre and its two inner neighbours,
            // so 10 triangles fill the star.
            g.fillTriangle(cx, cy, px[i], py[i], px[(i + 1) % 10], py[(i + 1) % 10]);
            g.fillTriangle(cx, cy, px[i], py[i], px[(i + 9) % 10], py[(i + 9) % 10]);
        }
    }
}
