package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A unit summoned into a slot before the gate. By its type it shoots homing arrows, chain
 * bolts that jump between zombies, or beams that burn every zombie in a line.
 */
public final class SummonedUnit extends Combatant {
    private int preview;

    public SummonedUnit(ImageHolder icon, int type) {
        image = icon;
        this.type = type;
    }

    public final void init(ResourceLoader layer, ObjectPool pool, int x, int y, int rate, int type, int variant,
            long health, long damage) {
        super.init(layer, pool, x, y, rate, type, variant, health, damage);
        // The damage argument is replaced by the charSpeeds value in 14-bit fixed point. The range
        // is half the charRates value.
        attackRange = GameTables.charRates[type] >> 1;
        this.damage = (long) GameTables.charSpeeds[type] << 14;
    }

    protected final void fire(Vector projectiles, Target foe) {
        int top = y - (height >> 1);
        // type % 3 picks the weapon: 0 homing, 1 chain, 2 beam, so types 3 to 5 repeat the
        // pattern.
        switch (type % 3) {
            case 0:
                projectiles.addElement(new HomingProjectile(x, top, foe, damage, 0, aimAt(foe, 0), GameConfig.unitWidth >> 2));
                break;
            case 1:
                projectiles.addElement(new ChainProjectile(x, top, foe, damage, 0, 2, GameConfig.unitWidth * 3));
                break;
            default:
                projectiles.addElement(new BeamProjectile(x, top, damage, attackRange, 3));
                break;
        }
    }

    /** Blinks the unit while it is shown in its slot before being confirmed. */
    public final void updatePreview() {
        preview++;
    }

    public final void paint(Graphics g) {
        // In state 24 the unit is hidden on 2 of every 4 preview ticks (counts 2 and 3), which
        // makes it blink.
        if ((preview & 2) == 0 || GameCanvasScreen.getState() != 24) {
            super.paint(g);
        }
    }
}
