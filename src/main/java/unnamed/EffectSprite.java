/*
 * Each sprite reads the row of its animation id from a ResourceLoader and keeps only a frame
 * counter as its state. draw, paint and both draw overloads all end in paintFrame followed by
 * update, so each call that paints also advances one frame. At angles that are multiples of 180
 * the frame is drawn as a figure or a block with a progress bar and the frame number; any other
 * angle draws an arrow instead. setTint replaces the row's colour until the next setAnimation.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One playing animation of an animation set; frames are drawn as placeholders (a rectangle of the
 * animation's size in its colour, with the frame number) standing on (x, y), turned clockwise by
 * angle degrees, moved by distance along their length; draw steps to the next frame.
 */
public class EffectSprite {

    private final ResourceLoader set;
    private int animationId;
    private int frameCount;
    private int width;
    private int height;
    private int colour;
    private int frame;

    public EffectSprite(ResourceLoader set, int id) {
        this.set = set;
        setAnimation(id);
    }

    public final void setAnimation(int id) {
        int[] row = set.find(id);
        animationId = id;
        // Row layout read here: entry 1 is the frame count, 2 the width, 3 the height and 4 the
        // colour.
        frameCount = row[1];
        width = row[2];
        height = row[3];
        colour = row[4];
        frame = 0;
    }

    public final int getAnimation() {
        return animationId;
    }

    public final int getFrame() {
        return frame;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Vector getLevels() {
        Vector levels = new Vector();
        for (int i = 0; i < frameCount; i++) {
            // Gives one HeroLevel per frame index from 0 to frameCount - 1, and an empty vector
            // when there are no frames.
            levels.addElement(new HeroLevel(i));
        }
        return levels;
    }

    public final boolean isFinished() {
        return frame >= frameCount;
    }

    public final void update(boolean loop) {
        if (frame < frameCount) {
            frame++;
        }
        // With loop set, reaching the end wraps to 0 in the same call, so a looping sprite is
        // never finished after an update. For example, with 4 frames and frame 3, the frame
        // becomes 4 without looping and 0 with looping.
        if (loop && frame >= frameCount) {
            frame = 0;
        }
    }

    public final void reset() {
        frame = 0;
    }

    public final void restart() {
        reset();
    }

    public final void start() {
        reset();
    }

    public final void setTint(int rgb) {
        colour = rgb;
    }

    public final void draw(Graphics g, int x, int y, boolean loop) {
        draw(g, x, y, loop, 0, 0, 0, 0);
    }

    public final void draw(Graphics g, int x, int y, boolean loop, int angle, int distance, int offsetX, int offsetY) {
        paintFrame(g, x + offsetX, y + offsetY, angle, distance, false);
        update(loop);
    }

    public final void paint(Graphics g, int x, int y, boolean loop, int angle, int distance, int offsetX, int offsetY) {
        draw(g, x, y, loop, angle, distance, offsetX, offsetY);
    }

    void paintFrame(Graphics g, int x, int y, int angle, int distance, boolean mirror) {
        // Past the end, the last frame stays on screen.
        int shown = frame < frameCount ? frame : frameCount - 1;
        double rad = angle * Math.PI / 180.0;
        double ux = Math.sin(rad);
        // Angle 0 gives the direction (0, -1), which points up; 90 gives (1, 0), which points
        // right. Screen y grows downward, so larger angles turn clockwise.
        double uy = -Math.cos(rad);
        int baseX = x + (int) (ux * distance);
        int baseY = y + (int) (uy * distance);
        // The centre lies half the height along the direction from the base, so at angle 0 the
        // shape stands on the base point. At 180 it hangs below it.
        int centreX = baseX + (int) (ux * height / 2);
        int centreY = baseY + (int) (uy * height / 2);
        g.setColor(colour);
        if (angle % 180 == 0) {
            // A shape taller than one and a half widths counts as a figure; for example, width 20
            // needs a height above 30.
            if (height > width + (width >> 1)) {
                paintFigure(g, centreX - width / 2, centreY - height / 2, width, height, shown, mirror);
            } else {
                g.fillRect(centreX - width / 2, centreY - height / 2, width, height);
                g.setColor(0);
                g.drawRect(centreX - width / 2, centreY - height / 2, width - 1, height - 1);
            }
            // The bar grows with the frame: width 20, 4 frames and shown 1 give 20 * 2 / 4 = 10
            // px, and the last frame fills the full width. When mirrored, the bar starts from the
            // right edge.
            int mark = width * (shown + 1) / frameCount;
            g.fillRect(mirror ? centreX + width / 2 - mark : centreX - width / 2, centreY + height / 2 - 3, mark, 3);
        } else {
            // turned: an arrow whose head points at (x, y), its length along the angle
            double px = -uy * width / 2;
            // (px, py) runs across the direction and is half the width long, so the head spans the
            // full width at the neck and the shaft half of it.
            double py = ux * width / 2;
            int neckX = baseX + (int) (ux * height / 2);
            int neckY = baseY + (int) (uy * height / 2);
            int endX = baseX + (int) (ux * height);
            int endY = baseY + (int) (uy * height);
            g.fillTriangle(baseX, baseY, neckX + (int) px, neckY + (int) py, neckX - (int) px, neckY - (int) py);
            // These two triangles together fill the shaft quad from the neck to the end.
            g.fillTriangle(neckX + (int) (px / 2), neckY + (int) (py / 2), neckX - (int) (px / 2), neckY - (int) (py / 2),
                    endX - (int) (px / 2), endY - (int) (py / 2));
            g.fillTriangle(neckX + (int) (px / 2), neckY + (int) (py / 2), endX + (int) (px / 2), endY + (int) (py / 2),
                    endX - (int) (px / 2), endY - (int) (py / 2));
            g.setColor(0);
            g.drawLine(baseX, baseY, neckX + (int) px, neckY + (int) py);
            g.drawLine(baseX, baseY, neckX - (int) px, neckY - (int) py);
            // Returns early, so turned frames get no frame number.
            return;
        }
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(String.valueOf(shown), centreX, centreY - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /** A standing figure in the animation's colour: head, body, arms and legs that swing by frame. */
    private void paintFigure(Graphics g, int left, int top, int w, int h, int shown, boolean mirror) {
        int head = w >> 1;
        int cx = left + (w >> 1);
        int bodyTop = top + head;
        int legTop = top + h * 5 / 8;
        // The sign flips each frame, so the legs shift opposite ways by an eighth of the width;
        // for example, w 16 gives 2 px one way, then 2 px the other.
        int swing = (shown & 1) == 0 ? w >> 3 : -(w >> 3);
        g.fillArc(cx - (head >> 1), top, head, head, 0, 360);
        g.fillRect(cx - w / 4, bodyTop, w >> 1, legTop - bodyTop);
        g.fillRect(cx - w / 4 + swing, legTop, w / 5, top + h - legTop);
        g.fillRect(cx + w / 4 - w / 5 - swing, legTop, w / 5, top + h - legTop);
        // The arm reaches toward the facing side: the left half when mirrored, the right half
        // otherwise.
        g.fillRect(mirror ? left : cx, bodyTop + (head >> 2), w >> 1, w / 6);
        g.setColor(0);
        g.drawArc(cx - (head >> 1), top, head - 1, head - 1, 0, 360);
        g.drawRect(cx - w / 4, bodyTop, (w >> 1) - 1, legTop - bodyTop - 1);
        // The eye sits on the facing side of the head.
        g.fillRect(mirror ? cx - (head >> 2) - 2 : cx + (head >> 2) - 1, top + (head >> 1) - 2, 3, 3);
    }
}
