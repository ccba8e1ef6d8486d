package cn.garravan.valririo.sync.entity;

/**
 * The per-category options (display order and such) of a product category.
 */
public class SyncCategoryOption extends Entity {
    private static final long serialVersionUID = 1L;

    private long categoryUid;

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }
}
