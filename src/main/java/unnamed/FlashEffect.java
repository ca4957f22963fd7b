/*
 * begin sets frame to frameCount, so no flash shows during the cast. hit zeroes frame, and update
 * then counts it back up, so the flash follows the hit. The damage reaches only forward, from the
 * hero's x to x + blastSkillRange. isFinished waits for both the cast animation and the flash to
 * end.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The blast skill (type 2): hits every enemy within the blast range and flashes a frame round the battlefield for frameCount frames. */
public final class FlashEffect extends Effect {
    public int frame;
    public int frameCount = 10;

    public final void begin(Vector enemies) {
        super.begin(enemies);
        this.frame = this.frameCount;
    }

    protected final void hit(Vector enemies) {
        damage(enemies, this.player.getX(), this.player.getX() + GameConfig.blastSkillRange);
        this.frame = 0;
    }

    public final void update() {
        super.update();
        if (this.frame < this.frameCount) {
            this.frame++;
        }
    }

    public final boolean isFinished() {
        return super.isFinished() && this.frame >= this.frameCount;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (this.frame < this.frameCount) {
            g.setColor(0xFFFFFF);
            for (int i = 0; i < 3; i++) {
                // Three rectangles, each inset 1 px more, form a 3 px border; the height comes
                // from GameConfig.pressedIndex.
                g.drawRect(i, i, GameConfig.screenWidth - 1 - (i << 1), GameConfig.pressedIndex - 1 - (i << 1));
            }
        }
    }
}
