/*
 * A square slot whose lock depends only on comparing its opening number with
 * GameTables.unlockedLevel, so it unlocks by itself as levels open. The option's id is -1 while
 * the slot is empty, and a chosen unit stores its own id and icon. select does nothing while the
 * slot is locked.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// One slot of the choice bar: locked until its level opens, empty, or holding a chosen unit.
public final class Cursor {
    private int x;
    private int y;
    private int size;
    private int opening;
    private boolean active;
    private MenuOption option;

    public Cursor(int x, int y, int size, int opening) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.opening = opening;
        this.option = new MenuOption(GameConfig.lockIconImage, -1);
    }

    public final void select(ImageHolder icon, int id) {
        if (!isLocked()) {
            this.option.set(icon, id);
        }
    }

    public final int getGroup() {
        return this.option.getId();
    }

    public final MenuOption getOption() {
        if (this.option.getId() == -1) {
            // Only an empty slot is refreshed, and on every call, so its icon switches from the
            // lock to the empty icon once the slot opens.
            this.option.set(isLocked() ? GameConfig.lockIconImage : GameConfig.unitIconYellowImage, -1);
        }
        return this.option;
    }

    public final boolean isLocked() {
        // For example, opening 3 stays locked while unlockedLevel is 0 or 1 and opens from 2,
        // since 2 + 1 is not below 3.
        return GameTables.unlockedLevel + 1 < this.opening;
    }

    public final boolean isActive() {
        return this.active && !isLocked();
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean contains(int px, int py) {
        return InputKeys.contains(this.x, this.y, this.size, this.size, px, py);
    }

    public final void paint(Graphics g, boolean focused) {
        g.setColor(0x0F2A44);
        g.fillRect(this.x, this.y, this.size, this.size);
        g.drawImage(getOption().getIcon(), this.x + (this.size >> 1), this.y + (this.size >> 1), Graphics.HCENTER | Graphics.VCENTER);
        if (this.active) {
            g.setColor(focused ? 0x00FF00 : 0xF3EB0A);
            // Three rectangles, each 1 px further out, make a 3 px border around the slot.
            for (int i = 0; i < 3; ++i) {
                g.drawRect(this.x - i, this.y - i, this.size + (i << 1), this.size + (i << 1));
            }
        } else {
            g.setColor(0xFFFFFF);
            g.drawRect(this.x, this.y, this.size, this.size);
        }
    }
}
