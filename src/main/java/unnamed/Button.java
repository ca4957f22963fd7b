package unnamed;

import javax.microedition.lcdui.Graphics;

// A button or text box: its text broken into lines over its image.
public final class Button extends UiComponent {
    void paintSelf(Graphics g) {
        // Image first, so the caption lines are drawn over it.
        super.paintSelf(g);
        paintCaption(g);
    }
}
