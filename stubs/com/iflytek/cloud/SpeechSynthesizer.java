/*
 * Stand-in for com.iflytek.cloud.SpeechSynthesizer of the iFlytek speech SDK. The speech engine is
 * not rebuilt here: nothing is heard, and each startSpeaking reports to its listener, on the main
 * thread, that speaking began and then completed without error.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class SpeechSynthesizer {
    private static final Object SPEAKING = new Object();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** Voice, speed, volume, pitch: nothing to tune without an engine. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 (accepted); the listener hears onSpeakBegin and onCompleted(null). */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
                listener.onCompleted(null);
            }
        }, SPEAKING, SystemClock.uptimeMillis());
        return 0;
    }

    /** Drops the utterances whose events have not been reported yet. */
    public void stopSpeaking() {
        mHandler.removeCallbacksAndMessages(SPEAKING);
    }
}
