/*
 * A subclass supplies only hit. The caller first calls setup with the skill type and pool, then
 * begin, which takes the hero from GameRefs and creates animation 0. After that, each frame it
 * calls update, apply and paint. isFinished becomes true only after the hit has run and the cast
 * animation has reached its end.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A hero skill in action: the hero's cast animation, and what it does to the enemies at its hit frame. */
public abstract class Effect {
    protected int type;
    protected ObjectPool pool;
    protected EffectSprite sprite;
    protected PlayerSprite player;
    protected boolean hitDone;

    public final void setup(int type, ObjectPool pool) {
        this.type = type;
        this.pool = pool;
    }

    public void begin(Vector enemies) {
        this.player = GameRefs.player;
        this.hitDone = false;
        this.sprite = create(0);
    }

    public void update() {
        // Stops at frameCount without looping, so the frame rests there and isFinished can see it.
        if (this.sprite.getFrame() < this.sprite.getFrameCount()) {
            this.sprite.update(false);
        }
    }

    public final void apply(Vector enemies) {
        // hitDone makes the hit run once, even though the frame stays past the hit frame on later
        // calls.
        if (!this.hitDone && this.sprite.getFrame() >= GameConfig.skillHitFrames[this.type]) {
            this.hitDone = true;
            hit(enemies);
        }
    }

    protected abstract void hit(Vector enemies);

    public boolean isFinished() {
        return this.hitDone && this.sprite.getFrame() >= this.sprite.getFrameCount();
    }

    public void paint(Graphics g) {
        GraphicsUtil.drawAnimation(this.sprite, g, this.player.getX(), this.player.getY(),
                this.player.getWidth(), this.player.getHeight(), false, false);
    }

    protected final EffectSprite create(int id) {
        EffectSprite effect = null;
        try {
            effect = this.pool.createAnimation(id);
            effect.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return effect;
    }

    /** Deals the skill's damage to every living enemy standing between left and right. */
    protected final void damage(Vector enemies, int left, int right) {
        // skillDamage holds whole units, and shifting left by 14 matches the 14-bit fixed-point
        // health; for example, 30 becomes 491520.
        long amount = (long) GameTables.skillDamage[this.type] << 14;
        for (int i = 0; i < enemies.size(); i++) {
            Sprite enemy = (Sprite) enemies.elementAt(i);
            int enemyX = enemy.getPositionX();
            if (enemy.getHealth() > 0L && enemyX >= left && enemyX <= right) {
                // An enemy left with health above zero only loses health. A blow that would bring
                // it to zero or below sets health 0 and state 5, except in state 8, where the
                // enemy is left unchanged.
                if (enemy.getHealth() - amount > 0L) {
                    enemy.setHealth(enemy.getHealth() - amount);
                } else if (enemy.getState() != 8) {
                    enemy.setHealth(0L);
                    enemy.setState(5);
                }
            }
        }
    }

    /** Hands the skill's lasting animation to the hero as its status (heal or shield). */
    protected final void startStatus(long healAmount) {
        // Creates animation 1 of the pool as the hero's lasting status animation, with status type
        // 0 and the busy flag set.
        this.player.statusEffect = create(1);
        this.player.statusType = 0;
        this.player.healAmount = healAmount;
        this.player.busy = true;
    }
}
