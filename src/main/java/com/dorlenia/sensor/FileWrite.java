/*
 * Native file write, backed by the "deviceWrite" library that the static block loads.
 */
package com.dorlenia.sensor;

public class FileWrite {
    static {
        System.loadLibrary("deviceWrite");
    }

    public native static void writeFile(String path,String reason);
}
