package com.cyvenor.tv.sdk.templateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app logo shown over the page's background colour when the page has scrolled (home
 * navigation bar, dynamic VOD page); its background follows the page colour.
 */
public class LogoWaterMarkView extends ImageView {
    private final ColorBackgroundDrawable background = new ColorBackgroundDrawable(Integer.MAX_VALUE);

    public LogoWaterMarkView(Context context) {
        this(context, null);
    }

    public LogoWaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setColor(int color, boolean animate) {
        background.setColor(color, animate);
    }
}
