package cn.valririo.www.otto;

/** Bus event: search products by the keyword typed in the host's search box. */
public class SearchEvent {

    private String keyWord;

    public SearchEvent(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
