/*
 * Picks its tab image by asking the parent TabPanel whether it is the current tab, drawing the
 * focus image then and the plain image otherwise. It adds a yellow focus rectangle when the root
 * Panel reports that it shows focus, and draws the caption last. Firing the tab hands it to the
 * parent's select, which changes what showsChildren reports on later calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A tab of a TabPanel: a header with its caption, and the page of widgets shown while the tab is selected.
public final class Control extends UiComponent {
    private Attribute attribute = new Attribute();

    public final Attribute getAttribute() {
        return this.attribute;
    }

    /**
     * The parent is cast to TabPanel, so a Control may only be placed inside a TabPanel; any other
     * parent throws ClassCastException here and in onFire.
     */
    boolean showsChildren() {
        return ((TabPanel) this.parent).getState() == this;
    }

    void onFire() {
        ((TabPanel) this.parent).select(this);
    }

    void paintSelf(Graphics g) {
        Image tab = showsChildren() && this.focusImage != null ? this.focusImage : this.image;
        if (tab != null) {
            // Centres the image in the tab's bounds by halving each leftover size.
            g.drawImage(tab, this.absX + ((this.width - tab.getWidth()) >> 1),
                    this.absY + ((this.height - tab.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        }
        if (this.focused && ((Panel) getRoot()).showsFocus()) {
            g.setColor(0xFFE040);
            g.drawRect(this.absX - 1, this.absY - 1, this.width + 1, this.height + 1);
        }
        if (this.attribute.getText() != null) {
            paintText(g, this.attribute.getText(), this.absX, this.absY, this.width, this.height);
        }
    }
}
