package unnamed;

import java.util.Vector;

/** A shot that steers at its target and, if the target falls, at the nearest one left of the list. */
public final class HomingProjectile extends Projectile {
    public HomingProjectile(int x, int y, Target target, long damage, int kind, int targetType, int speed) {
        super(x, y, target, damage, kind, targetType, speed);
    }

    public final void update(Vector targets, Vector others) {
        // Retargets only while the shot is live and its target has died, searching one screen
        // width on each side of the shot.
        if (!done && target.getHealth() <= 0L) {
            Target next = Entity.nearest(targets, x, x - GameConfig.screenWidth, x + GameConfig.screenWidth);
            if (next == null) {
                done = true;
                // With nothing left to chase the shot ends and skips the base update this frame.
                return;
            }
            target = next;
        }
        super.update(targets, others);
    }
}
