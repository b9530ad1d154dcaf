/*
 * Replay panel for the player, built from two NewCustomGridView lists: channels on the left and a
 * day-paged programme list on the right. bindPlayInfo records the playing channel, day and start
 * time and requests the channel list; its success handler fills the channel grid, picks a default
 * row and calls loadPlayBillData. That method either fetches hot recommendations (row 0) or runs a
 * user-auth request whose listener then fetches the channel's playbill. The playbill and
 * recommendation listeners rebuild one page per day, preselect the playing programme and reload
 * reservation marks. Choosing a programme either reports it to IMplayerPlaybillViewListener for
 * playback or toggles a reservation or shows a notice, and all these steps share the currentPlay*,
 * channelSelectedIndex, selectedFilListItem, mPlayBillStruct and reservationMap fields.
 */
package com.dalnorix.media.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.domain.PlayInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.statistics.collectors.ReserveDataCollector;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.Reservation;
import com.dalnorix.hunan.interfaces.CallBackable;
import com.dalnorix.hunan.service.ReservationService;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.BuyVipDialog;
import com.dalnorix.hunan.widget.CommDialog;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.hunan.widget.WebDialogBase;
import com.dalnorix.hunan.widget.gridview.ContentProperties;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;
import com.dalnorix.hunan.widget.gridview.PagerProperties;
import com.dalnorix.hunan.widget.gridview.Properties;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.sccms.api.SccmsApiGetChannelListV2Task;
import com.dalnorix.sccms.api.SccmsApiGetPlaybillTask;
import com.dalnorix.sccms.api.SccmsApiGetReplayRecommendDataTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.system.provider.FJYDTokenErrorBroadcastTools;
import com.dalnorix.ui.UITools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回看列表控件，基于NewCustomGridView
 */
public class MplayerPlaybillView extends RelativeLayout {

    /**
     * Bit flags kept in focusViews; each edge listener clears the flag of the list losing focus
     * and sets the flag of the list gaining it, and initViews starts with the channel-list flag.
     */
    private static final int FOCUS_VIEW_CHANNELLIST = 1 << 0;
    private static final int FOCUS_VIEW_PLAYBILLCONTENT = 1 << 1;
    private static final String TAG = "MplayerPlaybillView";
    /**
     * Every size below goes through App.Operation, the same conversion getBitmapByDrawableResource
     * applies to bitmap widths and heights, so layout values and images stay in one unit.
     */
    private static final int CHANNEL_ITEM_HEIGHT = App.Operation(52); //频道列表item的高度

    private static final int CHANNEL_ITEM_WIDTH = App.Operation(221);//频道列表item的宽度

    private static final int CHANNEL_NUMBER_HEIGHT = App.Operation(44);// 频道列表频道号高度

    private static final int CHANNEL_NUMBER_WIDTH = App.Operation(56);// 频道列表频道号宽度

    private static final int REPLAY_ITEM_HEIGHT = App.Operation(43);// 回看节目单list item高度

    private static final int REPLAY_RECOMMEND_ITEM_HEIGHT = App
            .Operation(83);// 回看推荐list item 高度,item高度有变化

    private static final int REPLAY_ITEM_WIDTH = App.Operation(300);// 回看节目单list item宽度

    private static final int REPLAY_RECOMMEND_ITEM_WIDTH = App
            .Operation(300);// 回看推荐list item 宽度

    private static final int REPLAY_PAGER_WIDTH = App.Operation(99);// 回看节目单list日期的宽度

    private static final int REPLAY_PAGER_HEIGHT = App.Operation(78);// 回看节目单list日期的高度

    private static final int CHANNEL_NAME_CLICK_COLOR = 0xFFFFFFFF;//频道列表获取焦点颜色

    /**
     * ARGB value: alpha 0x99 makes unfocused channel names white at about 60% opacity, against the
     * fully opaque 0xFFFFFFFF used for focused and selected rows.
     */
    private static final int CHANNEL_NAME_DEFAULT_COLOR = 0x99FFFFFF;//频道列表正常颜色

    private static final int CHANNEL_NUMBER_DEFAULT_COLOR = 0xB2FFFFFF;//频道号正常颜色

    private static final int REPLAY_ITEM_DEFAULT_COLOR = 0xB2FFFFFF;//回看节目list默认颜色

    //回看推荐item对应内容时间，前3名比较突出
    private static final int[] REPLAY_RECOMMEND_SPECIAL_COLOR = new int[]{0xFFFBAD10, 0xFFD67C11, 0xFF865823};

    private static final int REPLAY_DETAIL_DEFAULT_COLOR = 0x7FFFFFFF;//回看节目list中的时间默认颜色

    private static final int DATE_DEFAULT_COLOR = 0xB2FFFFFF;// 回看日期默认颜色

    private static final int CAN_PLAY_COLOR = 0xFF0185C1;// 可回看内容的颜色

    /**
     * Applied by the content drawing listener to the first five characters of the detail text,
     * which is the "HH:mm" start time, when isShowCanPlay rejects the item's can_play value.
     */
    private static final int CANT_PLAY_COLOR = 0xFFBE8B8B;// 不可回看内容的颜色
    private static final int FUTURE_DATE_COLOR = 0xFF898989;//未播放的节目单颜色

    //回看节目list中时间获取焦点颜色
    private static final int REPLAY_ITEM_TIME_FOCUS_COLOR = 0xB2FFFFFF;

    //回看节目list中时间选中颜色
    private static final int REPLAY_ITEM_TIME_SELECTED_COLOR = 0xFFFFFFFF;

    /**
     * The panel is sized to this fixed box and centred in its parent; the content list gets
     * whatever width the channel column leaves.
     */
    private static final int VIEW_HEIGHT = App.Operation(550);//本控件高度

    private static final int VIEW_WIDTH = App.Operation(916);// 本控件宽度

    private static final int WEEK_DEFAULT_COLOR = 0xB2FFFFFF;

    /**
     * Width that convertChannelIndex2No zero-pads channel numbers to, so 7 is drawn as "007".
     */
    private static final int CHANNEL_NO_LENGTH = 3;
    //星期缩写
    private static final String[] WEEKS = new String[]{ActivityAdapter.STR_WEEK_SUN, ActivityAdapter.STR_WEEK_MON,
            ActivityAdapter.STR_WEEK_TUE, ActivityAdapter.STR_WEEK_WED, ActivityAdapter.STR_WEEK_THU,
            ActivityAdapter.STR_WEEK_FRI, ActivityAdapter.STR_WEEK_SAT};

    /**
     * channelListView shows the optional recommendation row followed by
     * channelListDataV2.channelList; replayContentListView shows one page per day of
     * mPlayBillStruct.
     */
    private NewCustomGridView channelListView, replayContentListView;
    private IMplayerPlaybillViewListener lsnr;

    /**
     * Only written, by initViews and the two edge listeners, to mirror which list last received
     * focus.
     */
    private int focusViews = 0;

    /**
     * Cleared at the start of each playbill success and set when an item matches the playing
     * programme; if it stays false for the playing channel, the no-program dialog is shown.
     */
    private boolean isFindProgram = false;

    /**
     * Index of the playing programme inside its day page, or -1. loadPlayBillData resets it, the
     * list listeners fill it, and the content focus listener consumes it once and sets it back to
     * -1.
     */
    private int currentPlayingItem = -1;
    /**
     * Identify the programme now playing. The day is compared with PlayBillStruct.day in
     * "yyyyMMdd" form and the begin time with PlayBillItem.begin in "HHmmss" form, so both must
     * keep the server's raw format.
     */
    private String currentPlayChannel, currentPlayDay, currentPlayBegin;
    private String currentPlayName;
    /**
     * Raw channel list from the server, without the recommendation row; indices into it differ by
     * one from channelListView rows whenever that row is present.
     */
    private ChannelInfoV2 channelListDataV2;
    private Dialog webDialog;
    private PlayerIntentParams pParams;
    private String str_date_format = ActivityAdapter.STR_DATE_FORMAT;
    private String str_replay_recommond = ActivityAdapter.STR_REPLAY_RECOMMOND;
    private String str_today = ActivityAdapter.STR_TODAY;
    private PlayInfo pInfo;
    private ChannelItemInfoV2 selectedFilListItem;
    private FilmListItem filmListItem;
    /**
     * Boxed so bindPlayInfo can tell "never set" (null) from false; it is set by bindPlayInfo or a
     * channel selection before any recommendation result is unboxed in the listeners.
     */
    private Boolean findCurrentPlayingInRecommend = null;
    private ReservationService mReservationService = ReservationService
            .getinstance();
    /**
     * Reservations for the items of the currently selected day page only, keyed by the
     * PlayBillItem objects the grid holds; the content drawing listener shows the alarm icon when
     * an entry exists.
     */
    private Map<PlayBillItem, Reservation> reservationMap = new HashMap<PlayBillItem, Reservation>();
    /**
     * Row in channelListView, counting the recommendation row when present; -1 after bindPlayInfo
     * switches channel, which makes getDefaultIndex search by channel id.
     */
    private int channelSelectedIndex;
    Context context;
    /**
     * Days of the last loaded list; element i backs page i of replayContentListView, so page
     * positions index straight into it.
     */
    private List<PlayBillStruct> mPlayBillStruct;
    /**
     * Every bitmap produced by the getBitmapByDrawableResource helpers is appended here so
     * clearBitmap can recycle them together.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    private CommDialog mDialog;
    /**
     * Supplied by setTokenDialog; showTokenDialog and the V2 auth listener call methods on it.
     */
    private TokenDialog tokenDialog = null;

    /**
     * Auth result handler: state 1 means the channel needs purchase, which leads to the buy dialog
     * on isMgVersion2 builds or the login/buy flow otherwise; any other state loads the playbill
     * directly.
     */
    private CallBackable<UserAuth> userAuthCallBack = new CallBackable<UserAuth>() {

        @Override
        public void getDataSuccess(UserAuth result) {
            if (result.getState() == 1) {
                dismissLoadingDialog();
                Logger.i(TAG, "userAuthCallBack getDataSuccess " + result.toString());
                if (AppFuncCfg.isMgVersion2) {
                    showBuyVipDialog(result.getOrder_url());
                } else {
                    Logger.i(TAG, "userAuthCallBack getDataSuccess " + result.toString());
                    doUserLoginLogic(selectedFilListItem.id, result);
                }
                // Remembers which channel row the purchase flow started from.
                channelSelectedIndex = channelListView.getSelectedItemPosition();
            } else {
                doLoadPlayBill(selectedFilListItem.id);
            }
        }

        @Override
        public void getDataFailed(String des, int code) {
            Logger.i(TAG, "userAuthCallBack getDataFailed ");
        }
    };

