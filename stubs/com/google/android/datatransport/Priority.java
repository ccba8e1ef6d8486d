package com.google.android.datatransport;

/**
 * Stand-in for Google's datatransport Priority (com.google.android.datatransport:transport-api,
 * served on Google's Maven only): the three delivery priorities.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
