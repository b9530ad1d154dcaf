/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusUtil {
    private static AudioManager sAudioManager;

    public static void init(Context context) {
        sAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void requestFocus(Context context) {
        if (sAudioManager == null) init(context);
        sAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonFocus(Context context) {
        if (sAudioManager == null) init(context);
        sAudioManager.abandonAudioFocus(null);
    }
}
