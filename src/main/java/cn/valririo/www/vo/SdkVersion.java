package cn.valririo.www.vo;

/**
 * The newest app version the server offers for an edition: its number, where to download it, and
 * the one client version it is offered to (empty: every older one).
 */
public class SdkVersion {
    private String number;
    private String url;
    private String choosableNumber;

    public String getNumber() {
        return number;
    }

    public String getUrl() {
        return url;
    }

    public String getChoosableNumber() {
        return choosableNumber;
    }
}
