package cn.valririo.www.otto;

/**
 * Bus event between a screen and the loading dialog with the same tag: status (1 done, 2 error,
 * 5 waiting for the customer) with a message one way, the button the cashier pressed
 * (actionCode) the other way.
 */
public class LoadingEvent {

    private String tag;
    private int status;
    private String msg;
    private int actionCode;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public String toString() {
        return "LoadingEvent{tag=" + tag + ", status=" + status + ", msg=" + msg
                + ", actionCode=" + actionCode + "}";
    }
}
