/*
 * Stand-in for the native A/V SDK's video view set-up (com.tang.gnettangsdk.TangImageView; the
 * native library is not served): nothing to set up without it.
 */
package com.tang.gnettangsdk;

public class TangImageView {
    public static void init() {
    }
}
