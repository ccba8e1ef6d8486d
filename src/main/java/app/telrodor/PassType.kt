package app.telrodor

/**
 * What happens after a member is recognised at the gate (TelroDorSettings.passType). The value
 * stored is the position in the industry's list: pass_type_items_food for the food screens,
 * pass_type_items_art for the training screens.
 */
enum class PassType(private val position: Int) {
    /** Food: open the door for the member at once. */
    directOpen(0),

    /** Food: charge the member for the fixed-price product (TelroDorSettings.fixPriceProduct). */
    cash(1),

    /** Training: the member must hold one of the chosen pass products. */
    passProduct(0),

    /** Training: the member must hold the chosen product. */
    product(1);

    fun index(): Int = position

    companion object {
        fun directOpenMode(): Int = directOpen.index()

        /** The food screens' product mode is the cash pass type. */
        fun productMode(): Int = cash.index()

        fun passProductType(): Int = passProduct.index()

        fun productType(): Int = product.index()
    }
}
