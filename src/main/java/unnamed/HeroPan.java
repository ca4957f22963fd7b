package unnamed;

/** A camera pan back to the hero: it ends where the hero stands offset from the screen's left edge. */
public final class HeroPan {
    private PlayerSprite player;
    private int offset;

    public final void follow(PlayerSprite player, int offset) {
        this.player = player;
        this.offset = offset;
    }

    public final PlayerSprite getPlayer() {
        return player;
    }

    public final int getPosition() {
        // follow must come first: before it player is null. The result places the hero offset
        // pixels right of the view's left edge.
        return player.getX() - offset;
    }
}
