/*
 * Holds a box set by setLinks and a caption set by setText; paint draws a rounded box there with
 * the caption centred in it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The strip under the choice bar that names the unit highlighted in the grid.
public final class StatusLine {
    private String text = "";
    private int x;
    private int width;
    private int y;
    private int height;

    public final void setLinks(int x, int width, int y, int height) {
        this.x = x;
        this.width = width;
        this.y = y;
        this.height = height;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void paint(Graphics g) {
        g.setColor(26006);
        g.fillRoundRect(this.x, this.y, this.width, this.height, GameConfig.hintCols << 1, GameConfig.hintCols << 1);
        GameConfig.mediumFont.setPalette(0);
        // Centring halves the leftover space: a 100 wide box and 40 wide text start the text 30
        // in.
        GameConfig.mediumFont.drawString(g, this.text, this.x + (this.width - GameConfig.mediumFont.getTextWidth(this.text) >> 1),
                this.y + (this.height - GameConfig.mediumFont.getTextHeight(this.text) >> 1), 0);
    }
}
