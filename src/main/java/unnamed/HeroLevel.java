package unnamed;

/** One level of the hero, as listed by the hero's levels animation. */
public final class HeroLevel {
    private final int index;

    /**
     * The index is kept as given. Nothing here checks its range.
     */
    public HeroLevel(int index) {
        this.index = index;
    }
}
