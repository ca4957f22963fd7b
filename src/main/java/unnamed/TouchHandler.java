package unnamed;

/** Camera anchor at the right end of the battlefield, where the zombies come from. */
public final class TouchHandler {
    /**
     * Nothing here bounds or checks the value.
     */
    private int position;

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }
}
