/*
 * A focusable VIP entry button whose look depends on which of button text, normal image URL
 * (imgUrl1) and focus image URL (imgUrl2) the bound entry carries. bindData maps these to a state
 * from 0 to 3. updateState then shows or hides the children and either builds default drawables or
 * starts image loads. The load callbacks and refreshBackground fill in the two backgrounds, share
 * them, or fall back from them. onFocusChanged swaps between focusBackground and normalBackground
 * and animates scale, and an exposure is reported once a video model is set and the state is
 * visible.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.vod.R;

/**
 * 详情页新样式的VIP入口按钮
 */
public class VodNewVipBtnView extends ScaleLinearLayout {
    /**
     * Inner root from the inflated layout. Every background is set on it, and its width and height
     * at load time size both image requests.
     */
    private ScaleLinearLayout rootLayout;
    private TextView textView;
    private ImageView imageView;
    private Drawable focusBackground;
    private Drawable normalBackground;
    private VipDynamicEntryNewBean vipEntryBean;
    private VideoInfoDataModel videoInfoModel;

    /*
     * display state and image loading flags
     */
    private int state = 0;
    /**
     * State codes are 0 hidden, 1 text with default drawables, 2 images only, and 3 text with
     * images. normalLoadDone marks the imgUrl1 side as absent or failed, and focusLoadDone does
     * the same for imgUrl2. refreshBackground reads the two flags together.
     */
    private boolean focusLoadDone = false;
    private boolean normalLoadDone = false;

    public VodNewVipBtnView(Context context) {
        super(context);
        this.initView(context);
    }

    public VodNewVipBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public VodNewVipBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Exposure is also reported here, so a report can fire whichever of model and entry arrives
     * second. If no entry is bound yet, state is 0 and nothing is sent.
     */
    public void setVideoInfoModel(VideoInfoDataModel model) {
        videoInfoModel = model;
        reportExposure();
    }

    /**
     * Drops both backgrounds and the video model and sets state 0. vipEntryBean is kept, so
     * getJumpParams still returns the last entry's jump parameters.
     */
    public void release() {
        focusBackground = normalBackground = null;
        ImageLoader2.getInstance().clearMemory2(getContext());
        videoInfoModel = null;
        this.state = 0;
    }

    /**
     * Text with no image URL gives 1, text with either URL gives 3, a URL without text gives 2,
     * and neither gives 0. For example, text with only imgUrl2 set yields 3. A null entry keeps
     * the previous vipEntryBean but still goes to state 0 and hides the view.
     */
    public void bindData(VipDynamicEntryNewBean newEntryBean) {
        this.state = 0;
        if (newEntryBean != null) {
            this.vipEntryBean = newEntryBean;
            if (!StringUtils2.isEmpty(vipEntryBean.getBtnText())) {
                if (StringUtils2.isEmpty(vipEntryBean.getImgUrl1()) && StringUtils2.isEmpty(vipEntryBean.getImgUrl2())) {
                    /* 有文无图, 使用默认样式 */
                    this.state = 1;
                } else {
                    /* 在线下载图片 */
                    this.state = 3;
                }
            } else {
                if (StringUtils2.isEmpty(vipEntryBean.getImgUrl1()) && StringUtils2.isEmpty(vipEntryBean.getImgUrl2())) {
                    /* 无图无文, 展示 gone */
                    this.state = 0;
                } else {
                    /* 在线下载图片 */
                    this.state = 2;
                }
            }
        }
        updateState(this.state);
        reportExposure();
    }

    /**
     * Posts only when a model is set and the state is not 0. Each call that meets both conditions
     * posts again.
     */
    private void reportExposure() {
        if (videoInfoModel != null && this.state != 0) {
            VipMsgReporter.reportPost("c_detrecposvippop", "IX",
                    VipMsgReporter.buildVidParams(videoInfoModel.getVideoId(), videoInfoModel.getClipId()));
        }
    }

    public String getJumpParams() {
        return vipEntryBean != null ? vipEntryBean.getJumpPara() : null;
    }

