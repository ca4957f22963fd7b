package unnamed;

/** Phase of the danger sign's blinking: 0 drawn at the edge, 1 drawn shifted. */
public final class BlinkState {
    /**
     * Read and written directly; starts at 0, the edge position.
     */
    public int phase;
}
