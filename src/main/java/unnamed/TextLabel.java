package unnamed;

/**
 * The measured box of a caption animation, used to place text beside it.
 */
public final class TextLabel {

    private final int height;

    public TextLabel(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }
}
