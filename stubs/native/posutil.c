/* Stand-in for the board SDK's native library libposutil.so: the Java classes load it in a static
   initialiser. The natives that the app reaches answer -1 (no such device here): the relay
   (TelpoDoorLock), the door/key inputs its input polling reads, and the RS485 direction switch
   (F10SensorUtil). */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_common_pos_api_util_PosUtil_setRelayPowerJNI(JNIEnv *env, jclass cls, jint state) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_common_pos_api_util_PosUtil_getPriximitySensorStatusJNI(JNIEnv *env, jclass cls, jint door) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_common_pos_api_util_PosUtil_setRs485StatusJNI(JNIEnv *env, jclass cls, jint state, jint millis) {
    return -1;
}
