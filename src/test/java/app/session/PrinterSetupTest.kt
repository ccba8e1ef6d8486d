/*
 * Checks how PrinterSetup.initPrinterSettings turns stored settings, database tables and session
 * values into PrintManager state. It also checks how the PrinterCallback it installs answers the
 * print engine: which jobs each printer kind takes, job and Bluetooth records saved and read back,
 * receipt header text, and USB device discovery. setUp logs in and then resets the engine, which
 * removes the callbacks logIn installed. Each test must therefore run initPrinterSettings, through
 * callback(), before using them. tearDown logs out and returns the session and config values to
 * their defaults.
 */
package app.session

import android.content.ContentValues
import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import app.dao.DatabaseManager
import app.login.CashierLogin
import app.dao.UsbInfoTable
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.hardware.printer.oject.CheckoutReceiptJob
import cn.valririo.www.hardware.printer.oject.CustomLabelJob
import cn.valririo.www.hardware.printer.oject.KitchenSummaryJob
import cn.valririo.www.hardware.printer.oject.KitchenTicketJob
import cn.valririo.www.hardware.printer.oject.OrderReceiptJob
import cn.valririo.www.hardware.printer.oject.PriceLabelJob
import cn.valririo.www.hardware.printer.oject.PrintTicketData
import cn.valririo.www.hardware.printer.oject.ProductLabelJob
import cn.valririo.www.hardware.printer.oject.StickerJob
import cn.valririo.www.hardware.printer.oject.TagJob
import cn.valririo.www.hardware.printer.oject.TestPageJob
import cn.valririo.www.mo.BleDeviceExt
import cn.valririo.www.mo.KitchenOrder
import cn.valririo.www.mo.SdkPrinterJob
import cn.valririo.www.mo.SdkUsbInfo
import cn.valririo.www.vo.SdkUser
import cn.valririo.www.vo.SdkUserOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import printengine.BasePrinter
import printengine.PrintJobEntry
import printengine.PrintTextUtil
import printengine.ReceiptPrinter
import printengine.StickerPrinter
import printengine.TagPrinter
import printsupport.PrinterCallback
import testsupport.PosServerRule
import testsupport.logIn

@RunWith(RobolectricTestRunner::class)
class PrinterSetupTest {

    @get:Rule
    val pos = PosServerRule()

    @Before
    fun setUp() {
        logIn()
        resetPrintEngine()
    }

    @After
    fun logOut() {
        CashierLogin.logout()
        resetPrintEngine()
        AppSession.sdkUser = null
        AppSession.userOption = null
        AppSession.usbInfos = null
        AppConfig.extraReceiptCopies = 0
        AppConfig.runMode = 0
        AppConfig.printerCount = 0
    }

    /**
     * Runs the setup and returns the callback it installed; the !! fails the test at once if setup
     * skipped installing it, as it does when logged out.
     */
    private fun callback(): PrinterCallback {
        PrinterSetup.initPrinterSettings()
        return PrintManager.printerCallback!!
    }

    /**
     * Reduces entries to (job class, printer uid) pairs so whole lists can be compared with
     * assertEquals.
     */
    private fun List<PrintJobEntry>.kinds() = map { it.jobClass to it.printerUid }

    @Test
    fun storedSettingsAndTablesReachThePrintManager() {
        val db = DatabaseManager.getDatabase()
        // Two templates, with only the second flagged isDefault, so defaultTicketTemplate must
        // come from the flag and not from the first row.
        db.insert("ticketTemplate", null, ContentValues().apply { put("uid", 1); put("name", "简洁") })
        db.insert("ticketTemplate", null, ContentValues().apply { put("uid", 2); put("name", "标准"); put("isDefault", 1) })
        // Group and binding rows are read back as stored: the group's uid list stays the string
        // "11,12", and binding uid 300 arrives as a Long.
        db.insert("printerGroup", null, ContentValues().apply { put("uid", 5); put("name", "后厨"); put("printerUids", "11,12") })
        db.insert("printerBinding", null, ContentValues().apply { put("printerUid", 11); put("bindType", 1); put("bindUid", 300) })
        // A stored print count of 0 means unset; speed index 0 is "no limit"; baud rates by index.
        putSettings("printCount" to 0, "printSpeedIndex" to 0, "receiptBaudrateIndex" to 4,
            "kitchenBaudrateIndex" to 1, "kitchenPrinterType" to 1, "receiptPrintMode" to 1, "printerType2" to 3)
        // Two extra copies are expected to come out as receiptCopies 3 below.
        AppConfig.extraReceiptCopies = 2
        AppConfig.runMode = 0
        AppConfig.printerCount = 2
        AppSession.storeUid = 88

        PrinterSetup.initPrinterSettings()

        // The account comes from the login made in setUp, since the logged-out test below leaves
        // it null; storeUid is copied from AppSession as a Long.
        assertEquals("gate-01", PrintManager.account)
        assertEquals(88L, PrintManager.storeUid)
        assertEquals(listOf("简洁", "标准"), PrintManager.ticketTemplates.map { it.name })
        assertEquals("标准", PrintManager.defaultTicketTemplate.name)
        assertEquals("11,12", PrintManager.printerGroups.single().printerUids)
        assertEquals(300L, PrintManager.printerBindings.single().bindUid)
        // Stored values 0, 0, 4 and 1 come out as 8 copies, no speed limit (Int.MAX_VALUE), 115200
        // baud and 19200 baud.
        assertEquals(8, PrintManager.printCount)
        assertEquals(Int.MAX_VALUE, PrintManager.printSpeed)
        assertEquals(115200, PrintManager.receiptBaudrate)
        assertEquals(19200, PrintManager.kitchenBaudrate)
        assertEquals(3, PrintManager.thirdPrinterType)
        assertEquals(1, PrintManager.receiptPrintMode)
        assertEquals(3, PrintManager.receiptCopies)
        // Run mode 0, printers configured and kitchen type 1: no local printing.
        assertFalse(PrintManager.localPrintEnabled)
        // Setup also obtains the USB manager and installs both the print callback and the device
        // callback.
        assertNotNull(PrintManager.usbManager)
        assertNotNull(PrintManager.printerCallback)
        assertNotNull(PrinterCallback.deviceCallback)

        // A numbered speed is taken as its number.
        putSettings("printSpeedIndex" to 2)
        // Running setup again rereads the settings, so a changed stored value replaces the earlier
        // one.
        PrinterSetup.initPrinterSettings()
        assertEquals(80, PrintManager.printSpeed)
    }

