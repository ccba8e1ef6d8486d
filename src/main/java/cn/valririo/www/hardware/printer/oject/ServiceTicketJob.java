package cn.valririo.www.hardware.printer.oject;

/**
 * Print job kind "service ticket". The print engine routes jobs by class: a printer takes the kinds
 * PrinterSetup's job lists name for it.
 */
public class ServiceTicketJob {
}
