/*
 * The base for shooters that do not move. init sets the stats and takes the size from the image,
 * or from the unit width when there is no image, and enters state 2. Each update counts removal
 * ticks once health is gone. Otherwise, once attackRate ticks have passed, it looks for a foe and
 * hands it to the subclass's fire. The timer resets only when a foe is found, so after a long wait
 * the shot comes on the first tick a foe is in reach.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Something that holds its ground and shoots: the gates, the units summoned into the slots and
 * the zombies' special units. It fires every attackRate ticks at the foe in reach nearest to the
 * first of the friends it covers (or to itself).
 */
public abstract class Combatant extends Sprite {
    /**
     * The updates spent dead, while dying, before isRemovable reports true; the sprite blinks
     * during them.
     */
    private static final int REMOVE_TICKS = 8;

    /**
     * -1 means the combatant sits in no slot.
     */
    protected int slot = -1;
    protected int attackRate;
    protected int attackTimer;
    protected int removeTimer;
    protected Vector friends;
    protected ImageHolder image;

    public void init(ResourceLoader layer, ObjectPool pool, int x, int y, int rate, int type, int variant,
            long health, long damage) {
        this.pool = pool;
        this.x = x;
        this.y = y;
        this.type = type;
        variantId = variant;
        attackRate = rate;
        maxHealth = this.health = health;
        this.damage = damage;
        // image has to be set before init for its size to be used.
        if (image != null) {
            width = image.getImage().getWidth();
            height = image.getImage().getHeight();
        } else {
            width = GameConfig.unitWidth;
            height = GameConfig.unitWidth << 1;
        }
        state = 2;
    }

    protected abstract void fire(Vector projectiles, Target foe);

    public final void update(boolean firing, Vector projectiles, Vector effects, Vector foes, Vector structures) {
        // The five-argument form passes on only the projectiles and the foes; effects and
        // structures are dropped.
        update(firing, projectiles, foes);
    }

    public void update(boolean firing, Vector projectiles, Vector foes) {
        updateStatus();
        // A dead combatant only counts down to removal and never shoots.
        if (health <= 0L) {
            removeTimer++;
            return;
        }
        // A null foe list stops everything here, and the timer does not advance either. With a
        // rate of 10 the timer climbs to 10, then keeps searching on every tick until a foe turns
        // up.
        if (foes == null || ++attackTimer < attackRate) {
            return;
        }
        // Foes are ranked by distance from the first friend's x, but the window below stays
        // centred on this combatant's own x.
        int from = friends != null && !friends.isEmpty() ? ((Target) friends.elementAt(0)).getPositionX() : x;
        // The window reaches attackRange to both sides, unlike a zombie's, which looks left only.
        Target foe = nearest(foes, from, x - attackRange, x + attackRange);
        if (foe != null) {
            attackTimer = 0;
            target = foe;
            fire(projectiles, foe);
        }
    }

    public final void setTargets(Vector friends) {
        this.friends = friends;
    }

    public final int getLane() {
        // Returns the type given to init.
        return type;
    }

    public final int getSlot() {
        return slot;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final boolean isRemovable() {
        return dying && removeTimer >= REMOVE_TICKS;
    }

    public final void onStateChanged(int newState) {
        attackTimer = 0;
    }

    public final boolean isIdle() {
        return !dying;
    }

    public final boolean isAlive() {
        return isRemovable();
    }

    /** Target type of a shot of this side at the foe. */
    protected static int aimAt(Target foe, int kind) {
        if (kind == 1) {
            // For kind 1 the code is 0 for a hero, 5 for a gate and 3 for anything else; for other
            // kinds it is 4 for a Combatant and 1 for anything else.
            return foe instanceof PlayerSprite ? 0 : foe instanceof EnemyBase ? 5 : 3;
        }
        return foe instanceof Combatant ? 4 : 1;
    }

    public void paint(Graphics g) {
        // Skips painting on odd removal ticks, so a dying combatant blinks.
        if (dying && (removeTimer & 1) == 1) {
            return;
        }
        if (image != null) {
            Image img = image.getImage();
            // The image is drawn bottom-centred on x and y, matching the fallback box below.
            g.drawImage(img, x - (img.getWidth() >> 1), y - img.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(color);
            g.fillRect(x - (width >> 1), y - height, width, height);
            g.setColor(0);
            g.drawRect(x - (width >> 1), y - height, width - 1, height - 1);
        }
        paintStatus(g);
    }
}
