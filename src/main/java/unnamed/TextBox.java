/*
 * setText parses the number and, when counting, restarts a 20 frame count. Each paint advances the
 * count and draws the value scaled by it, so isConfirmed turns true only after 20 paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A number that counts up to its value a step a frame when asked to, then is confirmed.
public final class TextBox extends UiComponent {
    private static final int COUNT_FRAMES = 20;

    private int value;
    private int frame = COUNT_FRAMES;

    public final void setText(String text, boolean counting) {
        this.text = text;
        // The text must parse as an int, or parseInt throws NumberFormatException.
        this.value = Integer.parseInt(text);
        this.frame = counting ? 0 : COUNT_FRAMES;
    }

    public final boolean isConfirmed() {
        return this.text != null && this.frame >= COUNT_FRAMES;
    }

    void paintSelf(Graphics g) {
        super.paintSelf(g);
        if (this.text == null) {
            return;
        }
        if (this.frame < COUNT_FRAMES) {
            this.frame++;
        }
        // Integer division: a value of 50 at frame 7 shows 350 / 20 = 17.
        String shown = "" + this.value * this.frame / COUNT_FRAMES;
        this.font.drawString(g, shown, this.absX + (this.width >> 1), this.absY + (this.height >> 1),
                Graphics.HCENTER | Graphics.VCENTER);
    }
}
