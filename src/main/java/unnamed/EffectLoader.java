/*
 * Wraps the loading of an ObjectPool from a stream, and builds a TextLabel from entry 3 of the
 * pool row with the given id.
 */
package unnamed;

import java.io.InputStream;

/**
 * Builds animation pools from .effect files.
 */
public final class EffectLoader {

    public static ObjectPool load(InputStream in) {
        ObjectPool pool = new ObjectPool();
        pool.load(in);
        return pool;
    }

    public static TextLabel obtain(ObjectPool pool, int id) {
        return new TextLabel(pool.find(id)[3]);
    }
}
