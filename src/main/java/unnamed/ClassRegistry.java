package unnamed;

/**
 * Maps the class ids written by Serializer to the record classes.
 */
public final class ClassRegistry {
    private static ClassRegistry instance;
    /**
     * An id is the index in this array; Unit is 0.
     */
    private final Class[] classes = {Unit.class};

    public static ClassRegistry getInstance() {
        if (instance == null) {
            instance = new ClassRegistry();
        }
        return instance;
    }

    public final int getId(Object record) {
        for (int id = 0; id < this.classes.length; id++) {
            // Exact class match only: a subclass of Unit gets -1.
            if (this.classes[id] == record.getClass()) {
                return id;
            }
        }
        return -1;
    }

    // Unit is the one record class; it is made directly, since MicroEmulator's class loader refuses the
    // accessor classes that Java generates for a reflective constructor called many times.
    public final Object create(int id) {
        // id is not read; every id gives a Unit.
        return new Unit();
    }
}
