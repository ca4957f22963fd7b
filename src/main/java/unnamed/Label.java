/*
 * Shows more of its text each time it is painted while active; setText and setActive both start
 * the reveal over. isDone is what callers check to see whether the whole text is out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A reward of the level's end: a title, an icon and a text, revealed a character a frame once active.
public final class Label extends UiComponent {
    private String title;
    private boolean active;
    /**
     * How many characters of text are drawn so far.
     */
    private int shown;

    public final void setImage(ImageHolder holder) {
        setImage(holder.getImage());
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setText(String text) {
        this.text = text;
        this.shown = 0;
    }

    public final void setActive(boolean active) {
        this.active = active;
        this.shown = 0;
    }

    public final boolean isDone() {
        // An inactive label is never done; an active label with no text is done at once.
        return this.active && (this.text == null || this.shown >= this.text.length());
    }

    void paintSelf(Graphics g) {
        if (!this.active) {
            return;
        }
        super.paintSelf(g);
        int lineHeight = this.font.getLineHeight();
        if (this.title != null) {
            this.font.drawString(g, this.title, this.absX + (this.width >> 1), this.absY, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.text != null) {
            // The reveal moves on during paint, so its speed follows the paint rate. The text area
            // is the bottom two line heights of the box, and the title is centred at the top.
            if (this.shown < this.text.length()) {
                this.shown++;
            }
            paintText(g, this.text.substring(0, this.shown), this.absX, this.absY + this.height - 2 * lineHeight,
                    this.width, 2 * lineHeight);
        }
    }
}
