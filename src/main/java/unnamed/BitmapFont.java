/*
 * Measures and draws text in the device's medium font, treating each character and the combining
 * marks after it as one cluster. spacing is added between clusters, and each string gets a black
 * shadow one pixel down and right under the colour chosen from the palette. Multiline text is
 * split on '\n'; the widest line sets the block width, and each line is lined up within that width
 * according to align. Only the bold flag of the constructor affects the font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A game font. The glyph art of its file is missing: text is drawn with the phone's medium font, with a
// shadow, in the colour of the palette entry chosen.
public final class BitmapFont {
    /**
     * setPalette indexes this table directly, so an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PALETTE = {0xFFFFFF, 0x000000, 0xFFD200, 0xFF3C28, 0x50E650};

    private Font font;
    private int spacing;
    private int color = PALETTE[0];
    private int align;
    /**
     * When this is null, no character counts as combining.
     */
    private int[] combiningChars;

    public BitmapFont(byte[] data, String chars, boolean bold) {
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setPalette(int index) {
        this.color = PALETTE[index];
    }

    // 0 left, 1 centre, 2 right: how the lines of drawText line up.
    public final void setAlign(int align) {
        this.align = align;
    }

    // Marks that take no room of their own and are drawn over the character before them.
    public final void setCombiningChars(int[] chars) {
        this.combiningChars = chars;
    }

    private boolean isCombining(char c) {
        if (this.combiningChars != null) {
            for (int i = 0; i < this.combiningChars.length; i++) {
                if (this.combiningChars[i] == c) {
                    return true;
                }
            }
        }
        return false;
    }

    // The end of the character cluster that starts at index.
    private int clusterEnd(String s, int index) {
        // A base character followed by one combining mark, starting at 0, gives 2, so both are
        // measured and drawn together.
        int end = index + 1;
        while (end < s.length() && isCombining(s.charAt(end))) {
            end++;
        }
        return end;
    }

    public final int getStringWidth(String s) {
        int width = 0;
        int i = 0;
        while (i < s.length()) {
            int end = clusterEnd(s, i);
            // Spacing goes only between clusters, not after the last one: "ab" with spacing 2 is
            // width(a) + 2 + width(b).
            width += this.font.substringWidth(s, i, end - i);
            if (end < s.length()) {
                width += this.spacing;
            }
            i = end;
        }
        return width;
    }

    public final int stringWidth(String s) {
        return getStringWidth(s);
    }

    public final int getStringHeight(String s) {
        // The string is ignored; every string has the font's height.
        return this.font.getHeight();
    }

    public final int stringHeight(String s) {
        return getStringHeight(s);
    }

    public final int getLineHeight() {
        return this.font.getHeight();
    }

    // Text: lines parted by '\n'.
    public final int measureWidth(String text) {
        int width = 0;
        int start = 0;
        // The test uses <= so that a text ending in '\n' gets a final empty line, and an empty
        // text still runs once, giving width 0.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            width = Math.max(width, getStringWidth(text.substring(start, end)));
            start = end + 1;
        }
        return width;
    }

    public final int getTextWidth(String text) {
        return measureWidth(text);
    }

    public final int measureHeight(String text) {
        // One line more than there are newlines, matching how measureWidth and drawText split the
        // text.
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines * this.font.getHeight();
    }

    public final int getTextHeight(String text) {
        return measureHeight(text);
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        int width = getStringWidth(s);
        // HCENTER and RIGHT move x left by half or all of the width; any other anchor leaves x as
        // the left edge.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        // VCENTER and BOTTOM move y up by half or all of the font height; any other anchor treats
        // y as the top.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= this.font.getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.font.getHeight();
        }
        g.setFont(this.font);
        // The shadow is drawn first so the coloured text lands on top of it.
        drawRun(g, s, x + 1, y + 1, 0x000000);
        drawRun(g, s, x, y, this.color);
    }

    private void drawRun(Graphics g, String s, int x, int y, int color) {
        g.setColor(color);
        int i = 0;
        while (i < s.length()) {
            int end = clusterEnd(s, i);
            g.drawSubstring(s, i, end - i, x, y, Graphics.TOP | Graphics.LEFT);
            // Each step uses the same cluster width and spacing as getStringWidth, so the drawn
            // width matches the measured one.
            x += this.font.substringWidth(s, i, end - i) + this.spacing;
            i = end;
        }
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        // Block width from the widest line: with a block 100 wide, a 60-wide line gets offset 20
        // when centred and 40 when right-aligned.
        int width = measureWidth(text);
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            int offset = 0;
            if (this.align == 1) {
                offset = (width - getStringWidth(line)) >> 1;
            } else if (this.align == 2) {
                offset = width - getStringWidth(line);
            }
            // Every line passes through drawString with the same anchor, so an HCENTER or RIGHT
            // anchor shifts each line by its own width on top of the align offset.
            drawString(g, line, x + offset, y, anchor);
            y += this.font.getHeight();
            start = end + 1;
        }
    }
}
