package unnamed;

import java.util.Vector;

/** The heal skill (type 3): the hero takes a healing status that gives back health while it pulses. */
public final class PulseEffect extends Effect {
    protected final void hit(Vector enemies) {
        // Table value shifted to 14-bit fixed point: 3 gives 49152.
        startStatus((long) GameTables.skillDamage[this.type] << 14);
    }
}
