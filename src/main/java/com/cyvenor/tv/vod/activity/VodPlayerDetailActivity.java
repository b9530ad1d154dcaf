/*
 * Shows a text detail page for one video from the VideoInfoModel carried in the jump parameters:
 * the title, an optional update line, the play time, and one line per detail entry, all appended
 * in order to a container view. Debug mode switches to a touch layout with its own dimensions, a
 * title view taken from that layout, and a back button that finishes the page. initDimens has to
 * run before bindDetail because every view bindDetail creates uses the sizes and margins it
 * stores. Page load and exit are reported under page name "C1", with the clip id preferred over
 * the video id.
 */
package com.cyvenor.tv.vod.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleScrollView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.sdk.playerframework.util.ViewUtils;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

@Deprecated
public class VodPlayerDetailActivity extends TVBaseActivity {

    private ScaleScrollView scrollView;

    private Resources resources;

    /**
     * These sizes and margins are filled by initDimens. Text sizes are raw pixel sizes, while
     * margins are passed through ScaleManager.
     */
    private int titleTextSize;
    private int commonTextSize;
    private int topMargin;
    private int playTimeMarginTop;
    private int playTimeMarginLeft;
    private int playTimeMarginMax;

    private String zeroEpisodeText;

    /**
     * Set by addUpdateInfo and read by addPlayInfo, so the update line must be added before the
     * play-time line for the two to sit side by side.
     */
    private boolean hasUpdateInfo = false;

    /**
     * Children get LinearLayout.LayoutParams and are stacked in the order they are added.
     */
    private ViewGroup container;

    /**
     * Kept after bindDetail so reportPageLoad can read its clip and video ids.
     */
    private VideoInfoDataModel videoInfo;
    /**
     * Assigned only in reportPageLoad, so it stays null until the page load has been reported,
     * including at an onPause exit report before then.
     */
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        if (GlobalConfig.getDebugMode()) {
            setContentView(R.layout.vodplayer_detail_layout_touch);
        } else {
            setContentView(R.layout.vodplayer_detail_layout);
        }
        scrollView = (ScaleScrollView) findViewById(R.id.vod_player_detail_scroll);
        container = (ViewGroup) findViewById(R.id.vod_player_detail_root);

