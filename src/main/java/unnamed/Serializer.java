/*
 * Turns a value tree into bytes and back. writeObject wraps the caller's array stream and hands it
 * to the recursive write, which puts a tag byte before each value. readObject mirrors this through
 * read, which switches on the tag. Vectors recurse element by element, so nested vectors keep
 * their shape. Records are named by a one-byte id and read and write their own fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes and reads saved values: a tag byte, then the value
 * (null, Integer, int[], Vector of values, or a record registered in ClassRegistry).
 */
public final class Serializer {
    /**
     * Tag values are stored in saved bytes, so write and read must agree on them, and changing one
     * makes earlier saved data unreadable.
     */
    private static final int TAG_NULL = 0;
    private static final int TAG_INTEGER = 1;
    private static final int TAG_INT_ARRAY = 2;
    private static final int TAG_VECTOR = 3;
    private static final int TAG_RECORD = 4;

    public static void writeObject(Object value, ByteArrayOutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        write(value, data);
        data.flush();
    }

    public static Object readObject(ByteArrayInputStream in, ClassRegistry registry) throws Exception {
        return read(new DataInputStream(in), registry);
    }

    private static void write(Object value, DataOutputStream out) throws IOException {
        if (value == null) {
            out.writeByte(TAG_NULL);
        } else if (value instanceof Integer) {
            out.writeByte(TAG_INTEGER);
            out.writeInt(((Integer) value).intValue());
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            out.writeByte(TAG_INT_ARRAY);
            // The length goes first so that read can size the array; {7, 8} takes 1 + 4 + 4 + 4 =
            // 13 bytes.
            out.writeInt(array.length);
            for (int i = 0; i < array.length; i++) {
                out.writeInt(array[i]);
            }
        } else if (value instanceof Vector) {
            Vector vector = (Vector) value;
            out.writeByte(TAG_VECTOR);
            out.writeInt(vector.size());
            for (int i = 0; i < vector.size(); i++) {
                write(vector.elementAt(i), out);
            }
        } else {
            // Any value not caught above is taken as a record and cast to Unit; writeByte keeps
            // only the low 8 bits of the registry id.
            out.writeByte(TAG_RECORD);
            out.writeByte(ClassRegistry.getInstance().getId(value));
            ((Unit) value).write(out);
        }
    }

    private static Object read(DataInputStream in, ClassRegistry registry) throws Exception {
        // readByte is signed, so any tag outside 0 to 4 reaches the default and throws.
        int tag = in.readByte();
        switch (tag) {
        case TAG_NULL:
            return null;
        case TAG_INTEGER:
            return new Integer(in.readInt());
        case TAG_INT_ARRAY: {
            int[] array = new int[in.readInt()];
            for (int i = 0; i < array.length; i++) {
                array[i] = in.readInt();
            }
            return array;
        }
        case TAG_VECTOR: {
            int size = in.readInt();
            Vector vector = new Vector(size);
            for (int i = 0; i < size; i++) {
                vector.addElement(read(in, registry));
            }
            return vector;
        }
        case TAG_RECORD: {
            Unit record = (Unit) registry.create(in.readByte());
            record.read(in);
            return record;
        }
        default:
            throw new IOException("bad tag " + tag);
        }
    }
}
