package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One product of a promotion rule's combo (a course a type-1 pass product covers), with the
 * product itself when it is known locally.
 */
public class SdkPromotionCombo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long promotionRuleUid;
    private long productUid;
    private SdkProduct sdkProduct;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }
}
