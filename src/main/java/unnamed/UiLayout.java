package unnamed;

// Screen geometry of laid-out widgets.
public final class UiLayout {
    /**
     * This is the vertical middle of the box as placed by the last measure.
     */
    public static int centerY(UiComponent c) {
        return c.absY + (c.height >> 1);
    }
}
