package cn.garravan.valririo.checkout.vo;

/**
 * Kinds of discount a sale line records (SdkDiscountDetail.discountType holds the name):
 * a line the cashier gave away as a gift.
 */
public enum DiscountType {
    ITEM_MANUAL_GIFT
}
