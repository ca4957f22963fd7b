package unnamed;

import java.util.Vector;

/** The flame skill (type 7): sends flames leaping ahead of the hero, each burning a stretch of the field. */
public final class BounceEffect extends Effect {
    protected final void hit(Vector enemies) {
        this.player.setFlame(create(1));
        // Gets minus a quarter and a half of the range: range 80 gives -20 and 40.
        this.player.setFlameTarget(new Pattern(-(GameConfig.flameSkillRange >> 2), GameConfig.flameSkillRange >> 1));
        this.player.setFlameActive(true);
    }
}
