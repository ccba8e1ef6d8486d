package cn.valririo.www.mo;

/** A receipt template of the store: its uid, name, content, and whether it is the default one. */
public class SdkTicketTemplate {
    private long uid;
    private String name;
    private String content;
    private boolean isDefault;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
