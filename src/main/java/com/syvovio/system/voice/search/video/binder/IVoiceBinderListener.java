package com.syvovio.system.voice.search.video.binder;

import android.content.Context;

/** Told once the box voice service is bound (or could not be reached). */
public interface IVoiceBinderListener {
    void onBinded(Context context, boolean binded);
}
