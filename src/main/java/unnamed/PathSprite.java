/*
 * Moves a point along a straight segment. setPath fixes the ends, advance adds steps, and getX and
 * getY interpolate by the share of the path travelled so far.
 */
package unnamed;

/**
 * A point that travels along a straight line, a given number of pixels per step.
 */
public final class PathSprite {

    private int startX;
    private int startY;
    private int deltaX;
    private int deltaY;
    private int length;
    private int travelled;

    public final void setPath(int fromX, int fromY, int toX, int toY) {
        startX = fromX;
        startY = fromY;
        deltaX = toX - fromX;
        deltaY = toY - fromY;
        // The length is the larger of the two distances, so each step moves one pixel along the
        // longer axis. From (0,0) to (10,4), advancing 5 gives (5,2).
        length = Math.max(Math.abs(deltaX), Math.abs(deltaY));
        travelled = 0;
    }

    public final void advance(int step) {
        travelled = Math.min(travelled + step, length);
    }

    public final int getX() {
        // A zero-length path stays at its start and reports finished at once.
        return length == 0 ? startX : startX + deltaX * travelled / length;
    }

    public final int getY() {
        return length == 0 ? startY : startY + deltaY * travelled / length;
    }

    public final boolean isFinished() {
        return travelled >= length;
    }
}
