package com.common.face.api;

/**
 * Stand-in for the face-terminal SDK's Wiegand reader callback: the card number read.
 */
public interface WiegandRdlistener {
    void onRecv(String cardNo);
}
