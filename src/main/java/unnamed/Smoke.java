package unnamed;

import java.util.Vector;

/** The puff of a zombie's hit: a poison cloud rising, sickening the hero and units it touches once. */
public final class Smoke extends Particle {
    public Smoke(int x, int y, long damage) {
        super(x, y, damage, 10, 6, 0x70a040);
        vy = -1;
    }

    public final void update(Vector heroes, Vector allies, boolean firing) {
        // Hurts only on the first tick (age 0), so each cloud strikes once. A damage of 0 is only
        // seen.
        if (age == 0 && damage > 0L) {
            hurt(heroes);
            hurt(allies);
        }
        step();
    }
}
