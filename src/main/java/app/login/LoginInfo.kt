/*
 * Serializable snapshot of the session's login account and password, copied at construction.
 */
package app.login

import app.session.AppSession

import java.io.Serializable

open class LoginInfo : Serializable {
    val account: String = AppSession.loginAccount.account
    val password: String? = AppSession.loginAccount.password
}
