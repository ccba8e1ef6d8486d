package cn.valririo.www.otto;

/** Bus event asking screens to refresh; type says what (67: re-check the device and door). */
public class RefreshEvent {

    private int type;

    public RefreshEvent() {
    }

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
