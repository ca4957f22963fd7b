/*
 * Static drawing helpers over MIDP Graphics: the top-left part of an image, lines drawn several
 * pixels thick, and EffectSprite frames that are drawn only when they come near the clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing helpers: image strips, thick lines and animations of entities.
 */
public final class GraphicsUtil {

    public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height) {
        // Always takes the region from the image's top-left corner and draws it with its top left
        // at x, y.
        g.drawRegion(image, 0, 0, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thickness) {
        // Steep lines are thickened by shifting copies right, flat ones by shifting them down; a
        // thickness of 0 or less draws nothing.
        boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        for (int i = 0; i < thickness; i++) {
            if (steep) {
                g.drawLine(x1 + i, y1, x2 + i, y2);
            } else {
                g.drawLine(x1, y1 + i, x2, y2 + i);
            }
        }
    }

    public static void drawAnimation(EffectSprite animation, Graphics g, int x, int y, int width, int height,
            boolean mirror, boolean turned) {
        if (animation != null && isVisible(g, x, y, width, height)) {
            animation.paintFrame(g, x, y, turned ? 180 : 0, 0, mirror);
        }
    }

    public static void drawAnimation(EffectSprite animation, int flags, Graphics g, int x, int y, int width,
            int height) {
        // The mirror flag comes from the TRANS_MIRROR bit, and turned needs all bits of
        // TRANS_MIRROR_ROT180. TRANS_ROT180 (3) sets both bits, so it draws the frame mirrored and
        // turned.
        drawAnimation(animation, g, x, y, width, height, (flags & Sprite.TRANS_MIRROR) != 0,
                (flags & Sprite.TRANS_MIRROR_ROT180) == Sprite.TRANS_MIRROR_ROT180);
    }

    private static boolean isVisible(Graphics g, int x, int y, int width, int height) {
        // Horizontally a band of width on each side of x is tested; vertically y is treated as the
        // bottom, covering y - height to y. Anything overlapping the clip counts as visible.
        return x + width >= g.getClipX() && x - width <= g.getClipX() + g.getClipWidth()
                && y >= g.getClipY() && y - height <= g.getClipY() + g.getClipHeight();
    }
}
