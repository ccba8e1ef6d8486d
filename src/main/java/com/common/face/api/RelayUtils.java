/*
 * Switches relays through FaceUtil.RelaysSet, with indexes counting from 1, and counts relays by
 * checking which indexes return a non-negative result.
 */
package com.common.face.api;

import android.util.Log;

public class RelayUtils {

    public static final int RELAY_OPEN = 1;
    public static final int RELAY_CLOSE = 0;

    //获取继电器个数
    public int getNum() {
        int num = 0;
        int relayState;
        // Indexes 1 to 10 are probed by writing 0 (the RELAY_CLOSE value), so counting also closes
        // every relay that answers.
        for (int i = 0; i < 10; i++) {
            relayState = FaceUtil.RelaysSet(i+1, 0);
            Log.e("继电器","Relay_State: " +relayState);
            if (relayState >= 0) {
                num++;
            }
        }
        return num;
    }
    public int setRelayClose(int index){//index 1开始
        return FaceUtil.RelaysSet(index, RELAY_CLOSE);
    }

    public int setRelayOpen(int index){
        return  FaceUtil.RelaysSet(index, RELAY_OPEN);
    }
}
