package printengine;

import java.util.ArrayList;

/**
 * Lays text out in a receipt's columns: a Chinese (non-ASCII) character takes two columns, an
 * ASCII one a single column.
 */
public class PrintTextUtil {

    private final int columns;

    public PrintTextUtil(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    /** Columns text takes on paper. */
    public static int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return width;
    }

    /** text wrapped at the paper's width; its own line breaks are kept. */
    public ArrayList<String> splitLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        for (String part : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            int lineWidth = 0;
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                int w = c > 0xFF ? 2 : 1;
                if (lineWidth + w > columns) {
                    lines.add(line.toString());
                    line.setLength(0);
                    lineWidth = 0;
                }
                line.append(c);
                lineWidth += w;
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** A line of dashes across the paper. */
    public String dividerLine() {
        StringBuilder sb = new StringBuilder(columns);
        for (int i = 0; i < columns; i++) {
            sb.append('-');
        }
        return sb.toString();
    }

    /** text wrapped, each line padded on the left to sit in the middle of the paper. */
    public ArrayList<String> centerLines(String text) {
        ArrayList<String> lines = splitLines(text == null ? "" : text);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            lines.set(i, spaces((columns - width(line)) / 2) + line);
        }
        return lines;
    }

    /** left at the left edge and right at the right edge of one line; right goes on a line of its own when both don't fit. */
    public ArrayList<String> leftRight(String left, String right) {
        ArrayList<String> lines = new ArrayList<>();
        int gap = columns - width(left) - width(right);
        if (gap >= 1) {
            lines.add(left + spaces(gap) + right);
        } else {
            lines.addAll(splitLines(left));
            lines.add(spaces(Math.max(0, columns - width(right))) + right);
        }
        return lines;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
