/*
 * Serializes an object into a byte array by passing it to a new i1_2, which writes into an
 * in-memory stream using the two encoder maps and the fallback encoder held here.
 */
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class l1 {
    private final Map a;
    private final Map b;
    private final encoders.FallbackEncoder c;

    @NonNull
    public final byte[] a(@NonNull Object obj) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            new i1_2(byteArrayOutputStream, a, b, c).h(obj);
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    l1(Map objectEncoders, Map valueEncoders, encoders.FallbackEncoder defaultEncoder) {
        this.a = objectEncoders;
        this.b = valueEncoders;
        this.c = defaultEncoder;
    }
}
