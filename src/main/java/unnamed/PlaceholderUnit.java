package unnamed;

import java.util.Vector;

/**
 * A tower standing in a slot: the player's tower (kind 2) or a zombies' special unit (kind 1).
 * Every rate ticks it fires shots homing shots at the nearest foe in range; it starts firing
 * after the delay its first timer counts down.
 */
public final class PlaceholderUnit extends Combatant {
    private final int rate;
    private final int range;
    private final int shots;
    private final int kind;

    public PlaceholderUnit(int rate, int range, int shots, ImageHolder image, int kind) {
        this.rate = rate;
        this.range = range;
        this.shots = shots;
        this.image = image;
        this.kind = kind;
    }

    public final void init(ResourceLoader layer, ObjectPool pool, int x, int y, int speed, int type, int variant,
            long health, long damage) {
        // The tower's rate is passed where the base takes speed; the speed given to this method is
        // not used.
        super.init(layer, pool, x, y, rate, type, variant, health, damage);
        attackRange = range;
    }

    /** Holds the first shot back for delay ticks. */
    public final void holdFire(int delay) {
        // The attack timer is set negative, so it must count up through the delay before the first
        // shot.
        attackTimer = -delay;
    }

    protected final void fire(Vector projectiles, Target foe) {
        for (int i = 0; i < shots; i++) {
            // Shots are stacked 4 pixels apart from the top: three shots start at y - height, then
            // +4, then +8.
            projectiles.addElement(new HomingProjectile(x, y - height + i * 4, foe, damage, kind, aimAt(foe, kind),
                    GameConfig.unitWidth >> 2));
        }
    }
}
