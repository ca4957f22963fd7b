package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// The bar of slots (Cursor) under the grid: the slot that receives the next unit picked in the grid,
// browsed by keys when it has the focus, and by touch.
public final class Controller {
    private Vector items = new Vector();
    private GridMenu grid;
    private int target;
    private boolean focused;
    private boolean held;
    private int touchIndex = -1;
    private int x;
    private int y;
    private int size;
    private int stripY;
    private int stripHeight;

    public final void setGrid(GridMenu grid) {
        this.grid = grid;
    }

    // Lays out count slots in a row, and the name strip under them as wide as the grid, in the space
    // between the grid and the soft buttons; mode 1 holds heroes, mode 2 buildings; the first slot is open, each other one opens at its own level.
    public final void populate(int count, int gridBottom, int bottomInset, int topInset, int mode) {
        this.items = new Vector();
        this.size = GameConfig.lockIconImage.getImage().getHeight();
        // The row is at least as wide as the grid, and wider when the slots and their margins need
        // more.
        int width = Math.max(this.grid.getWidth(), count * this.size + (count + 1) * GameConfig.unitCardWidth);
        // Subtraction binds tighter than the shift, so this halves the free width and centres the
        // row.
        int left = GameConfig.screenWidth - width >> 1;
        // The grid's left edge, where the name strip starts.
        this.x = GameConfig.screenWidth - this.grid.getWidth() >> 1;
        this.stripHeight = GameConfig.mediumFont.getTextHeight("Lev") + (GameConfig.unitCardPadding << 1);
        int block = this.size + GameConfig.unitCardPadding + this.stripHeight;
        // Centres slots plus strip vertically in the space between the grid and the soft buttons.
        this.y = gridBottom + (GameConfig.screenHeight - bottomInset - gridBottom - block >> 1);
        this.stripY = this.y + this.size + GameConfig.unitCardPadding;
        // Splits the free width into count + 1 equal gaps. For example, width 200, 3 slots of 40:
        // (200 - 120) / 4 = 20.
        int gap = (width - count * this.size) / (count + 1);
        for (int i = 0; i < count; ++i) {
            // Slot i > 0 takes its opening level from table entry i - 1.
            int opening = i == 0 ? 0 : mode == 1 ? GameTables.slotIndexes[i - 1] : GameTables.slotOffsets[i - 1];
            this.items.addElement(new Cursor(left + gap + i * (this.size + gap), this.y, this.size, opening));
        }
        // Reset before choose(), which deactivates the slot at the old target; an old index may
        // not exist in the new list.
        this.target = 0;
        choose(firstFree(0));
    }

    private int firstFree(int from) {
        int count = this.items.size();
        for (int i = 0; i < count; ++i) {
            // Wraps around from 'from', so the current slot itself is checked first.
            Cursor cursor = (Cursor) this.items.elementAt((from + i) % count);
            if (!cursor.isLocked() && cursor.getGroup() == -1) {
                return (from + i) % count;
            }
        }
        // With no open empty slot, the target stays where it is.
        return this.target;
    }

    private void choose(int index) {
        ((Cursor) this.items.elementAt(this.target)).setActive(false);
        this.target = index;
        Cursor cursor = (Cursor) this.items.elementAt(index);
        cursor.setActive(true);
        this.grid.setCursor(cursor);
    }

    private int indexAt(int px, int py) {
        for (int i = 0; i < this.items.size(); ++i) {
            if (((Cursor) this.items.elementAt(i)).contains(px, py)) {
                return i;
            }
        }
        return -1;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.items.size(); ++i) {
            ((Cursor) this.items.elementAt(i)).paint(g, this.focused);
        }
    }

    public final void keyPressed(int keyCode, int gameAction) {
        if (InputKeys.isLeft(gameAction)) {
            // Left and right skip locked slots and do not wrap; at an end nothing changes.
            for (int i = this.target - 1; i >= 0; --i) {
                if (!((Cursor) this.items.elementAt(i)).isLocked()) {
                    choose(i);
                    break;
                }
            }
        } else if (InputKeys.isRight(gameAction)) {
            for (int i = this.target + 1; i < this.items.size(); ++i) {
                if (!((Cursor) this.items.elementAt(i)).isLocked()) {
                    choose(i);
                    break;
                }
            }
        } else if (InputKeys.isDown(gameAction) || InputKeys.isFire(gameAction)) {
            // Down or fire gives the focus up.
            setFocused(false);
        }
    }

    public final void pointerPressed(int px, int py) {
        this.touchIndex = indexAt(px, py);
        // A touch counts only if it started on a slot.
        this.held = this.touchIndex >= 0;
    }

    public final void release() {
        if (this.held) {
            this.held = false;
            // The slot where the touch started is chosen, wherever it ends.
            if (!((Cursor) this.items.elementAt(this.touchIndex)).isLocked()) {
                choose(this.touchIndex);
            }
        }
    }

    public final boolean isPressed() {
        return this.touchIndex >= 0;
    }

    // a unit was put in the target slot: the next free slot takes the next one
    public final void notifyChanged() {
        choose(firstFree(this.target));
    }

    public final void setFocused(boolean focused) {
        // Leaving the focus resets the grid's flash.
        if (this.focused && !focused) {
            this.grid.resetFlash();
        }
        this.focused = focused;
    }

    public final boolean isActive() {
        return this.focused;
    }

    // nothing chosen yet in any open slot
    public final boolean isDone() {
        for (int i = 0; i < this.items.size(); ++i) {
            if (((Cursor) this.items.elementAt(i)).getGroup() != -1) {
                return false;
            }
        }
        return true;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        // The strip's top, not the slot row's.
        return this.stripY;
    }

    public final int getHeight() {
        return this.stripHeight;
    }
}
