package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's gate at the left end: the zombies want to break it, its archers shoot at them,
 * and when it falls it collapses into the ground and the level is lost.
 */
public final class EnemyBase extends Combatant {
    private static final int COLLAPSE_TICKS = 16;

    private boolean collapsing;
    private int collapse;

    public EnemyBase() {
        image = GameConfig.horizontalGateImage;
    }

    public final void init(ResourceLoader layer, ObjectPool pool, int x, int y, int rate, int type, int variant,
            long health, long damage) {
        super.init(layer, pool, x, y, rate, type, variant, health, damage);
        // Reach is a quarter of the type's charRates entry.
        attackRange = GameTables.charRates[type] >> 2;
        // The damage passed in is replaced by the type's charSpeeds entry, which Config.apply()
        // raises with unit upgrades, scaled by 2^14.
        this.damage = (long) GameTables.charSpeeds[type] << 14;
    }

    protected final void fire(Vector projectiles, Target foe) {
        // Shots leave from the top of the gate.
        projectiles.addElement(new HomingProjectile(x, y - height, foe, damage, 2, aimAt(foe, 2), GameConfig.unitWidth >> 2));
    }

    public final boolean isCollapsing() {
        return collapsing;
    }

    public final void setCollapsing(boolean collapsing) {
        this.collapsing = collapsing;
    }

    public final boolean isCollapsed() {
        return collapse >= COLLAPSE_TICKS;
    }

    /** Draws the gate, sinking a step a frame while it collapses. */
    public final void paint(Graphics g) {
        Image img = image.getImage();
        // Each step sinks a sixteenth of the image. For example, a 64 px gate sinks 4 px a step.
        int sunk = img.getHeight() * collapse / COLLAPSE_TICKS;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // Clipped to the gate's own box, so the sunk part disappears below ground. The caller's
        // clip is restored right after.
        g.clipRect(x - (img.getWidth() >> 1), y - img.getHeight(), img.getWidth(), img.getHeight());
        g.drawImage(img, x - (img.getWidth() >> 1), y - img.getHeight() + sunk, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipW, clipH);
        if (collapsing && collapse < COLLAPSE_TICKS) {
            // Collapse advances in paint, so it takes 16 paints to finish.
            collapse++;
        }
        if (!collapsing) {
            // The status is drawn only while the gate stands.
            paintStatus(g);
        }
    }
}
