package selling;

/** How saving a ticket on the server ended: success, or the reason it failed (may be null). */
public interface PaymentCallback {

    void success();

    void error(String msg);
}
