/*
 * Builds a full-screen, slightly translucent dialog that lists a video's title, an optional update
 * line and its detail strings, and reports how long the dialog stayed open. The constructor does
 * all the setup at once. It picks a touch or standard layout by GlobalConfig debug mode, sizes the
 * window, loads dimensions, and then fills the detail container from the VideoInfoDataModel.
 * Showing the dialog sends a page-view report with stay time 0. Dismissing it sends a second
 * report with the elapsed time, then passes the reported id to updateHistory.
 */
package com.cyvenor.tv.vod.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleScrollView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.util.ViewUtils;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

public class VodDetailDialog extends com.cyvenor.tv.lib.function.view.BaseDialog {

    private static final String TAG = VodDetailDialog.class.getSimpleName();
    /**
     * Text sizes and margins are filled by initDimens from the touch or the standard dimension
     * set, and must be set before bindVideoInfo builds any text view.
     */
    private int commonTextSize;
    private Context context;
    private ScaleScrollView scrollView;
    private ViewGroup detailContainer;
    /**
     * Scaled gap placed above each update and detail line, but not above the title.
     */
    private int topMargin;
    private VideoInfoDataModel dataModel;
    private int titleTextSize;
    private int playtimeMarginTop;
    private int playtimeMarginLeft;
    private int playtimeMarginMax;
    /**
     * Update text meaning no episodes yet; bindVideoInfo hides the update line when the text
     * equals it.
     */
    private String zeroEpisodeText;
    /**
     * Set in onShow; the dismiss report subtracts it to get the stay time.
     */
    private long showTime;

    /**
     * Sent as cpid. Each reportPlayTime call refreshes it and it keeps its last value when
     * dataModel is null; the dismiss listener hands it to updateHistory.
     */
    private String reportVideoId = null;

    /**
     * All view setup runs inside the constructor, so the dialog's views are filled as soon as it
     * is built. dataModel may be null, in which case only the bare layout is shown.
     */
    public VodDetailDialog(Context context, VideoInfoDataModel dataModel) {
        super(context);
        this.context = context;
        this.dataModel = dataModel;
        setupWindow();
    }

