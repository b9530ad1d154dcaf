/*
 * Standard-size vertical episode item. It enables the play icon, derives its outer size from the
 * image size plus the title spacing, and shows play state 4 while focused and 0 when unfocused or
 * detached. Unlike the horizontal view, it has no playing indicator and does not track whether its
 * episode is playing.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.vod.R;

/**
 * 普通大小的竖向视图
 */
public class VodEpgVerView extends TitleOutVerView{
    public VodEpgVerView(Context context) {
        super(context);
    }

    public VodEpgVerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodEpgVerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initElement() {
        super.initElement();
        setPlayIconEnable(true); // 启用播放图标
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        mOriginImageWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_ver_item_width);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_dynamic_ver_item_height);

        // The sum depends on mTextPaddingTop and mTextHeight set by super.initSize; an image of
        // 300 with a padding of 10 and a text height of 30 gives 340.
        mOriginHeight = mOriginImageHeight + mTextPaddingTop + mTextHeight; // 标准高度
        mOriginWidth = mOriginImageWidth;
        // 标准宽度

        mFillStrokeTextPadding = DisplayUtils.toScaledHeight(context,R.dimen.vod_dynamic_focus_fill_stroke_padding);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        if(hasFocus){
            // The same focus state for every item, with no playing variant.
            setPlayState(4);
        }else{
            setPlayState(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the play state so a detached view does not keep the focused state.
        setPlayState(0);
    }
}
