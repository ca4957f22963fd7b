/*
 * Plays one animation row of a set and adds a banner part when the row's field 5 is positive. Each
 * frame is drawn first and then its parts, so banners appear over the frame, placed frameHeight
 * pixels above the given y.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An animation composed of its own frames and the parts listed with it (banners).
 */
public final class Scene extends EffectSprite {

    private final Vector parts = new Vector();
    private final int frameHeight;

    public Scene(ResourceLoader set, int id) {
        super(set, id);
        int[] row = set.find(id);
        frameHeight = row[3];
        if (row[5] > 0) {
            parts.addElement(new BannerText(row[5], row[6], row[7]));
        }
    }

    public final Vector getList() {
        return parts;
    }

    void paintFrame(Graphics g, int x, int y, int angle, int distance, boolean mirror) {
        super.paintFrame(g, x, y, angle, distance, mirror);
        for (int i = 0; i < parts.size(); i++) {
            ((BannerText) parts.elementAt(i)).paintPart(g, x, y - frameHeight, this);
        }
    }
}
