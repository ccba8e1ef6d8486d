package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Stand-in for an ML Kit internal (Google Maven only, not served): the protobuf byte-string base
 * class that l1 extends; v() is its tree depth and w() whether it is balanced.
 */
abstract class q1 {

    protected abstract int v();

    protected abstract boolean w();
}
