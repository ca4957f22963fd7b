package unnamed;

/** The stretch of ground a flame skill burns: from offset past its x, length long. */
public final class Pattern {
    /**
     * Both values are final, so one instance can be shared.
     */
    private final int offset;
    private final int length;

    public Pattern(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getLength() {
        return length;
    }
}
