package unnamed;

import java.util.Vector;

/**
 * Everything that stands on the battlefield: world position (x at the middle, y at the feet),
 * size, health and damage in 14-bit fixed point, a state and the target it fights.
 */
public abstract class Entity implements Renderable, Target {
    public static PlayerSprite playerRef;
    public static GameCanvasScreen gameRef;

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int state;
    protected int speed;
    protected int type;
    protected int delay;
    protected int alpha = 255;
    protected long health;
    protected long maxHealth;
    protected long damage;
    protected boolean dying;
    protected Target target;

    public abstract void init(ResourceLoader layer, ObjectPool pool, int x, int y, int speed);

    public abstract void update(boolean firing, Vector projectiles, Vector effects, Vector foes, Vector structures);

    public abstract void onStateChanged(int newState);

    /** True while the entity has not begun to die (state 5). */
    public abstract boolean isIdle();

    /** True once the entity may be taken off the field. */
    public abstract boolean isAlive();

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public final long getHealth() {
        return health;
    }

    public final void setHealth(long health) {
        // Health never goes below zero, so a kill always reads as exactly 0, however large the
        // overkill.
        this.health = health < 0L ? 0L : health;
    }

    public final long getMaxHealth() {
        return maxHealth;
    }

    public final int getPositionX() {
        return x;
    }

    public final int getReach() {
        // x is the middle of the body, so the reach is half the width: a body 40 wide spans x-20
        // to x+20.
        return width >> 1;
    }

    public final int getBodyWidth() {
        return width;
    }

    public final Target getTarget() {
        return target;
    }

    public final void setTarget(Target target) {
        this.target = target;
    }

    public final int getType() {
        return type;
    }

    public final int getDelay() {
        return delay;
    }

    public final boolean isDying() {
        return dying;
    }

    public final void setDying(boolean dying) {
        this.dying = dying;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
        // The state is stored before the hook runs, so getState inside onStateChanged already
        // returns the new state.
        onStateChanged(state);
    }

    public final void setFrame(int state) {
        setState(state);
    }

    /** Deals damage to a target; true when it killed it. */
    protected static boolean hit(Target target, long amount) {
        // setHealth clamps at zero, so the test below catches the kill and overkill is lost.
        target.setHealth(target.getHealth() - amount);
        return target.getHealth() <= 0L;
    }

    /** The nearest living target of the list whose body reaches into [left, right]. */
    protected static Target nearest(Vector list, int fromX, int left, int right) {
        // A null list finds nothing. Dead targets are never picked. On equal distance the earlier
        // element wins because the test is strict.
        Target best = null;
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Target t = (Target) list.elementAt(i);
            int tx = t.getPositionX();
            // The body [tx-reach, tx+reach] only has to overlap [left, right], not lie inside it.
            if (t.getHealth() > 0L && tx + t.getReach() >= left && tx - t.getReach() <= right
                    && (best == null || Math.abs(tx - fromX) < Math.abs(best.getPositionX() - fromX))) {
                best = t;
            }
        }
        return best;
    }
}
