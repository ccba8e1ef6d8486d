/*
 * Carries one section's settings of the handover template and, in SubItem, one setting per
 * sub-item; both are serializable holders with no logic beyond getters and setters. A section
 * starts visible with an empty list of sub-items, and its other boolean flags start off. A SubItem
 * starts visible, with both hide flags null until set.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The handover template's rule for one report section: whether it is shown, whether it lists only
 * the sub-items it has rules for, whether empty lines are left out (on paper, on screen), and the
 * rules of its sub-items.
 */
public class HandoverData implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible field changes; an incompatible
     * change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private int bigType;
    private String keyWord;
    private boolean visiable = true;
    private boolean onlyListedItems;
    private boolean hideEmpty;
    private boolean hideEmptyInUi;
    /**
     * getSubItems returns this list itself, so adding to what it returns changes the section's
     * rules directly.
     */
    private List<SubItem> subItems = new ArrayList<>();

    public int getBigType() {
        return bigType;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    public boolean isOnlyListedItems() {
        return onlyListedItems;
    }

    public void setOnlyListedItems(boolean onlyListedItems) {
        this.onlyListedItems = onlyListedItems;
    }

    public boolean isHideEmpty() {
        return hideEmpty;
    }

    public void setHideEmpty(boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
    }

    public boolean isHideEmptyInUi() {
        return hideEmptyInUi;
    }

    public void setHideEmptyInUi(boolean hideEmptyInUi) {
        this.hideEmptyInUi = hideEmptyInUi;
    }

    public List<SubItem> getSubItems() {
        return subItems;
    }

    /**
     * Replaces the list by reference; passing null makes getSubItems return null.
     */
    public void setSubItems(List<SubItem> subItems) {
        this.subItems = subItems;
    }

    /** The rule for one sub-item of a section; a null hide flag follows the section's. */
    public static class SubItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private int subType;
        private String description;
        private boolean visiable = true;
        /**
         * The getters for these can return null, so unboxing one into a boolean without a null
         * check throws NullPointerException.
         */
        private Boolean hideEmpty;
        private Boolean hideEmptyInUi;

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isVisiable() {
            return visiable;
        }

        public void setVisiable(boolean visiable) {
            this.visiable = visiable;
        }

        public Boolean getHideEmpty() {
            return hideEmpty;
        }

        public void setHideEmpty(Boolean hideEmpty) {
            this.hideEmpty = hideEmpty;
        }

        public Boolean getHideEmptyInUi() {
            return hideEmptyInUi;
        }

        public void setHideEmptyInUi(Boolean hideEmptyInUi) {
            this.hideEmptyInUi = hideEmptyInUi;
        }
    }
}
