package cn.valririo.www.android_phone_pos.activity.newCheck.collect

/**
 * The app-wide context of stock-taking collection: its globals (the task collected) and the range
 * the task covers: [rangeType] "productTag", "product" or "category" (empty: every product) and
 * the uids of those tags, products or categories.
 */
class CollectingContext {

    val globals = PosGlobals()

    var rangeType: String? = null

    var rangeUids: Collection<Long> = emptyList()

    companion object {
        private val instance = CollectingContext()

        /** The one context of the running app. */
        fun obtainApplicationInstance(): CollectingContext = instance
    }
}
