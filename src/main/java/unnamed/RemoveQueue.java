package unnamed;

import java.util.Vector;

/** The things that came on screen and are drawn until they are gone. */
public final class RemoveQueue {
    /**
     * getList() returns this live Vector, so callers see and change it.
     */
    private static final Vector list = new Vector();

    public static Vector getList() {
        return list;
    }

    public static void add(Renderable item) {
        list.addElement(item);
    }
}
