/*
 * Draws its text centred on the middle of its box after the base painting, but only when both text
 * and font are set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A line of text.
public final class TextView extends UiComponent {
    void paintSelf(Graphics g) {
        super.paintSelf(g);
        if (this.text != null && this.font != null) {
            this.font.drawString(g, this.text, this.absX + (this.width >> 1), this.absY + (this.height >> 1),
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
