/*
 * A cooldown counter that starts ready, with progress equal to total. setState(0) starts a
 * cooldown, and each update adds one until total is reached. With a total of 30, isReady is true
 * again after 30 updates; a progress set above total stays there and counts as ready.
 */
package unnamed;

/** A hero skill in the item list: its cooldown, counted in ticks. */
public final class Item {
    private int total;
    private int progress;

    public Item(int cooldown) {
        this.total = cooldown;
        this.progress = cooldown;
    }

    public final void update() {
        if (this.progress < this.total) {
            this.progress++;
        }
    }

    public final boolean isReady() {
        return this.progress >= this.total;
    }

    public final void setState(int progress) {
        this.progress = progress;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getTotal() {
        return this.total;
    }
}
