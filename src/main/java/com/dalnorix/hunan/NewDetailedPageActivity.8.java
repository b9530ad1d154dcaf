package com.dalnorix.hunan;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CategoryItem;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.collectors.FavDataCollector;
import com.dalnorix.core.statistics.collectors.RecommendDataCollector;
import com.dalnorix.core.statistics.collectors.SubjectDataCollector;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.NewDetailedView;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.ui.UITools;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.Collections;

public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();
    private TextView audienceNumTextView;
    private String videoId;
    private String episodeId;
    private String videoIndex;
    private String mediaQuality;
    boolean haveHD = false, haveSTD = false;

    private NewDetailedView mDetaView;
    private HotFilmViewV2 hotView;
    protected int userAuthState;
    private String categoryid;

    private TimeMapList timeMapList;

    private CollectAndPlayListLogic collectLogic;
    private VideoInfo mVideoInfo;
    private MetadataInfo mMetadataInfo;

    private FilmListPageInfo filmListInfo;
    private MediaAssetsInfo mAssetInfo;
    private ImageButtonV2 btnPlay, btnPreview, btnBuyVip, btnBuyEpisode,
            btnSelectEpisode, btnCollect, btnRecommend, btnStarCollect;
    private boolean isGetIndexList, isGetuserAuthState, isGetVideoInfo,
            isVideoInfoOk, isUserScoreOk, isShowDialog, isGetTVInfo,
            isGetAssetsInfo;
    private EpisodeMatrixView episodeMatrixView = null;
    private ImageButtonV2 prevSelectedBtn;
    private int uiStyle;//影片类型
    private String recommendPageNum;
    private String recommendPageLimit;
    private int currentResourceType = -1;
    private boolean mFilmListHasElements;


    private SuccessCallBack<ArrayList<CollectListItem>> refreshCollectCallBack;
    private SuccessCallBack<ArrayList<CollectListItem>> refreshTracePlayCallBack;

    private void setAudienceNumberText(int number) {
        // Only counts above 10000 are shown. The first digit gets size 38 and the rest size 23,
        // e.g. 12345 shows a large "1" followed by "2345". The constant text is then appended
        // after the number in white bold.
        if (number > 10000) {
            String audienceNum = String.valueOf(number);
            String temp = ActivityAdapter.STR_NEWDETAILED_LITERAL_CONSTANT;
            SpannableString speStr = new SpannableString(audienceNum);
            speStr.setSpan(new AbsoluteSizeSpan(App.Operation(38.0F)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speStr.setSpan(new AbsoluteSizeSpan(App.Operation(23.0F)), 1,
                    audienceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speStr.setSpan(new ForegroundColorSpan(0xffe99e05), 0, audienceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speStr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, audienceNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString tempStr = new SpannableString(temp);
            tempStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tempStr.setSpan(new AbsoluteSizeSpan(App.Operation(20.0F)), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tempStr.setSpan(new StyleSpan(Typeface.BOLD), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // setText replaces any earlier content, and append then adds the suffix, so repeated
            // calls do not stack text.
            audienceNumTextView.setText(speStr);
            audienceNumTextView.append(tempStr);
            // The negative top margin pulls the view up by the value of App.Operation(-12.0F).
            UITools.setViewMargin(audienceNumTextView, 0, App.Operation(-12.0F), 0, 0);
        }
    }

    private void setButtonsFocusDown() {
        if (hotView != null) {
            // With recommended films present, down moves into hotView. Without them, each button
            // points down to itself so focus stays on that button.
            if (mFilmListHasElements) {

                if (btnPlay != null)
                    btnPlay.setNextFocusDownId(hotView.getId());
                if (btnPreview != null)
                    btnPreview.setNextFocusDownId(hotView.getId());
                if (btnBuyVip != null)
                    btnBuyVip.setNextFocusDownId(hotView.getId());
                if (btnSelectEpisode != null)
                    btnSelectEpisode.setNextFocusDownId(hotView.getId());
                if (btnCollect != null)
                    btnCollect.setNextFocusDownId(hotView.getId());
                if (btnStarCollect != null)
                    btnStarCollect.setNextFocusDownId(hotView.getId());
            } else {
                if (btnPlay != null)
                    btnPlay.setNextFocusDownId(btnPlay.getId());
                if (btnBuyVip != null)
                    btnBuyVip.setNextFocusDownId(btnBuyVip.getId());
                if (btnSelectEpisode != null)
                    btnSelectEpisode.setNextFocusDownId(btnSelectEpisode.getId());
                if (btnCollect != null)
                    btnCollect.setNextFocusDownId(btnCollect.getId());
                if (btnStarCollect != null)
                    btnStarCollect.setNextFocusDownId(btnStarCollect.getId());
            }
        }
    }

    private void setHotViewFocusUp() {
        if (hotView != null && mFilmListHasElements) {
            // The first visible button in the order play, select episode, preview, buy VIP becomes
            // hotView's up target. If none is visible, the target is left unchanged.
            if (btnPlay != null && btnPlay.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnPlay.getId());
            else if (btnSelectEpisode != null && btnSelectEpisode.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnSelectEpisode.getId());
            else if (btnPreview != null && btnPreview.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnPreview.getId());
            else if (btnBuyVip != null && btnBuyVip.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnBuyVip.getId());
        }
    }

    private void setDetaViewFocusDown() {
        Logger.i(TAG, "setDetaViewFocusDown");
        if (mDetaView != null) {
            // Uses the same priority order as hotView's up target, so both neighbours of the
            // button row agree.
            if (btnPlay != null && btnPlay.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnPlay.getId());
            } else if (btnSelectEpisode != null && btnSelectEpisode.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnSelectEpisode.getId());
            } else if (btnPreview != null && btnPreview.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnPreview.getId());
            } else if (btnBuyVip != null && btnBuyVip.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnBuyVip.getId());
            }
        } else {
            Logger.i(TAG, "mDetaView == null!");
        }
    }

    private void setButtonFocuseItSelf() {
        Logger.i(TAG, "setButtonFocuseItSelf");
        // All seven buttons must be non-null here. Pressing up on any of them keeps focus in
        // place.
        btnBuyVip.setNextFocusUpId(btnBuyVip.getId());
        btnBuyEpisode.setNextFocusUpId(btnBuyEpisode.getId());
        btnCollect.setNextFocusUpId(btnCollect.getId());
        btnPlay.setNextFocusUpId(btnPlay.getId());
        btnRecommend.setNextFocusUpId(btnRecommend.getId());
        btnSelectEpisode.setNextFocusUpId(btnSelectEpisode.getId());
        btnStarCollect.setNextFocusUpId(btnStarCollect.getId());
    }

    private void refreshCollectButton() {
        if (mVideoInfo == null || collectLogic == null) {
            return;
        }

        // btnCollect serves both collect and trace-play, so whichever refresh runs last decides
        // its label.
        if (collectLogic.findCollect(mVideoInfo.videoId)) {
            Logger.i(TAG, "设置为取消收藏!");
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNCOLLECT);
        } else {
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_COLLECT);
            Logger.i(TAG, "设置为收藏!");
        }
    }

    private void refreshTracePlayButton() {
        if (mVideoInfo == null || collectLogic == null) {
            return;
        }

        if (collectLogic.findTracePlay(mVideoInfo.videoId)) {
            Logger.i(TAG, "设置为取消追剧!");
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
        } else {
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            Logger.i(TAG, "设置为追剧!");
        }
    }

    private void refrshQuityButton(ArrayList<MediaInfo> mediaInfo) {
    }

    private void refreshEpisodesList() {
        String temp = ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT;
        // With userAuthState 1, the play text is set only on JLLT devices. In every other state it
        // is always set.
        if (userAuthState == 1) {
            if (DeviceInfo.isJLLT()) {
                btnPlay.setText(temp);
            }
        } else {
            btnPlay.setText(temp);
        }
    }

    /**
     * 重置status状态
     */
    private void resetData() {
        // Clearing isShowDialog lets showErrorDialog show again. btnCollect and btnRecommend must
        // already exist.
        isGetIndexList = false;
        isGetuserAuthState = false;
        isGetVideoInfo = false;
        isVideoInfoOk = false;
        isUserScoreOk = false;
        isShowDialog = false;
        isGetTVInfo = false;
        isGetAssetsInfo = false;
        btnCollect.setNextFocusRightId(btnRecommend.getId());
    }

    private void setMediaQuality() {
        // Only the first index entry's media list is inspected. If it is absent, haveHD and
        // haveSTD keep whatever values they had before.
        if (mVideoInfo.indexList != null && mVideoInfo.indexList.size() > 0 && mVideoInfo.indexList.get(0) != null && mVideoInfo.indexList.get(0).mediaInfo != null) {
            ArrayList<MediaInfo> mediaList = mVideoInfo.indexList.get(0).mediaInfo;
            haveHD = false;
            haveSTD = false;
            mediaQuality = "";
            for (MediaInfo media : mediaList) {
                if ("HD"
                        .equalsIgnoreCase(media.type)) {
                    haveHD = true;
                } else if ("STD"
                        .equalsIgnoreCase(media.type)) {
                    haveSTD = true;
                } else if ("LOW"
                        .equalsIgnoreCase(media.type)) {

                }
            }
        }
        // Precedence is HD over STD over LOW, so a list holding "std" and "hd" in any case yields
        // "HD". A list with neither type yields "LOW".
        if (haveHD && haveSTD) {
            mediaQuality = "HD";
        } else if (haveHD && !haveSTD) {
            mediaQuality = "HD";
        } else if (!haveHD && haveSTD) {
            mediaQuality = "STD";
        } else {
            mediaQuality = "LOW";
        }
    }

    private void showErrorDialog(int errCode, String message) {
        // Shows at most one error dialog until resetData clears the flag. The loading dialog is
        // dismissed first so the two do not overlap.
        if (!isShowDialog) {
            dismissLoaddingDialog();
            ApplicationException exception = new ApplicationException(this,
                    message);
            exception.setShowDialog(true);
            exception.setDialogType(errCode);
            exception.start();
            isShowDialog = true;
        }
    }

    private void setTitleInfo(String title, String titleExt) {
        // Any exception during the title update is only printed, and the titles stay as they were.
        try {
            XulView pageTitleName = xulFindViewById("page_title_name");
            XulView pageTitleExtName = xulFindViewById("page_title_ext_name");
            pageTitleName.setAttr("text", title);
            pageTitleExtName.setAttr("text", titleExt);
            pageTitleName.resetRender();
            pageTitleExtName.resetRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoginOrPurchaseProcess() {
        Intent intent = new Intent(this, XULActivity.class);
        // Without a web token the login page opens, otherwise the VIP purchase page opens. Both
        // branches record the same purchase parameters and auto-jump flag.
        if (TextUtils.isEmpty(GlobalLogic.getInstance()
                .getWebToken())) {
            intent.putExtra("xulPageId",
                    "LoginAndRegistration");
            GlobalLogic
                    .getInstance()
                    .setPurchaseParam(
                            new GlobalLogic.PurchaseParam(
                                    true, videoId,
                                    "0"));
            GlobalLogic.getInstance()
                    .setAutoJumpToDetailedPage(true);
        } else {
            intent.putExtra("xulPageId", "PurchaseVIP");
            GlobalLogic
                    .getInstance()
                    .setPurchaseParam(
                            new GlobalLogic.PurchaseParam(
                                    true, videoId,
                                    "0"));
            GlobalLogic.getInstance()
                    .setAutoJumpToDetailedPage(true);
        }
        // Keeps the XUL page out of the recent-tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // 激活XUL界面
        startActivity(intent);
    }

    /**
     * 重置视图
     */
    private void restoreDetailPageContentView() {

        if (episodeMatrixView != null) {
            // INVISIBLE hides the matrix but keeps its layout space.
            episodeMatrixView.setVisibility(View.INVISIBLE);
        }
    }

    private void setTimeToList(String timeStr, VideoInfo videoInfo) {
        String[] timeParts = timeStr.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);
        int second = Integer.parseInt(timeParts[2]);
        // Converts "h:m:s" to seconds, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723. The string
        // needs at least three numeric parts, or split/parseInt throws.
        int startPosition = (hour * 3600 + minute * 60 + second);
        timeMapList.putAll(videoInfo.videoId, episodeId,
                String.valueOf(startPosition));
    }

    /**
     * All three report methods send nothing unless FUNCTION_ENABLE_REPORT_41 is on.
     */
    public void MangGuoRecommendReport(FilmListItem filmListItem) {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            Logger.i("debug_report_meg", "Recommend mesg=" + filmListItem);
            RecommendDataCollector instance = RecommendDataCollector.getInstance();
            instance.setFstlvl_id(mVideoInfo.view_type + "");
            instance.setSndlvl_id(filmListItem.video_id);
            instance.setRelated_sndlvl_id(mVideoInfo.videoId);
            instance.setLimit(recommendPageLimit);
            instance.setPage(recommendPageNum);
            // Position is reported 1-based, e.g. item index 0 is sent as "1". mVideoInfo must be
            // non-null.
            instance.setPos((filmListItem.index + 1) + "");
            instance.setRecommend_Type("1011".trim());
            instance.reportServer();
        }
    }

    public void FavReport() {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            Logger.i("debug_report_meg", "Fav mesg=" + mVideoInfo + "，categoryid="
                    + categoryid + ",mAssetInfo=" + mAssetInfo);
            FavDataCollector instance = FavDataCollector.getInstance();
            instance.setSndlvl_Id(mVideoInfo.videoId);
            instance.setSndlvl_Name(mVideoInfo.name);
            instance.setTag("");
            instance.reportServer();
        }
    }

    public void MangGuoSpecialReport() {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            Logger.i(TAG, "mangoSpecialReport()");
            boolean isFrom_Special = getIntent().getBooleanExtra("isfrom_special", false);
            // This local videoId comes from the intent extra and hides the field of the same name.
            String videoId = getIntent().getStringExtra("videoId");
            String special_id = getIntent().getStringExtra("special_id");
            // Reports only when the "isfrom_special" extra is true. Missing extras leave the ids
            // null.
            if (isFrom_Special) {
                Logger.i("debug_report_meg", "special mesg=" + "special_id=" + special_id + ",video_id=" + videoId);
                SubjectDataCollector instance = SubjectDataCollector.getInstance();
                instance.setClip_id(videoId);
                instance.setSubject_Id(special_id);
                instance.reportServer();
            }
        }
    }

    /***
     * 设置当前影片类型
     */
    private void setCurrentResourceType(MediaAssetsInfo assetsInfo) {
        // Classification runs only while currentResourceType is still <= 0 (it starts at -1), so
        // the first value of 1 or more sticks for the life of the activity.
        if (assetsInfo != null && currentResourceType <= 0) {
            if (assetsInfo != null) {
                String package_name = assetsInfo.package_name;
                String name = assetsInfo.cList != null && assetsInfo.cList.size() > 0 && (((CategoryItem) assetsInfo.cList.get(0)).name != null)
                        ? ((CategoryItem) assetsInfo.cList.get(0)).name : "";
                if (package_name != null) {
                    Logger.i(TAG, "setCurrentResourceType=" + package_name + " name=" + name);
                    // The order is variety 3, animation or cartoon 4, music 5, TV series 2, movie
                    // 1. At each level the package name is checked before the first category name,
                    // and the first match wins.
                    if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_VARIETY)) {
                        currentResourceType = 3;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_VARIETY)) {
                        currentResourceType = 3;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_ANIMATION) || package_name.contains(ActivityAdapter.STR_NEWDETAILED_CARTOON)) {
                        currentResourceType = 4;
                        return;
                    } else if (!TextUtils.isEmpty(name) && (name.contains(ActivityAdapter.STR_NEWDETAILED_ANIMATION) || name.contains(ActivityAdapter.STR_NEWDETAILED_CARTOON))) {
                        currentResourceType = 4;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_MUSIC)) {
                        currentResourceType = 5;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_MUSIC)) {
                        currentResourceType = 5;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_TVSERIES)) {
                        currentResourceType = 2;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_EPISODE)) {
                        currentResourceType = 2;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_MOVIE)) {
                        currentResourceType = 1;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_MOVIE)) {
                        currentResourceType = 1;
                        return;
                    }
                }
                // This fallback is used when package_name is null or nothing matched. If uiStyle
                // is <= 0 here, a later call will try to classify again.
                currentResourceType = uiStyle;
                Logger.i(TAG, "setCurrentResourceType currentResourceType=" + currentResourceType);
            }
        } else {
            Logger.i(TAG, "setCurrentResourceType currentResourceType=" + currentResourceType);
        }

    }

    private void runTracePlayOrCollectRequest() {
        if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
            // With the control flag on and no metadata, neither request is sent. The packet_id
            // comparison ignores case.
            if (mMetadataInfo != null) {
                Logger.i(TAG, "onSuccess mMetadataInfo.packet_id:" + mMetadataInfo.packet_id);
                if ("TVseries".equalsIgnoreCase(mMetadataInfo.packet_id)) {
                    Logger.i(TAG, getApiTimeFormatString(true, "获取影片追剧信息 refreshTracePlay"));
                    collectLogic.refreshTracePlay(refreshTracePlayCallBack);
                } else {
                    Logger.i(TAG, getApiTimeFormatString(true, "获取影片收藏信息 refreshCoolect"));
                    collectLogic.refreshCoolect(refreshCollectCallBack);
                }
            }
        } else {
            Logger.i(TAG, "null == mMetadataInfo");
            // Trace-play is chosen only when episodes remain. For example, indexCurrent 8 with
            // indexCount 10 gives 9 < 10, so trace-play is used, while indexCurrent 9 gives 10 <
            // 10, so the collect path is used.
            if ((DeviceInfo.isFJYD() || DeviceInfo.isMango()) && 1 != uiStyle && mVideoInfo.indexCurrent + 1 < mVideoInfo.indexCount) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片追剧信息 refreshTracePlay"));
                collectLogic.refreshTracePlay(refreshTracePlayCallBack);
            } else {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片收藏信息 refreshCoolect"));
                collectLogic.refreshCoolect(refreshCollectCallBack);
            }
        }
    }

    private void setPreviousSelectedBtnUIState(ImageButtonV2 current) {
        // Clears the pressed look of the old button before remembering the new one, so at most one
        // button looks pressed.
        if (prevSelectedBtn != null) {
            prevSelectedBtn.setPressedFlag(false);
        }
        prevSelectedBtn = current;
    }

    private void refreshSelectedBtnBg() {
        // Reapplies the pressed look to the remembered button, e.g. after a redraw.
        if (prevSelectedBtn != null) {
            prevSelectedBtn.setPressedFlag(true);
        }
    }

    /**
     * videoIndex must hold an integer string, since Integer.valueOf throws on anything else
     * outside the try block. After the call it is reset to "-1", so a second call does nothing
     * because idx >= 0 fails.
     */
    private void setFocusOnEpisodeByVideoIndex() {
        int idx = Integer.valueOf(videoIndex);
        Logger.i(TAG, "setFocusOnEpisodeByVideoIndex idx=" + idx + " currentResourceType=" + currentResourceType);
        if (idx >= 0 && 1 != currentResourceType) {
            boolean hasThisIndex = false;
            try {
                ArrayList<VideoIndex> videoInfoIdexList = filmListInfo.getFilmInfo();
                // Collections.reverse works in place on the list that getFilmInfo returned, so for
                // "desc" order position idx counts from the other end of that list.
                if ("desc".equals(filmListInfo.getIndex_order())) {
                    Collections.reverse(videoInfoIdexList);
                }
                // A position outside the list throws, which the catch absorbs and leaves
                // hasThisIndex false. A match also needs the item's own index to equal its
                // position.
                VideoIndex indexItem = videoInfoIdexList.get(idx);
                if (indexItem != null && indexItem.index == idx) {
                    hasThisIndex = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.i(TAG, "hasThisIndex=" + hasThisIndex);
            if (hasThisIndex) {
                Logger.i(TAG, "begin to invoke onClick==>idx=" + idx);
                onClick(btnSelectEpisode);
            }
        }
        //清除videoIndex
        videoIndex = "-1";
    }

    private void runGetStarCollectTask(VideoInfo videoInfo) {
        // Returns early on null so no request is sent.
        if (videoInfo == null) {
            Logger.i(TAG, "runGetStarCollectTask null==videoInfo");
            return;
        }
        ServerApiManager.i().APIGetStarCollectData(mVideoInfo.videoId, String.valueOf(mVideoInfo.videoType),
                new MISccmsApiGetStarCollectDataTaskListener());
    }

    public String checkTitleText(String title, int textWidth, int fontSize) {
        // Null or empty titles, and non-positive width or font size, are returned unchanged.
        // Otherwise the title is replaced only when its measured width exceeds textWidth.
        if (!TextUtils.isEmpty(title)) {
            if (textWidth > 0 && fontSize > 0) {
                TextPaint paint = new TextPaint();
                paint.setTextSize(fontSize);// 设置font
                Rect boundsRect = new Rect();
                paint.getTextBounds(title, 0, title.length(), boundsRect);
                if (textWidth < boundsRect.width()) {
                    title = getDrawText(title, textWidth, fontSize, true);
                }
            }
        }

        return title;
    }

    private void setUsetScoreLocal(int result) {

    }



}
