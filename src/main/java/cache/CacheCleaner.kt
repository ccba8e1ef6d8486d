package cache

import app.dao.PassProductManager
import app.session.AppSession
import dao.GuiderManager

/**
 * Drops what the session kept from the previous login: the store's guiders and pass products are
 * read from the database again.
 */
object CacheCleaner {

    @JvmStatic
    fun clear() {
        AppSession.sdkGuiders = GuiderManager.query(null, null)
        AppSession.passProducts = PassProductManager.query(null, null)
    }
}
