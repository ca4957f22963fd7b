package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A fighter drawn from an animation set: the hero, the zombies and the units. Holds the
 * animations, the attack and the hit effects shown on it.
 */
public abstract class Sprite extends Entity {
    protected int walkRightAnim;
    protected int variantId;
    protected int idleAnim;
    protected int kind;
    protected int attackRange;
    protected int attackType;
    protected int levelIndex;
    protected int levelCode;
    protected int margin;
    protected int offX;
    protected int statusType;
    protected int color;
    protected int drawFlags;
    protected int runSpeed;
    protected int minX;
    protected int maxX;
    protected int hitEffectId;
    protected long healAmount;
    protected boolean busy;
    protected boolean firing;
    protected boolean hitDealt;
    protected boolean hitEffectShown;
    protected Scene level;
    protected HeroLevel selectedLevel;
    protected EffectSprite animation;
    protected EffectSprite sprite;
    protected EffectSprite statusEffect;
    protected EffectSprite hitEffect;
    protected ObjectPool pool;
    protected Particle debuff;

    public void init(ResourceLoader layer, ObjectPool pool, int x, int y, int speed) {
        this.pool = pool;
        this.x = x;
        this.y = y;
        this.speed = speed;
        // runSpeed keeps the speed given here, whatever speed becomes later.
        runSpeed = speed;
        minX = GameConfig.pageIndex << 1;
        maxX = GameConfig.lastPage;
        // Width and height come from the idle animation, so idleAnim must be set and pool must be
        // non-null before init.
        animation = pool.createAnimation(idleAnim);
        width = animation.getWidth();
        height = animation.getHeight();
    }

    /** Picks the nearest enemy, then structure, in reach ahead and starts attacking it. */
    public final void findTarget(Vector foes, Vector structures, boolean firing) {
        // Returns early while firing, outside states 2 and 3, or while the current target still
        // has health. A dead target is replaced.
        if (firing || state != 2 && state != 3 || target != null && target.getHealth() > 0L) {
            return;
        }
        // Foes are tried first; structures only when no foe is found.
        Target found = nearest(foes, x, x, x + attackRange);
        if (found == null) {
            found = nearest(structures, x, x, x + attackRange);
        }
        if (found != null) {
            target = found;
            // Only state 2 moves to 3; in state 3 only the target changes.
            if (state == 2) {
                setState(3);
            }
        }
    }

    /** The blow or shot of the current attack, aimed at the target. */
    public final Projectile createAttack() {
        // target must be set. The shot starts half the sprite's height above y.
        return new Projectile(x, y - (height >> 1), target, damage, 0, target instanceof Combatant ? 4 : 1, 0);
    }

    public final boolean isFiring() {
        return firing;
    }

    /** World x where a camera pan away from this sprite starts. */
    public final int getCode() {
        return x;
    }

    public final int getSpriteWidth() {
        return width;
    }

    public final Particle getDebuff() {
        // A finished debuff is dropped here, so callers see null once it has played.
        if (debuff != null && debuff.isDone()) {
            debuff = null;
        }
        return debuff;
    }

    public final EffectSprite getHitEffect() {
        return hitEffect;
    }

    public final void setHitEffect(EffectSprite hitEffect) {
        this.hitEffect = hitEffect;
    }

    public final void setHitEffectId(int hitEffectId) {
        this.hitEffectId = hitEffectId;
    }

    public final boolean isHitEffectShown() {
        return hitEffectShown;
    }

    public final void setHitEffectShown(boolean shown) {
        hitEffectShown = shown;
    }

    public final void updateIdle() {
        animation.update(true);
    }

    /** Ends the tick's blow and steps the hit effect shown on the sprite until it has played. */
    public final void updateStatus() {
        // Cleared every tick, so isFiring() is true only in the tick of a blow.
        firing = false;
        if (hitEffect != null) {
            hitEffect.update(false);
            if (hitEffect.isFinished()) {
                hitEffect = null;
            }
        }
        // Called for its side effect of dropping a finished debuff.
        getDebuff();
    }

    public final void paintBackground(Graphics g) {
        g.setColor(0x303030);
        // A shadow ellipse 6 px tall, centred on x at the feet.
        g.fillArc(x - (width >> 1), y - 3, width, 6, 0, 360);
    }

    public final void paintIdle(Graphics g) {
        GraphicsUtil.drawAnimation(animation, drawFlags, g, x, y, width, height);
    }

    /** Health bar over the sprite and the hit effect on it. */
    public final void paintStatus(Graphics g) {
        if (hitEffect != null) {
            GraphicsUtil.drawAnimation(hitEffect, g, x, y, width, height, false, false);
        }
        // Skipped for the dead and when maxHealth is 0, which also keeps the division below away
        // from zero.
        if (health > 0L && maxHealth > 0L) {
            // A bar 3 px tall whose top is 6 px above the sprite.
            int top = y - height - 6;
            g.setColor(0x400000);
            g.fillRect(x - (width >> 1), top, width, 3);
            g.setColor(debuff != null ? 0x80ff00 : 0xff2020);
            // Long math: width 30 at half health fills 15 px.
            g.fillRect(x - (width >> 1), top, (int) (width * health / maxHealth), 3);
        }
    }
}
