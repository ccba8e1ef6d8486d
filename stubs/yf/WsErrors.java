package yf;

import xf.WsException;

/**
 * Stand-in for an obfuscated copy of Paho's ExceptionHelper: the exception for a reason code.
 */
public class WsErrors {

    public static WsException create(int reasonCode) {
        return new WsException(reasonCode);
    }
}
