package printjobs;

/**
 * Print job kind "card consume". The print engine routes jobs by class: a printer takes the kinds
 * PrinterSetup's job lists name for it.
 */
public class CardConsumeJob {
}
