/*
 * Stand-in for the native A/V SDK's touch handler of the shared-screen view
 * (com.tang.gnettangsdk.TouchEventHandler; the native library is not served).
 */
package com.tang.gnettangsdk;

public class TouchEventHandler {
}