    @Test
    fun withoutAValidAccountOnlyContextAndGsonAreSet() {
        // Logging out and clearing account and gson shows which fields setup still fills when it
        // stops early: gson comes back, while account and callback stay null.
        CashierLogin.logout()
        PrintManager.account = null
        PrintManager.gson = null

        PrinterSetup.initPrinterSettings()

        assertNotNull(PrintManager.gson)
        assertNull(PrintManager.account)
        assertNull(PrintManager.printerCallback)
    }

    @Test
    fun eachPrinterKindTakesItsJobs() {
        val cb = callback()
        val receipt = ReceiptPrinter("前台", 0, "前台", "192.168.1.20")

        // Request type 1 gives the checkout receipt and type 2 the order receipt, both under uid 0
        // whatever uid was passed in.
        assertEquals(listOf(CheckoutReceiptJob::class.java to 0L), cb.getPrintItems(receipt, 7, 1).kinds())
        assertEquals(listOf(OrderReceiptJob::class.java to 0L), cb.getPrintItems(receipt, 7, 2).kinds())
        // Kitchen requests keep the printer uid they came with.
        assertEquals(listOf(KitchenTicketJob::class.java to 7L, KitchenSummaryJob::class.java to 7L),
            cb.getPrintItems(receipt, 7, 3).kinds())

        // General requests: receipt mode 0 adds the checkout receipt, kitchen type 0 the kitchen
        // jobs under uid 10000.
        PrintManager.receiptPrintMode = 0
        PrintManager.kitchenPrinterType = 0
        // Both switches are set before the call because the general list is built from their
        // values at call time.
        val general = cb.getPrintItems(receipt, 7, 0).kinds()
        assertTrue(general.contains(PrintTicketData::class.java to 0L))
        assertTrue(general.contains(TestPageJob::class.java to 0L))
        assertTrue(general.contains(CheckoutReceiptJob::class.java to 0L))
        assertTrue(general.contains(KitchenTicketJob::class.java to 10000L))
        PrintManager.receiptPrintMode = 1
        PrintManager.kitchenPrinterType = 1
        val plain = cb.getPrintItems(receipt, 7, 0).kinds()
        // Switching both to 1 drops exactly three entries, among them the checkout receipt and the
        // kitchen ticket.
        assertEquals(general.size - 3, plain.size)
        assertFalse(plain.any { it.first == CheckoutReceiptJob::class.java || it.first == KitchenTicketJob::class.java })

        // Label-class printers: uid 3 becomes 0, others are kept.
        assertEquals(listOf(TagJob::class.java to 0L), cb.getPrintItems(TagPrinter("t", 1, "t"), 3, 0).kinds())
        assertEquals(listOf(StickerJob::class.java to 4L), cb.getPrintItems(StickerPrinter("s", 1, "s"), 4, 0).kinds())
        // A plain BasePrinter falls to the label branch: its list starts with the price label and
        // holds no receipt ticket.
        val label = cb.getPrintItems(BasePrinter("l", 1, "l"), 3, 0).kinds()
        assertEquals(PriceLabelJob::class.java to 0L, label.first())
        assertEquals(2, label.count { it.first == CustomLabelJob::class.java })
        assertFalse(label.any { it.first == PrintTicketData::class.java })

        // Kitchen printers: a whole-order ticket for print type 1, labels for order types 1 and 2.
        assertEquals(listOf(KitchenOrder::class.java to 9L), cb.getKitchenItems(0, 1, 3, 9).kinds())
        // With the first two arguments both 0, the single whole-order ticket becomes three
        // separate items. Every kitchen item carries the last argument, 9, as its printer uid.
        assertEquals(3, cb.getKitchenItems(0, 0, 3, 9).size)
        assertEquals(listOf(ProductLabelJob::class.java to 9L), cb.getKitchenItems(1, 0, 3, 9).kinds())
        assertEquals(listOf(TagJob::class.java to 9L), cb.getKitchenItems(2, 0, 4, 9).kinds())
    }

