/*
 * Common lifecycle for card readers: start with a result listener, later close.
 */
package app.scanner

import app.login.CommonApiListener

interface Reader2 {
    fun start(commonApiListener: CommonApiListener)
    fun close()
}
