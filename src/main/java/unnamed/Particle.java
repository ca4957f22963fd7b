/*
 * Base of the battle particles. A subclass's update moves the particle with step and may call hurt
 * on a list of targets. paint draws a filled circle that shrinks as it ages, and isDone ends the
 * particle once age reaches life.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A short-lived speck flying from a spot; it may hurt what stands within its radius. */
public abstract class Particle implements Renderable {
    protected int x;
    protected int y;
    protected int vx;
    protected int vy;
    protected int age;
    protected int life;
    protected int size;
    protected int color;
    protected int radius;
    protected long damage;

    protected Particle(int x, int y, long damage, int life, int size, int color) {
        this.x = x;
        this.y = y;
        this.damage = damage;
        this.life = life;
        this.size = size;
        this.color = color;
        // The hurt radius defaults to one unit's width; subclasses can change the protected field.
        radius = GameConfig.unitWidth;
    }

    public abstract void update(Vector first, Vector second, boolean firing);

    public final boolean isDone() {
        return age >= life;
    }

    public void paint(Graphics g) {
        if (!isDone()) {
            // The radius shrinks linearly from size + 1 down to 1. With size 4 and life 8, age 0
            // gives 5, age 4 gives 3 and age 7 gives 1. life must not be zero.
            int s = size * (life - age) / life + 1;
            g.setColor(color);
            g.fillArc(x - s, y - s, s << 1, s << 1, 0, 360);
        }
    }

    protected final void step() {
        x += vx;
        y += vy;
        age++;
    }

    /** Deals the particle's damage to every living target of the list within its radius. */
    protected final void hurt(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            Target t = (Target) list.elementAt(i);
            // Only the horizontal distance counts, and it is compared against the radius plus the
            // target's own reach. Targets at zero health are skipped.
            if (t.getHealth() > 0L && Math.abs(t.getPositionX() - x) <= radius + t.getReach()) {
                Entity.hit(t, damage);
                if (t instanceof Sprite) {
                    ((Sprite) t).debuff = this;
                }
            }
        }
    }
}
