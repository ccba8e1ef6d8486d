package cn.valririo.www.otto;

/** Bus event: the print engine has initialised (type 0). */
public class InitEvent {

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
