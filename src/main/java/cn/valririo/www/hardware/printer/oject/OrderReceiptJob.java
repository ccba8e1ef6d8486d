package cn.valririo.www.hardware.printer.oject;

/**
 * Print job kind "order receipt". The print engine routes jobs by class: a printer takes the kinds
 * PrinterSetup's job lists name for it.
 */
public class OrderReceiptJob {
}