    @Test
    fun jobsAndPrinterRecordsSavedThroughTheCallbacksAreReadBack() {
        val cb = callback()
        val devices = PrinterCallback.deviceCallback
        val job = SdkPrinterJob().apply { uid = 41; printerUid = 0; jobType = "PrintTicketData"; content = "{}" }
        devices.addJob(job)
        devices.addJob(SdkPrinterJob().apply { uid = 42; jobType = "TestPageJob" })
        // The state change is saved through updateJob. Job 42 was added without a state and is the
        // only one still matching state "0".
        job.state = SdkPrinterJob.STATE_DONE
        devices.updateJob(job)

        assertEquals(listOf(42L), devices.queryJobs("state=?", arrayOf("0")).map { it.uid })
        assertEquals("PrintTicketData", devices.queryJobs("uid=?", arrayOf("41")).single().jobType)
        // stopJobs removes the stored jobs rather than only marking them, since the unfiltered
        // query then finds none.
        devices.stopJobs()
        assertTrue(devices.queryJobs(null, null).isEmpty())

        // Bluetooth printers are found by slot and protocol; saving again replaces the row.
        cb.saveBleDevice(BleDeviceExt().apply { targetUid = 1; isVersion3 = true; address = "AA:01"; name = "BT" })
        cb.saveBleDevice(BleDeviceExt().apply { targetUid = 1; isVersion3 = true; address = "AA:01"; name = "BT-2" })
        // The same slot with the other protocol is a separate row, so slot 1 holds one device per
        // protocol.
        cb.saveBleDevice(BleDeviceExt().apply { targetUid = 1; isVersion3 = false; address = "AA:02" })
        assertEquals(listOf("BT-2"), cb.loadBleDevices(1, true).map { it.name })
        assertEquals(listOf("AA:02"), cb.loadBleDevices(1, false).map { it.address })
        assertTrue(cb.loadBleDevices(2, true).isEmpty())

        // As this pairing shows, getPrinterType(9) reads the stored setting printerType9.
        putSettings("printerType9" to 2)
        assertEquals(2, cb.getPrinterType(9))
    }

    @Test
    fun receiptHeaderLinesComeFromTheStoreProfile() {
        val cb = callback()
        // The line width is 32: the dashed rule is 32 characters long. The four-character company
        // name gets 12 spaces, which centres it when each character takes two columns: (32 − 8) /
        // 2 = 12.
        val text = PrintTextUtil(32)
        // The newline inside the address comes out as a single space in the printed address line.
        AppSession.sdkUser = SdkUser().apply { address = "杭州市西湖区\n文三路 100 号"; tel = "0571-8888"; company = "好味餐厅" }
        AppSession.userOption = SdkUserOption().apply { ticketReceiptMessage = "谢谢惠顾" }

        assertEquals(listOf("地址：杭州市西湖区 文三路 100 号", "电话：0571-8888", "-".repeat(32), "谢谢惠顾"),
            cb.buildHeaderLines(text, true))
        assertEquals(listOf(" ".repeat(12) + "好味餐厅"), cb.buildCompanyLines(text))

        // Without a message the welcome text is centred; without the address flag only the phone.
        AppSession.userOption = null
        assertEquals(listOf("电话：0571-8888", "-".repeat(32), " ".repeat(12) + "欢迎光临"), cb.buildHeaderLines(text, false))
    }

    @Test
    fun loggedInRefreshStoresNewUsbDevicesAndListsStoredOnesFirst() {
        // This device is stored but not attached, yet it must still come first in the list.
        val stored = SdkUsbInfo().apply { vendorId = 1; productId = 1; name = "旧打印机" }
        UsbInfoTable.getInstance().save(stored)
        val usbManager = ManagerApp.getContext().getSystemService(Context.USB_SERVICE) as UsbManager
        val attached = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5740, 7, 1, 2, "GP", "GP-58", "1.0",
            arrayOf(), "sn", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "sn" })
        // Registering the device with permission granted lets refreshUsbDevices see it through the
        // shadow UsbManager.
        shadowOf(usbManager).addOrUpdateUsbDevice(attached, true)

        PrinterSetup.refreshUsbDevices()

        // The attached device is appended after the stored one and also saved, which gives two
        // table rows.
        assertEquals(listOf(1 to 1, 0x0483 to 0x5740), AppSession.usbInfos.map { it.vendorId to it.productId })
        assertEquals(2, UsbInfoTable.getInstance().query(null, null).size)
        // Logged out, an existing list stays as it is.
        CashierLogin.logout()
        val list = AppSession.usbInfos
        PrinterSetup.refreshUsbDevices()
        // Identity, not equality, is checked: a logged-out refresh must not even replace the list
        // object.
        assertTrue(list === AppSession.usbInfos)
    }
}
