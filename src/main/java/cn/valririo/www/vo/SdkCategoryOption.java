package cn.valririo.www.vo;

import cn.garravan.valririo.sync.entity.SyncCategoryOption;

/**
 * A category's options together with the category itself.
 */
public class SdkCategoryOption extends SyncCategoryOption {
    private SdkCategory sdkCategory;

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public void setSdkCategory(SdkCategory sdkCategory) {
        this.sdkCategory = sdkCategory;
    }
}
