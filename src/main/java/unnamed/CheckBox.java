/*
 * When checked and it has a focus image, the box draws that image centred in its bounds; otherwise
 * it paints as the base component does. The caption is drawn on top either way.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// A labelled button or text; marked checked, it shows its second image.
public final class CheckBox extends UiComponent {
    private boolean checked;

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    void paintSelf(Graphics g) {
        // A checked box with no focus image falls back to the normal look.
        if (this.checked && this.focusImage != null) {
            g.drawImage(this.focusImage, this.absX + ((this.width - this.focusImage.getWidth()) >> 1),
                    this.absY + ((this.height - this.focusImage.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        } else {
            super.paintSelf(g);
        }
        paintCaption(g);
    }
}
