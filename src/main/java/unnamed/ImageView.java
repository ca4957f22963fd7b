package unnamed;

// An image, fired like a button when the layout makes it focusable.
public final class ImageView extends UiComponent {
}
