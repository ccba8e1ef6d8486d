package retry;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * The retry policy of the server requests: one attempt, given 15 seconds. A ticket check, a face
 * binding or a payment must not reach the server twice, so a timed-out request is not resent.
 */
public class RetryPolicyFactory {

    private static final int TIMEOUT_MS = 15000;

    public static RetryPolicy defaultPolicy() {
        return new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f);
    }
}
