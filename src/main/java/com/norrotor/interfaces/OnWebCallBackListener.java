/*
 * Callback that hands a web call's result back along with its request code.
 */
package com.norrotor.interfaces;

public interface OnWebCallBackListener {
    void onWebCallBackReceived(int requestCode, Object message);
}
