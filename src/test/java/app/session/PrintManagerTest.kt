/*
 * Drives PrintManager end to end against a local socket that acts as a network printer: a test
 * page, a stock-taking ticket sent to a receipt printer, and a job whose printer refuses
 * connections. Printing happens off the test thread. The tests therefore read the socket with a
 * timeout and poll the printer job table until no job is still waiting. The engine's shared state
 * (callbacks, printer list, port, store profile) is reset around each test, so one test's printers
 * or port never reach the next.
 */
package app.session

import app.dao.PrinterJobTable
import app.login.CashierLogin
import cn.valririo.www.hardware.printer.oject.PrintTicketData
import cn.valririo.www.mo.SdkPrinterJob
import cn.valririo.www.vo.SdkUser
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.net.ServerSocket
import printengine.ReceiptPrinter
import testsupport.PosServerRule
import testsupport.logIn

@RunWith(RobolectricTestRunner::class)
class PrintManagerTest {

    /** The two fields of a counted product the receipt prints. */
    class CountedProduct(name: String, val qty: BigDecimal) {
        val sdkProduct = mapOf("name" to name)
    }

    @get:Rule
    val pos = PosServerRule()

    @Before
    fun setUp() {
        // Resetting before logging in means logIn() installs fresh callbacks instead of finding
        // old ones still in place.
        resetPrintEngine()
        logIn() // installs the print engine's callbacks
    }

    @After
    fun tearDown() {
        CashierLogin.logout()
        resetPrintEngine()
        AppSession.sdkUser = null
        // Each test points the port at its own fake printer, so it is put back to 9100 for the
        // tests that follow.
        PrintManager.networkPort = 9100
    }

    /**
     * Polls the job table every 20 ms for up to 5 s, until at least one job exists and none is
     * still STATE_WAITING. On timeout it returns whatever states are stored, so a stuck job fails
     * the assertion instead of hanging the test.
     */
    private fun jobStates(): List<Int> {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            val states = PrinterJobTable.getInstance().query(null, null).map { it.state }
            if (states.isNotEmpty() && SdkPrinterJob.STATE_WAITING !in states) return states
            Thread.sleep(20)
        }
        return PrinterJobTable.getInstance().query(null, null).map { it.state }
    }

    @Test
    fun testPageReachesTheNetworkPrinter() {
        FakeNetworkPrinter().use { printer ->
            PrintManager.networkPort = printer.port
            PrintManager.instance.printTest("127.0.0.1", 0)

            val page = printer.receive()
            // The page must start with one fixed control sequence and end with another; only the
            // text between them is checked as GBK.
            assertArrayEquals(byteArrayOf(0x1B, 0x40), page.copyOfRange(0, 2))
            assertArrayEquals(byteArrayOf(0x1D, 0x56, 0x42, 0x00), page.copyOfRange(page.size - 4, page.size))
            val text = page.gbk()
            assertTrue(text.contains("打印测试"))
            assertTrue(text.contains("打印机IP：127.0.0.1"))
        }
    }

    @Test
    fun stockTakingTicketIsPrintedOnTheReceiptPrinterAndItsJobMarkedDone() {
        // The store profile supplies the company name and phone number that head the ticket.
        AppSession.sdkUser = SdkUser().apply { tel = "0571-8888"; company = "好味餐厅" }
        FakeNetworkPrinter().use { printer ->
            PrintManager.networkPort = printer.port
            PrintManager.printerDevices = listOf(ReceiptPrinter("前台", 0, "前台", "127.0.0.1"))

            // Ticket type 2 makes the data print as a stock-taking ticket, with the counted
            // product's name and quantity on one padded line.
            PrintManager.addJob(PrintTicketData(listOf(CountedProduct("可乐", BigDecimal("12"))), false).setTicketType(2))

            val text = printer.receive().gbk()
            assertTrue(text.contains("好味餐厅"))
            assertTrue(text.contains("电话：0571-8888"))
            assertTrue(text.contains("盘点单"))
            assertTrue(Regex("可乐 +12\n").containsMatchIn(text))
            // The job state is written apart from the socket output, so it is polled rather than
            // read once.
            assertEquals(listOf(SdkPrinterJob.STATE_DONE), jobStates())
            assertEquals("PrintTicketData", PrinterJobTable.getInstance().query(null, null).single().jobType)
        }
    }

    @Test
    fun jobForAnUnreachablePrinterIsMarkedFailed() {
        // Binding port 0 yields a free port, and closing the socket at once leaves nothing
        // listening there, so the print attempt is refused.
        PrintManager.networkPort = ServerSocket(0).use { it.localPort }
        PrintManager.printerDevices = listOf(ReceiptPrinter("前台", 0, "前台", "127.0.0.1"))

        PrintManager.addJob(PrintTicketData(emptyList<Any>(), false))

        assertEquals(listOf(SdkPrinterJob.STATE_FAILED), jobStates())
    }
}
