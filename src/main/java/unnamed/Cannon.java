/*
 * On each update the zombie first updates its status, then either counts death ticks in state 5 or
 * looks for a target. It keeps its current target while that target is alive and in reach.
 * Otherwise it takes the nearest hero within attackRange to its left, and if there is none, the
 * nearest structure. With no target it walks left in state 1; with a target it stands in state 3
 * and fires every attackDelay ticks. onStateChanged clears the timers and the target.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A zombie: it walks left from the zombies' gate, stops at the first hero, unit or gate in its
 * reach and bites it (or spits at it from afar), and dies in state 5 leaving a coin.
 */
public final class Cannon extends Sprite {
    /**
     * The number of updates spent in state 5 before isAlive reports true; the sprite blinks during
     * them.
     */
    private static final int DEATH_TICKS = 8;

    private int attackDelay;
    private int attackTimer;
    private int deathTimer;

    public Cannon(int type, int delay, int x, int y) {
        this.type = type;
        this.delay = delay;
        this.x = x;
        this.y = y;
        width = GameConfig.unitWidth;
        height = GameConfig.unitWidth << 1;
        minX = GameConfig.pageIndex;
        speed = InputKeys.scaleValue(GameTables.unitLevels[type], GameConfig.scalePercentX);
        // Health and damage are table values shifted left by 14: a table value of 10 becomes
        // 163840.
        maxHealth = health = (long) GameTables.unitHealths[type] << 14;
        damage = (long) GameTables.unitSizes[type] << 14;
        attackRange = GameTables.unitRanges[type];
        // Half of the table's delay; a table value of 7 gives 3.
        attackDelay = GameTables.unitDelays[type] >> 1;
        color = GameTables.unitColors[type];
        state = 1;
    }

    public final void update(boolean firing, Vector projectiles, Vector effects, Vector heroes, Vector structures) {
        updateStatus();
        if (state == 5) {
            deathTimer++;
            return;
        }
        if (target == null || target.getHealth() <= 0L || !inReach(target)) {
            // The search window runs from attackRange to the left up to the zombie's own x, so
            // only targets ahead of it count. Heroes are checked before structures.
            target = nearest(heroes, x, x - attackRange, x);
            if (target == null) {
                target = nearest(structures, x, x - attackRange, x);
            }
        }
        if (target == null) {
            if (state != 1) {
                setState(1);
            }
            // With x 50, speed 8 and minX 45, x becomes 42 and is then clamped back to 45.
            x -= speed;
            if (x < minX) {
                x = minX;
            }
            return;
        }
        if (state != 3) {
            setState(3);
        }
        // Pre-increment: with attackDelay 3 a shot leaves on every third tick in state 3; a delay
        // of 0 or 1 fires on every tick.
        if (++attackTimer >= attackDelay) {
            attackTimer = 0;
            // The aim code depends on the target's class, with the same mapping as Combatant.aimAt
            // for kind 1.
            int aim = target instanceof PlayerSprite ? 0 : target instanceof EnemyBase ? 5 : 3;
            // Zombies with a reach of more than half the screen spit homing shots that move at
            // four times their walking speed; the others throw plain shots. Both start at half the
            // zombie's height.
            if (attackRange > GameConfig.screenWidth >> 1) {
                projectiles.addElement(new HomingProjectile(x, y - (height >> 1), target, damage, 1, aim, speed << 2));
            } else {
                projectiles.addElement(new Projectile(x, y - (height >> 1), target, damage, 1, aim, 0));
            }
        }
    }

    private boolean inReach(Target t) {
        return t.getPositionX() + t.getReach() >= x - attackRange && t.getPositionX() - t.getReach() <= x;
    }

    public final void onStateChanged(int newState) {
        attackTimer = 0;
        deathTimer = 0;
        // With no target, the next update searches afresh.
        target = null;
    }

    public final boolean isIdle() {
        // True in every state but 5.
        return state != 5;
    }

    public final boolean isAlive() {
        // True only once state 5 has lasted DEATH_TICKS updates.
        return state == 5 && deathTimer >= DEATH_TICKS;
    }

    /** Shows a skill's hit on the zombie. */
    public final void showHit(EffectSprite effect) {
        hitEffect = effect;
    }

    public final void paint(Graphics g) {
        // Dying zombies skip painting on odd death ticks, which makes them blink.
        if (state == 5 && (deathTimer & 1) == 1) {
            return;
        }
        paintBackground(g);
        // While walking, the bob and the leg swing come from bits of x, so they flip every 4 and
        // every 8 pixels travelled.
        int bob = state == 1 && (x & 4) != 0 ? 2 : 0;
        int head = width >> 1;
        int top = y - height + bob;
        int legTop = y - height * 3 / 8;
        int swing = state == 1 && (x & 8) != 0 ? width >> 3 : -(width >> 3);
        // The arm reaches out only for the two ticks right after a shot, because attackTimer
        // restarts at 0 when it fires.
        int reach = state == 3 && attackTimer < 2 ? width >> 2 : 0;
        g.setColor(color);
        g.fillArc(x - (head >> 1), top, head, head, 0, 360);
        g.fillRect(x - (width >> 2), top + head, width >> 1, legTop - top - head);
        g.fillRect(x - (width >> 1) - reach, top + head + (head >> 2), (width >> 1) + reach, width / 6);
        g.fillRect(x - (width >> 2) + swing, legTop, width / 5, y - legTop);
        g.fillRect(x + (width >> 2) - width / 5 - swing, legTop, width / 5, y - legTop);
        g.setColor(0);
        g.drawArc(x - (head >> 1), top, head - 1, head - 1, 0, 360);
        g.drawRect(x - (width >> 2), top + head, (width >> 1) - 1, legTop - top - head - 1);
        g.fillRect(x - (head >> 2) - 1, top + (head >> 1) - 2, 3, 3);
        paintStatus(g);
    }
}
