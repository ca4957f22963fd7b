package unnamed;

import java.util.Vector;

/** The wave skill (type 6): sends a wave rolling ahead of the hero. */
public final class BlinkEffect extends Effect {
    protected final void hit(Vector enemies) {
        // The enemies are not read; the wave is set before it is switched on.
        this.player.setWave(create(1));
        this.player.setWaveActive(true);
    }
}
