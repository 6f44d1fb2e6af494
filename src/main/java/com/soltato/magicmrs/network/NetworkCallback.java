/*
 * Completion callback for RequestRunnable: onFailure for an invalid configured URL, onSuccess with
 * the response.
 */
package com.soltato.magicmrs.network;

public interface NetworkCallback {
    void onFailure();
    void onSuccess(Object result);
}
