package encoders;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Firebase encoders' fallback encoder type (not served): writes an object that
 * has no encoder of its own.
 */
public interface FallbackEncoder {
    void encode(Object obj, OutputStream out) throws IOException;
}
