/*
 * Stand-in for com.iflytek.cloud.SpeechError of the iFlytek speech SDK: the error handed to
 * SynthesizerListener.onCompleted (null when speaking went well, as it always does here).
 */
package com.iflytek.cloud;

public class SpeechError {
}
