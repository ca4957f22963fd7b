package unnamed;

// The caption of a tab (Control).
public final class Attribute {
    /**
     * Null until setText is called; getText returns it unchanged.
     */
    private String text;

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
