/*
 * A single-method callback that hands one String result to its implementer.
 */
package com.sellelor.uc.activity.contact;

public interface StringCallback {
    void onResult(String text);
}
