package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level's top bar: the coins to spend (blinking when a summon costs more), the hero's
 * health and the share of the zombies beaten.
 */
public final class TopBar {
    /**
     * This is the number of update calls the blink lasts. Coins are hidden while blink is odd, so
     * a blink of 8 hides them on four of those ticks.
     */
    private static final int BLINK_TICKS = 8;
    /**
     * isTimerDone waits this many seconds of update calls, counted at GameConfig.framesPerSecond.
     */
    private static final int HINT_SECONDS = 5;

    private int total;
    private int beaten;
    private int ticks;
    private int blink;
    private long health;
    private long maxHealth;
    private String coins;

    public final void reset() {
        total = 0;
        beaten = 0;
        ticks = 0;
        blink = 0;
        refresh();
    }

    /**
     * paint draws this cached text, so a coin change shows only after refresh, update or reset.
     */
    public final void refresh() {
        coins = String.valueOf(GameConfig.coinsCollected);
    }

    /**
     * This runs once a tick. ticks drives isTimerDone, and blink counts down but never below 0.
     */
    public final void update(int total, int beaten) {
        this.total = total;
        this.beaten = beaten;
        refresh();
        ticks++;
        if (blink > 0) {
            blink--;
        }
    }

    /** Signals that the coins do not pay for the summon picked. */
    public final void play() {
        blink = BLINK_TICKS;
    }

    public final boolean isTimerDone() {
        return ticks >= GameConfig.framesPerSecond * HINT_SECONDS;
    }

    /** The hero is down to a quarter of his health. */
    public final boolean isWarning() {
        // This multiplies instead of dividing: 24 of 100 warns, 25 of 100 does not. Zero health
        // never warns.
        return health > 0L && health * 4 < maxHealth;
    }

    public final int getPercent() {
        return total == 0 ? 0 : beaten * 100 / total;
    }

    /**
     * isWarning reads these values, so it reflects the health last painted.
     */
    public final void paint(Graphics g, long health, long maxHealth) {
        this.health = health;
        this.maxHealth = maxHealth;
        Image coinBar = GameConfig.coinBarImage.getImage();
        Image zombieBar = GameConfig.zombieBarImage.getImage();
        Image healthBar = GameConfig.healthBarImage.getImage();
        int gap = GameConfig.labelHeight;
        g.drawImage(coinBar, 0, 0, Graphics.TOP | Graphics.LEFT);
        if ((blink & 1) == 0) {
            GameConfig.mediumFont.drawString(g, coins, coinBar.getWidth() - gap - GameConfig.mediumFont.getStringWidth(coins),
                    (coinBar.getHeight() - GameConfig.mediumFont.getStringHeight(coins)) >> 1, 0);
        }
        // This centres the health bar between the coin and zombie bars. With a 360-wide screen,
        // 100-wide bars and a gap of 10, x is 130, which leaves 30 pixels on each side.
        int healthX = coinBar.getWidth() + gap
                + ((GameConfig.screenWidth - coinBar.getWidth() - zombieBar.getWidth() - healthBar.getWidth() - (gap << 1)) >> 1);
        g.drawImage(healthBar, healthX, 0, Graphics.TOP | Graphics.LEFT);
        // health is a long, so health * 100 cannot overflow an int. A zero maximum shows an empty
        // bar.
        fill(g, healthX, healthBar, maxHealth == 0L ? 0 : (int) (health * 100 / maxHealth), 0xe02020);
        int zombieX = GameConfig.screenWidth - zombieBar.getWidth();
        g.drawImage(zombieBar, zombieX, 0, Graphics.TOP | Graphics.LEFT);
        fill(g, zombieX, zombieBar, getPercent(), 0x40c040);
    }

    /** Fills the bar beside its icon, which takes a square of the bar's height at the left. */
    private static void fill(Graphics g, int x, Image bar, int percent, int color) {
        // The fill skips the icon square and stops 4 pixels short of the right end. A 100 by 20
        // bar fills at most 76 pixels.
        int left = bar.getHeight();
        int inner = bar.getWidth() - left - 4;
        g.setColor(color);
        // The fill covers only the middle third of the bar's height.
        g.fillRect(x + left, bar.getHeight() / 3, inner * percent / 100, bar.getHeight() / 3);
    }
}
