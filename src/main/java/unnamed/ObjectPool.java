package unnamed;

import java.io.InputStream;

/**
 * The animations of one .effect file; hands out a fresh playing instance per request.
 */
public final class ObjectPool {

    private final ResourceLoader set = new ResourceLoader();

    final void load(InputStream in) {
        set.load(in, true);
    }

    final int[] find(int id) {
        return set.find(id);
    }

    public final Scene createAnimation(int id) {
        // Each call builds a new Scene over the one shared loaded set.
        return new Scene(set, id);
    }
}
