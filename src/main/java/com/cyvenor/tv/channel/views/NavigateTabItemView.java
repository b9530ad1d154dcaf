/*
 * A text view used as one tab of a navigation bar, showing either a title or an icon loaded from a
 * URL, in a normal, selected or focused look. setBackgroundState is where a state's text color,
 * background, icon color filter and focus scale are applied; draw adds a gradient rounded bar
 * along the bottom edge only in the selected state. The loadIcon callback compares its position
 * with the one given to setItemPos, so a late image for a view now bound elsewhere is dropped; an
 * accepted image replaces the text, sized to the item height. dim and restoreAlpha fade and
 * restore tabs that are in the normal state.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 导航栏内容按钮view. 包括以下形式：纯图片、纯文字、图文混排、选中下标
 */
public class NavigateTabItemView extends ScaleTextView {

    public enum TabState {
        NORMAL_STATE, SELECT_STATE, FOCUS_STATE
    }

    private Context mContext;
    /**
     * This is null until setBackgroundState is first called, so until then no indicator is drawn,
     * and loadIcon's re-apply of the state matches no branch.
     */
    private TabState mState;

    /**
     * 选中态下标的宽高
     */
    private int mIndicatorWidth, mIndicatorHeight, mIndicatorRadius;
    /**
     * 字体大小
     */
    private int mTitleTextSize;
    /**
     * 普通态、选中态、焦点态 文字颜色
     */
    private int mNormalTextColor, mSelectTextColor, mFocusTextColor;
    private int mIndicatorStartColor, mIndicatorEndColor; //渐变色的起始颜色值
    private RectF mIndicatorRect;
    private GradientDrawable mFocusBackground;
    private Drawable mIconDrawable;
    /**
     * A lighting filter multiplies each pixel's channels by its first value and adds its second
     * (zero here). It is applied to the icon only in SELECT_STATE.
     */
    private LightingColorFilter mSelectColorFilter = new LightingColorFilter(
            0xFFB400, 0x000000);
    /**
     * 用以标志自身位置
     */
    private int mItemPos = -1;
    private Paint mPaint;
    private int mItemHeight;
    /**
     * A new gradient is built on every selected-state draw, because it depends on the current
     * width.
     */
    private Shader mShader;

    public NavigateTabItemView(Context context) {
        this(context, null);
    }

