/*
 * Shows a cancelable loading dialog with an endlessly spinning image and a message line the caller
 * can change.
 */
package com.altavio.allchampion.ui.main.home;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.altavio.allchampion.R;

public class WaitLoadingView extends Dialog {
    public WaitLoadingView(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_waitloading);
        // Turns 1080 degrees around the image centre each second, which is three full rotations.
        RotateAnimation ra = new RotateAnimation(0, 1080, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1000);
        // A repeat count of -1 is Animation.INFINITE.
        ra.setRepeatCount(-1);
        findViewById(R.id.progressIv).startAnimation(ra);
        progressTv = findViewById(R.id.progressTv);
        setCancelable(true);
    }

    TextView progressTv;

    public void setMessage(String msg) {
        progressTv.setText(msg);
    }
}
