// Stand-in for the RenderScript runtime, which no registry serves and Robolectric cannot run.
// The work is done in plain Java.
package androidx.renderscript;

/**
 * FieldPacker: a fixed-size byte buffer filled in order, read back as ints.
 */
public class FieldPacker {

    private final byte[] data;
    private int position;

    public FieldPacker(int bytes) {
        data = new byte[bytes];
    }

    /** Adds value as four little-endian bytes. */
    public void addI32(int value) {
        // The real addI32 first aligns the position to four bytes; this stub skips that step, and
        // since only this method writes, the position stays a multiple of four anyway.
        for (int i = 0; i < 4; i++) {
            data[position++] = (byte) (value >> (8 * i));
        }
    }

    /** The whole buffer read as little-endian ints (bytes / 4 of them; unwritten ones are 0). */
    public int[] toIntArray() {
        int[] values = new int[data.length / 4];
        for (int i = 0; i < values.length; i++) {
            for (int k = 0; k < 4; k++) {
                values[i] |= (data[i * 4 + k] & 0xFF) << (8 * k);
            }
        }
        return values;
    }
}
