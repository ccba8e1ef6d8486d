/*
 * Runs GateTicketApi's ticket checks, face binding and gate-open logging against the local POS
 * test server from PosServerRule, plus one request against a bare HTTP server. Answers arrive
 * asynchronously. Each test therefore passes a listener that records a result or an error, then
 * waits with awaitMain until one is set. Server-side effects are read back through the server's
 * stored records, and the log upload through ShadowLog lines.
 */
package app.telrodor

import android.graphics.Bitmap
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.BindTicketFaceResult
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.BindableInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_FACE
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_SCAN
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketRequest
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketResponse
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.OpenGatewayLog
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketFaceBindingInfo
import api.ApiConstants
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.AppSettings
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testsupport.PosServerRule
import testsupport.awaitMain
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class GateTicketApiTest {

    @get:Rule
    val pos = PosServerRule()

    /**
     * Records whichever callback fires; done becomes true once a result or an error has arrived,
     * which is the condition verify waits for.
     */
    private class GateVerdict : GateTicketApi.GateTicketListener {
        var result: GateTicketResponse? = null
        var error: String? = null
        val done get() = result != null || error != null

        override fun onSuccess(result: GateTicketResponse) {
            this.result = result
        }

        override fun error(msg: String) {
            error = msg
        }
    }

    /**
     * The face-binding call uses the same pattern.
     */
    private class BindVerdict : GateTicketApi.BindTicketListener {
        var result: BindTicketFaceResult? = null
        var error: String? = null
        val done get() = result != null || error != null

        override fun onSuccess(result: BindTicketFaceResult) {
            this.result = result
        }

        override fun error(msg: String) {
            error = msg
        }
    }

    /**
     * Sends the check and blocks until the listener has answered, so the test can read the verdict
     * directly.
     */
    private fun verify(request: GateTicketRequest): GateVerdict {
        val verdict = GateVerdict()
        GateTicketApi.verifyGateTicket(request, "gate", verdict)
        awaitMain { verdict.done }
        return verdict
    }

    /**
     * Builds a request for a scanned code: fixed device fields, a request id made from the code,
     * and a CodeInfo marked as coming from the scanner.
     */
    private fun scanned(code: String) =
        GateTicketRequest("cp-1", "req-$code", 42L, code, null, CodeInfo(FROM_TYPE_SCAN, code, null))

    @Test
    fun aTicketPassesForItsPeopleAndIsThenUsedUp() {
        val first = verify(scanned("GT20250001"))
        assertEquals(2, first.result!!.passNumber)
        assertEquals("成人票，请2位通行", first.result!!.broadcastingContent)

        // The same code checked again is refused, so a successful check also uses up the ticket on
        // the server.
        val again = verify(scanned("GT20250001"))
        assertNull(again.result)
        assertEquals("门票已使用", again.error)
    }

    @Test
    fun anUnknownTicketIsRefusedWithTheServersMessage() {
        val verdict = verify(scanned("GT99999999"))
        assertNull(verdict.result)
        assertEquals("门票不存在", verdict.error)
    }

    @Test
    fun aCheckAnsweredAsPassedWithoutItsResultIsReportedAsAnError() {
        // a server that says success but sends no result with it
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Reads the whole request body before replying, then answers every path with a success
        // status and a null result.
        server.createContext("/") { exchange ->
            exchange.requestBody.readAllBytes()
            val reply = "{\"status\":\"success\",\"result\":null}".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            // Points the app at this server and reloads the API addresses, so the check that
            // follows goes here rather than to the rule's server.
            AppSettings.putServerUrl("http://127.0.0.1:${server.address.port}")
            ApiConstants.load()
            val verdict = verify(scanned("GT20250001"))
            assertNull(verdict.result)
            assertEquals("验票成功但返回数据为空", verdict.error)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aFaceBoundToATicketThenPassesTheGate() {
        var info: ApiRespondData<*>? = null
        // The binding query is a request object put on the app's request queue. Its success
        // listener gets the raw ApiRespondData, whose result is cast to the binding info.
        val query = GateTicketApi.queryTicketFaceBindInfo("GT20250002", "gate_faceBind")
        query.setSuccessListener { info = it }
        ManagerApp.getRequestQueue().add(query)
        awaitMain { info != null }
        val bindingInfo = info!!.result as TicketFaceBindingInfo
        assertTrue(bindingInfo.useTicketAndFace)
        val bindable = bindingInfo.bindableInfos.single()

        // A small blank bitmap is enough, because the server only records that a non-empty photo
        // arrived.
        val photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        val bound = BindVerdict()
        GateTicketApi.bindTicketFace("GT20250002", photo, bindable, "gate", bound)
        awaitMain { bound.done }
        assertEquals(5001L, bound.result!!.idCardUid)
        val faceId = bound.result!!.faceId!!
        val stored = pos.server.records("faceBindings").single().asJsonObject
        assertEquals("GT20250002", stored["verificationCode"].asString)
        assertTrue(stored["photoSize"].asInt > 0)

        // For a check by face, the code field is null, and the face id returned by the binding
        // goes into both CodeInfo and faceCodes.
        val byFace = GateTicketRequest("cp-1", "req-face", 42L, null, null, CodeInfo(FROM_TYPE_FACE, faceId, null))
        byFace.faceCodes = arrayOf(faceId)
        assertEquals(1, verify(byFace).result!!.passNumber)
    }

    @Test
    fun bindingToAnUnknownTicketAndQueryingItAreRefused() {
        val photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        val bound = BindVerdict()
        // This bindable entry is built by hand for a ticket the server does not know, so the bind
        // call has something to send.
        val bindable = BindableInfo(
            5001L, "张伟", null, "FC5001", 7001L, false, "年卡", "GT404"
        )
        GateTicketApi.bindTicketFace("GT404", photo, bindable, "gate", bound)
        awaitMain { bound.done }
        assertEquals("门票不存在", bound.error)

        var info: ApiRespondData<*>? = null
        val query = GateTicketApi.queryTicketFaceBindInfo("GT404", "gate_faceBind")
        query.setSuccessListener { info = it }
        ManagerApp.getRequestQueue().add(query)
        awaitMain { info != null }
        // Here the query's success listener still fires, with a response whose isSuccess is false
        // and whose error message is the server's.
        assertFalse(info!!.isSuccess)
        assertEquals("门票不存在", info!!.allErrorMessage)
    }

    /**
     * Returns the latest log message starting with the prefix, or null if there is none.
     */
    private fun logLine(prefix: String): String? =
        ShadowLog.getLogs().map { it.msg }.lastOrNull { it.startsWith(prefix) }

    @Test
    fun theGateOpenLogIsStoredOrItsRefusalLogged() {
        val log = OpenGatewayLog("gate-01", 1, 2)
        log.IDNumber = "440101199001011234"
        log.customerUid = 7001L
        GateTicketApi.recordOpenGatewayLog(log, "gate")
        awaitMain { logLine("recordCustomerOpenGatewayLog接口返回：") != null }
        val stored = pos.server.records("openGatewayLogs").single().asJsonObject
        assertEquals("gate-01", stored["account"].asString)
        assertEquals("440101199001011234", stored["IDNumber"].asString)
        assertEquals(1, stored["passageMode"].asInt)

        // Clearing the log makes the next wait see only the second call's line, not the first
        // call's.
        ShadowLog.clear()
        GateTicketApi.recordOpenGatewayLog(OpenGatewayLog("", 1, 2), "gate")
        awaitMain { logLine("recordCustomerOpenGatewayLog接口返回：") != null }
        assertEquals("recordCustomerOpenGatewayLog接口返回：设备账号不能为空", logLine("recordCustomerOpenGatewayLog接口返回："))
        // The refused log adds no record, so the first one is still the only one.
        assertEquals(1, pos.server.records("openGatewayLogs").size())
    }
}
