/*
 * Backs one focusable item in the video player list. The item shows a placeholder image, a
 * progress bar, an optional recommend block, a like button, an uploader block with a follow
 * button, and a full-screen button. setVideoInfo binds an InstantVideoInfo into those views
 * according to InstantVideoConfig flags. The like and follow actions change the held info and
 * refresh labels and icons in place. While attached, the item listens to global focus moves and
 * draws a white inset border whenever focus is inside it. onViewRecycled resets visibility, the
 * single-load flag and the border so the view can be bound again.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.MarqueeTextView;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.lib.baseview.ScaleProgressBar;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class InstantVideoPlayerRvItemView extends ScaleFrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Status strings written into like and follow state; isLike and isFollow parse them back with
     * AdUrlUtil.toInt, so only "1" reads as set.
     */
    private static final String STR_0 = "0";
    private static final String STR_1 = "1";
    private Context mContext;
    private ScaleImageView mPlaceholderIv;
    private ScaleProgressBar mProgress;
    private ViewGroup mLikeBtn;
    private ScaleImageView mLikeIv;
    private ViewGroup mUploaderBtn;
    private ViewGroup mFullBtn;
    private ViewGroup mFuncWrap;
    private ViewGroup mExtensionBtn;
    private ScaleImageView mUploaderIv;//头像
    private MarqueeTextView mUploaderTv;//名字
    private ScaleImageView mUploaderCornerIv;//角标
    private MarqueeTextView mExtensionTv;
    private ScaleImageView mExtensionIv;
    private ScaleTextView mLikeTv;
    private ScaleTextView mFollowBtn;
    private InstantVideoInfo mVideoInfo;

    /**
     * Limits setPlaceholderImg to one load per binding; onViewRecycled clears it so the next
     * binding can load again.
     */
    private boolean isLoadPic = false;
    private Paint mBorderPaint;
    /**
     * Half the stroke width, used as the inset of the border rectangle. A STROKE paint draws
     * centred on the path, so the outer edge lands on the view bounds: a stroke of 4 is inset by 2
     * and covers pixels 0 to 4.
     */
    private int borderWidth;
    /**
     * True while focus is on this item or any descendant; written by onGlobalFocusChanged and read
     * by dispatchDraw.
     */
    private boolean mIsSelected = false;

    public InstantVideoPlayerRvItemView(Context context) {
        super(context);
        initView(context);
    }

    public InstantVideoPlayerRvItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InstantVideoPlayerRvItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        boolean oldFocusInsideMe = ViewHelper2.isDescendantOf(this, oldFocus);
        boolean newFocusInsideMe = ViewHelper2.isDescendantOf(this, newFocus);
        // Only a move that crosses the item's edge changes the selection; a move between two
        // children, or between two outside views, returns without redrawing.
        if (oldFocusInsideMe == newFocusInsideMe) {
            return;
        }
        mIsSelected = newFocusInsideMe;
        // Forces dispatchDraw to run again so the border appears or disappears.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border sits on top of them.
        super.dispatchDraw(canvas);
        if (mIsSelected) {
            canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, mBorderPaint);
        }
    }

    /**
     * 设置视频信息
     */
    public void setVideoInfo(InstantVideoInfo videoInfo) {
        // A null argument leaves the previously bound info and views untouched.
        if (videoInfo == null) {
            return;
        }
        this.mVideoInfo = videoInfo;
        // The recommend block shows only when there is recommend info with non-empty text.
        if (null == videoInfo.getRecommend() || StringUtils2.isStringEmpty(videoInfo.getRecommend().getText())) {
            mExtensionBtn.setVisibility(View.GONE);
        } else {
            mExtensionBtn.setVisibility(View.VISIBLE);
            InstantInnerRecommendInfo recommendInfo = videoInfo.getRecommend();
            if (!StringUtils2.isStringEmpty(recommendInfo.getText())) {
                mExtensionTv.setText(recommendInfo.getText());
            }
        }
        // When likes are disabled nothing here runs, so the like button keeps the GONE state set
        // by initView or onViewRecycled.
        if (InstantVideoConfig.getInstance().isLikeEnabled()) {
            mLikeBtn.setVisibility(View.VISIBLE);
            // isLike reads mVideoInfo, which must already hold the new info assigned above.
            boolean isIconTheme = isLike();
            // Icon style shows a liked or unliked icon plus the formatted like count; text style
            // only swaps the label between like and liked.
            if (InstantVideoConfig.getInstance().isLikeIconStyle()) {
                if (isIconTheme) {
                    mLikeIv.setImageResource(R.drawable.instant_video_like_done);
                } else {
                    mLikeIv.setImageResource(R.drawable.instant_video_like);
                }
                mLikeTv.setText(InstantVideoUtils.formatPlayCount(videoInfo.getLikeNum()));
            } else {
                if (isIconTheme) {
                    mLikeTv.setText(R.string.instant_video_like_done);
                } else {
                    mLikeTv.setText(R.string.instant_video_like);
                }
            }
        }
        // The uploader block needs artist info, a non-empty nickname and the uploader flag in
        // config; failing any of these hides it.
        if (videoInfo.getArtistInfo() == null || StringUtils2.isStringEmpty(videoInfo.getArtistInfo().getNickName()) || !InstantVideoConfig.getInstance().isUploaderEnabled()) {
            mUploaderBtn.setVisibility(View.GONE);
        } else {
            mUploaderBtn.setVisibility(View.VISIBLE);
            mFollowBtn.setVisibility(View.VISIBLE);
            InstantInnerUploaderInfo uploaderInfo = videoInfo.getArtistInfo();
            String name = uploaderInfo.getNickName();
            mUploaderTv.setText(name);
            String headUrl = uploaderInfo.getPhoto();
            if (!StringUtils2.isStringEmpty(headUrl)) {
                // The avatar request uses the default head drawable as both placeholder and error
                // image; an empty URL issues no request.
                ImageLoader2.getInstance().loadRoundImage(mContext, headUrl, mUploaderIv, R.drawable.instant_video_uploader_head_default, R.drawable.instant_video_uploader_head_default);
            }
            String uploaderCorner = uploaderInfo.getCornerIcon();
            if (!StringUtils2.isStringEmpty(uploaderCorner)) {
                ImageLoader2.getInstance().loadCircleImage(mContext, uploaderCorner, mUploaderCornerIv);
            }
            if (isFollow()) {
                mFollowBtn.setText(R.string.instant_video_follow_done);
            } else {
                mFollowBtn.setText(R.string.instant_video_follow);
            }
        }
    }

    /**
     * Rebinds the held info, for example after its like or follow fields change; with nothing
     * bound yet it does nothing.
     */
    public void updateInfo() {
        setVideoInfo(mVideoInfo);
    }

    public void updateProgress(long cur, long total) {
        // A zero position or zero duration resets the bar before the null check, so a reset works
        // even with no info bound; it also keeps division by zero away.
        if (cur == 0 || total == 0) {
            mProgress.setProgress(0);
            return;
        }
        if (mVideoInfo == null) {
            return;
        }
        int currentSecond = (int) (cur / 1000);
        int totalSecond = (int) (total / 1000);
        // A position past the end is ignored and the bar keeps its last value.
        if (currentSecond > totalSecond) {
            return;
        }
        // Whole seconds become a 0 to 100 value: 45000 of 180000 gives 45/180*100 = 25. A duration
        // under one second gives 0/0, a NaN, which Math.round turns into 0.
        int ratio = Math.round(currentSecond * 1f / totalSecond * 100);
        mProgress.setProgress(ratio);
    }

    public void doLikeAction(boolean doCancel) {
        if (mVideoInfo == null) {
            return;
        }
        // Icon style keeps a local count in step with the tap; text style only swaps the label.
        if (InstantVideoConfig.getInstance().isLikeIconStyle()) {
            int count = AdUrlUtil.toInt(mVideoInfo.getLikeNum());
            if (doCancel) { // 取消点赞
                mVideoInfo.setLikeStatus(STR_0);
                mLikeIv.setImageResource(R.drawable.instant_video_like);
                // Only counts up to 9999 are changed and shown as plain digits; larger counts keep
                // their stored value and label. For example, liking at 9999 stores and shows
                // "10000", and the next like leaves it there.
                if (count <= 9999) {
                    // Cancelling never drives the count below 0.
                    count = Math.max((count - 1), 0);
                    mVideoInfo.setLikeNum(String.valueOf(count));
                    mLikeTv.setText(String.valueOf(count));
                }
            } else { // 点赞
                mVideoInfo.setLikeStatus(STR_1);
                // Shows the focused liked icon; focusLikeBtn switches it to the liked icon when
                // the button loses focus.
                mLikeIv.setImageResource(R.drawable.instant_video_like_focus);
                if (count <= 9999) {
                    count += 1;
                    mVideoInfo.setLikeNum(String.valueOf(count));
                    mLikeTv.setText(String.valueOf(count));
                }
            }
        } else {
            if (doCancel) {
                mVideoInfo.setLikeStatus(STR_0);
                mLikeTv.setText(R.string.instant_video_like);
            } else {
                mVideoInfo.setLikeStatus(STR_1);
                mLikeTv.setText(R.string.instant_video_like_done);
            }
        }
    }

    public void doFollowAction(boolean doCancel) {
        // Without artist info there is no follow state to change, so the call does nothing.
        if (mVideoInfo == null || mVideoInfo.getArtistInfo() == null) {
            return;
        }
        if (doCancel) {
            mVideoInfo.getArtistInfo().setIsFollowed(STR_0);
            mFollowBtn.setText(R.string.instant_video_follow);
        } else {
            mVideoInfo.getArtistInfo().setIsFollowed(STR_1);
            mFollowBtn.setText(R.string.instant_video_follow_done);
        }
    }

    public InstantVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public void requestFullBtnFocus() {
        if (mFullBtn != null) {
            mFullBtn.requestFocus();
        }
    }

    public void setPlaceholderImg(String url) {
        // Skipped for an empty URL or when placeholder images are disabled; in that case initView
        // already set a static background.
        if (StringUtils2.isStringEmpty(url) || !InstantVideoConfig.getInstance().isPlaceholderImgEnabled()) {
            return;
        }
        if (isLoadPic) {// 避免重复加载
            return;
        }
        ImageLoader2.getInstance().loadImagePlaceholder(mContext, url, mPlaceholderIv, R.drawable.sdk_templateview_defalut_img, R.drawable.sdk_templateview_defalut_img);
        // Set after the request is issued, so later calls for this binding return early.
        isLoadPic = true;
    }

    public boolean isLike() {
        if (mVideoInfo == null) {
            return false;
        }
        // Only a parsed value of 1 counts as liked; "0" or any other number reads as not liked.
        int likeStatus = AdUrlUtil.toInt(mVideoInfo.getLikeStatus());
        if (Math.max(likeStatus, 0) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFollow() {
        if (mVideoInfo == null) {
            return false;
        }
        if (mVideoInfo.getArtistInfo() == null) {
            return false;
        }
        // Same rule as isLike: only a parsed 1 counts as followed.
        int isFollowed = AdUrlUtil.toInt(mVideoInfo.getArtistInfo().getIsFollowed());
        if (Math.max(isFollowed, 0) == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void initView(Context context) {
        mContext = context;
        // Item and player sizes are read from dimensions and passed through ScaleManager before
        // the layout is inflated.
        int itemWidth = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_width));
        int itemHeight = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_height));
        int playerHeight = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_player_height));
        int playerWidth = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_player_width));
        // The layout is inflated with this view as its attached parent, so the findViewById calls
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.instant_video_view_player_item, this, true);

        mPlaceholderIv = findViewById(R.id.video_place_holder_img);
        mProgress = findViewById(R.id.video_progress);
        mFuncWrap = findViewById(R.id.video_func_wrap);
        mFullBtn = findViewById(R.id.video_full);
        mExtensionBtn = findViewById(R.id.video_extension);
        mExtensionTv = findViewById(R.id.video_extension_tv);
        mExtensionIv = findViewById(R.id.video_extension_iv);
        mLikeBtn = findViewById(R.id.video_like);
        mLikeTv = findViewById(R.id.video_like_tv);
        mLikeIv = findViewById(R.id.video_like_iv);
        mUploaderBtn = findViewById(R.id.video_uploader);
        mUploaderTv = findViewById(R.id.video_uploader_name);
        mUploaderIv = findViewById(R.id.video_uploader_iv);
        mUploaderCornerIv = findViewById(R.id.video_uploader_corner);
        mFollowBtn = findViewById(R.id.video_uploader_follow);

        // Optional blocks start hidden; setVideoInfo decides which ones to show.
        mExtensionBtn.setVisibility(View.GONE);
        mLikeBtn.setVisibility(View.GONE);
        mUploaderBtn.setVisibility(View.GONE);
        mFollowBtn.setVisibility(View.GONE);

        FocusUtils.enableHoverFocus(mLikeBtn);
        FocusUtils.enableHoverFocus(mFullBtn);

        // Text style hides the like icon for the life of the view, because the config is read only
        // here.
        if (!InstantVideoConfig.getInstance().isLikeIconStyle()) {
            mLikeIv.setVisibility(View.GONE);
        }
        mLikeBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusLikeBtn(hasFocus);
            }
        });
        // The uploader name scrolls as a marquee only while its block is focused; otherwise it is
        // cut with an ellipsis.
        mUploaderBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mUploaderTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    mUploaderTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                mUploaderTv.setCanMarquee(hasFocus);
            }
        });
        mExtensionBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mExtensionTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    mExtensionTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                mExtensionTv.setCanMarquee(hasFocus);
            }
        });

        // A view being constructed has no layout params yet, so this fallback is used, and then it
        // is fixed to the scaled item size.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = itemWidth;
        lp.height = itemHeight;
        setLayoutParams(lp);

        // The placeholder takes the scaled player size, whatever size the layout gave it.
        ViewGroup.LayoutParams playerLp = mPlaceholderIv.getLayoutParams();
        if (playerLp == null) {
            playerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        playerLp.height = playerHeight;
        playerLp.width = playerWidth;
        mPlaceholderIv.setLayoutParams(playerLp);
        if (!InstantVideoConfig.getInstance().isPlaceholderImgEnabled()) {
            mPlaceholderIv.setImageResource(R.drawable.instant_video_player_item_default_bg);
        }

        // Builds the border paint used by dispatchDraw, with borderWidth as half the stroke.
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_stroke_width);
        borderWidth = strokeWidth / 2;
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            if (mFullBtn != null) {
                mFullBtn.requestFocus();
            }
        }
    }


    /**
     * In icon style, only a liked item swaps icons with focus; an unliked item keeps the plain
     * like icon.
     */
    private void focusLikeBtn(boolean hasFocus) {
        if (!InstantVideoConfig.getInstance().isLikeIconStyle()) {
            return;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (isLike()) {
            if (hasFocus) {
                mLikeIv.setImageResource(R.drawable.instant_video_like_focus);
            } else {
                mLikeIv.setImageResource(R.drawable.instant_video_like_done);
            }
        }
    }

    /**
     * Returns the view to its freshly built state before reuse: optional blocks hidden,
     * placeholder loading allowed again, border cleared.
     */
    public void onViewRecycled() {
        mExtensionBtn.setVisibility(View.GONE);
        mLikeBtn.setVisibility(View.GONE);
        mUploaderBtn.setVisibility(View.GONE);
        mFollowBtn.setVisibility(View.GONE);
        isLoadPic = false;
        mIsSelected = false;
        try {
            // An IllegalArgumentException while clearing image requests is logged and ignored so
            // recycling still completes.
            ImageLoader2.getInstance().clearView(getContext(), this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 1 marks the uploader followed and command 2 unfollowed; any other value, or missing
     * artist info, changes nothing.
     */
    public void updateUploaderAttentionStatus(int cmdType) {
        if (null != mVideoInfo && null != mVideoInfo.getArtistInfo()) {
            if (1 == cmdType) {
                mVideoInfo.getArtistInfo().setIsFollowed(STR_1);
                mFollowBtn.setText(R.string.instant_video_follow_done);
            } else if (2 == cmdType) {
                mVideoInfo.getArtistInfo().setIsFollowed(STR_0);
                mFollowBtn.setText(R.string.instant_video_follow);
            }
        }
    }
}
