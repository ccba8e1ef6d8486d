package printengine;

/**
 * Print job kind "wholesale order". The print engine routes jobs by class: a printer takes the kinds
 * PrinterSetup's job lists name for it.
 */
public class WholesaleOrderJob {
}
