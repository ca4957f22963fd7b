package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Registry of the images, fonts and animation layers that the next loaded resource refers to by index.
public final class ScreenManager {
    /**
     * Created on first use and kept from then on.
     */
    private static ScreenManager instance;

    private Hashtable images = new Hashtable();
    private Hashtable fonts = new Hashtable();
    private Hashtable layers = new Hashtable();

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public final void setImage(int index, Image image) {
        // Keys are boxed ints, so putting the same index again replaces the earlier image.
        this.images.put(new Integer(index), image);
    }

    public final void register(int index, Image image) {
        setImage(index, image);
    }

    public final void setFont(int index, BitmapFont font) {
        this.fonts.put(new Integer(index), font);
    }

    public final void register(int index, BitmapFont font) {
        setFont(index, font);
    }

    /**
     * Null when the index was never set or was cleared by commit().
     */
    public final Image getImage(int index) {
        return (Image) this.images.get(new Integer(index));
    }

    public final BitmapFont getFont(int index) {
        return (BitmapFont) this.fonts.get(new Integer(index));
    }

    // A layout has been loaded: its images and fonts are no longer looked up.
    public final void commit() {
        // Clears only images and fonts; layers stay until end().
        this.images.clear();
        this.fonts.clear();
    }

    // The animation layer that the effects loaded until end() draw their frames from.
    public final void begin(int index, ResourceLoader layer) {
        // The same index replaces the earlier layer.
        this.layers.put(new Integer(index), layer);
    }

    public final void end() {
        this.layers.clear();
    }
}
