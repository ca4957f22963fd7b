/*
 * Widgets form a tree through add, which links each child to its parent. After loading, measure
 * runs from the root down and fixes the auto sizes and screen positions. paint then walks the same
 * tree: it draws each widget, then its children over it, then stripes if the widget is disabled.
 * isActive and isFocusable climb the parent chain, so a hidden or disabled container takes its
 * whole subtree out of focus. paintSelf casts the root to Panel, so a painted tree needs a Panel
 * at its top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Base of every widget of a loaded layout: screen bounds, visibility, the enabled state, an image
// (and the image shown while it has the focus), a font and a text, and the child widgets of a container.
public class UiComponent {
    /**
     * These are bits of flags, each a separate power of two, so they combine with OR; for example
     * FOCUSABLE | BOXED is 5.
     */
    public static final int FOCUSABLE = 1;
    public static final int CENTERED = 2;
    public static final int BOXED = 4;
    public static final int IMAGE_LEFT = 8;

    protected int id;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    /**
     * Set by measure from x and y; CENTERED moves absX to the middle of the parent. Painting and
     * hit tests use these values.
     */
    protected int absX;
    protected int absY;
    protected boolean autoWidth;
    protected boolean autoHeight;
    protected int flags;
    protected boolean visible = true;
    protected boolean enabled = true;
    /**
     * Lights the widget only while the root Panel's showsFocus is true, whereas pressed lights it
     * either way.
     */
    protected boolean focused;
    protected boolean pressed;
    protected Image image;
    protected Image focusImage;
    protected BitmapFont font;
    protected String text;
    protected UiComponent parent;
    protected Vector children;

    public final int getId() {
        return this.id;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    final void add(UiComponent child) {
        if (this.children == null) {
            this.children = new Vector();
        }
        child.parent = this;
        this.children.addElement(child);
    }

    final UiComponent getRoot() {
        UiComponent c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c;
    }

    // Whether the children are on screen while this widget is.
    boolean showsChildren() {
        // Not final, so a subclass can return false to keep its children from being painted or
        // counted as active.
        return true;
    }

    // Shown, enabled and on screen along the whole chain of parents.
    final boolean isActive() {
        UiComponent c = this;
        while (c != null) {
            // Fails if this widget or any ancestor is hidden or disabled, or any parent hides its
            // children. An enabled button inside a hidden panel is inactive.
            if (!c.visible || !c.enabled || (c.parent != null && !c.parent.showsChildren())) {
                return false;
            }
            c = c.parent;
        }
        return true;
    }

    final boolean isFocusable() {
        return (this.flags & FOCUSABLE) != 0 && isActive();
    }

    final boolean contains(int px, int py) {
        // The bounds are half-open: with absX 10 and width 20, px 10 to 29 hit and 30 misses.
        return px >= this.absX && py >= this.absY && px < this.absX + this.width && py < this.absY + this.height;
    }

    // What a widget does itself when it is fired, before its screen hears of it.
    void onFire() {
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        paintSelf(g);
        if (this.children != null && showsChildren()) {
            for (int i = 0; i < this.children.size(); i++) {
                ((UiComponent) this.children.elementAt(i)).paint(g);
            }
        }
        // Drawn after the children, so the stripes cover them too; they fall on every second row,
        // so height 5 gives rows 0, 2 and 4.
        if (!this.enabled) {
            g.setColor(0x202020);
            for (int line = 0; line < this.height; line += 2) {
                g.drawLine(this.absX, this.absY + line, this.absX + this.width - 1, this.absY + line);
            }
        }
    }

    void paintSelf(Graphics g) {
        if ((this.flags & BOXED) != 0) {
            g.setColor(0x3A2410);
            g.fillRoundRect(this.absX, this.absY, this.width, this.height, 16, 16);
            g.setColor(0xF0C020);
            g.drawRoundRect(this.absX, this.absY, this.width - 1, this.height - 1, 16, 16);
        }
        boolean lit = this.focused && ((Panel) getRoot()).showsFocus() || this.pressed;
        Image shown = lit && this.focusImage != null ? this.focusImage : this.image;
        if (shown != null) {
            // The image is always centred vertically. Horizontally it sits 4 pixels in, or is
            // centred: width 100 and an image 40 wide give absX + 30.
            int imageX = (this.flags & IMAGE_LEFT) != 0 ? this.absX + 4 : this.absX + ((this.width - shown.getWidth()) >> 1);
            g.drawImage(shown, imageX, this.absY + ((this.height - shown.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
        }
        // Without a focus image, the lit state is a double frame drawn one and two pixels outside
        // the bounds.
        if (lit && this.focusImage == null) {
            g.setColor(0xFFE040);
            g.drawRect(this.absX - 1, this.absY - 1, this.width + 1, this.height + 1);
            g.drawRect(this.absX - 2, this.absY - 2, this.width + 3, this.height + 3);
        }
    }

    // The text in the widget's box, beside the image when the image stands at the left.
    final void paintCaption(Graphics g) {
        if (this.text == null || this.font == null) {
            return;
        }
        if ((this.flags & IMAGE_LEFT) != 0 && this.image != null) {
            // The text starts where the image ends: a 32-pixel image at absX + 4 moves the text
            // box 36 pixels right and narrows it by 36.
            int left = this.image.getWidth() + 4;
            paintText(g, this.text, this.absX + left, this.absY, this.width - left, this.height);
        } else {
            paintText(g, this.text, this.absX, this.absY, this.width, this.height);
        }
    }

    // The text broken into lines that fit the width, centred in the box.
    final void paintText(Graphics g, String s, int bx, int by, int bw, int bh) {
        Vector lines = new Vector();
        int start = 0;
        while (start < s.length()) {
            int end = start;
            int lastBreak = -1;
            while (end < s.length() && s.charAt(end) != '\n') {
                if (s.charAt(end) == ' ') {
                    lastBreak = end;
                }
                // A line overflows past bw - 8. The test end > start keeps at least one character
                // per line, so a box narrower than one glyph still advances.
                if (this.font.getStringWidth(s.substring(start, end + 1)) > bw - 8 && end > start) {
                    // Breaks at the last space after start, or else before the character that
                    // overflowed.
                    if (lastBreak > start) {
                        end = lastBreak;
                    }
                    break;
                }
                end++;
            }
            lines.addElement(s.substring(start, end));
            // Skips the space or newline that ended the line. For example "ab cd" with room for
            // "ab c" only gives "ab" and "cd".
            start = end < s.length() && (s.charAt(end) == ' ' || s.charAt(end) == '\n') ? end + 1 : end;
        }
        int lineHeight = this.font.getLineHeight();
        // Centres the block of lines: bh 40 with two 12-pixel lines starts 8 pixels down. More
        // lines than fit give a negative offset.
        int ty = by + ((bh - lines.size() * lineHeight) >> 1);
        for (int i = 0; i < lines.size(); i++) {
            this.font.drawString(g, (String) lines.elementAt(i), bx + (bw >> 1), ty, Graphics.TOP | Graphics.HCENTER);
            ty += lineHeight;
        }
    }

    // Size from the image or the text where the layout leaves it open, and place a centred widget.
    void measure() {
        if (this.autoWidth) {
            this.width = this.image != null ? this.image.getWidth()
                    : this.text != null && this.font != null ? this.font.getStringWidth(this.text) + 8 : 0;
        }
        if (this.autoHeight) {
            this.height = this.image != null ? this.image.getHeight()
                    : this.font != null ? this.font.getLineHeight() + 4 : 0;
        }
        // The position is x and y unchanged, not offset by the parent; only CENTERED uses the
        // parent's position.
        this.absX = this.x;
        this.absY = this.y;
        if ((this.flags & CENTERED) != 0 && this.parent != null) {
            this.absX = this.parent.absX + ((this.parent.width - this.width) >> 1);
        }
        // Children are measured after this widget's size and position are final, which CENTERED
        // children need.
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                ((UiComponent) this.children.elementAt(i)).measure();
            }
        }
    }
}
