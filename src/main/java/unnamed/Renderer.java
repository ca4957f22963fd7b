package unnamed;

/** Camera anchor at the left end of the battlefield: the player's gate. */
public final class Renderer {
    /**
     * Reads GameConfig on each call, so later changes show at once.
     */
    public final int getPosition() {
        return GameConfig.pageIndex;
    }
}
