package unnamed;

/** One level of the hero, as listed by the hero's levels animation. */
public final class Level2 {
    private final int index;

    public Level2(int index) {
        this.index = index;
    }
}
