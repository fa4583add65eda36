package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech synthesizer of the iFlytek speech SDK (a cloud engine that is not
 * here). Parameters are accepted, and each text it is asked to speak ends at once with an error
 * saying that no speech engine is present; nothing is played.
 */
public class SpeechSynthesizer {

    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (listener != null) {
            // No begin or progress callback ever comes, unlike the SDK, which reports both before
            // completion.
            listener.onCompleted(new SpeechError("no speech engine"));
        }
        return 0;
    }
}
