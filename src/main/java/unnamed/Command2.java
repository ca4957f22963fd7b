package unnamed;

/** A camera pan that starts at a world x (its target, or code) and ends at an anchor. */
public final class Command2 {
    private int target;

    public final void setTarget(int x) {
        target = x;
    }

    public final void setCode(int x) {
        target = x;
    }

    public final int getTarget() {
        return target;
    }
}
