package unnamed;

import java.util.Vector;

/** Lines up the zombies of a wave, and the zombies' special units, at the zombies' gate. */
public final class Spawner {
    /** Queues count zombies of the kind: groups of size, delay ticks apart, groupDelay between groups. */
    public final void spawn(Vector pending, int count, int size, int delay, int kind, int groupDelay) {
        for (int i = 0; i < count; i++) {
            // The first zombie waits 0, the first of each later group waits groupDelay, and the
            // rest wait delay. With count 5 and size 2 the waits are 0, d, g, d, g. size must be
            // above 0 once count is over 1.
            int wait = i == 0 ? 0 : i % size == 0 ? groupDelay : delay;
            pending.addElement(new Cannon(kind, wait, GameConfig.lastPage, groundY()));
        }
    }

    /** Places two special units of the types before the zombies' gate; they strike after delay ticks. */
    public final void spawn(Vector units, int typeA, int typeB, int delay) {
        // The two units stand 3 and 5 unit widths before lastPage, two widths apart.
        units.addElement(special(typeA, GameConfig.lastPage - GameConfig.unitWidth * 3, delay));
        units.addElement(special(typeB, GameConfig.lastPage - GameConfig.unitWidth * 5, delay));
    }

    private static PlaceholderUnit special(int type, int x, int delay) {
        PlaceholderUnit unit = new PlaceholderUnit(GameTables.unitDelays[type], GameTables.unitRanges[type], 1,
                GameConfig.enemyTowerImage, 1);
        // Health and damage from the tables are shifted to 14-bit fixed point.
        unit.init(null, null, x, groundY(), -1, type, 0, (long) GameTables.unitHealths[type] << 14,
                (long) GameTables.unitSizes[type] << 14);
        unit.holdFire(delay);
        return unit;
    }

    private static int groundY() {
        // Integer math: selectedUnit 40 gives hoverIndex + 30.
        return GameConfig.hoverIndex + GameConfig.selectedUnit * 3 / 4;
    }
}
