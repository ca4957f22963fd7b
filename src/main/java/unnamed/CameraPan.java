package unnamed;

/** A camera pan that starts at a world x (its target) and ends at an anchor. */
public final class CameraPan {
    /**
     * World x where the pan starts; the camera puts it a quarter screen in.
     */
    private int target;

    public final void setTarget(int x) {
        target = x;
    }

    public final int getTarget() {
        return target;
    }
}
