/*
 * Draws and tracks one cell of a selection grid. init places the cell and sizes it from the lock
 * icon plus one line of medium-font text. paint shows either the unit's icon with its tick, new
 * badge and price, or the lock with the level it needs, and adds a two-pixel yellow frame when the
 * cell is selected. Availability is read live from GameTables.unlockedLevel, so a cell changes
 * state without being initialised again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// One cell of the grid of heroes or buildings: its icon, name, level of unlocking and price.
public final class MenuItem {
    private int x;
    private int y;
    private int width;
    private int height;
    private int unlockLevel;
    private int price;
    private ImageHolder icon;
    private int group;
    private String label;
    private boolean selected;
    /**
     * Set by press or setChecked(true) and shown as a tick; only setChecked(false) clears it.
     */
    private boolean used;

    public final void init(int x, int y, int price, int unlockLevel, ImageHolder icon, int group, String label) {
        this.x = x;
        this.y = y;
        this.unlockLevel = unlockLevel;
        this.price = price;
        this.icon = icon;
        this.group = group;
        this.label = label;
        // Every cell takes the lock icon's size whatever its own icon measures, so all cells
        // match. The height adds one text line below the icon.
        this.width = GameConfig.lockIconImage.getImage().getWidth();
        this.height = GameConfig.lockIconImage.getImage().getHeight() + GameConfig.mediumFont.getTextHeight("Lev");
    }

    public final void paint(Graphics g) {
        int iconH = GameConfig.lockIconImage.getImage().getHeight();
        int cx = this.x + (this.width >> 1);
        String text;
        if (isAvailable()) {
            g.drawImage(this.icon.getImage(), cx, this.y + (iconH >> 1), Graphics.HCENTER | Graphics.VCENTER);
            if (this.used) {
                g.drawImage(GameConfig.unitIconTickImage.getImage(), this.x + this.width, this.y + iconH, Graphics.RIGHT | Graphics.BOTTOM);
            }
            if (isNew()) {
                g.drawImage(GameConfig.newIcon.getImage(), this.x + this.width, this.y, Graphics.RIGHT | Graphics.TOP);
            }
            // A price of zero or less shows no text under the icon.
            text = this.price > 0 ? String.valueOf(this.price) : "";
        } else {
            g.drawImage(GameConfig.lockIconImage.getImage(), cx, this.y + (iconH >> 1), Graphics.HCENTER | Graphics.VCENTER);
            text = "Lev " + this.unlockLevel;
        }
        if (this.selected) {
            g.setColor(0xF3EB0A);
            // Two rectangles, the second one pixel further out on each side (width + 2, height +
            // 2), make a frame two pixels thick. It surrounds the icon area only, not the text
            // line.
            for (int i = 0; i < 2; ++i) {
                g.drawRect(this.x - i, this.y - i, this.width + (i << 1), iconH + (i << 1));
            }
        }
        GameConfig.mediumFont.setPalette(0);
        GameConfig.mediumFont.drawString(g, text, cx - (GameConfig.mediumFont.getTextWidth(text) >> 1), this.y + iconH, 0);
    }

    // unlocked once the highest unlocked level reaches the unit's level
    public final boolean isAvailable() {
        // Example: with unlockedLevel 4, a cell of level 5 is available and level 6 is locked and
        // shows "Lev 6".
        return GameTables.unlockedLevel + 1 >= this.unlockLevel;
    }

    public final boolean isNew() {
        // Only the cell whose level is exactly one above unlockedLevel counts as new, so the badge
        // moves on as levels are unlocked.
        return GameTables.unlockedLevel + 1 == this.unlockLevel;
    }

    public final boolean isUsed() {
        return this.used;
    }

    public final void setChecked(boolean used) {
        this.used = used;
    }

    public final void press() {
        this.used = true;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getGroup() {
        return this.group;
    }

    public final ImageHolder getId() {
        return this.icon;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
