package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// Loads a layout (*.menuex) into a widget tree and keeps its focus in order.
// A layout is UTF-8 text, one widget a line, '#' starting a comment:
//   type id parent x y w h image focusImage font text flags
// type: panel (Panel), button (Button), check (CheckBox), image (ImageView), text (TextView),
//   label (Label), star (LevelButton), counter (TextBox), tabs (TabPanel), tab (Control);
// parent: id of the containing widget, -1 for the root (the first line, a panel);
// x y w h: the bounds on the design screen, w or h 0 to take the size of the image or text;
// image, focusImage, font: indexes registered in ScreenManager, -1 for none;
// text: a text id of LanguageSelectScreen.getText, -1 for none, or a "quoted" text;
// flags: '-' or letters: F fired by pointer and fire key, C centred in its parent, B drawn as a box,
//   L image at the left of the text, H hidden, D disabled.
public final class UiLoader {

    /**
     * Bounds scale from the design screen: x = 100 on a 240-wide design becomes 150 on a 360-wide
     * screen.
     */
    public static Panel load(byte[] data, int designW, int designH, int screenW, int screenH, boolean touch) {
        String source;
        try {
            source = new String(data, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // This falls back to the platform's default encoding when UTF-8 is not supported.
            source = new String(data);
        }
        Hashtable byId = new Hashtable();
        Panel root = null;
        ScreenManager registry = ScreenManager.getInstance();
        int start = 0;
        while (start < source.length()) {
            int end = source.indexOf('\n', start);
            if (end < 0) {
                end = source.length();
            }
            Vector f = tokens(source.substring(start, end));
            // Lines split on '\n' only; tokens ignores a trailing '\r'.
            start = end + 1;
            // Blank and comment-only lines yield no fields and are skipped.
            if (f.isEmpty()) {
                continue;
            }
            UiComponent c = create((String) f.elementAt(0));
            c.id = number(f, 1);
            int parentId = number(f, 2);
            // Multiplication comes first and the division truncates.
            c.x = number(f, 3) * screenW / designW;
            c.y = number(f, 4) * screenH / designH;
            c.width = number(f, 5) * screenW / designW;
            c.height = number(f, 6) * screenH / designH;
            // A size that scales below 1 also becomes 0, for example 1 * 240 / 360, so measure
            // fills it.
            c.autoWidth = c.width == 0;
            c.autoHeight = c.height == 0;
            if (number(f, 7) >= 0) {
                c.image = registry.getImage(number(f, 7));
            }
            if (number(f, 8) >= 0) {
                c.focusImage = registry.getImage(number(f, 8));
            }
            if (number(f, 9) >= 0) {
                c.font = registry.getFont(number(f, 9));
            }
            // A quoted text arrives with its opening quote only, which is stripped here.
            String text = (String) f.elementAt(10);
            if (text.startsWith("\"")) {
                text = text.substring(1);
            } else {
                text = number(f, 10) >= 0 ? LanguageSelectScreen.getText(number(f, 10)) : null;
            }
            // A Control keeps its text on its attribute, not in the text field.
            if (c instanceof Control) {
                ((Control) c).getAttribute().setText(text);
            } else {
                c.text = text;
            }
            String flags = (String) f.elementAt(11);
            for (int i = 0; i < flags.length(); i++) {
                switch (flags.charAt(i)) {
                    case 'F':
                        c.flags |= UiComponent.FOCUSABLE;
                        break;
                    case 'C':
                        c.flags |= UiComponent.CENTERED;
                        break;
                    case 'B':
                        c.flags |= UiComponent.BOXED;
                        break;
                    case 'L':
                        c.flags |= UiComponent.IMAGE_LEFT;
                        break;
                    case 'H':
                        c.visible = false;
                        break;
                    case 'D':
                        c.enabled = false;
                        break;
                    default:
                        break;
                }
            }
            // Only a line with a negative parent becomes the root. A parent must appear on an
            // earlier line.
            if (parentId < 0) {
                root = (Panel) c;
            } else {
                ((UiComponent) byId.get(new Integer(parentId))).add(c);
            }
            // A repeated id replaces the earlier entry here, so later children attach to the newer
            // widget.
            byId.put(new Integer(c.id), c);
        }
        // The layout must contain a root line.
        root.setTouch(touch);
        layout(root);
        return root;
    }

    /**
     * "panel" and any unknown type both produce a Panel.
     */
    private static UiComponent create(String type) {
        if (type.equals("button")) {
            return new Button();
        } else if (type.equals("check")) {
            return new CheckBox();
        } else if (type.equals("image")) {
            return new ImageView();
        } else if (type.equals("text")) {
            return new TextView();
        } else if (type.equals("label")) {
            return new Label();
        } else if (type.equals("star")) {
            return new LevelButton();
        } else if (type.equals("counter")) {
            return new TextBox();
        } else if (type.equals("tabs")) {
            return new TabPanel();
        } else if (type.equals("tab")) {
            return new Control();
        }
        return new Panel();
    }

    // The fields of a line: words, or a "quoted text" kept with its opening quote.
    private static Vector tokens(String line) {
        Vector out = new Vector();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            // A '#' outside quotes ends the line; inside a quoted text it is kept.
            if (c == '#') {
                break;
            } else if (c == ' ' || c == '\t' || c == '\r') {
                i++;
            } else if (c == '"') {
                // A quoted text may hold spaces, and its closing quote must be on the same line.
                int close = line.indexOf('"', i + 1);
                out.addElement(line.substring(i, close));
                i = close + 1;
            } else {
                int end = i;
                while (end < line.length() && line.charAt(end) != ' ' && line.charAt(end) != '\t' && line.charAt(end) != '\r') {
                    end++;
                }
                out.addElement(line.substring(i, end));
                i = end;
            }
        }
        return out;
    }

