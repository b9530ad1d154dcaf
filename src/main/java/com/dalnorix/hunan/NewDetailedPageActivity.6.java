package com.dalnorix.hunan;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.NewDetailedMoviePoster;
import com.dalnorix.hunan.widget.StarCollectView;
import com.dalnorix.hunan.widget.VarietyEpisodeMatrixView;
import com.dalnorix.ui.UITools;

/**
 * Detail page for one program. It shows the poster, the action buttons, episode matrices, the star
 * list and hot recommendations. Clicks here lead to the player, purchase flow, star pages or
 * another detail page.
 */
public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();
    private MetadataInfo mMetadataInfo;
    private NewDetailedMoviePoster moviePoster = null;
    private ImageButtonV2 btnPlay;
    private ImageButtonV2 btnPreview;
    private ImageButtonV2 btnBuyVip;
    private ImageButtonV2 btnBuyEpisode;
    private ImageButtonV2 btnRecommend;
    private ImageButtonV2 btnSelectEpisode;
    private ImageButtonV2 btnCollect;
    private ImageButtonV2 btnStarCollect;
    /**
     * Default recommendation type, sent to the player as is_recommend; hot film clicks open the
     * next page with "1011" instead.
     */
    private String recommend_type = "0000";
    private LinearLayout detailPageRootLinearLayout;
    private LinearLayout detailPageContentLinearLayout;
    private View seperatorLinearLayout;
    private RelativeLayout dataContent;

    private HotFilmViewV2 hotView;    // 热播视图

    private TextView audienceNumTextView;    // 观看人数textview

    private LinearLayout btnChoiceViewLinearLayout;    // 按钮集合框
    private VarietyEpisodeMatrixView varietyEpisodeMatrixView;
    private EpisodeMatrixView episodeMatrixView = null;

    private StarCollectView starCollectView = null;

    /**
     * String flags passed into the player's video info as is_charge; canPreview below is passed as
     * is_trylook in the same way.
     */
    private String is_charge = "0";
    private String vip_id = "-1";

    private PageSwitchCallBack mPageSwitchCallBack;

    private TimeMapList timeMapList;

    private FilmListPageInfo filmListInfo;

    private String tmpcategoryid = "";

    /**
     * Lock rule read by isCurrentIndexFree: -1 means no free episode, 0 means all free, and N > 0
     * means episodes from N onward need login or purchase.
     */
    private int mLockPartialNumber = 0;

    private boolean isViewInitCompleted = false;

    private String packageId;

    private String mediaQuality;

    private boolean isFromOut = false;

    private VideoInfo mVideoInfo;

    private String canPreview = "0";

    private ImageButtonV2 prevSelectedBtn;

    /**
     * Finds every view, applies sizes and margins through App.Operation, and wires the listeners.
     * Every button starts hidden, and isViewInitCompleted is set only once all of this has run.
     */
    private void initViews() {
        // May be null when the intent carries no "MetaDataInfo" extra; the collect button text
        // handles that case.
        mMetadataInfo = (MetadataInfo) getIntent().getSerializableExtra("MetaDataInfo");

        //左边海报部分

        detailPageRootLinearLayout = (LinearLayout) findViewById(R.id.root);
        detailPageContentLinearLayout = (LinearLayout) findViewById(R.id.detail_page_content_ll);

        View v = findViewById(R.id.playbill_space);
        UITools.setViewSize(v, 95, 0);

        getIntent().getStringExtra("SpecialKey");

        //处理视频海报
        moviePoster = (NewDetailedMoviePoster) findViewById(R.id.new_detailed_movie_poster);

        UITools.setViewSize(moviePoster, 214, 276);
        UITools.setViewMargin(moviePoster,   0, App.Operation(27), 0, 0);

        dataContent = (RelativeLayout) findViewById(R.id.rl_data_content);
        UITools.setViewSize(dataContent, 875, 195);
        UITools.setViewMargin(dataContent, 0, App.Operation(46), 0, 0);

        //按键部分
        LinearLayout ll = (LinearLayout) findViewById(R.id.detail_btn_group_ll);
        UITools.setViewMargin(ll, 0, App.Operation(10), 0, 0);
        ll.setPadding(App.Operation(5), 0, 0, 0);

        //人数统计
        audienceNumTextView = (TextView) findViewById(R.id.audience_num_txtview);
        ((ViewGroup.MarginLayoutParams)audienceNumTextView.getLayoutParams()).topMargin = App.Operation(-10);
        int margin = App.Operation(18);

        btnPlay = (ImageButtonV2) findViewById(R.id.btn_play);
        btnPlay.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPlay.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnPlay.setDefaultIconResId(R.drawable.detail_play_icon);
        btnPlay.setFocusIconResId(R.drawable.detail_play_icon);
        btnPlay.setPressIconResId(R.drawable.detail_play_icon);
        btnPlay.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPlay.setShowIcon(true);
        btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
        btnPlay.setGravity(Gravity.CENTER);
        btnPlay.setFocusable(true);
        btnPlay.setOnClickListener(this);
        // Hidden until the page decides which actions apply to the loaded program; the other
        // buttons follow the same rule.
        btnPlay.setVisibility(View.GONE);
        btnPlay.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnPlay, 0, 0, App.Operation(margin), 0);
        btnPlay.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnPlay.getLayoutParams().height = App.Operation(52);

        btnPreview = (ImageButtonV2) findViewById(R.id.btn_preview);
        btnPreview.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPreview.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnPreview.setDefaultIconResId(R.drawable.detail_play_icon);
        btnPreview.setFocusIconResId(R.drawable.detail_play_icon);
        btnPreview.setPressIconResId(R.drawable.detail_play_icon);
        btnPreview.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPreview.setShowIcon(true);
        btnPreview.setText(ActivityAdapter.STR_NEWDETAILED_PREVIEW_BTN_TEXT);
        btnPreview.setGravity(Gravity.CENTER);
        btnPreview.setFocusable(true);
        btnPreview.setOnClickListener(this);
        btnPreview.setVisibility(View.GONE);
        btnPreview.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnPreview, 0, 0, App.Operation(margin), 0);
        btnPreview.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnPreview.getLayoutParams().height = App.Operation(52);

        btnBuyVip = ((ImageButtonV2) findViewById(R.id.btn_buy_vip));
        btnBuyVip.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyVip.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnBuyVip.setDefaultIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyVip.setFocusIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyVip.setPressIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyVip.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyVip.setText(ActivityAdapter.STR_NEWDETAILED_BUY_VIP);
        btnBuyVip.setFocusable(true);
        btnBuyVip.setOnClickListener(this);
        btnBuyVip.setGravity(Gravity.CENTER);
        btnBuyVip.setVisibility(View.GONE);
        btnBuyVip.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnBuyVip, 0, 0, App.Operation(margin), 0);
        btnBuyVip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnBuyVip.getLayoutParams().height = App.Operation(52);

        btnBuyEpisode = ((ImageButtonV2) findViewById(R.id.btn_buy_movie));
        btnBuyEpisode.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyEpisode.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnBuyEpisode.setDefaultIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyEpisode.setFocusIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyEpisode.setPressIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyEpisode.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyEpisode.setText(ActivityAdapter.STR_NEWDETAILED_BUY);
        btnBuyEpisode.setFocusable(true);
        btnBuyEpisode.setOnClickListener(this);
        btnBuyEpisode.setGravity(Gravity.CENTER);
        btnBuyEpisode.setOnFocusChangeListener(this);
        btnBuyEpisode.setVisibility(View.GONE);
        UITools.setViewMargin(btnBuyEpisode, 0, 0, App.Operation(margin), 0);
        btnBuyEpisode.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnBuyEpisode.getLayoutParams().height = App.Operation(52);

        btnRecommend = (ImageButtonV2) findViewById(R.id.btn_recommend);
        btnRecommend.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnRecommend.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnRecommend.setDefaultIconResId(R.drawable.detail_recommend_icon);
        btnRecommend.setFocusIconResId(R.drawable.detail_recommend_icon);
        btnRecommend.setPressIconResId(R.drawable.detail_recommend_icon);
        btnRecommend.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnRecommend.setPressedFlag(true);
        // The recommend button starts in the pressed state, so it is also recorded as the
        // previously selected button.
        prevSelectedBtn = btnRecommend;
        btnRecommend.setText(ActivityAdapter.STR_NEWDETAILED_SHARE);
        btnRecommend.setFocusable(true);
        btnRecommend.setGravity(Gravity.CENTER);
        btnRecommend.setOnClickListener(this);
        btnRecommend.setOnFocusChangeListener(this);
        btnRecommend.setVisibility(View.GONE);
        UITools.setViewMargin(btnRecommend, 0, 0, 0, 0);// 推荐按钮不跟播放按钮隔开，两者紧靠着
        btnRecommend.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnRecommend.getLayoutParams().height = App.Operation(52);

        btnSelectEpisode = (ImageButtonV2) findViewById(R.id.btn_select_episode);
        btnSelectEpisode.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnSelectEpisode.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnSelectEpisode.setDefaultIconResId(R.drawable.detail_select_icon);
        btnSelectEpisode.setFocusIconResId(R.drawable.detail_select_icon);
        btnSelectEpisode.setPressIconResId(R.drawable.detail_select_icon);
        btnSelectEpisode.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnSelectEpisode.setText(ActivityAdapter.STR_NEWDETAILED_PLAYLIST);
        btnSelectEpisode.setFocusable(true);
        btnSelectEpisode.setOnClickListener(this);
        btnSelectEpisode.setOnFocusChangeListener(this);
        btnSelectEpisode.setGravity(Gravity.CENTER);
        btnSelectEpisode.setVisibility(View.GONE);
        UITools.setViewMargin(btnSelectEpisode, 0, 0, App.Operation(margin), 0);
        btnSelectEpisode.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnSelectEpisode.getLayoutParams().height = App.Operation(52);

        btnCollect = (ImageButtonV2) findViewById(R.id.btn_collect);
        btnCollect.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnCollect.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnCollect.setDefaultIconResId(R.drawable.detail_collect_icon);
        btnCollect.setFocusIconResId(R.drawable.detail_collect_icon);
        btnCollect.setPressIconResId(R.drawable.detail_collect_icon);
        btnCollect.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        // Trace-play text is shown only when the feature flag is on and packet_id is exactly
        // "TVseries". Any other metadata gets the untrace text, and missing metadata leaves the
        // label empty.
        if (null != mMetadataInfo) {
            if(null != mMetadataInfo.packet_id && AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL && mMetadataInfo.packet_id.equals("TVseries")){
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            } else {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
            }
        } else {
            btnCollect.setText("");
        }

        btnCollect.setFocusable(true);
        btnCollect.setGravity(Gravity.CENTER);
        btnCollect.setVisibility(View.GONE);
        btnCollect.setOnClickListener(this);
        btnCollect.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnCollect, 0, 0, App.Operation(margin), 0);
        btnCollect.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnCollect.getLayoutParams().height = App.Operation(52);

        btnStarCollect = (ImageButtonV2) findViewById(R.id.btn_start_collect);
        btnStarCollect.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnStarCollect.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnStarCollect.setDefaultIconResId(R.drawable.star_collect_icon);
        btnStarCollect.setFocusIconResId(R.drawable.star_collect_icon);
        btnStarCollect.setPressIconResId(R.drawable.star_collect_icon);
        btnStarCollect.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnStarCollect.setText(ActivityAdapter.STR_NEWDETAILED_STAR_COLLECT_BTN_TEXT);
        btnStarCollect.setFocusable(true);
        btnStarCollect.setOnClickListener(this);
        btnStarCollect.setOnFocusChangeListener(this);
        btnStarCollect.setGravity(Gravity.CENTER);
        btnStarCollect.setVisibility(View.GONE);
        UITools.setViewMargin(btnStarCollect, 0, 0, App.Operation(margin), 0);
        btnStarCollect.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnStarCollect.getLayoutParams().height = App.Operation(52);

        //设置分割条
        if (DeviceInfo.isFJYD()) {
            TextView tv = (TextView) findViewById(R.id.seperator_text_tv);
            if (null != tv) {
                if (DeviceInfo.isFJYD()) {
                    tv.setText(ActivityAdapter.STR_NEWDETAILED_FJYD_SEPERATOR_TEXT);
                } else {
                    tv.setText(ActivityAdapter.STR_NEWDETAILED_SEPERATOR_TEXT);
                }

                // ARGB white with alpha 0x9f, about 62 percent opaque.
                tv.setTextColor(0x9fffffff);
                tv.setTextSize(App.Operation(20));
                UITools.setViewMargin(tv,   App.Operation(100), 0,   App.Operation(2), 0);
            }
        }

        seperatorLinearLayout = (View) findViewById(R.id.detail_seperator_ll);
        if(null != seperatorLinearLayout){
            // On FJYD the separator stretches to the parent width. Other devices get a fixed width
            // of 1086 with a larger left margin.
            if(DeviceInfo.isFJYD()){
                UITools.setViewMargin(seperatorLinearLayout,  App.Operation(4),   App.Operation(16),    App.Operation(110),        0);
                seperatorLinearLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                UITools.setViewMargin(seperatorLinearLayout,  App.Operation(95),   App.Operation(26),    App.Operation(110),        0);
                seperatorLinearLayout.getLayoutParams().width = App.Operation(1086);
            }
            seperatorLinearLayout.getLayoutParams().height = App.Operation(2);
            seperatorLinearLayout.setFocusable(false);
        }

        hotView = (HotFilmViewV2) findViewById(R.id.hotFilmView);
        hotView.getLayoutParams().height = App.Operation(242);
        hotView.getLayoutParams().width = App.Operation(1179);
        // Raised above overlapping siblings so it draws on top once shown. It stays hidden until
        // made visible elsewhere.
        hotView.bringToFront();
        hotView.setVisibility(View.GONE);
        hotView.setOnPlayBillClickListener(new MOnPlayBillClickListener());
        // Left margin of 34 units, widened to 40 on FJYD devices.
        int left = 34;
        if (DeviceInfo.isFJYD()) {
            left = 40;
        }
        UITools.setViewMargin(hotView,  App.Operation(left),   App.Operation(20),        0,        0);

        btnChoiceViewLinearLayout = (LinearLayout) findViewById(R.id.detail_btn_choice_ll);

        //普通剧集多集点击后的界面处理
        episodeMatrixView = (EpisodeMatrixView) findViewById(R.id.episode_matrix_view);

        //综艺 选集点击后的界面 and 娱乐新闻
        varietyEpisodeMatrixView = (VarietyEpisodeMatrixView) findViewById(R.id.variety_episode_matrix_view);

        // The listener value is handed over at this moment, so assigning mPageSwitchCallBack later
        // will not reach this view or the star collect view.
        varietyEpisodeMatrixView.setPageSwitchListener(mPageSwitchCallBack);
        varietyEpisodeMatrixView.setOnPlayBillClickListener(new VarietyEpisodeMatrixView.OnPlayBillClickListener() {

            @Override
            public void onPlayBillClick(Object object) {
                // Clicks without an item are logged and ignored.
                if (null == object) {
                    Logger.i(TAG, "onPlayBillClick null == item");
                    return;
                }

                // The matrix view is expected to deliver FilmListItem objects; any other type
                // would fail this cast.
                FilmListItem filmListItem = (FilmListItem) object;
                Logger.i(TAG, "filmListItem.id=" + filmListItem.id);

                // 点击某一个item,播放此节目
                //获取子节目信息

                VideoIndex mi = filmListInfo.getFilmInfo().get(filmListItem.id);
                Logger.i(TAG, "onPlayBillClick mi=" + mi);
                //判断当前集是否免费
                if(!isCurrentIndexFree(mi.index)){
                    startLoginOrPurchaseProcess();
                    return;
                }

                PlayerIntentParams playerInfo = new PlayerIntentParams();
                String.format(ActivityAdapter.STR_NEWDETAILED_SUBINDEX_FORMAT, String.valueOf(mi.index + 1));
                playerInfo.subfix_title = mi.name;

                int index = mi.index;

                //直接播放当前所选中的index集数
                playerInfo.nns_index = index;
                // nns_videoInfo refers to the same object as mVideoInfo, so the writes below also
                // change this activity's mVideoInfo, including clearing vip_id to an empty string.
                playerInfo.nns_videoInfo = mVideoInfo;
                playerInfo.nns_videoInfo.packageId = packageId;
                playerInfo.nns_videoInfo.categoryId = tmpcategoryid;
                playerInfo.nns_mediaIndexList = filmListInfo.getFilmInfo();
                // Quality is chosen per episode index, the same index used for nns_index.
                playerInfo.mediaQuality	  = getMediaQuality(index);
                playerInfo.nns_timeMap = timeMapList;
                playerInfo.nns_videoInfo.is_charge = is_charge;
                playerInfo.nns_videoInfo.is_trylook = canPreview;
                playerInfo.nns_videoInfo.vip_id = "";
                playerInfo.nns_videoInfo.is_recommend = recommend_type;
                playerInfo.lockPartialNumber = mLockPartialNumber;
                if(isFromOut){
                    // Clicks that arrived from outside the app tag the play origin with a "-1"
                    // suffix.
                    playerInfo.out_play = Tools.getOutPlayOriginal() + "-" + "1";
                }

                Logger.i("debug_videinfo", "playerInfo.nns_videoInfo.is_recommend=" + playerInfo.nns_videoInfo.is_recommend + ",playerInfo.out_play=" + playerInfo.out_play);
                Intent intent = new Intent(NewDetailedPageActivity.this, ActivityAdapter.getInstance().getMPlayer());
                intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, false);
                intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, playerInfo);

                NewDetailedPageActivity.this.startActivity(intent);
                // The report is sent after the player has been asked to start.
                MangGuoSpecialReport();
            }
        });

        starCollectView = (StarCollectView) findViewById(R.id.star_collect_view);
        starCollectView.setPageSwitchListener(mPageSwitchCallBack);
        starCollectView.setVisibility(View.GONE);
        starCollectView.setOnStarCollectClickListener(new StarCollectView.OnStarCollectClickListener() {
            @Override
            public void onPlayBillClick(Object object) {
                if (null == object) {
                    Logger.i(TAG, "onPlayBillClick null == item");
                    return;
                }

                Logger.i(TAG, "starCollectView onPlayBillClick");

                // The star collect view is expected to deliver StarInfo objects. Name, id and
                // label id become the extras read by StarDetailedActivity.
                StarInfo starInfo = (StarInfo)object;
                Intent it = new Intent();
                it.setClass(context, StarDetailedActivity.class);
                it.putExtra("actor", starInfo.getName());
                it.putExtra("actorID", starInfo.getId());
                it.putExtra("labelID", starInfo.getLabelId());
                startActivity(it);

                Logger.i(TAG, "starInfo item = " + starInfo.toString());
            }
        });

        // Set last so code checking this flag never sees half-built views.
        isViewInitCompleted = true;

    }

    /**
     * Opens a fresh instance of this same page for the clicked hot film. It marks the entry with
     * recommend_type "1011" and keeps that instance out of the recent tasks list.
     */
    class MOnPlayBillClickListener implements HotFilmViewV2.OnPlayBillClickListener {

        @Override
        public void onPlayBillClick(FilmListItem filmListItem) {
            MangGuoRecommendReport(filmListItem);
            Intent intent = new Intent();
            intent.setClass(NewDetailedPageActivity.this, NewDetailedPageActivity.class);
            intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, isExitApp);
            intent.putExtra("videoId", filmListItem.video_id);
            intent.putExtra("videoType", filmListItem.video_type);
            intent.putExtra("uiStyle", filmListItem.uiStyle);
            intent.putExtra("category_id", filmListItem.category_id);
            intent.putExtra("packet_id", tmppackageid);
            intent.putExtra("recommend_type", "1011");
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }

    }
    /**
     * 根据当前集数判断是否免费看
     * @param curIndex
     * @return
     */
    private boolean isCurrentIndexFree(int curIndex) {

        Logger.i(TAG, "isCurrentIndexFree index=" + (curIndex + 1) + " mLockPartialNumber=" + mLockPartialNumber);
        // Episode numbers are the zero-based index plus one. A lock value of -1 makes every
        // episode paid, 0 makes every episode free, and a positive value N locks episode N and
        // everything after it. For example, with a lock value of 3, indices 0 and 1 (episodes 1
        // and 2) are free and index 2 (episode 3) is not.
        return -1 != mLockPartialNumber
                && !(mLockPartialNumber > 0
                && (curIndex + 1) >= mLockPartialNumber);

    }

}