    /**
     * Builds the recommendation pages the same way as
     * SccmsApiGetReplayRecommendDataTaskListener.onSuccess, but without calling onPlaybillLoaded
     * on the listener.
     */
    private CallBackable<List<PlayBillRecommendStrut>> playBillRecommendCallback = new CallBackable<List<PlayBillRecommendStrut>>() {

        @Override
        public void getDataSuccess(List<PlayBillRecommendStrut> result) {
            Logger.i(TAG, "playBillRecommendCallback getDataSuccess result:" + result.size());
            Logger.i(TAG, "playBillRecommendCallback getDataSuccess resultstr:" + result);

            replayContentListView.clearData();
            // The copy compiles because PlayBillRecommendStrut is a PlayBillStruct subtype, which
            // lets recommendation days be indexed by page position like normal days.
            mPlayBillStruct = new ArrayList<PlayBillStruct>(result);

            if (result.size() == 0) {
                replayContentListView.invalidate();
                dismissLoadingDialog();
            } else {
                // Switch the shared content properties to the taller numbered layout before any
                // item is added, since the grid lays items out with these values.
                changeProperties2Recommendation();

                List<String> dayIndex = new ArrayList<String>();

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat sformat = new SimpleDateFormat(str_date_format);

                try {
                    int selectedPage = -1;
                    int yesterdayIndex = -1;
                    int index = 0;
                    for (PlayBillRecommendStrut struct : result) {
                        // Page labels are the server day reformatted with str_date_format; the
                        // list grows one entry per day so getTodayIndex can check the label just
                        // added.
                        dayIndex.add(sformat.format(format.parse(struct.day)));

                        // Only in recommendation mode is the playing day preselected; indexOf
                        // finds the first equal struct, which is this one unless days repeat.
                        if (findCurrentPlayingInRecommend && struct.day.equals(currentPlayDay)) {
                            selectedPage = result.indexOf(struct);
                        }

                        ArrayList<PlayBillRecommendItem> items = struct.arrPlayBill;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(format.parse(struct.day));
                        int w = cal.get(Calendar.DAY_OF_WEEK);

                        // The check runs right after this day's label was added, so it matches
                        // when this day is today; the label becomes str_today and the previous
                        // page is kept as yesterday's (-1 when today is the first page).
                        if (index == getTodayIndex(dayIndex)) {
                            yesterdayIndex = index - 1;
                            dayIndex.set(index, str_today);
                        }
                        // WEEKS starts at Sunday while Calendar.DAY_OF_WEEK counts Sunday as 1,
                        // hence w - 1; a Saturday (7) reads WEEKS[6].
                        replayContentListView.addPage(dayIndex.get(index),
                                WEEKS[w - 1]);
                        int num = 1;
                        for (PlayBillRecommendItem item : items) {
                            // Titles are numbered per day from 1, e.g. "1.desc", "2.desc"; the
                            // drawing listener relies on the text before the first dot to colour
                            // and align the rank.
                            replayContentListView.addItem(
                                    num++ + "." + item.desc,
                                    item.channel_name + "  " + convertTimeToDisplay(item.begin),
                                    index, item);
                            // A recommendation counts as the playing programme when both title and
                            // begin time match; the day was already matched through selectedPage.
                            if (findCurrentPlayingInRecommend && item.desc.equals(currentPlayName) && item.begin.equals(currentPlayBegin)) {
                                currentPlayingItem = items.indexOf(item);
                            }
                        }
                        index++;
                    }
                    // Without a match the list opens on yesterday's page; when yesterdayIndex is
                    // -1 the expression below falls back to getTodayIndex(size).
                    if (currentPlayingItem < 0) {
                        selectedPage = yesterdayIndex;
                    }

                    // Example: seven days and no match with today last gives yesterdayIndex 5; if
                    // no page is labelled today, getTodayIndex(7) yields 6 or 3 depending on build
                    // flags.
                    replayContentListView
                            .setSelectedPage(selectedPage >= 0 ? selectedPage
                                    : getTodayIndex(dayIndex.size()));
                    // makeItemVisible is given 2, the same value used at every call in this class,
                    // whenever the playing item is scrolled into view.
                    if (currentPlayingItem >= 0) {
                        replayContentListView.setSelectedItem(currentPlayingItem);
                        replayContentListView.makeItemVisible(currentPlayingItem, 2);
                    }
                    replayContentListView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissLoadingDialog();
                }
            }
        }

        @Override
        public void getDataFailed(String des, int code) {
            Logger.i(TAG, "playBillRecommendCallback getDataFailed[" + code + "]  des:" + des);
            replayContentListView.setIsEmpty(true);
            dismissLoadingDialog();
        }
    };

    /**
     * Builds normal day pages for one channel: one page per PlayBillStruct, one row per
     * PlayBillItem with the "HH:mm" start time and the alarm icon bitmap.
     */
    private CallBackable<List<PlayBillStruct>> playBillCallback = new CallBackable<List<PlayBillStruct>>() {

        @Override
        public void getDataSuccess(List<PlayBillStruct> result) {
            Logger.i(TAG, "playBillCallback getDataSuccess result:" + result.size());
            Logger.i(TAG, "playBillCallback getDataSuccess resultstr:" + result);

            replayContentListView.clearData();
            // Kept so page positions map back to day strings when items are chosen or reserved.
            mPlayBillStruct = result;
            if (result.size() == 0) {
                dismissLoadingDialog();
                replayContentListView.invalidate();
            } else {
                // Restores the compact layout, since a previous recommendation load may have
                // changed the shared content properties.
                changeProperties2Normal();

                List<String> dayIndex = new ArrayList<String>();

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat sformat = new SimpleDateFormat(str_date_format);

                try {
                    int selectedPage = -1;
                    int index = 0;
                    // One shared alarm bitmap is passed to every row; the drawing listener only
                    // toggles its visibility through reservationMap.
                    Bitmap rat = getBitmapByDrawableResource(R.drawable.replay_alarm);
                    for (PlayBillStruct struct : result) {
                        dayIndex.add(sformat.format(format.parse(struct.day)));

                        // The playing day is preselected only while the channel shown is the one
                        // playing.
                        if (currentPlayChannel.equals(selectedFilListItem.id) && struct.day.equals(currentPlayDay)) {
                            selectedPage = result.indexOf(struct);
                        }
                        ArrayList<PlayBillItem> items = struct.arrPlayBill;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(format.parse(struct.day));
                        int w = cal.get(Calendar.DAY_OF_WEEK);
                        // Same rule as for recommendations: the label of today's page is replaced
                        // by str_today.
                        if (index == getTodayIndex(dayIndex)) {
                            dayIndex.set(index, str_today);
                        }
                        replayContentListView.addPage(dayIndex.get(index), WEEKS[w - 1]);
                        for (PlayBillItem item : items) {
                            replayContentListView.addItem(item.desc, convertTimeToDisplay(item.begin), rat, index, item);
                            // selectedPage >= 0 means some day of this channel matched
                            // currentPlayDay; the item must also match day, title and begin time
                            // to count as the playing one.
                            if (currentPlayChannel.equals(selectedFilListItem.id) && selectedPage >= 0 && mPlayBillStruct.get(index).day.equals(currentPlayDay)
                                    && item.desc.equals(currentPlayName)
                                    && item.begin.equals(currentPlayBegin)) {
                                currentPlayingItem = items.indexOf(item);
                            }
                        }
                        index++;
                    }

                    // No playing day found: open the day chosen by getTodayIndex(size), e.g. page
                    // 3 of 7 when the middle-day rule applies.
                    if (selectedPage < 0) {
                        selectedPage = getTodayIndex(dayIndex.size());
                    }

                    replayContentListView.setSelectedPage(selectedPage);
                    if (currentPlayingItem >= 0) {
                        replayContentListView.setSelectedItem(currentPlayingItem);
                        replayContentListView.makeItemVisible(currentPlayingItem, 2);
                    }

                    // Reservation marks are rebuilt only for the page now selected; onPageSelected
                    // rebuilds them when the user changes day.
                    resetReservations(replayContentListView
                            .getPageDataList(replayContentListView
                                    .getSelectedPagePosition()));
                    replayContentListView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissLoadingDialog();
                }
            }
        }

        @Override
        public void getDataFailed(String des, int code) {
            Logger.i(TAG, "playBillCallback getDataFailed[" + code + "]  des:" + des);
            dismissLoadingDialog();
        }
    };

    /**
     * Both constructors store the context before initViews, which inflates with it and reads it
     * for bitmaps.
     */
    public MplayerPlaybillView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setMplayerPlaybillViewListener(
            IMplayerPlaybillViewListener lsnr) {
        // A null listener is ignored, so an earlier listener stays registered.
        if (null != lsnr) {
            this.lsnr = lsnr;
        }
    }

    public void setTokenDialog(TokenDialog tokenDlg) {
        this.tokenDialog = tokenDlg;
    }

