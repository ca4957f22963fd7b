package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Strike skills (types 0 and 1): hit every enemy within the skill's range ahead of the hero; the hero shakes after the blow. */
public final class ShakeEffect extends Effect {
    protected final void hit(Vector enemies) {
        // The range runs from the hero's x forward: x 40 with range 60 covers 40 to 100.
        damage(enemies, this.player.getX(), this.player.getX() + GameTables.skillRanges[this.type]);
    }

    public final void paint(Graphics g) {
        // After the blow the hero shifts 3 px on even frames, which makes the shake.
        int offset = this.hitDone && (this.sprite.getFrame() & 1) == 0 ? 3 : 0;
        GraphicsUtil.drawAnimation(this.sprite, g, this.player.getX() + offset, this.player.getY(),
                this.player.getWidth(), this.player.getHeight(), false, false);
    }
}
