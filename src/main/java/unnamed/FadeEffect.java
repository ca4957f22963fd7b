package unnamed;

import java.util.Vector;

/** The shield skill (type 5): the hero's units are shielded while the hero's shield status lasts. */
public final class FadeEffect extends Effect {
    protected final void hit(Vector enemies) {
        // The pool is handed over before the shield is turned on. No enemy is damaged.
        this.player.setEffectPool(this.pool);
        this.player.setShieldOn(true);
        startStatus(0L);
    }
}
