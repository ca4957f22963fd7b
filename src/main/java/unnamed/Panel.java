package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

// A panel or plain button; as the root of a loaded layout it holds the key focus, follows the pointer
// and tells its listener of every widget fired by pointer (pressed and released on it) or by the fire key.
public class Panel extends UiComponent {
    private Screen listener;
    private UiComponent focus;
    private UiComponent pressedWidget;
    private boolean keyMode;

    final void setTouch(boolean touch) {
        // Key mode is always the opposite of the touch setting.
        this.keyMode = !touch;
    }

    // The focus is drawn once keys are in use.
    final boolean showsFocus() {
        return this.keyMode;
    }

    public final void setListener(Screen listener) {
        this.listener = listener;
    }

    final UiComponent getFocus() {
        return this.focus;
    }

    /**
     * At most one widget carries the focused flag; the old one is cleared before the new one is
     * set.
     */
    final void focus(UiComponent c) {
        if (this.focus != null) {
            this.focus.focused = false;
        }
        this.focus = c;
        if (c != null) {
            c.focused = true;
        }
    }

    // The widget of the given id takes the focus; -1 leaves no widget focused.
    public final void setSelection(int id) {
        focus(id == -1 ? null : UiLoader.find(this, id));
    }

    /**
     * Widgets are collected in tree order, each parent before its children.
     */
    final void collectFocusable(UiComponent c, Vector out) {
        if (c.isFocusable()) {
            out.addElement(c);
        }
        if (c.children != null) {
            for (int i = 0; i < c.children.size(); i++) {
                collectFocusable((UiComponent) c.children.elementAt(i), out);
            }
        }
    }

    /**
     * This clears only the pressed look; the focus stays where it was.
     */
    final void releasePress() {
        if (this.pressedWidget != null) {
            this.pressedWidget.pressed = false;
            this.pressedWidget = null;
        }
    }

    final void fire(UiComponent c) {
        c.onFire();
        if (this.listener != null) {
            this.listener.onEvent(new GameEvent(GameEvent.FIRED, c));
        }
    }

    // The soft key given selects and fires its widget.
    public final void selectControl(int keyCode, UiComponent c) {
        // Key mode is forced so that the focus is drawn on the fired widget.
        this.keyMode = true;
        focus(c);
        fire(c);
    }

    public void keyPressed(int keyCode, int gameAction) {
        this.keyMode = true;
        // FIRE with no focusable widget focused refreshes the layout instead of firing.
        if (gameAction == Canvas.FIRE) {
            if (this.focus != null && this.focus.isFocusable()) {
                fire(this.focus);
            } else {
                UiLoader.refresh(this);
            }
            return;
        }
        moveFocus(gameAction);
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        // Holding FIRE never fires again; only arrow moves repeat.
        if (gameAction != Canvas.FIRE) {
            moveFocus(gameAction);
        }
    }

    // The nearest focusable widget in the direction of the key.
    private void moveFocus(int gameAction) {
        int dx = gameAction == Canvas.LEFT ? -1 : gameAction == Canvas.RIGHT ? 1 : 0;
        int dy = gameAction == Canvas.UP ? -1 : gameAction == Canvas.DOWN ? 1 : 0;
        // Keys other than the four arrows leave the focus alone.
        if (dx == 0 && dy == 0) {
            return;
        }
        Vector list = new Vector();
        collectFocusable(this, list);
        // With no usable focus, the first arrow press focuses the first widget in tree order
        // rather than moving from a spot.
        if (this.focus == null || !this.focus.isFocusable()) {
            focus(list.isEmpty() ? null : (UiComponent) list.elementAt(0));
            return;
        }
        int cx = this.focus.absX + (this.focus.width >> 1);
        int cy = this.focus.absY + (this.focus.height >> 1);
        UiComponent best = null;
        int bestCost = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            UiComponent c = (UiComponent) list.elementAt(i);
            int ox = c.absX + (c.width >> 1) - cx;
            int oy = c.absY + (c.height >> 1) - cy;
            // along is the signed distance in the key's direction; widgets level with the focus or
            // behind it are skipped.
            int along = ox * dx + oy * dy;
            if (c == this.focus || along <= 0) {
                continue;
            }
            // Sideways offset counts double: on RIGHT, a widget 40 right and 10 down costs 40 + 20
            // = 60, which beats one 30 right and 20 down at 30 + 40 = 70.
            int across = Math.abs(ox * dy) + Math.abs(oy * dx);
            int cost = along + (across << 1);
            if (cost < bestCost) {
                bestCost = cost;
                best = c;
            }
        }
        // If nothing lies in that direction, the focus stays put.
        if (best != null) {
            focus(best);
        }
    }

    // The topmost focusable widget under the point.
    final UiComponent hit(int px, int py) {
        Vector list = new Vector();
        collectFocusable(this, list);
        // The search runs from the end, so a child wins over its parent and a later sibling wins
        // over an earlier one.
        for (int i = list.size() - 1; i >= 0; i--) {
            UiComponent c = (UiComponent) list.elementAt(i);
            if (c.contains(px, py)) {
                return c;
            }
        }
        return null;
    }

    public final void pointerPressed(int px, int py) {
        this.keyMode = false;
        // Any press left over from before is cleared first.
        releasePress();
        UiComponent c = hit(px, py);
        if (c != null) {
            this.pressedWidget = c;
            c.pressed = true;
            focus(c);
        }
    }

    public final void pointerDragged(int px, int py) {
        if (this.pressedWidget != null) {
            // Dragging off the widget shows it released, and dragging back shows it pressed again;
            // the press is kept either way.
            this.pressedWidget.pressed = this.pressedWidget.contains(px, py);
        }
    }

    public final void pointerReleased(int px, int py) {
        UiComponent c = this.pressedWidget;
        releasePress();
        // A widget fires only when the pointer is released over the same widget it was pressed on.
        if (c != null && c.contains(px, py) && c.isFocusable()) {
            fire(c);
        }
    }

    // A pointer over a widget without pressing gives it the focus.
    public final void pointerMoved(int px, int py) {
        UiComponent c = hit(px, py);
        if (c != null) {
            focus(c);
        }
    }

    // The tree lets go of its images and widgets.
    public final void release() {
        releaseTree(this);
        // The focused flag is not cleared here, because the widgets have just been dropped from
        // the tree.
        this.focus = null;
        this.pressedWidget = null;
    }

    private static void releaseTree(UiComponent c) {
        c.image = null;
        c.focusImage = null;
        if (c.children != null) {
            for (int i = 0; i < c.children.size(); i++) {
                releaseTree((UiComponent) c.children.elementAt(i));
            }
            // Children are removed only after each one's own subtree has been released.
            c.children.removeAllElements();
        }
    }
}
