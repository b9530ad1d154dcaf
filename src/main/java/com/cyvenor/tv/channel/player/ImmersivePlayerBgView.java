package com.cyvenor.tv.channel.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture behind the immersive player: the playing video's poster covers the player until
 * the video shows, and covers it again when the video stops.
 */
public class ImmersivePlayerBgView extends ImageView {
    private static final long FADE_DURATION = 300L;

    public ImmersivePlayerBgView(Context context) {
        this(context, null);
    }

    public ImmersivePlayerBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setVideoBgDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void showCover(boolean animate) {
        animate().cancel();
        if (animate) {
            animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            setAlpha(1f);
        }
    }

    public void hideCover() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).start();
    }
}
