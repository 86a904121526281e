package com.cydelix.tangnetwork.http;

/**
 * Result codes of the vendor HTTP API: the envelope's status 0, or code 200 in the domain service.
 */
public class HttpErrorCode {
    public static boolean isSuccess(int code) {
        return code == 0 || code == 200;
    }
}
