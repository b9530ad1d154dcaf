/*
 * Shows a busy indicator made of an image that spins while visible and a short text line. Both
 * children are built in init. show starts the rotation and reveals the view, hide stops it and
 * removes the view from layout, and setTipText can change the message at any time.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class LoadingTip extends LinearLayout {


    private ImageView loadingImg;
    private RotateAnimation rotateAnimation;
    private Context ctx;
    private TextView tipText;

    public LoadingTip(Context context) {
        super(context);
        ctx = context;
        init();
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        init();
    }

    private void init() {

        // One turn from 0 to 359 degrees about the image centre each second at constant speed,
        // repeated until hide clears it; stopping a degree short keeps the last frame from
        // duplicating the first.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        loadingImg = new ImageView(ctx);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapCache.getInstance(ctx).getBitmapFromCache("Loading_new.png"));
        loadingImg.setBackgroundDrawable(drawable);
        // A square of App.OperationHeight(100) per side, filled from the bitmap cache entry
        // Loading_new.png.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(App.OperationHeight(100), App.OperationHeight(100));
        loadingImg.setId(R.id.loading);
        addView(loadingImg, layoutParams);
        loadingImg.setFocusable(false);

        tipText = new TextView(ctx);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.Operation(24));
        tipText.setFocusable(false);
        // Built at the image's size, then overridden to App.Operation(150) wide and content
        // height; no orientation is set here, so the XML attrs or LinearLayout's horizontal
        // default place the text.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(App.OperationHeight(100), App.OperationHeight(100));
        layoutParams2.width = App.Operation(150);
        layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams2.topMargin=App.Operation(10);
        tipText.setLayoutParams(layoutParams2);
        addView(tipText, layoutParams2);
    }


    /**
     * The animation is cleared before hiding; show must be called to run it again.
     */
    public void hide() {
        loadingImg.clearAnimation();
        setVisibility(View.GONE);
    }

    public void setTipText(CharSequence message){
        tipText.setText(message);
    }

    public void show() {
        loadingImg.startAnimation(rotateAnimation);
        setVisibility(View.VISIBLE);
    }
}
