/*
 * Stand-in for com.iflytek.cloud.InitListener of the iFlytek speech SDK: told when a synthesizer is
 * ready (code 0).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
