package unnamed;

// A screen that listens to the events of its widget tree.
public interface Screen {
    /**
     * Called for each event of the widget tree this screen listens to.
     */
    void onEvent(GameEvent e);
}
