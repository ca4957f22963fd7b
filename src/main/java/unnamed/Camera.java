/*
 * Keeps the world x of the view's left edge. A PlayerSprite focus is followed exactly on every
 * update. Other foci are approached by update at one twelfth of the screen width per tick. When a
 * CameraPan or HeroPan reaches its goal, the focus passes to the next object stored by setScreen
 * or execute. Every offset is clamped between 0 and the touch handler's position minus the screen
 * width.
 */
package unnamed;

/**
 * The view over the battlefield: its left edge in world x (the offset) follows a focus, the hero
 * or an anchor; pans (CameraPan, HeroPan) glide to their end and hand the focus on.
 */
public final class Camera {
    private Object focus;
    private Object next;
    private int offset;

    public final void setScreen(Object focus) {
        this.focus = focus;
        if (focus instanceof CameraPan) {
            // A CameraPan snaps at once to its start, a quarter screen left of its target; from
            // there update glides towards next.
            offset = clamp(((CameraPan) focus).getTarget() - (GameConfig.screenWidth >> 2));
            next = GameConfig.renderer;
        } else if (focus instanceof HeroPan) {
            next = ((HeroPan) focus).getPlayer();
        }
    }

    public final void setFocus(Object focus) {
        setScreen(focus);
    }

    public final void prepare(Object focus) {
        setScreen(focus);
        // Unlike setScreen, this jumps straight to the focus's destination with no gliding.
        offset = clamp(destination(focus));
    }

    public final void execute(CameraPan command) {
        setScreen(command);
        // Replaces the next object chosen by setScreen, so this pan ends at the input manager
        // instead of the renderer.
        next = GameConfig.inputManager;
    }

    public final Object getScreen() {
        return focus;
    }

    public final Object getFocus() {
        return focus;
    }

    public final int getOffsetX() {
        return offset;
    }

    public final void update() {
        // The hero is followed with no easing.
        if (focus instanceof PlayerSprite) {
            offset = clamp(destination(focus));
            return;
        }
        // A CameraPan's own start was already applied in setScreen, so it glides towards next; any
        // other focus, a HeroPan included, glides towards itself.
        Object goal = focus instanceof CameraPan ? next : focus;
        int to = clamp(destination(goal));
        // With a screen 240 wide the step is 20: going from 100 to 150 the offset moves to 120,
        // then 140, then snaps to 150.
        int step = GameConfig.screenWidth / 12;
        if (Math.abs(to - offset) <= step) {
            offset = to;
            if (focus instanceof CameraPan || focus instanceof HeroPan) {
                // Only pans hand the focus on; a plain anchor stays the focus after it is reached.
                focus = next;
            }
        } else {
            offset += to > offset ? step : -step;
        }
    }

    private static int destination(Object focus) {
        if (focus instanceof PlayerSprite) {
            // Keeps the hero a quarter of the screen in from the left edge.
            return ((PlayerSprite) focus).getX() - (GameConfig.screenWidth >> 2);
        }
        if (focus instanceof HeroPan) {
            return ((HeroPan) focus).getPosition();
        }
        if (focus instanceof TouchHandler) {
            return ((TouchHandler) focus).getPosition() - (GameConfig.screenWidth >> 2);
        }
        if (focus instanceof Renderer) {
            return ((Renderer) focus).getPosition() - (GameConfig.screenWidth >> 2);
        }
        if (focus instanceof InputManager) {
            return ((InputManager) focus).getPosition();
        }
        // Any focus that is none of the types above must be a CameraPan, or this cast throws
        // ClassCastException.
        return ((CameraPan) focus).getTarget() - (GameConfig.screenWidth >> 2);
    }

    private static int clamp(int x) {
        // When the world is narrower than the screen, max is negative; the lower bound is checked
        // last, so the result is then 0.
        int max = GameConfig.touchHandler.getPosition() - GameConfig.screenWidth;
        if (x > max) {
            x = max;
        }
        return x < 0 ? 0 : x;
    }
}
