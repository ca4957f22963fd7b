package unnamed;

import javax.microedition.lcdui.Image;

// What a slot of the choice bar holds: the unit's icon and its index (-1 when empty).
public final class MenuOption {
    private ImageHolder icon;
    private int id;

    public MenuOption(ImageHolder icon, int id) {
        this.icon = icon;
        this.id = id;
    }

    public final void set(ImageHolder icon, int id) {
        this.icon = icon;
        this.id = id;
    }

    public final Image getIcon() {
        // The holder is dereferenced here, so even an empty slot (id -1) needs a holder set.
        return this.icon.getImage();
    }

    public final int getId() {
        return this.id;
    }
}
