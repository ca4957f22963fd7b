package unnamed;

// What a widget tells its screen: type 4 is a widget fired by pointer or fire key.
public final class GameEvent {
    /**
     * The only type defined here. Screens compare getType with it.
     */
    public static final int FIRED = 4;

    private int type;
    private UiComponent source;

    public GameEvent(int type, UiComponent source) {
        this.type = type;
        this.source = source;
    }

    public final int getType() {
        return this.type;
    }

    public final UiComponent getSource() {
        return this.source;
    }
}
