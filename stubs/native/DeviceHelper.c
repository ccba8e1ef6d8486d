/* Stand-in for the board SDK's native library libDeviceHelper.so: the Java classes load it in a static
   initialiser. openLock(), which RonaDoorLock reaches when the board's lock node is absent, does
   nothing here (no lock). */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_dorlenia_sensor_DeviceHelper_openLock(JNIEnv *env, jclass cls) {
}
