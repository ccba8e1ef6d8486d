package cn.valririo.www.otto;

/**
 * Bus event for input from a reader: a scanned code, a card number or a face id. type tells
 * which (0 scanner, 1 card, 5 magnetic card, 8 face id); data is the text read.
 */
public class InputEvent {

    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
