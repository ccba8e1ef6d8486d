package printengine;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds the bytes of an ESC/POS page: text in GBK (the receipt printers' Chinese code page),
 * alignment, double size, raster images, paper feed, cut and the next label.
 */
public class EscPos {

    private static final Charset GBK = Charset.forName("GBK");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** ESC @: resets the printer's modes. */
    public EscPos init() {
        return raw(0x1B, 0x40);
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public EscPos align(int n) {
        return raw(0x1B, 0x61, n);
    }

    /** GS ! n: characters twice as wide and high, or back to normal. */
    public EscPos doubleSize(boolean on) {
        return raw(0x1D, 0x21, on ? 0x11 : 0x00);
    }

    /** One line of text. */
    public EscPos line(String text) {
        byte[] bytes = (text + "\n").getBytes(GBK);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /** ESC d n: feeds n lines. */
    public EscPos feed(int lines) {
        return raw(0x1B, 0x64, lines);
    }

    /** GS V 66 0: feeds to the cutter and cuts, leaving a small tab. */
    public EscPos cut() {
        return raw(0x1D, 0x56, 0x42, 0x00);
    }

    /** A raster image command as the bitmap helper builds it (GS v 0). */
    public EscPos image(byte[] raster) {
        out.write(raster, 0, raster.length);
        return this;
    }

    /** GS FF: feeds label paper to the start of the next label. */
    public EscPos nextLabel() {
        return raw(0x1D, 0x0C);
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    private EscPos raw(int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
        return this;
    }
}
