package unnamed;

import java.util.Vector;

/** The burst skill (type 4): hands the hero its burst shots, which hit the enemies round it for a while. */
public final class SlideEffect extends Effect {
    protected final void hit(Vector enemies) {
        this.player.setShotPool(this.pool);
        this.player.setBullet(create(1));
        this.player.setBulletAlt(create(2));
        // Set last, after the pool and both bullets are in place.
        this.player.setBurstActive(true);
    }
}
