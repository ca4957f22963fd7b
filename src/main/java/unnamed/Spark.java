package unnamed;

import java.util.Vector;

/** The flash of a player's hit: it jumps up and falls, splashing damage on the zombies around once. */
public final class Spark extends Particle {
    public Spark(int x, int y, long damage) {
        super(x, y, damage, 6, 4, 0xfff080);
        vy = -4;
    }

    public final void update(Vector enemies, Vector units, boolean firing) {
        if (age == 0 && damage > 0L) {
            hurt(enemies);
            hurt(units);
        }
        step();
        // The fall is 2 per tick after the move, so the steps are -4, -2, 0, 2 and so on.
        vy += 2;
    }
}