    private void setupWindow() {
        // The no-title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (GlobalConfig.getDebugMode()) {
            this.setContentView(R.layout.vodplayer_detail_layout_touch);
            // Margins are fixed right after the touch layout is inflated and before the back
            // button is wired; the touch layout is expected to contain the back container.
            adjustActionBackMargin();
            View actionBack = this.findViewById(R.id.action_back_container);
            if (actionBack != null) {
                ViewUtils.setupBackButton(actionBack);
                actionBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel runs any cancel listener and then dismisses, so the dismiss
                        // report below still fires.
                        VodDetailDialog.this.cancel();
                    }
                });
            }
        } else {
            this.setContentView(R.layout.vodplayer_detail_layout);
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp;
        if (window != null) {
            // Fills the whole display at 90% opacity, with decor padding removed so the background
            // reaches every edge.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp = window.getAttributes();
            lp.alpha = 0.9f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(PlayerUtils.getDefaultBackground());
        }
        this.setCanceledOnTouchOutside(true);
        // initDimens must run before bindVideoInfo, whose text views read the sizes and margins it
        // sets.
        initDimens();
        bindVideoInfo();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The opening report has stay time 0 and lot "1". It also sets reportVideoId, and
                // timing starts only after it is sent.
                reportPlayTime(0, true);
                showTime = TimeUtils2.getCurrentTime2();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stay time is the TimeUtils2 interval since onShow. This report passes isStartPlay
                // false, so it goes out with lot "2".
                reportPlayTime(TimeUtils2.getCurrentTime2() - showTime, false);
                // This runs after reportPlayTime, so it receives the id that call just refreshed.
                updateHistory("C1", reportVideoId);
            }
        });
    }

    /**
     * Used only by the Hx flavor. It shows the last detail entry as a single line, in place of the
     * title, update line and full list. Nothing is added when the list is null or empty or that
     * entry is empty. Example: details ["a", "b"] adds only "b".
     */
    private void addDetailTitle(VideoInfoDataModel dataModel) {
        if (null == dataModel) {
            return;
        }
        List<String> details = dataModel.getDetail();
        String title;
        if (details != null && details.size() > 0) {
            title = details.get(details.size() - 1);
        } else {
            Logger.warn(TAG, "details is null");
            return;
        }
        if (StringUtils2.isEmpty(title)) {
            return;
        }

        ScaleTextView text = new ScaleTextView(context);
        text.setTextSize(commonTextSize);
        text.setTextColor(context.getResources().getColor(R.color.vod_detail_title_white));
        text.setText(title);

        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setLineSpacing(5F, 1.2F);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setLayoutParams(txtParams);
        txtParams.topMargin = topMargin;
        txtParams.gravity = Gravity.LEFT;
        detailContainer.addView(text);
    }

    /**
     * The scroll view and container are looked up before the null check, so both fields are set
     * even without data. Views are appended in order: the title, the optional update line, then
     * each detail string.
     */
    private void bindVideoInfo() {

        this.scrollView = (ScaleScrollView) this.findViewById(R.id.vod_player_detail_scroll);

        this.detailContainer = (ViewGroup) findViewById(R.id.vod_player_detail_root);

        if (null == dataModel) {
            Logger.warn(TAG, " baseJumpParams is null");
            return;
        }
        if (FlavorUtil.isHxFlavor()) {
            addDetailTitle(dataModel);
            return;
        }
        // Picks the title by the result of getSourceType over the parsed video, pl and clip ids. A
        // result of 3 uses the clip name, 2 uses the pl name, and anything else keeps the video
        // name.
        int playType = PlayerUtils.getSourceType(PlayerUtils
                        .parseIntOrDefault(dataModel.getVideoId()),
                PlayerUtils.parseIntOrDefault(dataModel.getPlId()),
                PlayerUtils.parseIntOrDefault(dataModel.getClipId()));
        String title = dataModel.getVideoName();
        dataModel.getFstlvlId();
        if (playType == 3) {
            title = dataModel.getClipName();
        } else if (playType == 2) {
            title = dataModel.getPlName();
        }

        this.scrollView.smoothScrollTo(0, 0);

        showTitle(title);

        String updateInfo = dataModel.getFixedUpdateInfo();
        // The update line is skipped for empty text, "0", or the zero-episode string.
        if (!StringUtils2.isEmpty(updateInfo) && !updateInfo.equals("0") && !updateInfo.equals(zeroEpisodeText)) {
            addUpdateInfoView(updateInfo);
        }

        List<String> details;
        if ((details = dataModel.getDetail()) != null && details.size() > 0) {
            String updateRuleOrigin = context.getResources().getString(R.string.vod_play_update_rule_origin);
            for (String detailValue : details) {
                // Drops an entry that is only the update-rule label plus at most one character.
                // Example: with a 5-character label, a 6-character entry starting with it is
                // dropped and a 7-character one is shown.
                if (detailValue.startsWith(updateRuleOrigin) &&
                        detailValue.length() <= updateRuleOrigin.length() + 1) {
                    continue;
                }
                ScaleTextView text = new ScaleTextView(context);
                text.setTextSize(commonTextSize);
                text.setTextColor(context.getResources().getColor(R.color.vod_detail_title_white));
                text.setText(detailValue);

                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                text.setLineSpacing(5F, 1.2F);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setLayoutParams(txtParams);
                txtParams.topMargin = topMargin;
                txtParams.gravity = Gravity.LEFT;
                detailContainer.addView(text);
            }
        } else {
            Logger.warn(TAG, "details is null");
        }
    }

    /**
     * Loads the back button's left and top margins and scales them by ScaleManager width and
     * height. The margins are applied only when the button's params are FrameLayout params.
     */
    private void adjustActionBackMargin() {
        View actionBack = this.findViewById(R.id.action_back_container);
        if (actionBack.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) actionBack.getLayoutParams();
            ScaleManager scaleManager = ScaleManager.getInstance();
            lp.leftMargin = (int) context.getResources().getDimension(R.dimen.vod_player_detail_action_back_margin_left);
            lp.leftMargin = scaleManager.scaleWidth(lp.leftMargin);
            lp.topMargin = (int) context.getResources().getDimension(R.dimen.vod_player_detail_action_back_margin_top);
            lp.topMargin = scaleManager.scaleHeight(lp.topMargin);
            actionBack.setLayoutParams(lp);
        }
    }

    /**
     * Shows the update text in orange behind a fixed label. It uses the detail lines' top margin
     * but no line spacing or ellipsizing.
     */
    private void addUpdateInfoView(String defaultInfo) {
        ScaleTextView text = new ScaleTextView(context);
        text.setTextSize(commonTextSize);
        text.setTextColor(context.getResources().getColor(R.color.sdk_templeteview_orange));
        text.setText("更新至: " + defaultInfo);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.topMargin = topMargin;
        txtParams.gravity = Gravity.LEFT;
        text.setLayoutParams(txtParams);
        detailContainer.addView(text);
    }

    /**
     * In debug mode the touch layout already holds a title view, so only its text is set.
     * Otherwise a new view sized by titleTextSize is appended, which puts it before the other
     * lines because bindVideoInfo calls this first.
     */
    private void showTitle(String title) {
        ScaleTextView tv;
        if (GlobalConfig.getDebugMode()) {
            tv = (ScaleTextView) this.findViewById(R.id.vod_player_detail_title);
        } else {
            tv = new ScaleTextView(context);
            tv.setTextSize(titleTextSize);
            tv.setTextColor(context.getResources().getColor(R.color.vod_detail_title_white));
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtParams.gravity = Gravity.LEFT;
            tv.setLayoutParams(txtParams);
            detailContainer.addView(tv);
        }
        tv.setText(title);
    }

    /**
     * Text sizes are raw pixel sizes from resources. Margins are scaled through ScaleManager,
     * heights by scaleHeight and widths by scaleWidth.
     */
    private void initDimens() {
        ScaleManager scaleManager = ScaleManager.getInstance();
        if (GlobalConfig.getDebugMode()) {
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.vod_player_touch_detail_title_text_size);
            commonTextSize = context.getResources().getDimensionPixelSize(R.dimen.vod_player_touch_detail_common_text_size);
            topMargin = scaleManager.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.vod_player_touch_detail_margin_top));
            playtimeMarginTop = scaleManager.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.vod_player_touch_detail_playtime_margin_top));
            playtimeMarginLeft = scaleManager.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.vod_player_touch_detail_playtime_margin_left));
            playtimeMarginMax = scaleManager.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.vod_player_touch_detail_playtime_margin_max));
        } else {
            titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.vod_player_detail_title_text_size);
            commonTextSize = context.getResources().getDimensionPixelSize(R.dimen.vod_player_detail_common_text_size);
            topMargin = scaleManager.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.vod_player_detail_margin_top));
            playtimeMarginTop = scaleManager.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.vod_player_detail_playtime_margin_top));
            playtimeMarginLeft = scaleManager.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.vod_player_detail_playtime_margin_left));
            playtimeMarginMax = scaleManager.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.vod_player_detail_playtime_margin_max));
        }

        zeroEpisodeText = context.getString(R.string.vod_play_zero_epside);
    }

    /**
     * Builds a C1 page-view report and sends it to ReportUrls.dispatcherUrl via HttpReporter. fpn
     * carries the device id, fpa the OS version and fpid the device model. playTime goes into
     * staytime as a decimal string.
     */
    protected void reportPlayTime(long playTime, boolean isStartPlay) {
        String pvFpn = DeviceInfoManager2.getInstance().getDeviceModel();
        String pvFpa = DeviceInfoManager2.getInstance().getOsVersion();
        PageViewReport.PageViewBuilder pageBuilder = new PageViewReport.PageViewBuilder();
        pageBuilder.cpn("C1");
        pageBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        pageBuilder.fpa(pvFpa);
        pageBuilder.fpid(pvFpn);
        if (dataModel != null) {
            // A non-empty clip id wins over the video id.
            if (StringUtils2.isEmpty(dataModel.getClipId())) {
                reportVideoId = dataModel.getVideoId();
            } else {
                reportVideoId = dataModel.getClipId();
            }
        }
        pageBuilder.cpid(reportVideoId);
        pageBuilder.staytime(String.valueOf(playTime));
        pageBuilder.lot(isStartPlay ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, pageBuilder.build());
    }

    /**
     * Stores cpn in the device id field and cpid in the device model field of a new DeviceInfo,
     * then sets that on the DeviceInfoManager2 singleton.
     */
    protected void updateHistory(String cpn, String cpid) {
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(cpn);
        builder.withDeviceModel(cpid);
        DeviceInfoManager2.DeviceInfo info = builder.build();
        DeviceInfoManager2.getInstance().setInfo(info);
    }
}
