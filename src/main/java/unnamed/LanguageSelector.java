package unnamed;

import java.util.Vector;

/**
 * The texts of the language menu (/langselectn), read before a language is chosen.
 */
public final class LanguageSelector
{
    private Vector texts;

    public final String getString(int id) {
        // The texts are loaded on first use and kept; an id past the loaded texts throws.
        if (this.texts == null) {
            this.texts = new Vector();
            new TextLoader().load(this.texts, "langselectn", 0);
        }
        return (String) this.texts.elementAt(id);
    }
}
