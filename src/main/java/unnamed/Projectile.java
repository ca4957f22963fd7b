package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A blow or shot flying from (x, y) to its target at speed pixels a tick (0: it lands at once).
 * Kind 0 is thrown by the player's side, 1 by the zombies' side; the target type says what
 * it aims at (0, 2 hero, 1 zombie, 3 unit, 4 zombie unit, 5 gate).
 */
public class Projectile {
    /**
     * land adds its particles through this, so it must be set before any projectile lands.
     */
    public static GameCanvasScreen game;

    protected int x;
    protected int y;
    protected int speed;
    protected int kind;
    protected int targetType;
    protected long damage;
    protected boolean done;
    protected Target target;

    public Projectile(int x, int y, Target target, long damage, int kind, int targetType, int speed) {
        this.x = x;
        this.y = y;
        this.target = target;
        this.damage = damage;
        this.kind = kind;
        this.targetType = targetType;
        this.speed = speed;
    }

    public final int getKind() {
        return kind;
    }

    public final int getTargetType() {
        return targetType;
    }

    public final boolean isDone() {
        return done;
    }

    public final boolean isActive() {
        return !done;
    }

    public void update(Vector targets, Vector others) {
        if (done) {
            return;
        }
        int tx = target.getPositionX();
        // Only x moves and y stays fixed; within one step the shot snaps onto the target, so it
        // never overshoots.
        if (speed == 0 || Math.abs(tx - x) <= speed) {
            x = tx;
            land();
        } else {
            x += tx > x ? speed : -speed;
        }
    }

    /** Drops a shot whose target died before it landed. */
    public void lateUpdate(Vector targets, Vector others) {
        // A shot whose target has died is dropped without damage or a particle.
        if (!done && target.getHealth() <= 0L) {
            done = true;
        }
    }

    public void paint(Graphics g) {
        // Blows of speed 0 are never drawn.
        if (!done && speed > 0) {
            g.setColor(kind == 1 ? 0x80ff40 : 0xffe040);
            g.fillRect(x - 3, y - 2, 6, 4);
        }
    }

    /** Hits the target and leaves the impact's particle. */
    protected void land() {
        // The shot is marked done first, so it ends even when the target is already dead.
        done = true;
        if (target.getHealth() > 0L) {
            Entity.hit(target, damage);
            // A zombie shot leaves a Trail with an eighth of its damage (80 gives 10), and a
            // zombie blow leaves Smoke with a quarter; a player-side hit leaves a harmless Spark.
            if (kind == 1 && speed > 0) {
                game.addParticle(new Trail(x, y, damage >> 3));
            } else if (kind == 1) {
                game.addParticle(new Smoke(x, y, damage >> 2));
            } else {
                game.addParticle(new Spark(x, y, 0L));
            }
        }
    }
}
