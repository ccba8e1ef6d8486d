package app.dao

/** USB printers the print engine has used, one row per vendor and product id. */
object UsbPrinterTable : UsbDeviceTable("usbPrinter") {

    @JvmStatic
    fun getInstance(): UsbPrinterTable = this
}
