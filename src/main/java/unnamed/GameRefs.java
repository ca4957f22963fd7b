package unnamed;

/** The running level and its hero, for the parts that have no reference to them. */
public final class GameRefs {
    /**
     * One hero and one level at a time, shared through statics until set again.
     */
    public static PlayerSprite player;
    public static GameCanvasScreen game;
}
