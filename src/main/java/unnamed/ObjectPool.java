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

    public final Scene obtain(int id) {
        return new Scene(set, id);
    }

    public final Scene peek(int id) {
        return obtain(id);
    }

    public final Scene createAnimation(int id) {
        return obtain(id);
    }

    public final EffectSprite get(int id) {
        return obtain(id);
    }

    public final EffectSprite getSprite(int id) {
        return obtain(id);
    }

    public final EffectSprite getAnimation(int id) {
        return obtain(id);
    }
}
