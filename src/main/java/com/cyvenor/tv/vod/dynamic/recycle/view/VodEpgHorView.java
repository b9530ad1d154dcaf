/*
 * Horizontal episode item on the title-outside template, with a playing-indicator element and a
 * play-count tag element added. setPlaying and onImitateFocusChanged follow the same rule. While
 * focused, the indicator is off and the play state is 3 when playing or 4 when not. While
 * unfocused, the play state is 0 and the indicator animates only when playing. A separate
 * playbackActive flag only decides whether the focus-gain scale animation runs. The element setup
 * reads the sizes filled in by initSize.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IconTextElement;
import com.cyvenor.tv.lib.baseview.element.IndicatorElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.setting.base.FocusableItemView;

/**
 * 普通大小的分集视图
 */
public class VodEpgHorView extends TitleOutHorView implements FocusableItemView{
    /**
     * Scaled sizes and colors set in initSize; subclasses overwrite some of them after calling
     * super.
     */
    protected int playingIconWidth;
    protected int playingIconHeight;
    protected int playCountTagWidth;
    protected int playCountTagHeight;
    protected int playCountTagTextSize;
    protected int textColor;
    protected int tagBgColor;
    protected int playCountHeight;
    protected int playCountTagPadding;

    protected IndicatorElement playIndicator; // 播放中的Element
    protected IconTextElement tagView; // 角标
    private int indicatorMarginBottom; // 播放动画距离底部的距离
    private int indicatorMarginRight; // 播放动画距离右边的距离
    private int indicatorHeight; // 播放动画的条高度
    private int indicatorSpace; // 播放动画的点距
    private int indicatorItemWidth;
    /**
     * Whether this episode is playing; it drives the indicator and play state.
     */
    private boolean playing = false;
    /**
     * Only gates the focus scale animation; it does not affect the indicator.
     */
    private boolean playbackActive = false;//是否在播放中

    public VodEpgHorView(Context context) {
        super(context);
    }

    public VodEpgHorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodEpgHorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dereferences playIndicator, so it must not be called before initElement has created the
     * element.
     */
    public void setPlaying(boolean playing) { // 设置显示播放中的动画
        this.playing = playing;
        playIndicator.setEnable(playing && !hasFocus());// 获取焦点时不展示播放中的动画
        if(hasFocus()){
            if(playing){
                // Uses the same state codes that onImitateFocusChanged applies on focus gain.
                setPlayState(3); // 播放态获取焦点时
            }else {
                setPlayState(4);
            }
        }else{
            if(playing){
                playIndicator.startAnimation(); // 开始播放动画
            }else{
                playIndicator.cancelAnimation(); // 结束动画
                // Release follows cancel, so the stopped indicator also drops its data.
                playIndicator.release(); // 释放数据
            }
        }
    }

    public void setTopTag(String tagStr){
        // The drawable is loaded again on every call, then the element is invalidated so the new
        // text shows.
        tagView.setDrawable(getResources().getDrawable(R.drawable.vod_epg_hor_play_cout_tag_img));
        tagView.setText(tagStr);
        tagView.invalidate();
    }

    /**
     * 标记播放状态
     */
    @Override
    public void activatePlayback(){
        // Only sets the flag; it takes effect at the next focus change.
        playbackActive = true;
    }

    /**
     * 取消播放状态
     */
    @Override
    public void deactivatePlayback(){
        playbackActive = false;
        // Runs the focus-gain scale that onImitateFocusChanged skipped while playback was active.
        if(hasFocus()){
            FocusUtils.animateFocusScale(this,true);
        }
    }

