package unnamed;

/** Camera anchor showing the unit slots before the gate: its position is the view's left edge. */
public final class InputManager {
    private int position;

    public final void setPosition(int position) {
        // Stored as given. Nothing here clamps it to the level's bounds.
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
