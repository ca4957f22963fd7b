/*
 * Both buttons share one image pair and one height band at the bottom of the screen, and they sit
 * mirrored at the margin from each side. Key and touch presses store the index of the button held
 * down in pressed, where -1 means none; paint reads it to choose the selected image, and a release
 * calls listener.onSoftKey with the button's index. setLabels must be called before any size, hit
 * or paint query, because they all read the image, and a listener must be set before the first
 * release that fires.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// The two soft buttons at the bottom corners (left 0, right 1), fired by the soft keys or by touch;
// a button without a label is not shown.
public final class Controls {
    private String[] labels = new String[2];
    private ImageHolder image;
    private ImageHolder selectedImage;
    private Listener listener;
    private int pressed = -1;

    public final void setLabels(String left, String right, ImageHolder image, ImageHolder selectedImage) {
        this.labels[0] = left;
        this.labels[1] = right;
        this.image = image;
        this.selectedImage = selectedImage;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final int getWidth() {
        return this.image.getImage().getWidth();
    }

    // the band kept free at the bottom of the screen
    public final int getHeight() {
        // For example, an image 20 px high with a margin of 4 gives a band of 24, so getY is
        // screenHeight - 24 and the images end 4 px above the bottom edge.
        return this.image.getImage().getHeight() + GameConfig.softButtonMargin;
    }

    public final int getY() {
        return GameConfig.screenHeight - getHeight();
    }

    private int getButtonX(int index) {
        // For example, with screen width 240, margin 4 and image width 60, the left button is at x
        // 4 and the right one at x 176.
        return index == 0 ? GameConfig.softButtonMargin : GameConfig.screenWidth - GameConfig.softButtonMargin - getWidth();
    }

    private int indexAt(int x, int y) {
        for (int i = 0; i < 2; ++i) {
            // The hit box uses the bare image height, so the margin strip under the buttons does
            // not count. Buttons without a label never match.
            if (this.labels[i] != null && InputKeys.contains(getButtonX(i), getY(), getWidth(), this.image.getImage().getHeight(), x, y)) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfKey(int keyCode) {
        if (InputKeys.isLeftSoftKey(keyCode) && this.labels[0] != null) {
            return 0;
        }
        if (InputKeys.isRightSoftKey(keyCode) && this.labels[1] != null) {
            return 1;
        }
        return -1;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < 2; ++i) {
            if (this.labels[i] != null) {
                ImageHolder holder = i == this.pressed ? this.selectedImage : this.image;
                int bx = getButtonX(i);
                int by = getY();
                g.drawImage(holder.getImage(), bx, by, 0);
                GameConfig.mediumFont.setPalette(0);
                // The subtraction binds tighter than the shift, so the whole gap is halved and the
                // label is centred both ways on the image.
                GameConfig.mediumFont.drawString(g, this.labels[i], bx + (getWidth() - GameConfig.mediumFont.getTextWidth(this.labels[i]) >> 1),
                        by + (holder.getImage().getHeight() - GameConfig.mediumFont.getTextHeight(this.labels[i]) >> 1), 0);
            }
        }
    }

    public final void keyPressed(int keyCode, int gameAction) {
        // A press of any other key sets pressed to -1, which clears a highlight left from before.
        this.pressed = indexOfKey(keyCode);
    }

    // fires the button of a soft key; true when the key was one
    public final boolean keyReleased(int keyCode, int gameAction) {
        // Cleared before the key test, so the highlight ends even when the key released is not a
        // soft key.
        this.pressed = -1;
        int index = indexOfKey(keyCode);
        if (index < 0) {
            return false;
        }
        this.listener.onSoftKey(index);
        return true;
    }

    public final void pointerPressed(int x, int y) {
        this.pressed = indexAt(x, y);
    }

    public final void pointerDragged(int x, int y) {
        // Sliding off the held button cancels it for good: pressed becomes -1, so sliding back
        // does not re-arm it.
        if (this.pressed >= 0 && indexAt(x, y) != this.pressed) {
            this.pressed = -1;
        }
    }

    // fires the button released on; true when the touch belonged to the buttons
    public final boolean pointerReleased(int x, int y) {
        int index = indexAt(x, y);
        // A button fires only when the press and the release fall on the same labelled button.
        boolean fired = this.pressed >= 0 && index == this.pressed;
        this.pressed = -1;
        if (fired) {
            this.listener.onSoftKey(index);
        }
        // Still true when the release lands on a button without firing, for example after a press
        // elsewhere, so the caller treats that touch as taken by the buttons.
        return fired || index >= 0;
    }
}
