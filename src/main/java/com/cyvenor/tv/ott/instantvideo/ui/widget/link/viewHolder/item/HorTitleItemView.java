/*
 * Renders one horizontal title tab whose look follows an integer state from 0 to 3. Each
 * constructor calls initView, which inflates the layout and caches its child views, three text
 * colours and a rounded gradient. setItemState then applies those cached values to the children.
 * setItemState reads the children without null checks, so the inflated layout must contain every
 * id that initView looks up.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleConstraintLayout;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.lib.baseview.WaveIndicatorView;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class HorTitleItemView extends ScaleConstraintLayout implements ITitleItemView {

    /**
     * Looked up once in initView; setItemState writes to all four.
     */
    private ScaleTextView mTitleTv;
    private WaveIndicatorView mPlayIconIv;
    private ScaleView mIndicator;
    private ScaleLinearLayout mTitleBg;

    /**
     * Colours used by states 0 and 3, state 1 and state 2; set once at construction.
     */
    private int mTextColorNormal;
    private int mTextColorFocus;
    private int mTextColorSelect;

    /**
     * One gradient reused as the title background in state 1; every other state sets the
     * background to null.
     */
    private GradientDrawable mBgDrawable;
    public HorTitleItemView(Context context) {
        super(context);
        initView(context);
    }

    public HorTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setItemState(int state) {
        // Every case sets the same five properties, so the result does not depend on the previous
        // state; any other value falls to default and leaves the view as it was.
        switch (state) {
            //正常
            case 0:
                mTitleTv.setTextColor(mTextColorNormal);
                mTitleTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                mIndicator.setVisibility(View.GONE);
                mPlayIconIv.setVisibility(View.GONE);
                mTitleBg.setBackgroundDrawable(null);
                break;
            //可点击，焦点移到非播放位置
            case 1:
                mTitleTv.setTextColor(mTextColorFocus);
                mTitleTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                mIndicator.setVisibility(View.GONE);
                mPlayIconIv.setVisibility(View.GONE);
                mTitleBg.setBackgroundDrawable(mBgDrawable);
                break;
            //播放位置
            case 2:
                mTitleTv.setTextColor(mTextColorSelect);
                // Only the playing state is bold; the other cases set the typeface back to normal,
                // so a reused item does not stay bold.
                mTitleTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                mIndicator.setVisibility(View.VISIBLE);
                mPlayIconIv.setVisibility(View.GONE);
                mTitleBg.setBackgroundDrawable(null);
                break;
            //播放位置，但未拿到焦点
            case 3:
                mTitleTv.setTextColor(mTextColorNormal);
                mTitleTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                mIndicator.setVisibility(View.GONE);
                mPlayIconIv.setVisibility(View.VISIBLE);
                mTitleBg.setBackgroundDrawable(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored, so the previous text stays on screen.
        if (mTitleTv != null && !StringUtils2.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // findViewById can find them right after.
        LayoutInflater.from(context).inflate(R.layout.instant_video_layout_title_item_hor, this, true);
        mPlayIconIv = (WaveIndicatorView) findViewById(R.id.child_theme_icon);
        mIndicator = (ScaleView) findViewById(R.id.child_theme_indicator);
        mTitleTv = (ScaleTextView) findViewById(R.id.child_theme_title);
        mTitleBg = (ScaleLinearLayout) findViewById(R.id.child_theme_title_bg);

        mTextColorNormal = getResources().getColor(R.color.instant_video_child_theme_text_hor);
        mTextColorFocus  = Color.WHITE;
        mTextColorSelect = getResources().getColor(R.color.instant_video_child_theme_text_focus);

        // The radius is read in pixels and passed through ScaleManager's width scaling before the
        // gradient is built.
        mBgDrawable = ViewHelper2.createOrangeGradient(context, ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_child_theme_text_radius_hor)));
    }

}
