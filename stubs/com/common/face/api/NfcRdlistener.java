package com.common.face.api;

/**
 * Stand-in for the face-terminal SDK's NFC reader callback: the card and its swipe state.
 */
public interface NfcRdlistener {
    void onSwipe(String idCard, int state);
}
