/*
 * Abstract q1 subclass that fixes v() at 0 and w() at true; subclasses supply O.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

abstract class l1 extends q1 {

    abstract boolean O(q1 range, int i, int j);

    @Override
    protected final int v() {
        return 0;
    }

    @Override
    protected final boolean w() {
        return true;
    }
}
