package unnamed;

import javax.microedition.lcdui.Graphics;

/** Something drawn on the battlefield in world coordinates. */
public interface Renderable {
    /**
     * g is passed as it is; implementations draw in world coordinates.
     */
    void paint(Graphics g);
}