    public MplayerPlaybillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Returns -1 without changes when pParams is null, else 0. The channel list is requested again
     * only when no programme is recorded yet or the channel id changed; rebinding the same channel
     * keeps the list and selection.
     */
    public int bindPlayInfo(PlayerIntentParams pParams, PlayInfo pInfo) {
        Logger.i(TAG, "bindPlayInfo() ");
        if (null == pParams) {
            return -1;
        }

        Logger.i(TAG, "bindPlayInfo() pParams:" + pParams.toString());
        this.pParams = pParams;
        this.pInfo = pInfo;

        if (TextUtils.isEmpty(currentPlayChannel)
                || TextUtils.isEmpty(currentPlayDay)
                || TextUtils.isEmpty(currentPlayBegin)
                || !currentPlayChannel.equals(pParams.nns_videoInfo.videoId)) {
            currentPlayChannel = pParams.nns_videoInfo.videoId;
            currentPlayName = pParams.nns_videoInfo.name;

            currentPlayDay = pParams.nns_day;
            currentPlayBegin = pParams.nns_beginTime;
            // Set only on the first bind; later binds keep the mode left by channel selection. A
            // playbackProgramSource of 2 starts in recommendation mode.
            if (null == findCurrentPlayingInRecommend) {
                findCurrentPlayingInRecommend = pParams.playbackProgramSource == 2;
            }
            // -1 makes getDefaultIndex search the new list for currentPlayChannel instead of
            // keeping an old row.
            channelSelectedIndex = -1;

            //获取频道列表
            SccmsApiGetChannelListV2TaskListener lsnr = new SccmsApiGetChannelListV2TaskListener();
            String categoryId = pParams.nns_videoInfo.categoryId;
            //1000 代表全部频道，如果是简普宅用这个
            if (DeviceInfo.isJianPuZhai() || DeviceInfo.isHLZH_SC()) {
                categoryId = "1000";
            }
            // Asynchronous; SccmsApiGetChannelListV2TaskListener.onSuccess continues the loading
            // chain.
            ServerApiManager.i().APIGetChannelListV2(
                    pParams.nns_videoInfo.packageId, categoryId, lsnr);
        } else {
            Logger.d(TAG, "currentPlayChannel ---> " + currentPlayChannel);
        }

        return 0;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing the panel hands focus to the channel list; hiding it closes the purchase and web
        // dialogs this view opened.
        if (visibility == View.VISIBLE) {
            channelListView.requestFocus();
        }
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (webDialog != null) {
                webDialog.dismiss();
            }
        }
    }

    /**
     * Builds both grids once: sizes, colours, background bitmaps, drawing listeners that adjust
     * each row before it is painted, and selection listeners that drive loading and playback.
     */
    private void initViews() {
        Logger.i(TAG, "initViews() start");

        // Inflating with this view as parent returns this view, so both setLayoutParams calls
        // below apply the same centred VIEW_WIDTH by VIEW_HEIGHT box.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.media_player_playbill_view, this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                VIEW_WIDTH, VIEW_HEIGHT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(lp);
        rootView.setLayoutParams(lp);

        // These two bitmaps serve the channel rows; the variables are reused later for date tabs
        // and programme rows.
        Bitmap selected = getBitmapByDrawableResource(R.drawable.replay_in_player_channel_item_selected);
        Bitmap focused = getBitmapByDrawableResource(R.drawable.replay_in_player_channel_item_focused);

        // channel list init
        channelListView = (NewCustomGridView) findViewById(R.id.media_player_playbill_channel);

        channelListView
                .setMovingToEdgeListener(new OnChannelListMovingFocusToEdgeLsnr());
        // Overrides the width from the layout so the content list can take VIEW_WIDTH minus this
        // value.
        channelListView.getLayoutParams().width = CHANNEL_ITEM_WIDTH;// 向频道列表设置宽度

        ContentProperties contentPro = new ContentProperties();
        contentPro.setTextAlign(Paint.Align.CENTER);

        contentPro.setItemWidth(CHANNEL_ITEM_WIDTH);
        contentPro.setItemHeight(CHANNEL_ITEM_HEIGHT);
        contentPro.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_LEFT);

        contentPro.setItemTextSize(App.Operation(22));
        contentPro.setDetailTextSize(App.Operation(22));
        contentPro.setDetailNormalTextColor(CHANNEL_NUMBER_DEFAULT_COLOR);
        contentPro.setDetailFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentPro.setDetailSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentPro.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        contentPro.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentPro.setItemSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentPro.setTextAlign(Paint.Align.CENTER);

        contentPro.setMarginTop(App.Operation(11));
        contentPro.setMarginBottom(App.Operation(16));
        contentPro.setItemMarginTop(App.Operation(7));
        contentPro.setVerticalScrollIndicatorEnabled(true);
        // Focus wraps from the last channel row to the first and back.
        contentPro.setLoopFocusEnabled(true);
        contentPro
                .setIndicatorTop(getBitmapByDrawableResource(R.drawable.replay_in_player_top_arrow));
        contentPro
                .setIndicatorBottom(getBitmapByDrawableResource(R.drawable.replay_in_player_bottom_arrow));
        contentPro.setItemFocusedBackground(focused);
        contentPro.setItemSelectedBackground(selected);
        // Places the channel number box 20 units in from the row's left, 44 wide and 56 tall,
        // centred vertically, and starts the name 5 units after it; with a 52-unit row, the box
        // top sits 2 units above the row.
        contentPro
                .setItemDrawingListener(new Properties.OnItemDrawingListener() {

                    @Override
                    public void onItemDraw(Rect itemRect, Rect picRect,
                                           Rect titleRect, Rect detailRect, Rect backgroundRect,
                                           Paint.Align textAlign, int textSize, int textColor,
                                           int detailTextSize, int detailTextColor,
                                           Properties.BitmapHolder backgroundImage,
                                           Bitmap itemPic, SpannableStringBuilder title,
                                           SpannableStringBuilder detail, int position,
                                           Properties.BooleanHolder picVisible,
                                           Properties.BooleanHolder forceMarquee, Object data) {
                        int poffset = App.Operation(20);
                        int left = itemRect.left + poffset;
                        detailRect.left = left;
                        detailRect.top = itemRect.top;
                        detailRect.right = left + App.Operation(44);
                        detailRect.bottom = itemRect.top + App.Operation(56);
                        detailRect.offsetTo(
                                left,
                                itemRect.centerY() - detailRect.height() / 2);
                        int loffset = App.Operation(5);
                        titleRect.offsetTo(detailRect.right + loffset,
                                itemRect.centerY() - titleRect.height() / 2);
                    }
                });

        channelListView.setContentProperties(contentPro);
        // Choosing a channel row makes it the current channel and reloads the right-hand list for
        // it.
        channelListView
                .setOnItemSelectedItemListener(new NewCustomGridView.OnItemSelectedListener() {
                    @Override
                    public void onPageSelected(int index) {
                    }

                    @Override
                    public void onItemSelected(int index) {
                        channelSelectedIndex = index;
                        selectedFilListItem = (ChannelItemInfoV2) channelListView
                                .getItem(index);
                        // Row 0 is the recommendation row unless the build is FJYD, where it is a
                        // real channel; loadPlayBillData also checks FUNCTION_HUAWEI_REPLAY before
                        // treating it as recommendations.
                        findCurrentPlayingInRecommend = index == 0;
                        loadPlayBillData();
                    }
                });

        // playbill content init
        replayContentListView = (NewCustomGridView) findViewById(R.id.media_player_playbill_content);

        // Moving left past the content list's edge returns focus to the channel list.
        replayContentListView
                .setMovingToEdgeListener(new OnContentListMovingFocusToEdgeLsnr());

        // 916 - 221 = 695 units before App.Operation; the channel and content columns share the
        // panel width.
        replayContentListView.getLayoutParams().width = VIEW_WIDTH
                - CHANNEL_ITEM_WIDTH;

        PagerProperties pgProperties = new PagerProperties();
        ContentProperties ctProperties = new ContentProperties();

        selected = getBitmapByDrawableResource(R.drawable.replay_in_player_date_selected);
        focused = getBitmapByDrawableResource(R.drawable.replay_in_player_date_focused);

        pgProperties.setItemNormalTextColor(DATE_DEFAULT_COLOR);
        pgProperties.setItemFocusedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);
        pgProperties.setItemSelectedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);

        pgProperties.setItemWidth(REPLAY_PAGER_WIDTH);
        pgProperties.setItemHeight(REPLAY_PAGER_HEIGHT);

        pgProperties.setItemTextSize(App.Operation(20));
        pgProperties.setDetailTextSize(App.Operation(20));
        pgProperties.setDetailNormalTextColor(WEEK_DEFAULT_COLOR);
        pgProperties.setDetailFocusedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);
        pgProperties.setDetailSelectedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);
        // Date tabs sit above the items, with the weekday drawn under the date.
        pgProperties.setPagerType(PagerProperties.PagerType.TOP);
        pgProperties.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_BOTTOM);

        // Room for up to 20 date tabs in one row.
        pgProperties.setColumnCount(20);
        pgProperties.setItemFocusedBackground(focused);
        pgProperties.setItemSelectedBackground(selected);

        // choose background image for different position
        pgProperties
                .setItemDrawingListener(new Properties.OnItemDrawingListener() {

                    @Override
                    public void onItemDraw(Rect itemRect, Rect picRect,
                                           Rect titleRect, Rect detailRect, Rect backgroundRect,
                                           Paint.Align textAlign, int textSize, int textColor,
                                           int detailTextSize, int detailTextColor,
                                           Properties.BitmapHolder backgroundImage,
                                           Bitmap itemPic, SpannableStringBuilder title,
                                           SpannableStringBuilder detail, int position,
                                           Properties.BooleanHolder picVisible,
                                           Properties.BooleanHolder forceMarquee, Object data) {
                        // The seventh tab (position 6) gets right-edge artwork when it is focused
                        // or selected; other tabs keep the default backgrounds.
                        if (position == 6) {
                            if (replayContentListView.getFocusedPagePosition() == position) {

                                backgroundImage
                                        .setValue(getBitmapByDrawableResource(R.drawable.replay_in_player_page_focus_right));
                            } else if (replayContentListView
                                    .getSelectedPagePosition() == position) {

                                backgroundImage
                                        .setValue(getBitmapByDrawableResource(R.drawable.replay_in_player_page_selected_right));
                            }
                        }
                        // Tabs whose date label is after today's are greyed; the str_today label
                        // and any label isFuture cannot parse keep normal colours.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(detail) && isFuture(title.toString())) {
                            title.setSpan(new ForegroundColorSpan(
                                    FUTURE_DATE_COLOR), 0, title.length(), 0);
                            detail.setSpan(new ForegroundColorSpan(
                                    FUTURE_DATE_COLOR), 0, detail.length(), 0);
                        }
                    }
                });

        replayContentListView.setPagerProperties(pgProperties);

        focused = getBitmapByDrawableResource(R.drawable.replay_in_player_item_focused);
        selected = getBitmapByDrawableResource(R.drawable.replay_in_player_item_selected);

        // The LEFT alignment set after this call replaces CENTER.
        ctProperties.setTextAlign(Paint.Align.CENTER);
        ctProperties.setItemWidth(REPLAY_ITEM_WIDTH);
        ctProperties.setItemHeight(REPLAY_ITEM_HEIGHT);

        ctProperties.setTextAlign(Paint.Align.LEFT);

        ctProperties.setItemOrientation(Properties.ItemOrientation.VERTICAL);
        ctProperties
                .setItemType(Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT);

        ctProperties.setMarginTop(App.Operation(20));
        ctProperties.setItemMarginTop(App.Operation(9));
        // Items fill columns of 10 rows and page sideways, up to 100 columns, which is why left
        // and right scroll arrows are enabled.
        ctProperties.setColumnCount(100);
        ctProperties.setRowCount(10);

        ctProperties.setItemTextSize(App.Operation(20));
        ctProperties.setItemNormalTextColor(REPLAY_ITEM_DEFAULT_COLOR);
        ctProperties.setItemFocusedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);
        ctProperties.setItemSelectedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);

        ctProperties.setDetailNormalTextColor(CAN_PLAY_COLOR);
        ctProperties.setDetailFocusedTextColor(REPLAY_ITEM_DEFAULT_COLOR);
        ctProperties.setDetailSelectedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);

        ctProperties.setDetailTextSize(App.Operation(20));

        ctProperties.setItemFocusedBackground(focused);
        ctProperties.setItemSelectedBackground(selected);

        ctProperties.setHorizontalScrollIndicatorEnabled(true);
        ctProperties
                .setIndicatorLeft(getBitmapByDrawableResource(R.drawable.replay_in_player_left_arrow));
        ctProperties
                .setIndicatorRight(getBitmapByDrawableResource(R.drawable.replay_in_player_right_arrow));
        final Bitmap bm = getBitmapByDrawableResource(R.drawable.replay_list_empty);
        // choose text color for different position

        ctProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {

            @Override
            public void onItemDraw(Rect itemRect, Rect picRect, Rect titleRect,
                                   Rect detailRect, Rect backgroundRect, Paint.Align textAlign,
                                   int textSize, int textColor, int detailTextSize,
                                   int detailTextColor, Properties.BitmapHolder backgroundImage, Bitmap itemPic,
                                   SpannableStringBuilder title, SpannableStringBuilder detail,
                                   int position, Properties.BooleanHolder picVisible,
                                   Properties.BooleanHolder forceMarquee, Object data) {
                // Recommendation styling applies when channel row 0 is selected and the build is
                // not the Huawei replay variant, the same test loadPlayBillData uses to request
                // recommendations.
                if (channelListView.getSelectedItemPosition() == 0 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {


                    Paint paint = new Paint();
                    paint.setTextSize(textSize);
                    // Length of the rank prefix including its dot: "3.desc" gives 2 and "10.desc"
                    // gives 3.
                    int indexlLen = title.toString().indexOf('.') + 1;
                    int doltWidth = (int) paint
                            .measureText("1.", 0, 2);
                    int oneWidth = (int) paint
                            .measureText("1", 0, 1);
                    // Two-digit ranks shift the title left by one digit's width so the dots line
                    // up with one-digit ranks; the detail is shifted right by the width of "1." to
                    // start under the text.
                    if (indexlLen > 2) {
                        titleRect.offset(-oneWidth, 0);
                    }
                    detailRect.offset(doltWidth, 0);

                    // The first three ranks get gold, orange and brown prefixes unless the row is
                    // selected, or focused while the list has focus; then the prefix is drawn in
                    // the selected white.
                    if (position < 3 && !data.equals(replayContentListView.getSelectedItemData())
                            && !(data.equals(replayContentListView.getFocusedItemData()) && replayContentListView.hasFocus())) {
                        title.setSpan(new ForegroundColorSpan(
                                REPLAY_RECOMMEND_SPECIAL_COLOR[position]), 0,
                                indexlLen, 0);
                    } else {
                        title.setSpan(
                                new ForegroundColorSpan(REPLAY_ITEM_TIME_SELECTED_COLOR), 0,
                                indexlLen, 0);
                    }
                    // Background is trimmed 3 units at the top and ends 5 units below the title,
                    // fitting the two-line recommendation row.
                    backgroundRect.top += App.Operation(3);
                    backgroundRect.bottom = titleRect.bottom + App.Operation(5);
                } else {
                    // Normal rows: unplayable items get their time recoloured, and the alarm icon
                    // is shown only for items with an entry in reservationMap.
                    if (data instanceof PlayBillItem) {
                        PlayBillItem item = (PlayBillItem) data;
                        if (!isShowCanPlay(item.can_play)) {
                            detail.setSpan(new ForegroundColorSpan(CANT_PLAY_COLOR), 0, 5, 0);
                        }
                        if (null == reservationMap) {
                            reservationMap = new HashMap<PlayBillItem, Reservation>();
                        }

                        Reservation reservation = reservationMap.get(item);
                        if (picVisible != null) {
                            picVisible.setValue(reservation != null);
                        }
                    }
                }
            }
        });

        // When the content list gains focus, focus jumps once to the playing item; resetting to -1
        // stops later focus returns from jumping back there.
        replayContentListView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (currentPlayingItem >= 0) {
                        replayContentListView
                                .setPreDefineFocusItem(currentPlayingItem);
                        currentPlayingItem = -1;
                    }
                }
            }
        });

        replayContentListView.setContentProperties(ctProperties);
        // The loading image is read from BitmapCache under "Loading_new.png"; showLoading(true)
        // shows it while requests run.
        replayContentListView.setLoadingImage(BitmapCache.getInstance(context).getBitmapFromCache("Loading_new.png"));
        replayContentListView.setEmptyImage(bm);

        replayContentListView
                .setEmptyText(ActivityAdapter.STR_REPLAY_LIST_EMPTY_TIPS);
        // onPageSelected rebuilds reservation marks for the new day; onItemSelected plays,
        // reserves or explains, depending on can_play and build flags.
        replayContentListView
                .setOnItemSelectedItemListener(new NewCustomGridView.OnItemSelectedListener() {

                    @Override
                    public void onPageSelected(int index) {
                        resetReservations(replayContentListView
                                .getPageDataList(index));
                    }

                    @Override
                    public void onItemSelected(int index) {
                        PlayBillItem item = (PlayBillItem) replayContentListView
                                .getItem(index);
                        // Looked up by channelSelectedIndex, the row the list was loaded for, and
                        // passed to processReservation in the Huawei can_play 0 case.
                        ChannelItemInfoV2 cInfo = (ChannelItemInfoV2) channelListView
                                .getItem(channelSelectedIndex);
                        if (isShowCanPlay(item.can_play)) {

                            // Recomputed at each selection so the playing state matches the list
                            // shown now.
                            findCurrentPlayingInRecommend = !AppFuncCfg.FUNCTION_HUAWEI_REPLAY && channelListView.getSelectedItemPosition() == 0;
                            String cid = null;
                            // Recommendation rows carry a channel name only; the channel is found
                            // by name, and with no match playChannel stays null and nothing is
                            // played.
                            if (findCurrentPlayingInRecommend) {
                                ChannelItemInfoV2 ci = findChannelForRecommendItem((PlayBillRecommendItem) item);
                                if (ci != null) {
                                    cid = ci.id;
                                }
                            }

                            String playChannel = findCurrentPlayingInRecommend ? cid : selectedFilListItem.id;
                            if (playChannel == null) {
                                return;
                            }
                            currentPlayChannel = playChannel;
                            currentPlayBegin = item.begin;
                            // The day comes from the selected page, e.g. page 2 of a list starting
                            // "20240101" yields the struct at index 2; begin stays in "HHmmss"
                            // form.
                            currentPlayDay = mPlayBillStruct.get(
                                    replayContentListView
                                            .getSelectedPagePosition()).day;
                            String timeLen = String.valueOf(item.timeLen);
                            Logger.i(TAG,
                                    "replayContentListView.onItemSelected() position:"
                                            + index
                                            + ", currentPlayChannel:"
                                            + currentPlayChannel
                                            + ", currentPlayDay:"
                                            + currentPlayDay
                                            + ", currentPlayBegin:"
                                            + currentPlayBegin
                                            + ", timeLen:" + timeLen
                            );
                            // The chosen item becomes the new selection before the listener is
                            // told, so the list shows it as playing.
                            replayContentListView.setSelectedItem(index);
                            replayContentListView.makeItemVisible(index, 2);
                            // caps is "TSTV" or empty; see getCaps for when it is filled.
                            if (lsnr != null) {
                                lsnr.onSelectPlaybillToPlay(currentPlayChannel, item.desc, currentPlayDay, currentPlayBegin, timeLen, item.huawei_cid,
                                        getCaps());
                            }
                        } else if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {

                            // On FJYD builds with FUNCTION_MY_ORDER, any unplayable item can be
                            // reserved or unreserved, whatever its can_play value.
                            if (DeviceInfo.isFJYD() && AppFuncCfg.FUNCTION_MY_ORDER) {//往期回看一但显示,就能预约
                                processReservation(
                                        item,
                                        (ChannelItemInfoV2) channelListView
                                                .getItem(channelListView
                                                        .getSelectedItemPosition()),
                                        mPlayBillStruct
                                                .get(replayContentListView
                                                        .getSelectedPagePosition()).day);
                            } else if (AppFuncCfg.FUNCTION_MY_ORDER && item.can_play == 0) {
                                // Other Huawei replay builds allow reservations only for can_play
                                // 0; values 2 and 1 show notices instead.
                                processReservation(item, cInfo,
                                        mPlayBillStruct.get(replayContentListView.getSelectedPagePosition()).day);
                            } else if (item.can_play == 2) {
                                showMsgDialog("此节目正在部署，请稍后再试");
                            } else if (item.can_play == 1) {
                                showMsgDialog("此节目还未播出，请稍后再试");
                            }
                        } else {
                            // Non-Huawei builds reserve any unplayable item except on JianPuZhai
                            // and HLZH_SC devices, which show toasts instead.
                            if (!DeviceInfo.isJianPuZhai() && !DeviceInfo.isHLZH_SC()) {
                                processReservation(
                                        item,
                                        (ChannelItemInfoV2) channelListView
                                                .getItem(channelListView
                                                        .getSelectedItemPosition()),
                                        mPlayBillStruct
                                                .get(replayContentListView
                                                        .getSelectedPagePosition()).day);
                            } else {//简普宅不能预约，提示即将上线 ，正在部署

                                // With FUNCTION_MY_ORDER set and can_play 0 these devices do
                                // nothing; otherwise can_play 0 and 2 each show a toast, and other
                                // values stay silent.
                                if (AppFuncCfg.FUNCTION_MY_ORDER && item.can_play == 0) {

                                } else {
                                    if (item.can_play == 0) {
                                        UITools.ShowCustomToast(MplayerPlaybillView.this.context, ActivityAdapter.STR_THE_PROGRAM_IS_COMING_SOON);
                                    } else if (2 == item.can_play) {
                                        UITools.ShowCustomToast(MplayerPlaybillView.this.context, ActivityAdapter.STR_THE_PROGRAM_IS_DEPLOYING);
                                    }
                                }
                            }

                        }
                    }
                });
        // Starts with the channel list marked as focused, matching setVisibility requesting focus
        // there.
        focusViews |= FOCUS_VIEW_CHANNELLIST;

        Logger.i(TAG, "initViews() end");
    }

    /**
     * Scans channel rows in order and returns the first whose name equals the recommendation's
     * channel_name ignoring case, or null. The blank recommendation row is never matched, since
     * equalsIgnoreCase(null) is false.
     */
    private ChannelItemInfoV2 findChannelForRecommendItem(PlayBillRecommendItem item) {
        for (int i = 0; i < channelListView.getItemCount(); i++) {
            ChannelItemInfoV2 data = (ChannelItemInfoV2) channelListView.getItem(i);
            if (item.channel_name.equalsIgnoreCase(data.name)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Rebuilds reservationMap from scratch for one page; entries for other pages are dropped.
     */
    private void resetReservations(List<PlayBillItem> pageDataList) {
        reservationMap.clear();
        for (PlayBillItem item : pageDataList) {
            checkReservation(item);
        }
    }

    /**
     * Only unplayable items can have reservations. The time must be computed exactly as in
     * processReservation, or stored reservations would not be found by findReservation.
     */
    private void checkReservation(PlayBillItem item) {
        if (!isShowCanPlay(item.can_play)) {// 如果是可播放的播放单，没有预约功能
            String day = mPlayBillStruct.get(
                    replayContentListView
                            .getSelectedPagePosition()).day;
            long emillis;
            // In timeshift mode the key adds the programme length to the notify delay, which is
            // converted from milliseconds to seconds by dividing by 1000 before being passed with
            // day+begin, e.g. "20240101"+"193000".
            if (AppFuncCfg.FUNCTION_REPLAY_TIMESHIFT_RESERVTION) {
                emillis = ReservationService.time2Reservation(day+item.begin,item.timeLen+(int)(GlobalEnv.getInstance().getReservationDelayNotifyTime()/1000));
            } else {
                emillis = ReservationService.time2Reservation(day + item.begin);
            }
            // Reservations are matched by time and by the id of the channel row the list was
            // loaded for.
            Reservation r = mReservationService.findReservation(emillis, ((ChannelItemInfoV2) channelListView.getItem(channelSelectedIndex)).id);
            if (r != null) {
                reservationMap.put(item, r);
            }
        }
    }

    /**
     * Which can_play codes count as playable depends on the build: isMgVersion2 accepts 1 and 3,
     * otherwise 1 and 2. So can_play 2 is playable on older builds but not on MG 2 builds.
     */
    private boolean isShowCanPlay(int can_play) {
        if (AppFuncCfg.isMgVersion2) {
            return can_play == 1
                    || can_play == 3;
        } else {// MG2.2以前的处理
            return can_play == 1
                    || can_play == 2;
        }
    }

    /**
     * Starts loading for channelSelectedIndex. currentPlayingItem is reset so a match from the
     * previous list cannot carry over; the auth listeners, not this method, request the playbill.
     */
    private void loadPlayBillData() {
        showLoadingDialog();
        currentPlayingItem = -1;

        if (channelSelectedIndex == 0 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
            channelListView.setSelectedItem(0);
            //熱門推薦
            SccmsApiGetReplayRecommendDataTaskListener lsnr = new SccmsApiGetReplayRecommendDataTaskListener();
            // The result goes to SccmsApiGetReplayRecommendDataTaskListener, which builds the
            // recommendation pages.
            ServerApiManager.i().APIGetReplayRecommendData(
                    6, 0, lsnr);
        } else {

            // The auth and playbill listeners read this field to know which channel they serve.
            selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelSelectedIndex);

            String user_id = GlobalLogic.getInstance().getUserId();

            // The build chooses between the V2 auth API and the older user-id API; each has its
            // own listener that continues to the playbill request.
            if (AppFuncCfg.enableNewVideoAuth()){
                ServerApiManager.i().APIGetUserAuthV2(new GetUserAuthV2Params(selectedFilListItem.id, "1"), new SccmsApiGetUserAuthV2TaskListener());
            }else{
                ServerApiManager.i().APIGetUserAuth(user_id, selectedFilListItem.id, "1", new SccmsApiGetUserAuthTaskListener());
            }

        }
    }//end of loadPlayBillData

    private void showTokenDialog(int TYPE, boolean isNeedQuit) {
        if (tokenDialog != null) {
            tokenDialog.setType(TYPE);
        }
        tokenDialog.setIsNeedQuit(isNeedQuit);
        tokenDialog.show();
    }

    /**
     * Shows a token dialog only for a logged-in user with a non-empty status: "kicked" always
     * shows type 20001, "expired" shows 20000 unless state is 0. Returns whether a dialog was
     * shown so the caller skips its own.
     */
    private boolean processTokenStatus(int state, String token_status) {

        boolean isShowDialog = false;

        if (!TextUtils.isEmpty(token_status) && GlobalLogic.getInstance().isUserLogined()) {
            if (token_status.equals("kicked")) {// token被顶
                showTokenDialog(20001, true);
                isShowDialog = true;
            } else if (token_status.equals("expired")) {// token过期
                if (state == 0) {// 但是已授让播放可以播放的,则不弹窗
                    return isShowDialog;
                } else {
                    showTokenDialog(20000, true);
                    isShowDialog = true;
                }
            }
        }
        return isShowDialog;
    }

    /**
     * The context must be a DialogActivity for the web dialogs. On HunanTT and YNTT devices the
     * buy or login page opens at once; elsewhere a BuyVipDialog asks first.
     */
    private void showBuyVipDialog(final String url) {
        Logger.i(TAG, "showBuyVipDialog");
        if (DeviceInfo.isHunanTT() || DeviceInfo.isYNTT()) {
            if (GlobalLogic.getInstance().isUserLogined()) {
                ((DialogActivity) context).showWebDialog(webUrlBuilder.getBuyUrl(url), null);
            } else {
                ((DialogActivity) context).showWebDialog(webUrlBuilder.getLoginUrl(), null);
            }
        } else {
            final BuyVipDialog dialog = new BuyVipDialog(context, R.style.dialogNoTitle);
            dialog.setMessage(ActivityAdapter.STR_REPLAY_BUYVIP_TIPS);
            dialog.setType(1);
            dialog.setTitle(ActivityAdapter.STR_MPLAYER_BUY + "  " + ActivityAdapter.STR_MPLAYER_EXIT_PLAY);

            dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dismissLoadingDialog();
                    // Users who are not logged in get the login page instead of the order page.
                    if (GlobalLogic.getInstance().isUserLogined()) {
                        ((DialogActivity) context).showWebDialog(webUrlBuilder.getBuyUrl(url), null);
                    } else {
                        ((DialogActivity) context).showWebDialog(webUrlBuilder.getLoginUrl(), null);
                    }
                }
            });
            // Back closes the dialog and also clears the list's loading indicator.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    boolean ret = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        dismissLoadingDialog();
                        ret = true;
                    }
                    return ret;
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the application's error dialog for code "1003002" as a type-1 dialog.
     */
    private void showNoProgramDialog() {
        ApplicationException ex = new ApplicationException(this.getContext(),
                "1003002");
        ex.setShowDialog(true);
        ex.setDialogType(1);
        ex.start();
    }

    /**
     * Returns the position of today's label, formatted the same way as the page labels, or -1 when
     * none matches or the server date cannot be parsed.
     */
    private int getTodayIndex(List<String> dayIndex) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sformat = new SimpleDateFormat(str_date_format);
        String time;
        try {
            time = sformat.format(format
                    .parse(SystemTimeManager.getCurrentServerDate()));

            for (int i = 0; i < dayIndex.size(); i++) {
                if (time.equals(dayIndex.get(i))) {
                    return i;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Converts "HHmmss" to "HH:mm", e.g. "193000" to "19:30"; input that cannot be parsed gives
     * "00:00".
     */
    public String convertTimeToDisplay(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("HHmmss");

        String result = "00:00";

        try {
            Date d_date = format2.parse(timeStr);
            result = format.format(d_date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Chooses the channel row to select after the list loads: 0 in recommendation mode or when
     * there is no list; the current row if it is in range; otherwise the row of
     * currentPlayChannel, or 0 when it is absent.
     */
    private int getDefaultIndex() {
        int index = 0;
        if (findCurrentPlayingInRecommend) {
            index = 0;
        } else if (null == channelListDataV2 || null == channelListDataV2.channelList) {
            index = 0;
        } else if (channelSelectedIndex > 0
                && channelSelectedIndex < channelListDataV2.channelList.size()) {
            // Row 0 is excluded from this case, so a kept row is never the recommendation row.
            index = channelSelectedIndex;
        } else {
            Logger.i(TAG, "getDefaultIndex channelSelectedIndex:"
                    + channelSelectedIndex + ",channelListDataV2.channelList.size():"
                    + channelListDataV2.channelList.size()
            );

            String defaultChannel;
            defaultChannel = currentPlayChannel;

            Logger.i(TAG, "defaultChannel:" + defaultChannel);
            if (TextUtils.isEmpty(defaultChannel)) {
                index = 0;
                return index;
            }

            // Example: the playing channel at list index 4 lands on row 5 when the recommendation
            // row is present, and row 4 on FJYD.
            for (int i = 0; i < channelListDataV2.channelList.size(); i++) {
                Logger.i(TAG, "VideoId:" + channelListDataV2.channelList.get(i).id
                        + "--" + defaultChannel);
                if (channelListDataV2.channelList.get(i).id
                        .equals(defaultChannel)) {
                    //非福建移动时列表首项为热播推荐
                    if (!DeviceInfo.isFJYD()) {
                        index = i + 1;
                    } else {
                        index = i;
                    }
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Left-pads with zeros to CHANNEL_NO_LENGTH: "7" becomes "007", "12" becomes "012", and longer
     * strings such as "1234" are returned unchanged.
     */
    private String convertChannelIndex2No(String index) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CHANNEL_NO_LENGTH - index.length(); i++) {
            builder.append("0");
        }
        builder.append(index);
        return builder.toString();
    }

    /**
     * 处理预约的业务动作
     *
     * @param bill 播放单
     * @param info 频道
     * @param day  查询天
     */
    private void processReservation(PlayBillItem bill, ChannelItemInfoV2 info,
                                    String day) {
        // Toggles a reservation: if the item already has one it is removed from the service and
        // the map, otherwise a new one is created, stored and reported.
        if (bill instanceof PlayBillRecommendItem) {
            // 热播推荐项没有预约功能
        } else {
            if (reservationMap == null) {
                reservationMap = new HashMap<PlayBillItem, Reservation>();
            }
            Reservation r = reservationMap.get(bill);

            // reservationMap holds the current page's reservations, so pressing the same item
            // again cancels it.
            if (r != null) {
                mReservationService.removeReservation(r.get_id());
                reservationMap.remove(bill);
                UITools.ShowCustomToast(context, ActivityAdapter.STR_REPLAY_CANCEL_RESERVATION);
            } else {
                Reservation reservation = new Reservation();
                reservation.setBeginTime(bill.begin);
                reservation.setDay(day);
                reservation.setFilm_type(1);
                reservation.setNns_index(0);
                long emillis;
                // Same formula as checkReservation, so the new reservation matches on later page
                // loads.
                if (AppFuncCfg.FUNCTION_REPLAY_TIMESHIFT_RESERVTION) {
                    emillis = ReservationService.time2Reservation(day + bill.begin, bill.timeLen + (int) (GlobalEnv.getInstance().getReservationDelayNotifyTime() / 1000));
                } else {
                    emillis = ReservationService.time2Reservation(day + bill.begin);
                }
                reservation.setReservation_time(emillis);
                reservation.setTimeLen(String.valueOf(bill.timeLen));
                reservation.setVideoId(info.id);
                reservation.setName(bill.desc);
                reservation.setCategoryId(pParams.nns_videoInfo.categoryId);
                reservation.setPackageId(pParams.nns_videoInfo.packageId);
                reservation.setChannel(info.name);
                reservation.setHuawei_cid(bill.huawei_cid);
                // Time-shift limits are taken from the first day of the loaded list.
                reservation.setReal_max_back_time_len(mPlayBillStruct.get(0).tsLimitMax);
                reservation.setReal_min_back_time_len(mPlayBillStruct.get(0).tsLimitMin);
                reservation.setReal_default_back_pos(mPlayBillStruct.get(0).tsDefaultPos);
                mReservationService.addReservation(reservation);
                reservationMap.put(bill, reservation);
                Logger.i(TAG, "预约时间：" + new Date(reservation.getReservation_time()).toLocaleString());
                // A reservation whose time has already passed is handed at once to
                // checkExpiredReservation; only future ones get the success toast and the
                // statistics report.
                if (reservation.getReservation_time() <= SystemTimeManager.getCurrentServerTime()) {
                    ReservationService.getinstance().checkExpiredReservation();
                } else {
                    UITools.ShowCustomToast(context, "  预约成功。");
                    String m = "Reserve mesg=" + reservation;
                    Logger.i("debug_report_meg", m);
                    ReserveDataCollector rcollector = ReserveDataCollector.getInstance();
                    rcollector.setChannel_Id((reservation.getChannel()) + "");
                    rcollector.setSubscribe_type("2");
                    rcollector.setPay_Time((reservation.getReservation_time()) + "");
                    rcollector.reportServer();
                }
            }
        }
    }

    /**
     * Default page when no day was matched: the last page on MG 2 builds without Huawei replay,
     * otherwise the middle one; 7 days give 6 or 3, and 4 days give 3 or 2.
     */
    private int getTodayIndex(int size) {
        if (AppFuncCfg.isMgVersion2 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
            return (size - 1);
        } else {
            return size / 2;
        }
    }

    /**
     * The loading state is drawn by the content grid itself, so show and dismiss just toggle it.
     */
    private void dismissLoadingDialog() {
        replayContentListView.showLoading(false);
    }

    private void showLoadingDialog() {
        replayContentListView.showLoading(true);
    }

    /**
     * Runs on the UI thread through the Activity context. Dismissing with the button only closes
     * the dialog, but cancelling it, e.g. with back, finishes the hosting activity.
     */
    private void showMessageDialog(final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommDialog mDialog = new CommDialog(context,
                        R.style.dialogNoTitle);
                mDialog.setMessage(message);
                mDialog.setType(1);
                mDialog.setTitle("提示" + "  " + "按“返回”键取消");

                mDialog.setNegativeButton(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((Activity) context).finish();
                    }
                });
                mDialog.show();
            }
        });
    }

    /**
     * Mutates the content list's shared ContentProperties in place: taller, wider rows with the
     * detail below the title and 5 rows per column.
     */
    private void changeProperties2Recommendation() {
        ContentProperties contentProperties = replayContentListView.getContentProperties();
        contentProperties.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_BOTTOM);
        contentProperties.setItemHeight(REPLAY_RECOMMEND_ITEM_HEIGHT);
        contentProperties.setItemWidth(REPLAY_RECOMMEND_ITEM_WIDTH);
        contentProperties.setDetailTextColor(REPLAY_DETAIL_DEFAULT_COLOR);
        contentProperties.setDetailTextSize(App.Operation(19));
        contentProperties.setItemMarginTop(App.Operation(18));
        contentProperties.setItemMarginLeft(App.Operation(16));
        contentProperties.setRowCount(5);
    }

    /**
     * 改变节目list样式，推荐情况下改较大，正常状况下较小，详见值变量
     */
    private void changeProperties2Normal() {
        // Undoes every value changeProperties2Recommendation changes and sets margins and detail
        // colours, so switching back from recommendations restores the compact list.
        ContentProperties contentProperties = replayContentListView.getContentProperties();
        contentProperties.setMarginTop(App.Operation(10));
        contentProperties.setItemMarginTop(App.Operation(9));
        contentProperties.setItemMarginLeft(App.Operation(5));
        //回看时间列表颜色，设置可播放节目样式
        contentProperties.setDetailNormalTextColor(CAN_PLAY_COLOR);
        contentProperties.setDetailFocusedTextColor(REPLAY_ITEM_DEFAULT_COLOR);
        contentProperties.setDetailSelectedTextColor(REPLAY_ITEM_TIME_SELECTED_COLOR);
        contentProperties.setDetailTextSize(App.Operation(20));

        contentProperties.setMarginLeft(0);
        contentProperties.setItemType(Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT);
        contentProperties.setItemWidth(REPLAY_ITEM_WIDTH);
        contentProperties.setItemHeight(REPLAY_ITEM_HEIGHT);
        contentProperties.setRowCount(10);
    }

    /**
     * 读取资源图片并按屏幕比例缩放
     *
     * @param drawable 资源ID
     * @return 缩放后的图片
     */
    private Bitmap getBitmapByDrawableResource(int drawable) {
        // Decodes at the resource's own pixel size and then scales each side with App.Operation;
        // only the scaled bitmap is tracked for clearBitmap.
        Bitmap bitmap = decodeResource(getResources(), drawable);
        Bitmap bm = getFitBmp(bitmap, App.Operation(bitmap.getWidth()), App.Operation(bitmap.getHeight()));
        bitmapList.add(bm);
        return bm;
    }

    /**
     * 从资源ID获取bitmap
     *
     * @param resId  资源ID
     * @param width  图片期望宽度
     * @param height 图片期望高度
     * @return
     */
    private Bitmap getBitmapByDrawableResource(int resId, int width, int height) {

        // Draws the drawable at the requested width and height through GeneralUtils and tracks the
        // result for clearBitmap.
        Drawable drawable = getResources().getDrawable(resId);
        Bitmap ret = GeneralUtils.drawable2Bitmap(drawable, width, height);
        bitmapList.add(ret);
        return ret;
    }

    private Bitmap decodeResource(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density equal to the resource's density keeps BitmapFactory from
        // rescaling for the screen, so getFitBmp gets the raw size.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    /**
     * Recycles every tracked bitmap; call it only once the grids no longer draw, since they hold
     * these bitmaps.
     */
    public void clearBitmap() {
        for (Bitmap bp : bitmapList) {
            bp.recycle();
        }

        System.gc();
    }

    /**
     * Sends keys only to whichever list has focus and always returns true, so no key reaches
     * parent views, even when neither list has focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (channelListView.hasFocus()) {
            channelListView.dispatchKeyEvent(event);
        } else if (replayContentListView.hasFocus()) {
            replayContentListView.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * 弹窗显示一条消息
     *
     * @param mag
     */
    private void showMsgDialog(String mag) {
        // One-button notice; closing it only dismisses the dialog.
        CommDialog mDialog = new CommDialog(getContext(), R.style.dialogNoTitle);
        mDialog.setMessage(mag);
        mDialog.setType(1);
        mDialog.setTitle("提示");
        mDialog.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Parses both the label and today's date with str_date_format and compares them; a label that
     * cannot be parsed, such as str_today, returns false.
     */
    private boolean isFuture(String date) {
        SimpleDateFormat sformat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format = new SimpleDateFormat(str_date_format);
        String today = "01月01日";
        try {
            today = format.format(sformat
                    .parse(SystemTimeManager.getCurrentServerDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean isFuture = false;
        try {
            Date sd = format.parse(date);
            Date ed = format.parse(today);

            isFuture = sd.after(ed);
        } catch (ParseException e) {
        }
        return isFuture;
    }

    /**
     * Channel-list result: fills the channel grid and continues with the first playbill load.
     */
    class SccmsApiGetChannelListV2TaskListener implements
            SccmsApiGetChannelListV2Task.ISccmsApiGetChannelListV2TaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onError() error:" + error.toString());
        }//end of onError

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, ChannelInfoV2 result) {
            Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onSuccess() result:" + result.toString());
            channelListDataV2 = result;
            // An empty list clears the grid and shows its empty state; no playbill is requested
            // then.
            if (channelListDataV2.channelList.size() <= 0) {
                channelListView.clearData();
                channelListView.setIsEmpty(true);
            } else {
                channelListView.clearData();

                // Computed before rows are added; getDefaultIndex reads only channelListDataV2 and
                // the currentPlay* fields, not the grid.
                channelSelectedIndex = getDefaultIndex();

                //非福建移动时列表首项为热播推荐
                if (!DeviceInfo.isFJYD()) {
                    // The recommendation row carries an empty ChannelItemInfoV2 and the detail
                    // "HOT", which shifts every channel row down by one.
                    channelListView.addItem(str_replay_recommond, "HOT", new ChannelItemInfoV2());
                }
                for (ChannelItemInfoV2 item : channelListDataV2.channelList) {
                    channelListView.addItem(item.name, convertChannelIndex2No(Integer.toString(item.channelNum)), item);
                }
                channelListView.invalidate();
                if (AppFuncCfg.FUNCTION_MY_ORDER) {

                }

                // Selecting and pre-focusing the same row keeps the highlight and the first focus
                // on the playing channel.
                channelListView.setSelectedItem(channelSelectedIndex);
                channelListView.setPreDefineFocusItem(channelSelectedIndex);

                loadPlayBillData();
            }

        }//end of onSuccess

    }//end of SccmsApiGetChannelListV2TaskListener

    /**
     * V2 auth result for the selected channel: works out the effective state, handles token
     * status, then shows the VIP notice or requests the playbill.
     */
    class SccmsApiGetUserAuthV2TaskListener implements
            SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onError() error:" + error.toString());
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onSuccess() result:" + result.toString());

            if(result == null || result.state == null ) {
                Logger.i(TAG," return SccmsApiGetUserAuthV2TaskListener.onSuccess() result:" + result.toString());
                return;
            }
            // A "lock_partial" key overrides the state: 0 allows playback (state 0), any other
            // number blocks it (state 1); a "token_status" key supplies the token status.
            int state = result.state.state;

            String token_status = "normal";

            if (result.list != null) {

                for (UserKey key : result.list) {
                    if (key != null) {
                        if (key.key.equals("lock_partial")) {
                            if (Integer.valueOf(key.value) == 0) {
                                state = 0;
                            } else {
                                state = 1;
                            }
                        } else if (key.key.equals("token_status")) {
                            token_status = key.value;
                        }
                    }
                }
            }
            Logger.i(TAG, "token_status" + token_status);
            // Runs first so a token dialog, when shown, replaces the purchase dialog below.
            boolean isShow = processTokenStatus(state, token_status);

            // State 1 leaves the list empty with the VIP tip and no focus; other states load the
            // playbill.
            if (state == 1) {
                Logger.i(TAG, "未授权  state=" + state);
                replayContentListView.clearData();
                replayContentListView.setIsEmpty(true);
                replayContentListView.setEmptyText(ActivityAdapter.STR_REPLAY_LIST_VIP_TIPS);
                replayContentListView.invalidate();
                replayContentListView.clearFocus();

                dismissLoadingDialog();

                // The purchase dialog is shown only when the content list is not on screen, e.g.
                // while the panel is hidden.
                if (!replayContentListView.isShown()) {
                    GlobalLogic.getInstance().setProductList(result.list);

                    tokenDialog.setPurchaseVideoId(pParams.nns_videoInfo.videoId, "1");

                    if (!isShow) {
                        showTokenDialog(20003, true);
                    }
                }
            } else {
                // Reasserts the channel row before the playbill request, since purchase flows may
                // have moved it.
                channelListView.setSelectedItem(channelSelectedIndex);

                // Huawei replay builds request the playbill with (3, 3); others use (6, 0), the
                // same arguments doLoadPlayBill passes.
                if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    ServerApiManager.i().APIGetPlaybill(
                            selectedFilListItem.id,
                            3,
                            3,
                            new SccmsApiGetPlaybillTaskListener());
                } else {
                    ServerApiManager.i().APIGetPlaybill(
                            selectedFilListItem.id,
                            6,
                            0, new SccmsApiGetPlaybillTaskListener());
                }

            }

        }

    }

    /**
     * Older auth API result: token errors, purchase flow, or playbill loading, chosen by state.
     */
    class SccmsApiGetUserAuthTaskListener implements
            SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onError() error:"
                    + error.toString());
        }//end of onError

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() result:"
                    + result.toString());

            // With FJYD authentication enabled, state 3 sends a token refresh broadcast and
            // reports onAuthFailed instead of loading.
            if (result.getState() == 3 && AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION) {
                //发送刷新Token广播
                FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                if (lsnr != null) {
                    lsnr.onAuthFailed();
                }
            } else if (result.getState() == 1) {
                // State 1 starts the purchase dialog flow; other states fall through to loading
                // the playbill.
                dismissLoadingDialog();
                Logger.i(TAG, "userAuthCallBack getDataSuccess "
                        + result.toString());
                doUserLoginLogic(selectedFilListItem.id, result);
            } else {
                channelListView.setSelectedItem(channelSelectedIndex);

                if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    ServerApiManager.i().APIGetPlaybill(
                            selectedFilListItem.id,
                            3,
                            3,
                            new SccmsApiGetPlaybillTaskListener());
                } else {
                    ServerApiManager.i().APIGetPlaybill(
                            selectedFilListItem.id,
                            6,
                            0, new SccmsApiGetPlaybillTaskListener());
                }
            }

        }

    }

    /**
     * Playbill result: rebuilds the day pages and, unlike playBillCallback, notifies the listener
     * when the playing programme is found.
     */
    class SccmsApiGetPlaybillTaskListener implements
            SccmsApiGetPlaybillTask.ISccmsApiGetPlaybillTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG,
                    "SccmsApiGetPlaybillTaskListener.onError() error:"
                            + error.toString());

            dismissLoadingDialog();
        }//end of onError

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              ArrayList<PlayBillStruct> result) {
            Logger.i(TAG, "SccmsApiGetPlaybillTaskListener.onSuccess() result:"
                    + result.toString());
            isFindProgram = false;

            replayContentListView.clearData();
            // Kept so page positions map back to days when items are chosen or reserved.
            mPlayBillStruct = result;
            if (result.size() == 0) {
                dismissLoadingDialog();
                replayContentListView.invalidate();
            } else {
                changeProperties2Normal();

                List<String> dayIndex = new ArrayList<String>();

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat sformat = new SimpleDateFormat(str_date_format);

                try {
                    int selectedPage = -1;
                    int index = 0;
                    Bitmap rat = getBitmapByDrawableResource(R.drawable.replay_alarm);
                    for (PlayBillStruct struct : result) {
                        dayIndex.add(sformat.format(format.parse(struct.day)));

                        // The playing day is preselected only while the shown channel is the
                        // playing channel.
                        if (currentPlayChannel.equals(selectedFilListItem.id) && struct.day.equals(currentPlayDay)) {
                            selectedPage = result.indexOf(struct);
                        }
                        ArrayList<PlayBillItem> items = struct.arrPlayBill;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(format.parse(struct.day));
                        int w = cal.get(Calendar.DAY_OF_WEEK);
                        if (index == getTodayIndex(dayIndex)) {
                            dayIndex.set(index, str_today);
                        }
                        replayContentListView.addPage(dayIndex.get(index), WEEKS[w - 1]);
                        for (PlayBillItem item : items) {
                            replayContentListView.addItem(item.desc, convertTimeToDisplay(item.begin), rat, index, item);
                            // Matches on day and begin time only; titles are not compared here, so
                            // a renamed programme at the same time still matches.
                            if (currentPlayChannel.equals(selectedFilListItem.id) && selectedPage >= 0 && mPlayBillStruct.get(index).day.equals(currentPlayDay)
                                    && item.begin.equals(currentPlayBegin)) {
                                currentPlayingItem = items.indexOf(item);
                                // Tells the host which programme is playing, with its title, day,
                                // start time and caps.
                                if (lsnr != null) {
                                    lsnr.onPlaybillLoaded(item.desc, currentPlayDay, item.begin, getCaps());
                                }
                                isFindProgram = true;
                            }
                        }
                        index++;
                    }

                    // This runs after all days are scanned. If the playing channel is shown and
                    // no item matched the playing position, the error dialog for code "1003002"
                    // is shown.
                    if (!isFindProgram && currentPlayChannel.equals(selectedFilListItem.id)) {
                        Logger.e("回看：" + "no find program,showNoProgramDialog!");
                        dismissLoadingDialog();
                        showNoProgramDialog();
                    }

                    // No playing day found: open the page chosen by getTodayIndex(size).
                    if (selectedPage < 0) {
                        selectedPage = getTodayIndex(dayIndex.size());
                    }

                    replayContentListView.setSelectedPage(selectedPage);
                    if (currentPlayingItem >= 0) {
                        replayContentListView.setSelectedItem(currentPlayingItem);
                        replayContentListView.makeItemVisible(currentPlayingItem, 2);
                    }

                    // Re-highlights the channel row the list belongs to.
                    channelListView.setSelectedItem(channelSelectedIndex);
                    Logger.d(TAG, "channelSelectedIndex --> " + channelSelectedIndex);

                    // Reservation marks are built for the selected page only.
                    resetReservations(replayContentListView
                            .getPageDataList(replayContentListView
                                    .getSelectedPagePosition()));
                    replayContentListView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    dismissLoadingDialog();
                }

            }
        }//end of onSuccess

    }//end of SccmsApiGetPlaybillTaskListener

    /**
     * Recommendation result: same page building as playBillRecommendCallback, plus
     * onPlaybillLoaded when the playing programme is found.
     */
    class SccmsApiGetReplayRecommendDataTaskListener
            implements
            SccmsApiGetReplayRecommendDataTask.ISccmsApiGetReplayRecommendDataTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG,
                    "SccmsApiGetReplayRecommendDataTaskListener.onError() error:"
                            + error.toString());

            // On failure the list shows its empty state and drops focus, so focus stays in the
            // channel list.
            replayContentListView.setIsEmpty(true);
            replayContentListView.clearFocus();

            dismissLoadingDialog();
        }//end of onError

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              List<PlayBillRecommendStrut> result) {
            Logger.i(TAG,
                    "SccmsApiGetUserAuthTaskListener.onSuccess() result:"
                            + result.toString());

            replayContentListView.clearData();
            // Stored as plain PlayBillStruct days so item selection can read days by page
            // position.
            mPlayBillStruct = new ArrayList<PlayBillStruct>(result);

            if (result.size() == 0) {
                replayContentListView.invalidate();
                dismissLoadingDialog();
            } else {
                changeProperties2Recommendation();

                List<String> dayIndex = new ArrayList<String>();

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat sformat = new SimpleDateFormat(str_date_format);

                try {
                    int selectedPage = -1;
                    int yesterdayIndex = -1;
                    int index = 0;
                    for (PlayBillRecommendStrut struct : result) {
                        dayIndex.add(sformat.format(format.parse(struct.day)));

                        if (findCurrentPlayingInRecommend && struct.day.equals(currentPlayDay)) {
                            selectedPage = result.indexOf(struct);
                        }

                        ArrayList<PlayBillRecommendItem> items = struct.arrPlayBill;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(format.parse(struct.day));
                        int w = cal.get(Calendar.DAY_OF_WEEK);

                        if (index == getTodayIndex(dayIndex)) {
                            yesterdayIndex = index - 1;
                            dayIndex.set(index, str_today);
                        }
                        replayContentListView.addPage(dayIndex.get(index),
                                WEEKS[w - 1]);
                        int num = 1;
                        for (PlayBillRecommendItem item : items) {
                            replayContentListView.addItem(
                                    num++ + "." + item.desc,
                                    item.channel_name + "  " + convertTimeToDisplay(item.begin),
                                    index, item);
                            // Title and begin time must both match; each match reports
                            // onPlaybillLoaded, so duplicates over several days report more than
                            // once.
                            if (findCurrentPlayingInRecommend && item.desc.equals(currentPlayName) && item.begin.equals(currentPlayBegin)) {
                                currentPlayingItem = items
                                        .indexOf(item);
                                if (lsnr != null) {
                                    lsnr.onPlaybillLoaded(item.desc, currentPlayDay, item.begin, getCaps());
                                }
                            }
                        }
                        index++;
                    }
                    // Without a match the list opens on yesterday's page, or on the
                    // getTodayIndex(size) page when today is first.
                    if (currentPlayingItem < 0) {
                        selectedPage = yesterdayIndex;
                    }

                    replayContentListView
                            .setSelectedPage(selectedPage >= 0 ? selectedPage
                                    : getTodayIndex(dayIndex.size()));
                    if (currentPlayingItem >= 0) {
                        replayContentListView.setSelectedItem(currentPlayingItem);
                        replayContentListView.makeItemVisible(currentPlayingItem, 2);
                    }
                    replayContentListView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    dismissLoadingDialog();
                }

            }
        }//end of onSuccess

    }//end of SccmsApiGetReplayRecommendDataTaskListener

    // for MG
    private void doBuyVipLogic(final String videoid, UserAuth result) {
        // Purchase step. Returns on null; hides the host's loading; a state other than 1 loads the
        // playbill at once. Otherwise it opens the order page in the MplayerV2 context and, once
        // it closes, checks auth again to decide between loading and restoring the selected
        // channel.
        Logger.i(TAG, "doBuyVipLogic()");

        if (null == result) {
            return;
        }

        if (null != lsnr) {
            lsnr.needhideLoading();
        }

        if (1 != result.getState()) {
            Logger.i(TAG,
                    "this video is free for current user !!!");
            doLoadPlayBill(selectedFilListItem.id);
            return;
        }

        // The context must be an MplayerV2; the returned dialog is kept in webDialog so
        // setVisibility can dismiss it.
        webDialog = (WebDialogBase) ((MplayerV2) this.getContext()).showWebDialog(webUrlBuilder.getBuyUrl(result.getOrder_url()), new WebDialogBase.onQuitWebListener() {
            @Override
            public void QuitWeb() {

                // Auth is checked again after the page closes, because the purchase happens inside
                // the web page.
                final ServerApiManager i = ServerApiManager.i();
                String user_id = GlobalLogic.getInstance().getUserId();
                i.APIGetUserAuth(user_id, videoid, "1", new SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener() {
                    @Override
                    public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                        Logger.i(TAG, "authentication onError()");
                        selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                        doAuthFailedLogic();

                    }

                    @Override
                    public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {
                        if (result == null) {
                            selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                            return;
                        }
                        // Loads when the channel is no longer locked; otherwise
                        // selectedFilListItem is reset to the highlighted row, undoing the
                        // attempted selection.
                        if (1 != result.getState()) {
                            Logger.i(TAG,
                                    "this video is free for current user !!!");
                            doLoadPlayBill(selectedFilListItem.id);
                        } else {
                            Logger.e(TAG,
                                    "buy vip error");
                            selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                        }

                    }
                });


            }
        });
        if (webDialog != null) {
            // Cancelling the page also resets selectedFilListItem to the highlighted row.
            webDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Logger.e(TAG,
                            "user has quit this opreation !");
                    selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                }
            });
        }
    }//end of doBuyVipLogic()

    /**
     * For state 1, shows a purchase notice. Its confirm button leads to login and then
     * doBuyVipLogic for guests, or straight to doBuyVipLogic for logged-in users; its other button
     * and cancel reset selectedFilListItem. Other states only log.
     */
    private void doUserLoginLogic(final String videoid, final UserAuth result) {
        Logger.i(TAG, "doUserLoginLogic()");

        if (null == result) {
            return;
        }

        if (null != lsnr) {
            lsnr.needhideLoading();
        }

        if (1 == result.getState()) {
            mDialog = new CommDialog(getContext(), R.style.dialogNoTitle);
            mDialog.setMessage(ActivityAdapter.STR_MPLAYER_BUY_TIPS);
            mDialog.setType(1);
            mDialog.setTitle(ActivityAdapter.STR_UPGRADE_TITLE_NOTICE
                    + "  " + ActivityAdapter.STR_MPLAYER_EXIT_NOTICE);

            mDialog.setNegativeButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!GlobalLogic.getInstance().isUserLogined())//先去登陆再去付费
                    {
                        // After the login page closes, auth is checked again and its result goes
                        // to doBuyVipLogic, which then decides whether buying is still needed.
                        webDialog = ((MplayerV2) MplayerPlaybillView.this.getContext()).showWebDialog(webUrlBuilder.getLoginUrl(), new WebDialogBase.onQuitWebListener() {
                            @Override
                            public void QuitWeb() {
                                final ServerApiManager i = ServerApiManager.i();
                                String user_id = GlobalLogic.getInstance().getUserId();
                                i.APIGetUserAuth(user_id, videoid, "1", new SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener() {
                                    @Override
                                    public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                                        Logger.i(TAG, "authentication onError()");
                                        selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                                        doAuthFailedLogic();

                                    }

                                    @Override
                                    public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {

                                        doBuyVipLogic(videoid, result);
                                    }
                                });


                            }
                        });
                        if (webDialog != null) {
                            webDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Logger.e(TAG,
                                            "user has quit this opreation !");
                                    selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                                }
                            });
                        }
                    } else {
                        // Logged-in users go straight to the purchase step with the auth result
                        // already in hand.
                        doBuyVipLogic(videoid, result);
                    }
                }
            });

            // Declining leaves the list as it is and points selectedFilListItem back at the
            // highlighted channel row.
            mDialog.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Logger.e(TAG, "user has quit this opreation !");
                    selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                }
            });

            // Back-key cancel is handled like declining.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Logger.e(TAG, "user has quit this opreation !");
                    selectedFilListItem = (ChannelItemInfoV2) channelListView.getItem(channelListView.getSelectedItemPosition());
                }
            });
            mDialog.show();
        } else {
            Logger.i(TAG, "this  video is free!!!");
        }

    }//end of doUserLoginLogic()

    /**
     * 请求频道节目单，结果在回调中处理
     *
     * @param videoId 频道ID
     */
    private void doLoadPlayBill(String videoId) {
        // Shows loading first; SccmsApiGetPlaybillTaskListener clears it on success or error.
        showLoadingDialog();
        if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
            ServerApiManager.i().APIGetPlaybill(
                    videoId,
                    3,
                    3,
                    new SccmsApiGetPlaybillTaskListener());
        } else {
            ServerApiManager.i().APIGetPlaybill(
                    videoId,
                    6,
                    0, new SccmsApiGetPlaybillTaskListener());
        }

    }//end of doLoadPlayBill()

    /**
     * Only logs; called when the re-auth request after a web page fails.
     */
    private void doAuthFailedLogic() {
        Logger.i(TAG, "doAuthFailedLogic()");
    }

    /**
     * 刷新view的方法
     */
    public void refreshView() {
        // postInvalidate only queues a redraw, so it can be called from any thread.
        this.postInvalidate();
    }

    /**
     * Exact id match against the raw channel list, not the grid rows; null when no list is loaded
     * or nothing matches.
     */
    private ChannelItemInfoV2 findChannelByVideoId(String id) {
        Logger.i(TAG, "findChannelByVideoId() videoId:" + id);

        if (channelListDataV2 == null || channelListDataV2.channelList == null) {
            return null;
        }

        for (int i = 0; i < channelListDataV2.channelList.size(); i++) {
            ChannelItemInfoV2 item = channelListDataV2.channelList.get(i);
            if (id.equals(item.id)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the name of the channel whose id equals videoId ignoring case, or null for an empty
     * id, no loaded list, or no match.
     */
    public String findChannelNameByVideoId(String videoId) {

        String result = null;
        if (TextUtils.isEmpty(videoId) || channelListDataV2 == null) {
            return null;
        }

        ArrayList<ChannelItemInfoV2> cinfo = channelListDataV2.channelList;
        for (int i = 0; i < cinfo.size(); i++) {
            ChannelItemInfoV2 info = cinfo.get(i);
            if (videoId.equalsIgnoreCase(info.id)) {
                return info.name;
            }
        }

        return result;
    }

    /**
     * True only when the channel is found and its capability string contains "TSTV".
     */
    public boolean checkChannelSupportTSTV(String videoId) {

        boolean isSupport = false;

        ChannelItemInfoV2 cinfo = findChannelByVideoId(videoId);
        if (null != cinfo) {
            Logger.i(TAG, "checkChannelSupportTSTV() videoId:" + videoId + ", cinfo:" + cinfo.toString());

            isSupport = cinfo.capability.contains("TSTV");
        }

        return isSupport;
    }

    /**
     * Callbacks from this panel to its host.
     */
    public interface IMplayerPlaybillViewListener {

        /**
         * Called when a loaded list contains the playing programme.
         */
        void onPlaybillLoaded(String title, String playdate, String begintime,
                              String caps);

        /**
         * Called when the user chooses a playable programme; channelId comes from the selected
         * channel, or from the name lookup for recommendations.
         */
        void onSelectPlaybillToPlay(String channelId, String name, String day, String beginTime, String timeLen, String hwId, String caps);

        /**
         * Called at the start of the purchase flows so the host can hide its own loading.
         */
        void needhideLoading();

        /**
         * Called when the older auth API reports state 3 with FJYD authentication enabled.
         */
        void onAuthFailed();
    }

    /**
     * Handles focus leaving the content list: only a left move is acted on.
     */
    private class OnContentListMovingFocusToEdgeLsnr implements
            NewCustomGridView.OnMovingToEdgeListener {

        @Override
        public void moveToEdge(int direction) {
            Logger.i(
                    TAG,
                    "OnContentListMovingFocusToEdgeLsnr.moveToEdge() direction:"
                            + direction);

            switch (direction) {
                case View.FOCUS_LEFT:
                    focusViews &= ~FOCUS_VIEW_PLAYBILLCONTENT;
                    focusViews |= FOCUS_VIEW_CHANNELLIST;
                    channelListView.requestFocus();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles focus leaving the channel list: only a right move is acted on, handing focus to the
     * content list.
     */
    private class OnChannelListMovingFocusToEdgeLsnr implements
            NewCustomGridView.OnMovingToEdgeListener {

        @Override
        public void moveToEdge(int direction) {
            Logger.i(TAG,
                    "OnChannelListMovingFocusToEdgeLsnr.moveToEdge() direction:"
                            + direction
            );

            switch (direction) {
                case View.FOCUS_RIGHT:
                    focusViews &= ~FOCUS_VIEW_CHANNELLIST;
                    focusViews |= FOCUS_VIEW_PLAYBILLCONTENT;
                    replayContentListView.requestFocus();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Scales bm to exactly newW by newH with filtering. Example: 100x50 to 150x75 gives factors
     * 1.5 and 1.5; the two axes scale separately, so aspect ratio is kept only if the caller keeps
     * it.
     */
    private Bitmap getFitBmp(Bitmap bm, int newW, int newH) {
        Bitmap b = null;

        float width = bm.getWidth();
        float height = bm.getHeight();

        Matrix matrix = new Matrix();
        float sX = ((float) newW) / width;
        float sY = ((float) newH) / height;

        matrix.postScale(sX, sY);

        b = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
        return b;
    }

    /**
     * Returns "TSTV" only on JianPuZhai or HLZH_SC devices when the selected channel supports time
     * shift; any other case returns an empty string.
     */
    private String getCaps() {
        String caps = "";

        if (null == channelListDataV2 || null == channelListDataV2.channelList || 0 == channelListDataV2.channelList.size()) {
            return caps;
        }

        if (DeviceInfo.isJianPuZhai()
                || DeviceInfo.isHLZH_SC()) {
            ChannelItemInfoV2 cinfo = null;
            try {
                // Converts the grid row to a raw list index, minus one for the recommendation row
                // unless FJYD. Row 0 there gives -1; the exception is caught and the result stays
                // empty.
                cinfo = channelListDataV2.channelList.get(DeviceInfo.isFJYD() ? channelSelectedIndex : channelSelectedIndex - 1);
            } catch (Exception e) {
            }

            if (null != cinfo && null != cinfo.capability) {
                caps = cinfo.capability.contains("TSTV") ? "TSTV" : "";// 支持时移传"TSTV"，否则传空
            }
        }

        return caps;
    }

}
