package storage;

/**
 * The name PrinterSetup uses, by its full name, for the app's settings store
 * cn.valririo.www.util.AppSettings; it adds nothing of its own.
 */
public class AppSettings extends cn.valririo.www.util.AppSettings {
}
