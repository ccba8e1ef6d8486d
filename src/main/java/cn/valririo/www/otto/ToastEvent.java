package cn.valririo.www.otto;

/**
 * Bus event: show a toast. Either a message, or a type with two values (data1, data2) for the
 * subscriber to build the text from.
 */
public class ToastEvent {

    private String msg;
    private int type;
    private String data1;
    private String data2;

    public ToastEvent(String msg) {
        this.msg = msg;
    }

    public ToastEvent(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }
}
