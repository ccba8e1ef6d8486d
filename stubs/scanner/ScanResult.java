package scanner;

/** Stand-in for the vendor scanner's decode result: the decoded text (null when none). */
public class ScanResult {
    private final String text;

    public ScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
