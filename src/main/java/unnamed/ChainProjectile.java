/*
 * Flies and hits like a Projectile. On the tick when update makes it done, lateUpdate moves it to
 * the nearest other living target within reach of where it hit, looking in targets first and then
 * in others. It then clears done and uses up one hop. With no hops left, or no landing that tick,
 * the base lateUpdate runs instead.
 */
package unnamed;

import java.util.Vector;

/** A bolt that, after each hit, jumps to the nearest other target within its reach, hops times. */
public final class ChainProjectile extends Projectile {
    private int hops;
    private final int reach;
    private boolean landed;

    public ChainProjectile(int x, int y, Target target, long damage, int kind, int hops, int reach) {
        super(x, y, target, damage, kind, target instanceof Combatant ? (kind == 0 ? 4 : 3) : (kind == 0 ? 1 : 0), reach >> 2);
        this.hops = hops;
        this.reach = reach;
    }

    public final void update(Vector targets, Vector others) {
        // landed is cleared every tick, so a retarget can happen only on the tick of landing.
        landed = false;
        if (!done) {
            super.update(targets, others);
            landed = done;
        }
    }

    public final void lateUpdate(Vector targets, Vector others) {
        if (!landed || hops <= 0) {
            super.lateUpdate(targets, others);
            return;
        }
        Target last = target;
        Target next = nearestOther(targets, last);
        if (next == null) {
            next = nearestOther(others, last);
        }
        // With no candidate, done stays set and the bolt ends here.
        if (next != null) {
            target = next;
            hops--;
            done = false;
        }
    }

    private Target nearestOther(Vector list, Target last) {
        Target best = null;
        for (int i = 0; i < list.size(); i++) {
            Target t = (Target) list.elementAt(i);
            // The distance is measured from the bolt's current x, where it hit.
            int d = Math.abs(t.getPositionX() - x);
            // The target just hit and dead targets are skipped; because the comparison is strict,
            // the first target found wins a tie.
            if (t != last && t.getHealth() > 0L && d <= reach
                    && (best == null || d < Math.abs(best.getPositionX() - x))) {
                best = t;
            }
        }
        return best;
    }
}
