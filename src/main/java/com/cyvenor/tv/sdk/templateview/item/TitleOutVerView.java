/*
 * Gives BaseTitleOutView the vertical item image size; all layout and behavior come from the base
 * class.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * 纵向文字在外Item
 */
public class TitleOutVerView extends BaseTitleOutView {

    /**
     * Read once when the class loads, from the application context, using the vertical item
     * dimensions.
     */
    private static int itemWidth = DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.sdk_template_ver_item_width);
    private static int itemHeight = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.sdk_template_ver_item_height);

    public TitleOutVerView(Context context) {
        super(context);
    }

    public TitleOutVerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleOutVerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initImageWidthAndHeight(Context context) {
        // Fills the base class's original image width and height when its hook calls this method.
        mOriginImageWidth = itemWidth;
        mOriginImageHeight = itemHeight;
    }

}