    @Override
    public boolean isPlaybackActive(){
        return playbackActive;
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        playingIconWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_hor_playing_icon_width);
        playingIconHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_hor_playing_icon_height);
        playCountTagWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_hor_play_count_tag_width);
        playCountTagHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_hor_play_count_tag_height);
        playCountTagTextSize = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_hor_play_count_tag_text_size);
        textColor = context.getResources().getColor(R.color.white);
        tagBgColor = context.getResources().getColor(R.color.sdk_template_black_80);
        playCountHeight = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_hor_play_count_height);
        playCountTagPadding = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_hor_play_count_tag_padding);

        mOriginImageWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_hor_item_width);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_dynamic_hor_item_height);

        mTextPaddingTop = DisplayUtils.toScaledHeight(context,R.dimen.vod_epg_hor_title_top_margin); // 文字与图片的间距
        mBotTagMargin = DisplayUtils.toScaledHeight(context,R.dimen.vod_epg_hor_bottom_tab_bottom_margin); // 设置下标 距离底部的距离

        // Example: an image height of 200 with a text padding of 10 and a text height of 30 gives
        // 240; mTextHeight comes from super.initSize.
        mOriginHeight = mOriginImageHeight + mTextPaddingTop + mTextHeight; // 标准高度
        mOriginWidth = mOriginImageWidth;
        // 标准宽度

        mFillStrokeTextPadding = DisplayUtils.toScaledHeight(context,R.dimen.vod_dynamic_focus_fill_stroke_padding);
        // 初始化 播放动画相关的属性
        indicatorHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.vod_dynamic_title_in_play_indicator_height);
        indicatorSpace = DisplayUtils.toScaledWidth(mContext, R.dimen.vod_dynamic_title_in_play_indicator_space);
        indicatorItemWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.vod_dynamic_title_in_play_indicator_item_width);
        indicatorMarginBottom = DisplayUtils.toScaledHeight(mContext, R.dimen.vod_dynamic_play_indicator_item_margin_bottom);
        indicatorMarginRight = DisplayUtils.toScaledHeight(mContext,R.dimen.vod_dynamic_play_indicator_item_margin_right);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation and resets the play state, so a detached view does not keep either.
        playIndicator.cancelAnimation(); // 结束动画
        setPlayState(0);
    }

    @Override
    protected void initElement() {
        super.initElement();
        playIndicator = new IndicatorElement(4,0.02F);
        playIndicator.setIndicatorHeight(indicatorHeight);
        playIndicator.setIndicatorPadding(indicatorSpace);
        playIndicator.setIndicatorWidth(indicatorItemWidth);
        playIndicator.setSelectedColor(Color.WHITE);
        playIndicator.setEnable(false); // 播放动画默认不显示
        // Starts the indicator hidden and with no data until setPlaying or a focus loss turns it
        // on.
        playIndicator.release();
        tagView = new IconTextElement(); // 播放次数角标
        tagView.setIconWidth(playCountTagWidth);
        tagView.setIconHeight(playCountTagHeight);
        tagView.setTextColor(textColor);
        tagView.setTextSize(playCountTagTextSize);
        tagView.setBackgroundColor(tagBgColor);
        // Text padding is twice the scaled tag padding.
        tagView.setTextPadding(playCountTagPadding * 2);
        setPlayIconEnable(true);
        setFocusScale(0F); // 设置焦点放大倍数为0
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Added after the template's own elements, with layer orders 2 and 3.
        addPlayIndicator();
        addTagView();
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        if(hasFocus){
            playIndicator.setEnable(false); // 关闭动画
            playIndicator.cancelAnimation(); // 结束动画
            playIndicator.release();
            // Mirrors setPlaying's focused branch, so both paths give the same state.
            setPlayState(playing ? 3 : 4);
        }else{
            setPlayState(0);
            if(playing){
                playIndicator.setEnable(true);
                playIndicator.startAnimation();
            }
        }
        // The scale animation always runs on focus loss, and on focus gain only while playback is
        // inactive.
        if(!playbackActive||!hasFocus){
            FocusUtils.animateFocusScale(this,hasFocus);
        }
    }

    /**
     * Subclasses override this to supply a different playing icon.
     */
    protected int getPlayIconResId() {
        return R.drawable.sdk_templateview_playing_icon;
    }

    private void addPlayIndicator() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(-2)
                .withMarginRight(5)
                .withPaddingRight(indicatorMarginBottom)
                .withPaddingLeft(indicatorMarginRight);
        ElementSpec tagLp = builder.build();
        playIndicator.setLayoutParams(tagLp);
        playIndicator.setLayerOrder(2);
        addElement(playIndicator);
    }


    private void addTagView() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(playCountHeight)
                .withPaddingBottom(playCountTagPadding)
                .withGravity(playCountTagPadding * 2);
        ElementSpec tagLp = builder.build();
        tagView.setLayoutParams(tagLp);
        tagView.setLayerOrder(3);
        addElement(tagView);
    }
}
