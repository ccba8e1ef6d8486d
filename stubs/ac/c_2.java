package ac;

/**
 * Stands in for the decode result of the vendor's ML variant of zxing-android-embedded
 * (obfuscated BarcodeResult): e() is the decoded text.
 */
public class c_2 {

    private final String text;

    public c_2(String text) {
        this.text = text;
    }

    public String e() {
        return text;
    }
}
