// Stand-in for com.duicky.SerialPort (a JNI serial-port library whose .so can't be had): no serial
// port here, so opening it is a no-op that reports success.
package com.duicky;

public class SerialPort {
    public static boolean InitSerialPort(String packageName) {
        return true;
    }
}
