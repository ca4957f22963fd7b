package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images by name, loaded from /NAME.png and scaled to the screen.
 */
public final class ImageCache
{
    private static ImageCache instance;
    /**
     * Hashtable takes no null values, so put turns a null image into a removal.
     */
    private final Hashtable images = new Hashtable();

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public final Image get(String name) {
        return (Image) this.images.get(name);
    }

    // Stores the image under name; null forgets it.
    public final void put(String name, Image image) {
        if (image == null) {
            this.images.remove(name);
        } else {
            this.images.put(name, image);
        }
    }

    // Loads /name.png. designWidth and designHeight are the screen size the art was drawn for:
    // the image is stretched by screen size over design size on each given axis; an axis given
    // as -1 follows the other one, and both -1 leave the image as it is.
    public static Image loadImage(String name, int designWidth, int designHeight) {
        Image image;
        try {
            image = Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            // A missing or broken image stops loading with an error naming the path.
            throw new RuntimeException("Missing image: /" + name + ".png");
        }
        if (designWidth == -1 && designHeight == -1) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth;
        int newHeight;
        if (designWidth != -1 && designHeight != -1) {
            // Design sizes must be positive when given. A 120 wide image drawn for a 240 wide
            // screen becomes 180 wide on a 360 wide screen.
            newWidth = width * GameConfig.screenWidth / designWidth;
            newHeight = height * GameConfig.screenHeight / designHeight;
        } else if (designWidth != -1) {
            newWidth = width * GameConfig.screenWidth / designWidth;
            // With one axis given, both sides grow by the same factor, so the aspect ratio is
            // kept.
            newHeight = height * GameConfig.screenWidth / designWidth;
        } else {
            newWidth = width * GameConfig.screenHeight / designHeight;
            newHeight = height * GameConfig.screenHeight / designHeight;
        }
        return resize(image, newWidth, newHeight);
    }

    private static Image resize(Image image, int newWidth, int newHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] source = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);
        int[] target = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            // Nearest pixel sampling: scaling by 2 repeats each source row and column twice. A new
            // size of 0 makes createRGBImage throw IllegalArgumentException.
            int row = (y * height / newHeight) * width;
            for (int x = 0; x < newWidth; x++) {
                target[y * newWidth + x] = source[row + x * width / newWidth];
            }
        }
        // true keeps the source's alpha channel.
        return Image.createRGBImage(target, newWidth, newHeight, true);
    }
}