    private static int number(Vector fields, int index) {
        // A missing or non-numeric field throws here.
        return Integer.parseInt((String) fields.elementAt(index));
    }

    public static UiComponent find(Panel root, int id) {
        return findIn(root, id);
    }

    /**
     * The search is depth-first with the parent checked first, so the first match in that order
     * wins.
     */
    private static UiComponent findIn(UiComponent c, int id) {
        if (c.id == id) {
            return c;
        }
        if (c.children != null) {
            for (int i = 0; i < c.children.size(); i++) {
                UiComponent found = findIn((UiComponent) c.children.elementAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int getX(UiComponent c) {
        return c.absX;
    }

    public static int getY(UiComponent c) {
        return c.absY;
    }

    private static UiComponent firstFocusable(UiComponent c) {
        Vector list = new Vector();
        ((Panel) c.getRoot()).collectFocusable(c, list);
        return list.isEmpty() ? null : (UiComponent) list.elementAt(0);
    }

    // Shows the widget and gives it the focus, or the first of its widgets when the focus is elsewhere.
    public static void show(UiComponent c) {
        Panel root = (Panel) c.getRoot();
        c.visible = true;
        // Any held press is released before the focus moves.
        root.releasePress();
        if (c.isFocusable()) {
            root.focus(c);
        } else if (root.getFocus() == null || !root.getFocus().isFocusable()) {
            // firstFocusable returns null when nothing can take the focus, leaving no widget
            // focused.
            root.focus(firstFocusable(c));
        }
    }

    public static void hide(UiComponent c) {
        c.visible = false;
        refresh((Panel) c.getRoot());
    }

    // Sizes and places the widgets after images or texts have changed.
    public static void layout(Panel root) {
        root.measure();
        refresh(root);
    }

    // After widgets were enabled, disabled, shown or hidden: no press is pending and the focus is on
    // a widget that can take it.
    public static void refresh(Panel root) {
        root.releasePress();
        if (root.getFocus() == null || !root.getFocus().isFocusable()) {
            root.focus(firstFocusable(root));
        }
    }

    /**
     * Unlike refresh, this always moves the focus back to the first focusable widget.
     */
    public static void reset(Panel root) {
        root.releasePress();
        root.focus(firstFocusable(root));
    }

    public static void resetState(Panel root) {
        root.releasePress();
    }
}
