package unnamed;

/**
 * Maps the class ids written by Serializer to the record classes.
 */
public final class ClassRegistry {
    private static ClassRegistry instance;
    private final Class[] classes = {Unit.class};

    public static ClassRegistry getInstance() {
        if (instance == null) {
            instance = new ClassRegistry();
        }
        return instance;
    }

    public final int getId(Object record) {
        for (int id = 0; id < this.classes.length; id++) {
            if (this.classes[id] == record.getClass()) {
                return id;
            }
        }
        return -1;
    }

    public final Object create(int id) throws InstantiationException, IllegalAccessException {
        return this.classes[id].newInstance();
    }
}
