/*
 * Acts as the zombies' gate in combat. Combatant's update drives its firing, and each update also
 * steps a counter that makes the doorway blink.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The zombies' gate at the right end, which they pour out of; its doorway glows while it stands. */
public final class PlayerBase extends Combatant {
    private int glow;

    public PlayerBase() {
        image = GameConfig.verticalGateImage;
    }

    protected final void fire(Vector projectiles, Target foe) {
        // Speed 0 makes the blow land on its first update. It is fired from half the gate's height
        // with kind 1.
        projectiles.addElement(new Projectile(x, y - (height >> 1), foe, damage, 1, aimAt(foe, 1), 0));
    }

    public final void update(boolean firing, Vector projectiles, Vector foes) {
        super.update(firing, projectiles, foes);
        // glow cycles from 0 to 7, so the darker colour shows for four ticks and then the brighter
        // one for four.
        glow = (glow + 1) & 7;
    }

    public final void paint(Graphics g) {
        Image img = image.getImage();
        g.drawImage(img, x - (img.getWidth() >> 1), y - img.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setColor(glow < 4 ? 0x802000 : 0xc04000);
        // The doorway is half the image wide, centred, and covers the image's lower half.
        g.fillRect(x - (img.getWidth() >> 2), y - (img.getHeight() >> 1), img.getWidth() >> 1, img.getHeight() >> 1);
    }
}