        initDimens(this);
        bindDetail();
    }

    /**
     * Picks the touch or the regular dimension set based on GlobalConfig.getDebugMode(), matching
     * the layout chosen in onCreate.
     */
    private void initDimens(Context context) {
        ScaleManager scaleManager = ScaleManager.getInstance();
        if (GlobalConfig.getDebugMode()) {
            titleTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.vod_player_touch_detail_title_text_size);
            commonTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.vod_player_touch_detail_common_text_size);
            topMargin = scaleManager.scaleHeight(
                    context.getResources().getDimensionPixelSize(
                            R.dimen.vod_player_touch_detail_margin_top));
            playTimeMarginTop = scaleManager.scaleHeight(context.getResources().
                    getDimensionPixelSize(R.dimen.vod_player_touch_detail_playtime_margin_top));
            playTimeMarginLeft = scaleManager.scaleWidth(context.getResources().
                    getDimensionPixelSize(R.dimen.vod_player_touch_detail_playtime_margin_left));
            playTimeMarginMax = scaleManager.scaleWidth(context.getResources().
                    getDimensionPixelSize(R.dimen.vod_player_touch_detail_playtime_margin_max));
        } else {
            titleTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.vod_player_detail_title_text_size);
            commonTextSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.vod_player_detail_common_text_size);
            topMargin = scaleManager.scaleHeight(
                    context.getResources().getDimensionPixelSize(
                            R.dimen.vod_player_detail_margin_top));
            playTimeMarginTop = scaleManager.scaleHeight(context.getResources().
                    getDimensionPixelSize(R.dimen.vod_player_detail_playtime_margin_top));
            playTimeMarginLeft = scaleManager.scaleWidth(context.getResources().
                    getDimensionPixelSize(R.dimen.vod_player_detail_playtime_margin_left));
            playTimeMarginMax = scaleManager.scaleWidth(context.getResources().
                    getDimensionPixelSize(R.dimen.vod_player_detail_playtime_margin_max));
        }
        // Used by bindDetail to treat this text like "0", meaning no update to show.
        zeroEpisodeText = context.getString(R.string.vod_play_zero_epside);
    }

    /**
     * Reads the video data from the jump parameters and adds the title, update, play-time and
     * detail views in that order, which is also their order on screen. Missing data only logs an
     * error and adds nothing.
     */
    private void bindDetail() {
        VideoInfoModel baseJumpParams = super.getJumpParams(JumpParams2.class)
                .getObj(VideoInfoModel.class);
        if (baseJumpParams != null && baseJumpParams.getData() != null) {
            videoInfo = baseJumpParams.getData();
            VideoInfoDataModel detail = videoInfo;
            // The three ids are parsed to ints and turned into a source type that picks the title.
            // Any value other than 2 or 3 keeps the video name.
            int sourceType = PlayerUtils.getSourceType(
                    PlayerUtils.parseIntOrDefault(detail.getVideoId()),
                    PlayerUtils.parseIntOrDefault(detail.getPlId()),
                    PlayerUtils.parseIntOrDefault(detail.getClipId()));
            String title = detail.getVideoName();
            String flvName = detail.getFstlvlId();
            switch(sourceType) {
                case 0://video
                    break;
                case 2://playlist
                    title = detail.getPlName();
                    break;
                case 3://clip
                    title = detail.getClipName();
                    break;
            }
            scrollView.smoothScrollTo(0, 0);
            setTitle(title);
            String updateInfo = detail.getFixedUpdateInfo();

            // The update line is skipped for an empty value, for "0", and for the zero-episode
            // text. hasUpdateInfo then stays false and the play time falls back to its own row.
            if (!(StringUtils2.isEmpty(updateInfo)
                    || updateInfo.equals("0") ||
                    updateInfo.equals(zeroEpisodeText))) {
                addUpdateInfo(updateInfo);
            }
            if (!StringUtils2.isEmpty(detail.getPlay())) {
                addPlayInfo(detail.getPlay(), flvName, updateInfo);
            }

            List<String> details = detail.getDetail();
            // Returning here also skips the debug back-button setup below.
            if (details == null || details.size() <= 0) {
                Logger.error("VodPlayerDetailActivity", "details is null");
                return;
            }
            String originUpdateText = getString(R.string.vod_play_update_rule_origin);
            for (String info : details) {
                //skip origin update rule
                if (info.startsWith(originUpdateText) && info.length()
                        <= originUpdateText.length() + 1) {
                    continue;
                }
                ScaleTextView infoTxt = new ScaleTextView(this);
                infoTxt.setTextSize(commonTextSize);
                infoTxt.setTextColor(resources.getColor(R.color.vod_detail_title_white));
                infoTxt.setText(info);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds 5 pixels of extra spacing on top of a 1.2 line multiplier.
                infoTxt.setLineSpacing(5, 1.2f);
                infoTxt.setEllipsize(TextUtils.TruncateAt.END);
                infoTxt.setLayoutParams(layoutParams);
                // The view holds this params object by reference, so setting the margin after
                // setLayoutParams still applies when the view is added.
                layoutParams.topMargin = topMargin;
                layoutParams.gravity = Gravity.LEFT;
                container.addView(infoTxt);
            }
            // Debug mode uses the touch layout, whose back button is repositioned and wired to
            // finish the page.
            if (GlobalConfig.getDebugMode()) {
                adjustBackButton();
                View backBtnContainer = findViewById(R.id.action_back_container);
                if (backBtnContainer != null) {
                    ViewUtils.setupBackButton(backBtnContainer);
                    backBtnContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        } else {
            Logger.error("VodPlayerDetailActivity", " baseJumpParams is null");
        }
    }

    @Override
    protected void onStart() {
        Logger.debug("VodPlayerDetailActivity", "onStart ----");
        super.onStart();
    }

    @Override
    protected void onPause() {
        Logger.debug("VodPlayerDetailActivity", "onPause ----");
        super.onPause();
        // Reports the exit with whatever videoId reportPageLoad last set.
        this.reportPageExit("C1", videoId);
    }

    @Override
    protected void onResume() {
        Logger.debug("VodPlayerDetailActivity", "onResume ----");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.debug("VodPlayerDetailActivity", "onStop ----");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Logger.debug("VodPlayerDetailActivity", "onBackPressed ----");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("VodPlayerDetailActivity", "onDestroy ----");
        super.onDestroy();
    }

    /**
     * Moves the back button only when its parent gives it FrameLayout params. The dimension is
     * truncated to an int before scaling.
     */
    private void adjustBackButton() {
        View btn = findViewById(R.id.action_back_container);
        if (btn.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btn.getLayoutParams();
            ScaleManager scaleManager = ScaleManager.getInstance();
            params.leftMargin = scaleManager.scaleWidth((int) getResources()
                    .getDimension(R.dimen.vod_player_detail_action_back_margin_left));
            params.topMargin = scaleManager.scaleHeight((int) getResources()
                    .getDimension(R.dimen.vod_player_detail_action_back_margin_top));
            btn.setLayoutParams(params);
        }
    }

    /**
     * In debug mode the title view comes from the layout. Otherwise a new view is created and
     * appended, which places it first because bindDetail calls this before adding any other view.
     */
    private void setTitle(String titleStr) {
        ScaleTextView title;
        if (GlobalConfig.getDebugMode()) {
            title = (ScaleTextView) findViewById(R.id.vod_player_detail_title);
        } else {
            title = new ScaleTextView(this);
            title.setTextSize(titleTextSize);
            title.setTextColor(resources.getColor(R.color.vod_detail_title_white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            title.setLayoutParams(layoutParams);
            container.addView(title);
        }
        title.setText(titleStr);
    }

    private void addUpdateInfo(String updateInfo) {
        Resources res = getResources();
        ScaleTextView tvUpdateInfo = new ScaleTextView(this);
        tvUpdateInfo.setTextSize(commonTextSize);
        tvUpdateInfo.setTextColor(res.getColor(R.color.sdk_templeteview_orange));
        // The same prefix is measured in addPlayInfo, so the two strings must stay identical for
        // the play time to line up.
        tvUpdateInfo.setText("更新至: " + updateInfo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        params.gravity = Gravity.LEFT;
        tvUpdateInfo.setLayoutParams(params);
        hasUpdateInfo = true;
        container.addView(tvUpdateInfo);
    }

    /**
     * With an update line present, the play time shares that row. Its left margin is the measured
     * width of the update text plus playTimeMarginLeft; for example, a 200 px measured width and a
     * margin of 20 give 220. Without an update line it gets its own row using topMargin.
     */
    private void addPlayInfo(String playTime, String flvName, String updateInfo) {
        Resources res = getResources();
        ScaleTextView tvPlayTime = new ScaleTextView(this);
        tvPlayTime.setTextSize(commonTextSize);
        tvPlayTime.setTextColor(res.getColor(R.color.sdk_templeteview_orange));
        tvPlayTime.setText(playTime);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        if (hasUpdateInfo) {
            // place the play time to the right of the update info text
            int leftMarginByName = measureTextWidth("更新至: " + updateInfo);
            Logger.info("VodPlayerDetailActivity", "flvName = " + updateInfo + ", measureText = " + leftMarginByName);
            params.leftMargin = leftMarginByName + playTimeMarginLeft;
            params.topMargin = playTimeMarginTop;
        } else {
            params.topMargin = topMargin;
        }
        tvPlayTime.setLayoutParams(params);
        container.addView(tvPlayTime);
    }

    /**
     * Measures the text at commonTextSize, truncates it to an int, and scales it by width. An
     * empty string gives 0.
     */
    private int measureTextWidth(String flvName) {
        if (!StringUtils2.isEmpty(flvName)) {
            TextPaint paint = new TextPaint();
            paint.setTextSize(commonTextSize);
            return ScaleManager.getInstance().scaleWidth((int) paint.measureText(flvName));
        } else {
            return 0;
        }
    }

    @Override
    protected void reportPageLoad(long duration, boolean isFullPlay) {
        String deviceModel = DeviceInfoManager2.getInstance().getDeviceModel();
        String osVersion = DeviceInfoManager2.getInstance().getOsVersion();
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        pageViewBuilder.cpn("C1");
        pageViewBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        pageViewBuilder.setOsVersion(osVersion);
        pageViewBuilder.fpid(deviceModel);
        // Prefers a non-empty clip id, otherwise uses the video id. The value is kept in the field
        // so the exit report in onPause can use it.
        if(videoInfo != null) {
            if (!StringUtils2.isEmpty(videoInfo.getClipId())) {
                videoId = videoInfo.getClipId();
            } else {
                videoId = videoInfo.getVideoId();
            }
        }

        pageViewBuilder.cid(videoId);
        pageViewBuilder.staytime(String.valueOf(duration));
        // A full-play load is reported as "1", and anything else as "2".
        pageViewBuilder.lot(isFullPlay ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl,
                pageViewBuilder.build());
    }
}