    public NavigateTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigateTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Logger.d("NavigateTabItemView", "init---");
        mContext = context;
        // This must run before the setTextColor(mNormalTextColor) call below, because it is what
        // fills mNormalTextColor.
        initResources();
        mFocusTextColor = mContext.getResources().getColor(R.color.sdk_template_white);
        mIndicatorWidth = DisplayUtils.toScaledWidth(
                mContext.getResources().getDimensionPixelSize(R.dimen.channel_home_navigate_indicator_width));
        mIndicatorHeight = DisplayUtils.toScaledHeight(
                mContext.getResources().getDimensionPixelSize(R.dimen.channel_home_navigate_indicator_height));
        // A radius of half the height makes both ends of the indicator fully round.
        mIndicatorRadius = mIndicatorHeight / 2;
        mIndicatorStartColor = mContext.getResources().getColor(R.color.channel_home_tab_indicator_start);
        mIndicatorEndColor = mContext.getResources().getColor(R.color.channel_home_tab_indicator_end);
        mTitleTextSize = mContext.getResources().getDimensionPixelOffset(R.dimen.channel_home_navigate_title_text_size);
        setTextSize(mTitleTextSize);
        setTextColor(mNormalTextColor);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.SANS_SERIF);
        //设置content padding
        int dp2 = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_home_navigate_item_padding);
        setPadding(dp2, 0, dp2, 0);
        setIncludeFontPadding(false);
        setFocusable(true);
        mItemHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_home_navigate_item_height);
        // The height is fixed at the scaled item height; the width wraps the title or icon.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, mItemHeight));
        ViewHelper2.recycleView(this);
        mPaint = DisplayUtils.createPaint();
        mIndicatorRect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The indicator is centred horizontally and sits on the bottom edge. For example, a view
        // of 200x60 with a 40x6 indicator gives left 80 and top 54, so the rect is (80,54,120,60).
        // Both values are clamped to 0 when the view is smaller than the indicator.
        if (mState == TabState.SELECT_STATE) {
            final int itemWidth = getWidth();
            final int itemHeight = getHeight();
            final int left = Math.max(0, (itemWidth - mIndicatorWidth) / 2);
            final int top = Math.max(0, itemHeight - mIndicatorHeight);
            mIndicatorRect.setEmpty();
            mIndicatorRect.set(left, top, left + mIndicatorWidth, itemHeight);
            // The gradient runs from the indicator's right edge (start color) to its left edge
            // (end color).
            mShader = new LinearGradient(left + mIndicatorWidth, 0, left, 0,
                    mIndicatorStartColor, mIndicatorEndColor, android.graphics.Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
            canvas.drawRoundRect(mIndicatorRect, mIndicatorRadius, mIndicatorRadius, mPaint);
        }
    }

    public int getItemPos() {
        return mItemPos;
    }

    public void setItemPos(int pos) {
        mItemPos = pos;
    }

    public void setTitleText(String title) {
        // Clearing the icon keeps later state changes from tinting an icon that is no longer
        // shown. A null title leaves the previous text in place.
        setCompoundDrawables(null, null, null, null);
        mIconDrawable = null;
        if (title != null) {
            setText(title);
        }
    }

    public void loadIcon(String iconUrl, final int position) {
        Logger.d("NavigateTabItemView", "setImage iconUrl : " + iconUrl);
        ViewHelper2.loadDrawable(mContext, iconUrl,
                0, mItemHeight, new ResultCallback<Drawable>() {

                    @Override
                    public void onResult(final Drawable drawable) {
                        // The position is compared at callback time, not at request time, so a
                        // view rebound to another tab while the load was pending discards the
                        // result.
                        if (position != mItemPos) { //位置不同，不设置
                            return;
                        }
                        if (drawable != null) {
                            Logger.d("NavigateTabItemView", "addTextTab ImageLoader is ok ");
                            if (drawable instanceof GifDrawable) {
                                ((GifDrawable) drawable).start();
                                drawable.setFilterBitmap(true);
                            }
                            int drawableHeight = drawable.getIntrinsicHeight();
                            int drawableWidth = drawable.getIntrinsicWidth();
                            int fixWidth = ChannelUtils.proportion(drawableWidth,
                                    drawableHeight, mItemHeight);
                            Logger.d("NavigateTabItemView", " drawableHeight = " + drawableHeight
                                    + ", textViewHeight = " + mItemHeight + ", drawableWidth = " + drawableWidth
                                    + ", fixWidth = " + fixWidth);
                            //按照原图的高度和实际需要高度的比例，等比例缩放宽度
                            setText("");
                            drawable.setBounds(0, 0,
                                    fixWidth, mItemHeight);
                            // The icon is stored before setBackgroundState so that the current
                            // state's color filter is applied to the new icon too.
                            mIconDrawable = drawable;
                            setBackgroundState(mState);
                            // The icon goes in the left compound slot; the text was cleared above,
                            // so only the icon shows.
                            setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                });
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes such as dim() be applied while drawing, without an
        // offscreen layer.
        return false;
    }

    public void setBackgroundState(TabState state) {
        mState = state;
        //通过不同的属性设置区分背景
        if (state == TabState.NORMAL_STATE) {
            setTextColor(mNormalTextColor);
            setBackgroundDrawable(null);
            if (mIconDrawable != null) {
                mIconDrawable.setColorFilter(null);
            }
            // Normal and selected states scale back only when the view is currently scaled, so an
            // unscaled tab runs no animation; focus always animates up.
            if (getScaleX() != 1.0f) {
                FocusUtils.animateFocusScale(this, false);
            }
            // A redraw is needed so that draw re-checks mState and adds or removes the indicator.
            invalidate();
        } else if (state == TabState.SELECT_STATE) {
            setTextColor(mSelectTextColor);
            setBackgroundDrawable(null);
            if (mIconDrawable != null) {
                mIconDrawable.setColorFilter(mSelectColorFilter);
            }
            if (getScaleX() != 1.0f) {
                FocusUtils.animateFocusScale(this, false);
            }
            invalidate();
        } else if (state == TabState.FOCUS_STATE) {
            setTextColor(mFocusTextColor);
            // Only the focus state has a background: the gradient built in initResources.
            setBackgroundDrawable(mFocusBackground);
            if (mIconDrawable != null) {
                mIconDrawable.setColorFilter(null);
            }
            FocusUtils.animateFocusScale(this, true);
            invalidate();
        }
    }

    /**
     * 弱化普通态（未选中）的按钮
     */
    public void dim() {
        // Only normal-state tabs are dimmed; restoreAlpha resets the alpha whatever the state.
        if (mState == TabState.NORMAL_STATE) {
            setAlpha(0.3f);
        }
    }

    /**
     * 恢复透明度
     */
    public void restoreAlpha() {
        setAlpha(1.0f);
    }

    private void initResources() {
        // The corner radius is half the item height, giving the focus background rounded ends.
        mFocusBackground = ViewHelper2.createOrangeGradient(mContext,
                DisplayUtils.toScaledHeight(mContext, R.dimen.channel_home_navigate_item_height) / 2,
                true);
        mNormalTextColor = ViewHelper2.getColor2(mContext,
                R.color.sdk_template_white_80);
        mSelectTextColor = ViewHelper2.getColor2(mContext,
                ViewHelper2.getOrangeColor(mContext));
    }
}
