package app.session

import org.junit.Assert.assertEquals
import org.junit.Test

class AppSessionTest {

    @Test
    fun scannedCodesAreSortedIntoPaymentCodesAndOthers() {
        // The food gate pays online for a payment code and looks anything else up as a member.
        assertEquals("wexin", AppSession.getPayCodeType("134567890123456789"))
        assertEquals("alipay", AppSession.getPayCodeType("286512345678901234"))
        assertEquals("unionpay", AppSession.getPayCodeType("6212345678901234567"))
        assertEquals("other", AppSession.getPayCodeType("994567890123456789"))
        assertEquals("other", AppSession.getPayCodeType("M10086"))
        // The gate's scanner screen accepts only what the same rule takes as a payment code.
        assertEquals("other", AppSession.getCodeType("13456789"))
    }
}
