/*
 * Declares one callback, onJump, which receives a target Uri together with a JumpCallback; each
 * implementation decides what to do with both.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump2;

import android.net.Uri;

import com.cyvenor.tv.sdk.burrow.tvapp.callback.JumpCallback;

public interface JumpListener {

    void onJump(Uri uri, JumpCallback callback);
}
