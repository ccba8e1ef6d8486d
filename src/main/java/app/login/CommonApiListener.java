package app.login;

/**
 * The outcome of starting something asynchronously (a device, a connection): success, or error
 * with the message to show.
 */
public interface CommonApiListener {

    void success();

    void error(String msg);
}
