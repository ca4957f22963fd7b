/*
 * A beam that damages once and is then only drawn. On its first update it hits every living target
 * in both lists whose body overlaps the span from x to x plus length, putting a spark at each
 * target hit. After that it counts down life updates before it is done.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A beam from x along length pixels (negative: to the left) burning every enemy in it once. */
public final class BeamProjectile extends Projectile {
    private final int length;
    private int life;
    private boolean burnt;

    public BeamProjectile(int x, int y, long damage, int length, int life) {
        super(x, y, null, damage, 3, 1, 0);
        this.length = length;
        this.life = life;
    }

    public final void update(Vector enemies, Vector units) {
        // The burnt flag keeps the damage to a single pass, although the beam stays on screen for
        // several ticks.
        if (!burnt) {
            burn(enemies);
            burn(units);
            burnt = true;
        }
        // With life 3, done is set on the third update.
        if (--life <= 0) {
            done = true;
        }
    }

    public final void lateUpdate(Vector targets, Vector others) {
        if (life <= 0) {
            done = true;
        }
    }

    private void burn(Vector list) {
        // A negative length swaps the ends: x 100 with length -40 spans 60 to 100.
        int left = length < 0 ? x + length : x;
        int right = length < 0 ? x : x + length;
        for (int i = 0; i < list.size(); i++) {
            Target t = (Target) list.elementAt(i);
            // A target overlaps if its body, reach pixels either side of its x, touches the span;
            // a target at 55 with reach 6 covers 49 to 61 and is hit by a span from 60.
            if (t.getHealth() > 0L && t.getPositionX() + t.getReach() >= left && t.getPositionX() - t.getReach() <= right) {
                Entity.hit(t, damage);
                // The spark appears at the target's x but at the beam's height.
                game.addParticle(new Spark(t.getPositionX(), y, 0L));
            }
        }
    }

    public final void paint(Graphics g) {
        if (!done) {
            g.setColor(0x80e0ff);
            // The bar is 4 pixels thick and centred on y.
            g.fillRect(length < 0 ? x + length : x, y - 2, Math.abs(length), 4);
        }
    }
}
