/*
 * Stand-in for the native A/V SDK's video JNI entry (com.tang.gnettangsdk.TangJniInterface; the
 * native library is not served): nothing to set up without it.
 */
package com.tang.gnettangsdk;

public class TangJniInterface {
    public static void initJNI() {
    }
}
