package com.google.android.gms.internal.mlkit_vision_face_bundled;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import encoders.FallbackEncoder;

/**
 * Stand-in for an ML Kit internal (Google Maven only, not served): the protobuf encoder context
 * that l1 writes through. h(obj) hands obj to the encoder registered for its class, else to the
 * fallback encoder, writing to the stream.
 */
final class i1_2 {
    private final OutputStream out;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final FallbackEncoder fallbackEncoder;

    i1_2(OutputStream out, Map objectEncoders, Map valueEncoders, FallbackEncoder fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    i1_2 h(Object obj) throws IOException {
        Object encoder = objectEncoders.get(obj.getClass());
        if (encoder == null) {
            encoder = valueEncoders.get(obj.getClass());
        }
        if (!(encoder instanceof FallbackEncoder)) {
            encoder = fallbackEncoder;
        }
        ((FallbackEncoder) encoder).encode(obj, out);
        return this;
    }
}
