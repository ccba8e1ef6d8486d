package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A group of product tags (e.g. season, style), and whether it is chosen for the product being
 * edited. Groups are equal when their uids are, so a group handed back by the tag-group picker
 * finds the product's tags of the same group.
 */
public class SdkProductTagGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    /** Null or 0: the default group type, whose tags are chosen one at a time. */
    private Integer groupType;
    private boolean select;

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

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SdkProductTagGroup && ((SdkProductTagGroup) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }
}
