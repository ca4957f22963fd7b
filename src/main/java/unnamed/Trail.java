package unnamed;

import java.util.Vector;

/** Burning ground left by a zombie's fire shot: it hurts the hero and units standing in it every few ticks. */
public final class Trail extends Particle {
    public Trail(int x, int y, long damage) {
        super(x, y, damage, 24, 5, 0xff6000);
    }

    public final void update(Vector heroes, Vector allies, boolean firing) {
        // Damage lands only on ticks whose age is a multiple of 6.
        if (age % 6 == 0) {
            hurt(heroes);
            hurt(allies);
        }
        // step runs after the damage check, so that check sees the age before it advances.
        step();
    }
}
