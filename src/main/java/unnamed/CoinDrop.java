/*
 * A coin marker that rises 3 pixels per update for 12 updates, then reports done and stops
 * drawing. getValue gives the amount it carries; it shows one coin per tier, with the value
 * written above them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The coin a killed zombie drops: it pops up over the body and is banked once it has risen. */
public final class CoinDrop implements Renderable {
    /**
     * 12 updates of 3 pixels each make a total rise of 36 pixels.
     */
    private static final int RISE_TICKS = 12;

    private int x;
    private int y;
    private int width;
    private int height;
    private int tier;
    private int value;
    private int age;

    public final void init(int x, int y, int width, int height, int tier, int value) {
        this.x = x;
        // Starts at the top of the body it was given; width and height are used only for this, not
        // for the coin's own size.
        this.y = y - height;
        this.tier = tier;
        this.value = value;
        // The coin is square and half a unit wide.
        this.width = GameConfig.unitWidth >> 1;
        this.height = this.width;
    }

    public final void update() {
        // Movement stops once the rise is finished, so y stays at its final height.
        if (age < RISE_TICKS) {
            age++;
            y -= 3;
        }
    }

    public final boolean isDone() {
        return age >= RISE_TICKS;
    }

    public final int getValue() {
        return value;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void paint(Graphics g) {
        if (isDone()) {
            return;
        }
        for (int i = 0; i < tier; i++) {
            // The coins sit half a coin apart around x: with tier 3 and a width of 20, the coins
            // start at x-20, x-10 and x.
            int cx = x - (width >> 1) + (i - (tier >> 1)) * (width >> 1);
            g.setColor(0xffd020);
            g.fillArc(cx, y - (height >> 1), width, height, 0, 360);
            g.setColor(0xa07000);
            g.drawArc(cx, y - (height >> 1), width - 1, height - 1, 0, 360);
        }
        g.setColor(0xffffff);
        // The value is drawn in white just above the coins.
        g.drawString("+" + value, x, y - height, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
