package cn.valririo.www.otto;

/** Bus event: a printer setting changed (function type, printer uid, new value). */
public class SettingEvent {

    private int type;
    private long uid;
    private int valueInt;

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }
}
