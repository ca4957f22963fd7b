/*
 * Handle to one named image in the shared ImageCache, loaded on demand with a size mode.
 * loadScaled or prepare must run before getImage, which throws while the cache has no entry.
 * release clears that entry, so a later loadScaled loads the image again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageHolder
{
    private String name;
    private byte mode;
    
    public ImageHolder(final String name, final byte mode) {
        this.name = name;
        this.mode = mode;
    }
    
    private boolean isLoaded() {
        return ImageCache.getInstance().get(this.name) != null;
    }
    
    public final Image getImage() {
        if (ImageCache.getInstance().get(this.name) == null) {
            throw new RuntimeException(new StringBuffer().append("Exception: Please load the image: ").append(this.name).toString());
        }
        return ImageCache.getInstance().get(this.name);
    }
    
    /**
     * Mode 0 passes -1 for both sizes, mode 1 passes width 176, mode 2 passes height 208 and mode
     * 3 passes both. Any other mode stores nothing, which leaves getImage throwing.
     */
    public final void loadScaled() {
        if (this.isLoaded()) {
            return;
        }
        switch (this.mode) {
            case 0: {
                ImageCache.getInstance().put(this.name, ImageCache.loadImage(this.name, -1, -1));
                break;
            }
            case 1: {
                ImageCache.getInstance().put(this.name, ImageCache.loadImage(this.name, 176, -1));
                break;
            }
            case 2: {
                ImageCache.getInstance().put(this.name, ImageCache.loadImage(this.name, -1, 208));
                break;
            }
            case 3: {
                ImageCache.getInstance().put(this.name, ImageCache.loadImage(this.name, 176, 208));
                break;
            }
            default: {}
        }
    }
    
    public final void prepare() {
        this.loadScaled();
    }
    
    /**
     * It stores null instead of removing the key, and isLoaded treats that as not loaded.
     */
    public final void release() {
        if (this.isLoaded()) {
            ImageCache.getInstance().put(this.name, null);
        }
    }
}
