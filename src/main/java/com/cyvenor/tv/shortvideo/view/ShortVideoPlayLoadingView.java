/*
 * Loading overlay that inflates its layout into itself from whichever constructor is used, keeping
 * the loading progress child and a scale factor computed from the big player width.
 */
package com.cyvenor.tv.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.shortvideo.R;

public class ShortVideoPlayLoadingView extends ScaleFrameLayout {
    private View loadingProgress;
    private float scaleFactor;

    public ShortVideoPlayLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideoPlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideoPlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ott_shortvideo_play_loading_view, this, true);
        loadingProgress = findViewById(R.id.sdkplayer_loading_progress);
        // Float division keeps the fraction that integer division would drop: a dimension of 1280
        // pixels gives about 0.667.
        scaleFactor = context.getResources().getDimensionPixelOffset(R.dimen.short_video_player_area_big_width) / 1920f;
    }
}
