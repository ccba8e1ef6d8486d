package cn.valririo.www.vo;

import java.io.Serializable;

/** A printer the store set up (a kitchen or receipt printer): its uid and name. */
public class SdkUserPrinter implements Serializable {
    private long uid;
    private String name;

    public SdkUserPrinter(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
