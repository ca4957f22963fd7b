package unnamed;

/** Something that can be hit: its health (fixed point, 14 bits) and its body on the x axis. */
public interface Target {
    /**
     * Fixed point with 14 fraction bits: a health of 1 is 16384.
     */
    long getHealth();

    void setHealth(long health);

    int getPositionX();

    int getReach();

    int getBodyWidth();
}
