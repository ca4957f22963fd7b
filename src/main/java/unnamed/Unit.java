/*
 * Holds one star count and stores it as a single byte, so read must meet the stream at the same
 * place write left it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Saved record of one level: the stars won on it.
 */
public final class Unit {
    private int stars;

    public final int getStars() {
        return this.stars;
    }

    public final void setStars(int stars) {
        this.stars = stars;
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(this.stars);
    }

    public final void read(DataInputStream in) throws IOException {
        // readByte is signed, so a stored count above 127 would come back negative.
        this.stars = in.readByte();
    }
}
