package unnamed;

// Receives the soft button that Controls fired: 0 is the left button, 1 the right one.
public interface Listener {
    void onSoftKey(int n);
}