    /**
     * State 0 hides the whole view and returns early. State 2 hides both children until the loads
     * settle. State 3 shows the text and leaves the image view invisible while the loads run.
     */
    private void updateState(int state) {
        if (state == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        switch (state) {
            case 1:
                applyRoundBackground();
                textView.setVisibility(VISIBLE);
                if (vipEntryBean != null) {
                    textView.setText(vipEntryBean.getBtnText());
                }
                break;
            case 2:
                textView.setVisibility(GONE);
                imageView.setVisibility(GONE);
                loadImages();
                break;
            case 3:
                textView.setVisibility(VISIBLE);
                loadImages();
                imageView.setVisibility(INVISIBLE);
                if (vipEntryBean != null) {
                    textView.setText(vipEntryBean.getBtnText());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the default focus and normal drawables with the template radius scaled by height, and
     * applies the normal one at once.
     */
    private void applyRoundBackground() {
        focusBackground = ViewHelper2.createOrangeGradient(getContext(),
                ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.sdk_templateview_radius));
        normalBackground = ViewHelper2.createDiagonalBackground(getContext(),
                ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.sdk_templateview_radius));
        rootLayout.setBackgroundDrawable(normalBackground);
    }

    /**
     * Resets both flags, then requests each non-empty URL. An empty URL marks its side done at
     * once. The closing refreshBackground covers a side already known to be missing: with imgUrl1
     * empty and imgUrl2 pending, normal reuses the current focus drawable.
     */
    private void loadImages() {
        if (vipEntryBean == null) {
            return;
        }
        focusLoadDone = false;
        normalLoadDone = false;
        if (!StringUtils2.isEmpty(vipEntryBean.getImgUrl1())) {
            try {
                ImageLoader2.getInstance().loadDrawableSized(getContext(), vipEntryBean.getImgUrl1(), rootLayout.getWidth(), rootLayout.getHeight(), new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable d) {
                        // A null drawable counts as a failed normal image. Otherwise it becomes
                        // the normal background, and if the focus side is already done, the same
                        // drawable also serves as the focus background.
                        if (d == null) {
                            markImageFailed(false);
                        } else {
                            normalBackground = d;
                            normalLoadDone = false;
                            rootLayout.setBackgroundDrawable(normalBackground);
                            if (focusLoadDone) {
                                focusBackground = d;
                            }
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // A loader rejection is handled like a failed download.
                markImageFailed(false);
            }
        } else {
            normalLoadDone = true;
        }

        if (!StringUtils2.isEmpty(vipEntryBean.getImgUrl2())) {
            try {
                ImageLoader2.getInstance().loadDrawableSized(getContext(), vipEntryBean.getImgUrl2(), rootLayout.getWidth(), rootLayout.getHeight(), new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable d) {
                        // Mirrors the normal callback. A focus image replaces focusBackground, and
                        // when the normal side is done it is also shown as the normal background.
                        if (d == null) {
                            markImageFailed(true);
                        } else {
                            focusBackground = d;
                            focusLoadDone = false;
                            if (normalLoadDone) {
                                normalBackground = d;
                                rootLayout.setBackgroundDrawable(normalBackground);
                            }
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                markImageFailed(true);
            }
        } else {
            focusLoadDone = true;
        }
        refreshBackground();
    }

    /**
     * Marks one side done after a failure and re-runs refreshBackground, which may fall back to
     * the default drawables or hide the view.
     */
    private void markImageFailed(boolean isFocus) {
        if (isFocus) {
            focusLoadDone = true;
        } else {
            normalLoadDone = true;
        }
        refreshBackground();
    }

    /**
     * When both sides are done, state 3 switches to the default drawables and shows the image
     * view. State 2 instead hides the view and becomes 0, which also stops later exposure reports
     * and text styling on focus. With only one side done, that side borrows the other's current
     * drawable, which may still be null if the other load has not returned.
     */
    private void refreshBackground() {
        if (normalLoadDone && focusLoadDone) {
            if (this.state == 3) { // onLine 下载图片失败使用默认样式
                applyRoundBackground();
                imageView.setVisibility(VISIBLE);
            } else if (this.state == 2) { // onLine 两张图都失败隐藏
                this.state = 0;
                setVisibility(GONE);
            }
        } else {
            if (normalLoadDone) { //普通背景使用焦点图
                normalBackground = focusBackground;
                rootLayout.setBackgroundDrawable(normalBackground);
            } else if (focusLoadDone) { //焦点背景使用普通图
                focusBackground = normalBackground;
            }
        }
    }

    /**
     * The image view is marked selected only while it is visible. The text is scaled and
     * recoloured only in states 1 and 3, the ones that show text.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            rootLayout.setBackgroundDrawable(focusBackground);
        } else {
            rootLayout.setBackgroundDrawable(normalBackground);
        }
        FocusUtils.animateFocusScale(rootLayout, gainFocus);

        if (imageView.getVisibility() == VISIBLE) {
            imageView.setSelected(gainFocus);
        }

        if (this.state == 3 || this.state == 1) {
            if (gainFocus) {
                FocusUtils.animateFocusScale(textView, true);
            } else {
                FocusUtils.animateFocusScale(textView, false);
            }
            textView.setTextColor(gainFocus ? getResources().getColor(R.color.vodplayer_normal_white) : getResources().getColor(R.color.vod_dynamic_vip_text_color));
        }
    }

    /**
     * Inflates the entry layout into this view and caches its children. The view starts hidden
     * until bindData picks a visible state.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vodplayer_dynamic_new_vip_entry, this, true);
        textView = findViewById(R.id.vod_dynamic_new_vip_text);
        imageView = findViewById(R.id.vod_dynamic_new_vip_img);
        rootLayout = findViewById(R.id.vod_dynamic_new_vip_root);
        setVisibility(GONE);
    }
}
