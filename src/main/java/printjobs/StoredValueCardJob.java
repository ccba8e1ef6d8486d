package printjobs;

/**
 * Print job kind "stored value card". The print engine routes jobs by class: a printer takes the kinds
 * PrinterSetup's job lists name for it.
 */
public class StoredValueCardJob {
}
