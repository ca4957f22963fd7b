/*
 * Draws a filled box whose bottom centre sits at a point pushed away from x and y by an angle and
 * a distance. Inside the box, a white bar grows with the scene's frame. paint also advances the
 * scene on every call, whether or not the box was drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A banner part of a scene: a band drawn above the scene's frame, filling up as the scene plays.
 */
public final class BannerText {

    private final int width;
    private final int height;
    private final int colour;

    public BannerText(int width, int height, int colour) {
        this.width = width;
        this.height = height;
        this.colour = colour;
    }

    public final void paint(Graphics g, int x, int y, int delay, boolean loop, int angle, int distance,
            int offsetX, int offsetY, Scene scene) {
        // Nothing is drawn until the scene's frame reaches delay, but the scene still advances
        // below, so the delay runs out.
        if (scene.getFrame() >= delay) {
            // The angle is in degrees, and 0 points up because y subtracts the cosine; angle 90
            // with distance 10 moves the box 10 pixels to the right.
            double rad = angle * Math.PI / 180.0;
            paintPart(g, x + offsetX + (int) (Math.sin(rad) * distance),
                    y + offsetY - (int) (Math.cos(rad) * distance), scene);
        }
        scene.update(loop);
    }

    void paintPart(Graphics g, int x, int y, Scene scene) {
        // Counts the frames shown, including the current one, and caps them at the frame count.
        // Frame 2 of 5 gives 3, so the bar fills 3/5 of the inner width. The frame count must not
        // be zero, because it is the divisor below.
        int shown = scene.getFrame() < scene.getFrameCount() ? scene.getFrame() + 1 : scene.getFrameCount();
        // x is the box's horizontal centre and y its bottom edge.
        int left = x - width / 2;
        int top = y - height;
        g.setColor(colour);
        g.fillRect(left, top, width, height);
        g.setColor(0xffffff);
        // The bar is 2 pixels high, starts 2 pixels in from each side and lies 4 pixels above the
        // bottom edge.
        g.fillRect(left + 2, top + height - 4, (width - 4) * shown / scene.getFrameCount(), 2);
        g.setColor(0);
        // The outline is one pixel smaller than the fill, so it stays on the filled area.
        g.drawRect(left, top, width - 1, height - 1);
    }
}
