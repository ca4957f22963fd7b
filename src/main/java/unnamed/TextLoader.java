/*
 * load empties the caller's vector and reads the whole resource as UTF-8 through read. It then
 * walks the text line by line, adding the chosen language's field of each line, so a text's index
 * in the vector is its line number. If the resource is missing or fails to read, the vector is
 * left empty.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a text resource: UTF-8, one line per text id (line 0 is id 0), the texts of the
 * languages on a line separated by tabs in the order 0 English, 1 Spanish, 2 Thai,
 * 3 Russian, 4 Latin-American Spanish.
 */
public final class TextLoader {

    public final void load(Vector out, String resourceName, int language) {
        out.removeAllElements();
        String text;
        try {
            text = read("/" + resourceName);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int lineStart = 0;
        while (lineStart < text.length()) {
            // The last line needs no newline, and a newline at the very end adds no empty entry,
            // because the loop stops at the text's length.
            int lineEnd = text.indexOf('\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = text.length();
            }
            String line = text.substring(lineStart, lineEnd);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            out.addElement(field(line, language));
            lineStart = lineEnd + 1;
        }
    }

    private static String field(String line, int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            // Skips index tabs: for "en\tes\tth" and index 2, start moves to 3, then 6, giving
            // "th".
            start = line.indexOf('\t', start) + 1;
        }
        int end = line.indexOf('\t', start);
        return end < 0 ? line.substring(start) : line.substring(start, end);
    }

    private String read(String path) throws IOException {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("missing " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // The loop stops when read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
