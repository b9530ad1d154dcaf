/*
 * Renders one vertical title tab driven by the same four integer states as HorTitleItemView.
 * Hidden indicators here stay INVISIBLE rather than GONE, and the typeface is never changed. Each
 * constructor inflates the layout and caches the children, colours and rounded gradient that
 * setItemState applies.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.lib.baseview.WaveIndicatorView;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class VerTitleItemView extends ScaleRelativeLayout implements ITitleItemView{

    /**
     * Looked up once in initView and written by every branch of setItemState without null checks.
     */
    private ScaleTextView mTitleTv;
    private WaveIndicatorView mPlayIconIv;
    private ScaleView mIndicator;
    private ScaleRelativeLayout mTitleBg;

    private int mTextColorNormal;
    private int mTextColorFocus;
    private int mTextColorSelect;

    /**
     * Reused as the title background in state 1 only.
     */
    private GradientDrawable mBgDrawable;

    public VerTitleItemView(Context context) {
        super(context);
        initView(context);
    }

    public VerTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setItemState(int state) {
        // There is no default branch, so values other than 0 to 3 change nothing; each case sets
        // the same four properties.
        switch (state) {
            //正常
            case 0:
                mTitleTv.setTextColor(mTextColorNormal);
                // INVISIBLE keeps the indicator's space reserved in layout, unlike GONE.
                mIndicator.setVisibility(View.INVISIBLE);
                mPlayIconIv.setVisibility(View.GONE);
                mTitleBg.setBackgroundDrawable(null);
                break;
            //可点击，焦点移到非播放位置
            case 1:
                mTitleTv.setTextColor(mTextColorFocus);
                mIndicator.setVisibility(View.INVISIBLE);
                mPlayIconIv.setVisibility(View.GONE);
                mTitleBg.setBackgroundDrawable(mBgDrawable);
                break;
            //播放位置
            case 2:
                mTitleTv.setTextColor(mTextColorSelect);
                mIndicator.setVisibility(View.VISIBLE);
                mPlayIconIv.setVisibility(View.GONE);
                mTitleBg.setBackgroundDrawable(null);
                break;
            //播放位置，但未拿到焦点
            case 3:
                mTitleTv.setTextColor(mTextColorNormal);
                mIndicator.setVisibility(View.INVISIBLE);
                mPlayIconIv.setVisibility(View.VISIBLE);
                mTitleBg.setBackgroundDrawable(null);
                break;
        }
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored and the old text remains.
        if (mTitleTv != null && !StringUtils2.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    private void initView(Context context) {
        // attachToRoot true adds the layout's views under this view, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.instant_video_layout_title_item_ver, this, true);
        mPlayIconIv = (WaveIndicatorView) findViewById(R.id.child_theme_icon);
        mIndicator = (ScaleView) findViewById(R.id.child_theme_indicator);
        mTitleTv = (ScaleTextView) findViewById(R.id.child_theme_title);
        mTitleBg = (ScaleRelativeLayout) findViewById(R.id.child_theme_title_bg);

        // The normal colour comes from the non-horizontal resource; the focus and selected colours
        // match HorTitleItemView.
        mTextColorNormal = getResources().getColor(R.color.instant_video_child_theme_text);
        mTextColorFocus = Color.WHITE;
        mTextColorSelect = getResources().getColor(R.color.instant_video_child_theme_text_focus);

        // Uses the vertical radius dimension, scaled by width before the gradient is built.
        mBgDrawable = ViewHelper2.createOrangeGradient(context, ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_child_theme_text_radius_ver)));
    }

}
