/*
 * Declares callbacks for position/value, name/state, raw byte array and two-input notifications.
 */
package com.common.pos.api.util;

public interface InputListener {
    void physical(int position,int value);

    void input(String name,int state);

    void wiegandInput(byte[] bytes);

    void input(int input1 ,int input2);
}
