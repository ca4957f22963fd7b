/*
 * Reads whole class-path resources into bytes and, per instance, keeps a table of animation rows
 * parsed from text. load(InputStream, replace) reads the stream, clears earlier rows if asked, and
 * parses each line into an eight-int row. find then looks a row up by its first number for Scene
 * and ObjectPool.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads class-path resources; an instance holds one animation set (.GT or .effect):
 * text lines "id frames width height colour [banner width height colour]", '#' starts a comment.
 */
public final class ResourceLoader {

    /**
     * Each element is an int[8]; fields missing from a line stay 0.
     */
    private final Vector rows = new Vector();

    public static byte[] load(String path) {
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        // A missing resource and a read error both give null, so callers cannot tell them apart.
        if (in == null) {
            return null;
        }
        try {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream readResource(String path) {
        return ResourceLoader.class.getResourceAsStream(path);
    }

    public final void load(InputStream in, boolean replace) {
        if (replace) {
            rows.removeAllElements();
        }
        try {
            // new String uses the platform's default encoding. An IOException is printed and
            // leaves the rows already held, while a malformed number throws out of load with
            // earlier lines already added.
            parse(new String(readAll(in)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        rows.removeAllElements();
    }

    final int[] find(int id) {
        for (int i = 0; i < rows.size(); i++) {
            int[] row = (int[]) rows.elementAt(i);
            // When ids repeat, the first row with a matching id wins.
            if (row[0] == id) {
                return row;
            }
        }
        throw new IllegalArgumentException("no animation " + id);
    }

    private void parse(String text) {
        int pos = 0;
        while (pos < text.length()) {
            int end = text.indexOf('\n', pos);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(pos, end).trim();
            pos = end + 1;
            // trim also drops a trailing carriage return, so lines ending in CRLF parse the same
            // way.
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            int[] row = new int[8];
            int field = 0;
            int start = 0;
            while (start < line.length() && field < row.length) {
                while (start < line.length() && line.charAt(start) <= ' ') {
                    start++;
                }
                int stop = start;
                while (stop < line.length() && line.charAt(stop) > ' ') {
                    stop++;
                }
                if (stop > start) {
                    String token = line.substring(start, stop);
                    // Example: "7 4 32 32 ff0000 banner 20 10 00ff00" gives {7, 4, 32, 32,
                    // 0xff0000, 20, 10, 0x00ff00}. The word banner is undone by field-- and
                    // field++, so the next number fills slot 5, and tokens past the eighth are
                    // ignored.
                    if (field == 4 || field == 7) {
                        row[field] = Integer.parseInt(token, 16);
                    } else if (!token.equals("banner")) {
                        row[field] = Integer.parseInt(token);
                    } else {
                        field--;
                    }
                    field++;
                }
                start = stop;
            }
            rows.addElement(row);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        // Reading stops when read returns 0 or -1, and the stream is closed here.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
