/*
 * Shows the player's gem and coin counts in a dark rounded bar across the right half of the
 * screen. init sizes the bar from the two icons, update restacks it by its index among the bars
 * and decides whether it is done, and paint draws each icon with its count beside it. update must
 * run before paint, since paint draws at the y that update last set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The purse bar: the player's gems and coins at the top right of the screen. In a level it is
 * stacked under the bars before it and stays while zombies are on the field.
 */
public final class Banner implements Renderable {
    /**
     * The fewest update calls before the bar may report done, even when both lists are empty from
     * the start.
     */
    private static final int MIN_TICKS = 24;

    private int x;
    private int y;
    private int width;
    private int height;
    private int ticks;
    private boolean done;

    public final void init() {
        GameConfig.gemImage.prepare();
        GameConfig.goldCoin.prepare();
        Image gem = GameConfig.gemImage.getImage();
        Image coin = GameConfig.goldCoin.getImage();
        // The bar is as tall as the taller icon plus the padding above and below it; icons 16 and
        // 20 high with padding 3 give 26.
        height = Math.max(gem.getHeight(), coin.getHeight()) + (GameConfig.padding << 1);
        width = GameConfig.screenWidth >> 1;
        // The bar takes the right half of the screen: with a width of 241 it is 120 wide and
        // starts at x 121, so it reaches the right edge.
        x = GameConfig.screenWidth - width;
        y = 0;
        done = false;
        ticks = 0;
    }

    public final void load() {
        init();
    }

    public final void update(Vector enemies, Vector units, int index) {
        ticks++;
        // Bars stack downwards by index; at index 2 this bar's top is two of its own heights down.
        y = index * height;
        // Once the tick minimum has passed, done follows the two lists alone, so it turns false
        // again as soon as either list gets an element.
        done = ticks >= MIN_TICKS && enemies.isEmpty() && units.isEmpty();
    }

    public final boolean isDone() {
        return done;
    }

    public final void draw(Graphics g) {
        paint(g);
    }

    public final void paint(Graphics g) {
        Image gem = GameConfig.gemImage.getImage();
        Image coin = GameConfig.goldCoin.getImage();
        int pad = GameConfig.padding;
        // Icons are drawn centred on mid, and each text's top is set half a text height above mid
        // so the text is centred on it too.
        int mid = y + (height >> 1);
        String gems = String.valueOf(GameConfig.gems);
        String coins = String.valueOf(GameTables.coins);
        int textH = GameConfig.mediumFont.getStringHeight(coins);
        g.setColor(0x202020);
        g.fillRoundRect(x, y, width, height, pad, pad);
        int left = x + pad;
        g.drawImage(gem, left, mid, Graphics.VCENTER | Graphics.LEFT);
        GameConfig.mediumFont.drawString(g, gems, left + gem.getWidth() + pad, mid - (textH >> 1), 0);
        // The coin half starts at the middle of the bar.
        left = x + (width >> 1);
        g.drawImage(coin, left, mid, Graphics.VCENTER | Graphics.LEFT);
        GameConfig.mediumFont.drawString(g, coins, getX(), mid - (textH >> 1), 0);
    }

    /** Left edge of the coin count. */
    public final int getX() {
        // Follows the layout of paint: the coin's left edge at mid-bar, plus the coin's width and
        // one padding, so both must change together.
        return x + (width >> 1) + GameConfig.goldCoin.getImage().getWidth() + GameConfig.padding;
    }

    public final int getY() {
        return y + (height >> 1);
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /** Top of the room left under the bar. */
    public final int getImage() {
        // With y at 26 and height 26, the next bar below can start at 52.
        return y + height;
    }
}
