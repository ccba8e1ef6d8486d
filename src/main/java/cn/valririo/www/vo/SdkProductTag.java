/*
 * Serializable value object for a product tag: its uid, name and the uid of the tag group it sits
 * in, each with a plain getter and setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A product tag, in its tag group.
 */
public class SdkProductTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    /**
     * The uid of the tag's group. Nothing in this class looks the group up.
     */
    private long groupUid;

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

    public long getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(long groupUid) {
        this.groupUid = groupUid;
    }
}
