/*
 * Runs a replay guide screen with a channel list on one side and, for the selected channel, day
 * pages of programmes that can be played, reserved or only reported on. Loading is a chain of
 * asynchronous requests. loadData fetches media assets, whose listener requests the channel list,
 * whose listener calls refreshGuideData. That method asks for either recommendation data (row 0)
 * or user authorization, and an authorized result requests the playbill that fills the content
 * grid. The listeners share several fields: channelSelectedIndex and selectedFilListItem pick the
 * channel, mPlayBillStruct holds one day struct per page position, reservationMap covers the
 * visible page, and passedDay targets a programme only until one playbill has loaded. Nothing
 * loads before xulOnRenderIsReady, and onResume reloads at most once per REFRESH_DELAY_TIME.
 */
package com.dalnorix.hunan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.domain.CategoryItem;
import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.statistics.collectors.N600CategoryCollector;
import com.dalnorix.core.statistics.collectors.N600ReportManager;
import com.dalnorix.core.statistics.collectors.RecommendDataCollector;
import com.dalnorix.core.statistics.collectors.ReserveDataCollector;
import com.dalnorix.core.statistics.reporter.N600DataReporter;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.ch.CHNetGuide;
import com.dalnorix.hunan.domain.Reservation;
import com.dalnorix.hunan.interfaces.CallBackable;
import com.dalnorix.hunan.service.ReservationService;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonMethod;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.hunan.widget.BuyVipDialog;
import com.dalnorix.hunan.widget.CommDialog;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.hunan.widget.gridview.ContentProperties;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;
import com.dalnorix.hunan.widget.gridview.PagerProperties;
import com.dalnorix.hunan.widget.gridview.Properties;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.sccms.api.SccmsApiGetChannelListV2Task;
import com.dalnorix.sccms.api.SccmsApiGetMediaAssetsInfoTask;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewReplayActivityForJPZ extends BaseActivity {
    protected static final String TAG = NewReplayActivityForJPZ.class.getSimpleName();
    /**
     * Boolean intent extra. When it is true, getDefaultIndex ignores the default channel id and
     * falls back to row 0, unless an in-range DefaultChannelIndex was also passed.
     */
    public static final String INTENT_FLAG_FROM_COMMEND = "FromCommend";
    private static final String THE_PROGRAM_IS_DEPLOYING = ActivityAdapter.STR_THE_PROGRAM_IS_DEPLOYING;
    private static final String THE_PROGRAM_IS_COMING_SOON = ActivityAdapter.STR_THE_PROGRAM_IS_COMING_SOON;

    /**
     * Channel row size, passed through App.Operation. The focused and selected row backgrounds are
     * rendered to exactly this size in initChannelGridView.
     */
    private static final int CHANNEL_ITEM_HEIGHT = App.Operation(60.0F);
    private static final int CHANNEL_ITEM_WIDTH = App.Operation(332.0F);

    /**
     * Size of the channel number box that the channel draw listener places inside each row.
     */
    private static final int CHANNEL_NUMBER_HEIGHT = App.Operation(44.0F);
    private static final int CHANNEL_NUMBER_WIDTH = App.Operation(56.0F);

    /**
     * Normal playbill rows and recommendation rows have different sizes. changeProperties2Normal
     * and changeProperties2Recommendation swap between them because both lists share one content
     * grid.
     */
    private static final int REPLAY_ITEM_HEIGHT = App.Operation(60.0F);
    private static final int REPLAY_RECOMMEND_ITEM_HEIGHT = App.Operation(100.0F);
    private static final int REPLAY_ITEM_WIDTH = App.Operation(350.0F);
    private static final int REPLAY_RECOMMEND_ITEM_WIDTH = App.Operation(405.0F);

    /**
     * Size of one day tab in the content grid's pager. The pager backgrounds are rendered to this
     * size.
     */
    private static final int REPLAY_PAGER_WIDTH = App.Operation(134.0F);
    private static final int REPLAY_PAGER_HEIGHT = App.Operation(87.0F);

    /**
     * Width that convertChannelIndex2No zero-pads channel numbers to. For example, "7" becomes
     * "007".
     */
    private static final int CHANNEL_NO_LENGTH = 3;
    /**
     * 5 * 60 * 1000 = 300000 ms, so the guide reloads at most every five minutes from onResume.
     */
    private static final long REFRESH_DELAY_TIME = 5 * 60 * 1000;
    private static final int CHANNEL_NAME_DEFAULT_COLOR = 0xFFC9CACB;
    private static final int CHANNEL_NO_DEFAULT_COLOR = 0xFF939393;
    private static final int CHANNEL_NAME_CLICK_COLOR = 0xffffffff;
    /**
     * CAN_PLAY_COLOR and CANT_PLAY_COLOR tint the first five characters of a playbill row's
     * detail, which is the HH:mm start time.
     */
    private static final int CAN_PLAY_COLOR = 0xFF0185C1;
    private static final int CANT_PLAY_COLOR = 0xFFBE8B8B;
    /**
     * Applied by the pager draw listener to day labels that isFuture reports as after today.
     */
    private static final int FUTURE_DATE_COLOR = 0xFF898989;
    private static final int REPLAY_DETAIL_DEFAULT_COLOR = 0xFF8D8F94;

    // 推荐列表前三名的序号颜色
    private static final int REPLAY_RECOMMEND_SPECIAL_COLOR[] = {0xFFFBAD10 , 0xFFD67C11 , 0xFF865823};


    /**
     * Start time from the "begin_time" extra. It is appended to passedDay and parsed as
     * yyyyMMddHHmmss, so it is expected as HHmmss.
     */
    private String passedBeginTime;
    /**
     * Target day from the "date" extra, matched against each struct's yyyyMMdd day. It is cleared
     * after a playbill loads, on a manual channel pick and on an unauthorized result, so only the
     * first load jumps to the passed programme.
     */
    private String passedDay;
    private boolean isLogin;
    /**
     * Set only when media assets load, to "1000" or to the id of the matching category. It is
     * copied into play parameters and reservations.
     */
    private String categoryId;

    /**
     * Holds a deadline, not a past time: now plus REFRESH_DELAY_TIME. onResume reloads only once
     * the current time has passed it.
     */
    private long lastRefreshTime;
    /**
     * Read from the "MetaDataInfo" extra. initViews dereferences it at once, and its packet_id
     * feeds every media, channel, play and reservation call.
     */
    private MetadataInfo info;
    private NewCustomGridView channelListGridView;
    private NewCustomGridView channelContentGridView;
    private String _titleName = "";
    private String _titleExtName = "";
    private DownLoadService mDownLoadService;
    /**
     * Channel row that the pending requests and click handlers act on. refreshGuideData sets it
     * before it sends any auth request, because the auth listeners read its id.
     */
    private ChannelItemInfoV2 selectedFilListItem;
    /**
     * Position in the channel grid, including the recommendation row at 0 when that row is added.
     * It starts from the "DefaultChannelIndex" extra, which defaults to -1.
     */
    private int channelSelectedIndex = 0;
    /**
     * True while the loading dialog is up, so refreshGuideData does not show it twice. Each
     * terminal listener path resets it.
     */
    private boolean hasShowProgress = false;
    private int clickedflag = -1;
    /**
     * Channel id that getDefaultIndex searches for when no in-range index was passed.
     */
    private String defaultChannel;
    private boolean isStartNewUserCenter = false;
    /**
     * Every bitmap made by the getBitmapByDrawableResource helpers goes here so that onDestroy can
     * recycle it.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * When it is true and isMgVersion2 is set, a state-1 auth result shows the buy dialog instead
     * of a web page.
     */
    boolean needShowBuyDialog;
    /**
     * Maps each item on the visible page to its reservation. The content draw listener enables the
     * item background for items found here, and click handlers toggle entries.
     */
    private Map<PlayBillItem, Reservation> reservationMap = new HashMap<PlayBillItem, Reservation>();
    /**
     * Written from the first playbill struct's tsDefaultPos on each playbill load.
     */
    private int reservationDelayTime = 0;
    private ReservationService mReservationService;
    /**
     * When the reservation service reports a change, the map is rebuilt for the page that is
     * currently selected.
     */
    private ReservationService.ReservationRefrshListener reservationListener = new ReservationService.ReservationRefrshListener() {
        @Override
        public void onReservationRefrsh() {
            resetReservations(channelContentGridView.getPageDataList(channelContentGridView.getSelectedPagePosition()));
        }
    };
    private boolean isShowDialog;//控制在请求数据失败或成功前 只弹出一次错误框
    /**
     * Captured so that the Runnable in showMessageDialog can build its dialog with the activity as
     * context.
     */
    private Context mContext = this;
    /**
     * One struct per content page, so page position N reads element N. The recommendation path
     * trims it to the days that got a page to keep this alignment.
     */
    private List<PlayBillStruct> mPlayBillStruct;
    private boolean fromCommend;
    /**
     * Set when refreshGuideData saves the content grid state. The next playbill success restores
     * that state and clears the flag.
     */
    private boolean savedContentState = false;

    /**
     * Placeholder texts, replaced from ActivityAdapter in xulOnRenderIsReady. str_date_format
     * drives every day label and the today comparisons.
     */
    private String str_recommended_programs = "回看推荐";
    private String str_today = "今日";
    private String str_date_format = "MM月dd日";

    /**
     * Callback for a channel list of FilmListItem. It mirrors
     * SccmsApiGetChannelListV2TaskListener: on failure it shows the same error as showErrorDialog,
     * and on success it fills the channel grid and starts refreshGuideData.
     */
    private CallBackable<List<FilmListItem>> channelsCallBack = new CallBackable<List<FilmListItem>>() {
        @Override
        public void getDataFailed(String msg, int code) {
            Logger.i(TAG, "channelsCallBack getDataFailed[" + code + "]  des:" + msg);
            dismissLoaddingDialog();
            hasShowProgress = false;
            ApplicationException ex = new ApplicationException(NewReplayActivityForJPZ.this, "1002007");
            ex.setDialogType(11);
            ex.setReport(true);
            // On CH factory devices the dialog is suppressed; the network error screen opens and
            // the activity finishes instead.
            ex.setShowDialog(!DeviceInfo.isFactoryCH());
            ex.start();
            if (DeviceInfo.isFactoryCH()) {
                CHNetGuide.showNetErrorInterface(NewReplayActivityForJPZ.this, _titleExtName, _titleName);
                finish();
            }
        }

        @Override
        public void getDataSuccess(List<FilmListItem> result) {
            Logger.i(TAG, "channelsCallBack getDataSuccess result:" + result.size());
            // An empty list only closes the loading dialog, and the channel grid stays empty.
            if (result.size() <= 0) {
                dismissLoaddingDialog();
                hasShowProgress = false;
                return;
            }
            for (int i = 0; i < result.size(); i++) {
                FilmListItem item = result.get(i);
                Logger.i(TAG, "channelsCallBack item" + i + ": " + item.toString());
            }
            channelSelectedIndex = getDefaultIndex(result);
            Logger.i(TAG, "channelsCallBack[" + defaultChannel + "]:" + channelSelectedIndex);
            // Unless isMgVersion2 is set, channels are renumbered 1..n in list order, so the
            // displayed numbers are positions rather than server values.
            if (!AppFuncCfg.isMgVersion2) {
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).channel_index = i + 1;
                }
            }
            // The recommendation row takes position 0 with detail "HOT", except on FJYD devices.
            // This is why getDefaultIndex adds one to a matched index.
            if (!DeviceInfo.isFJYD()) {
                channelListGridView.addItem(str_recommended_programs, "HOT", new FilmListItem());
            }
            for (FilmListItem item : result) {
                channelListGridView.addItem(item.film_name, convertChannelIndex2No(Integer.toString(item.channel_index)), item);
            }
            channelListGridView.invalidate();
            if (AppFuncCfg.FUNCTION_MY_ORDER) {
            }
            channelListGridView.requestFocus();
            channelListGridView.setSelectedItem(channelSelectedIndex);
            refreshGuideData();
        }
    };

    /**
     * Handles a UserAuth result in the same way as SccmsApiGetUserAuthTaskListener: state 1 leads
     * to buying or login, and any other state loads the selected channel's playbill.
     */
    private CallBackable<UserAuth> userAuthCallBack = new CallBackable<UserAuth>() {
        @Override
        public void getDataFailed(String msg, int code) {
            Logger.i(TAG, "userAuthCallBack getDataFailed ");
            dismissLoaddingDialog();
        }

        @Override
        public void getDataSuccess(UserAuth result) {
            if (900800000 == MgtvVersion.factoryCode && result.getState() == -1) {
            }
            if (result.getState() == 1) {
                Logger.i(TAG, "userAuthCallBack getDataSuccess " + result.toString());
                passedDay = null;
                // With isMgVersion2, the first denial shows the buy dialog. needShowBuyDialog is
                // set back to true at the end of this branch.
                if (AppFuncCfg.isMgVersion2 && needShowBuyDialog) {
                    dismissLoaddingDialog();
                    hasShowProgress = false;
                    showBuyVipDialog(result.getOrder_url());
                    needShowBuyDialog = false;
                } else if (GlobalLogic.getInstance().isUserLogined()) {
                    showWebDialog(webUrlBuilder.getBuyUrl(result.getOrder_url()), null);
                } else {
                    showWebDialog(webUrlBuilder.getLoginUrl(), null);
                }
                // Keeps the grid's current row as the selection, so the next non-denied result
                // reselects it.
                channelSelectedIndex = channelListGridView.getSelectedItemPosition();
                needShowBuyDialog = true;
            } else {
                // Any state other than 1 counts as authorized. The playbill request uses arguments
                // (3, 3) when the replay flag checked in refreshGuideData is on, and (6, 0)
                // otherwise.
                channelListGridView.setSelectedItem(channelSelectedIndex);
                if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 3, 3, new SccmsApiGetPlaybillTaskListener());
                } else {
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 6, 0, new SccmsApiGetPlaybillTaskListener());
                }
            }
            selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
        }
    };


    /**
     * Starts only the xul page "CommonPage". The layout, views and data load wait for
     * xulOnRenderIsReady.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXul("CommonPage");
    }

    @Override
    protected void xulOnRenderIsReady() {
        // These strings must be replaced before loadData, because the recommendation row label and
        // every day-label comparison use them.
        str_recommended_programs = ActivityAdapter.STR_REPLAY_RECOMMOND;
        str_today = ActivityAdapter.STR_TODAY;
        str_date_format = ActivityAdapter.STR_DATE_FORMAT;

        setContentView(R.layout.activity_replay_new);

        // initViews has to run before showLoaddingDialog, which touches channelContentGridView.
        initViews();
        showLoaddingDialog();
        hasShowProgress = true;
        // Both target extras are read after initViews, and they are consumed by the first playbill
        // load.
        passedBeginTime = getIntent().getStringExtra("begin_time");
        passedDay = getIntent().getStringExtra("date");
        // A "defaultChannel" extra, when given, replaces the value initViews took from
        // "DefaultChannel".
        if (getIntent().hasExtra("defaultChannel")) {
            defaultChannel = getIntent().getStringExtra("defaultChannel");
        }

        // Registered here and unregistered in onDestroy, so that reservation changes redraw the
        // visible page.
        mReservationService = ReservationService.getinstance();
        mReservationService.regisiteRefrshListener(reservationListener);

        // Pushes the refresh deadline five minutes ahead, so an onResume soon after creation does
        // not reload the data this call starts.
        lastRefreshTime = System.currentTimeMillis() + REFRESH_DELAY_TIME;
        loadData();

        // The base callback runs last, after the views exist and the first request is sent.
        super.xulOnRenderIsReady();
    }

    /**
     * Recycles every bitmap that the getBitmapByDrawableResource helpers created for the grid
     * properties, and detaches the reservation listener that references this activity.
     */
    @Override
    protected void onDestroy() {
        for (Bitmap bmp : bitmapList) {
            bmp.recycle();
        }
        bitmapList.clear();
        if (mReservationService != null) {
            mReservationService.unRegisiteRefrshListener(reservationListener);
        }
        super.onDestroy();
    }

    /**
     * Restores the playbill layout (nine rows, picture on the left, bold detail) on the shared
     * content grid. The playbill listener calls it before it adds items, because a recommendation
     * load may have switched the layout.
     */
    private void changeProperties2Normal() {
        ContentProperties contentProperties = channelContentGridView.getContentProperties();
        contentProperties.setMarginTop(App.Operation(40.0F));
        contentProperties.setItemMarginTop(App.Operation(18.0F));
        contentProperties.setItemMarginLeft(App.Operation(30.0F));
        contentProperties.setDetailNormalTextColor(0xFFC9CACB);
        contentProperties.setDetailFocusedTextColor(0xFFFFFFFF);
        contentProperties.setDetailSelectedTextColor(0xFFC9CACB);
        contentProperties.setDetailTypefaceStyle(Typeface.BOLD);
        contentProperties.setDetailTextSize(App.Operation(23.0F));
        contentProperties.setMarginLeft(0);
        contentProperties.setItemType(Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT);
        contentProperties.setItemWidth(REPLAY_ITEM_WIDTH);
        contentProperties.setItemHeight(REPLAY_ITEM_HEIGHT);
        contentProperties.setRowCount(9);
    }

    /**
     * Switches the shared content grid to the recommendation layout: taller, wider rows with the
     * detail below the title, five rows per page and a fixed detail colour.
     */
    private void changeProperties2Recommendation() {
        ContentProperties contentProperties = channelContentGridView.getContentProperties();
        contentProperties.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_BOTTOM);
        contentProperties.setItemHeight(REPLAY_RECOMMEND_ITEM_HEIGHT);
        contentProperties.setItemWidth(REPLAY_RECOMMEND_ITEM_WIDTH);

        contentProperties.setMarginLeft(App.Operation(8.0F));
        contentProperties.setMarginTop(App.Operation(0.0F));

        contentProperties.setDetailTextColor(REPLAY_DETAIL_DEFAULT_COLOR);
        contentProperties.setDetailTextSize(App.Operation(20.0F));
        contentProperties.setItemMarginTop(App.Operation(36.0F));
        contentProperties.setItemMarginLeft(App.Operation(38.0F));
        contentProperties.setRowCount(5);
    }

    /**
     * Reads the launch extras and configures both grids. The "MetaDataInfo" extra must be present
     * because its name becomes the title.
     */
    private void initViews() {
        Intent intent = getIntent();
        info = (MetadataInfo) intent.getSerializableExtra("MetaDataInfo");
        defaultChannel = intent.getStringExtra("DefaultChannel");
        Logger.i(TAG, "initViews defaultChannel_id:" + defaultChannel);
        channelSelectedIndex = intent.getIntExtra("DefaultChannelIndex", -1);
        fromCommend = getIntent().getBooleanExtra(INTENT_FLAG_FROM_COMMEND, false);
        _titleName = info.name;
        _titleExtName = ActivityAdapter.STR_REPLAY_EXT_TITLE;
        xulUpdateTitle(_titleName, _titleExtName);
        // This padding is a raw 20 pixels, not scaled through App.Operation like the other sizes.
        findViewById(R.id.channel_list).setPadding(0, 20, 0, 0);
        findViewById(R.id.channel_list).getLayoutParams().width = CHANNEL_ITEM_WIDTH;

        channelListGridView = (NewCustomGridView) findViewById(R.id.channel_list);
        channelContentGridView = (NewCustomGridView) findViewById(R.id.channel_content);
        initChannelGridView();
        initReplayContentGridView();
    }


    /**
     * Configures the channel list as a single column with focus looping. The number box and name
     * are positioned by a draw listener, and selecting a row reloads the guide.
     */
    private void initChannelGridView() {
        ContentProperties channelItemProperties = new ContentProperties();
        channelItemProperties.setTextAlign(Paint.Align.CENTER);
        channelItemProperties.setItemWidth(CHANNEL_ITEM_WIDTH);
        channelItemProperties.setItemHeight(CHANNEL_ITEM_HEIGHT);
        channelItemProperties.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_LEFT);
        channelItemProperties.setItemTextSize(App.Operation(26.0F));
        channelItemProperties.setDetailTextSize(App.Operation(18.0F));
        channelItemProperties.setDetailNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        channelItemProperties.setDetailFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        channelItemProperties.setDetailSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        channelItemProperties.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        channelItemProperties.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        channelItemProperties.setItemSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        channelItemProperties.setTextAlign(Paint.Align.CENTER);
        channelItemProperties.setMarginTop(App.Operation(2.0F));
        channelItemProperties.setLoopFocusEnabled(true);
        channelItemProperties.setItemOrientation(Properties.ItemOrientation.VERTICAL);
        channelItemProperties.setColumnCount(1);
        // One column with Integer.MAX_VALUE rows makes the channel list a single scrolling page
        // with a vertical scroll bar.
        channelItemProperties.setRowCount(Integer.MAX_VALUE);

        NinePatchDrawable npd = ((NinePatchDrawable)getResources().getDrawable(R.drawable.replay_scroll_bar));
        channelItemProperties.setVerticalScrollBarEnabled(true);
        channelItemProperties.setVerticalScrollBarImage(npd);
        channelItemProperties.setItemFocusedBackground(getBitmapByDrawableResource(R.drawable.channel_item_focused, CHANNEL_ITEM_WIDTH, CHANNEL_ITEM_HEIGHT));
        channelItemProperties.setItemSelectedBackground(getBitmapByDrawableResource(R.drawable.channel_item_selected, CHANNEL_ITEM_WIDTH, CHANNEL_ITEM_HEIGHT));
        channelItemProperties.setDetailBackgroundImage(getBitmapByDrawableResource(R.drawable.channel_no_background));
        channelItemProperties.setItemMarginBottom(9);

        // Places the number box 30 units in from the row's left edge and centres it vertically,
        // with the name 20 units after it. For example, with an item top of 100 and a height of 60
        // (centre 130) and a box height of 44, the box moves to top 108.
        channelItemProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect itemRect, Rect detailRect, Rect nameRect, Rect numberRect, Rect progressRect, Paint.Align align, int firstVisibleItem, int itemPosition, int row, int page, Properties.BitmapHolder bitmap, Bitmap itemBackground, SpannableStringBuilder name, SpannableStringBuilder number, int column, Properties.BooleanHolder booleanHolder, Properties.BooleanHolder booleanHolder2, Object data) {
                ChannelItemInfoV2 channelItemInfo = (ChannelItemInfoV2) data;
                int width = App.Operation(30.0F);
                int left = itemRect.left + width;
                numberRect.left = left;
                numberRect.top = itemRect.top;
                numberRect.right = left + CHANNEL_NUMBER_WIDTH;
                numberRect.bottom = itemRect.top + CHANNEL_NUMBER_HEIGHT;
                numberRect.offsetTo(left, itemRect.centerY() - numberRect.height() / 2);
                nameRect.offsetTo(numberRect.right + App.Operation(20.0F), itemRect.centerY() - nameRect.height() / 2);
            }
        });
        channelListGridView.setContentProperties(channelItemProperties);
        channelListGridView.setOnItemSelectedItemListener(new NewCustomGridView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int location) {
                // A manual pick drops passedDay, so the new channel opens on its default day
                // instead of the launch target.
                channelSelectedIndex = location;
                passedDay = null;
                refreshGuideData();
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Sets up the content grid: a left-hand pager of day tabs and a horizontally paged playbill
     * list with arrow indicators, an empty image and a draw listener that colours rows by
     * playability and reservation.
     */
    private void initReplayContentGridView() {
        PagerProperties pagerProperties = new PagerProperties();
        pagerProperties.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        pagerProperties.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        pagerProperties.setItemSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        pagerProperties.setItemWidth(REPLAY_PAGER_WIDTH);
        pagerProperties.setItemHeight(REPLAY_PAGER_HEIGHT);
        pagerProperties.setItemTextSize(App.Operation(24.0F));
        pagerProperties.setPagerType(PagerProperties.PagerType.LEFT);
        pagerProperties.setItemTypeFaceStyle(Typeface.BOLD);
        pagerProperties.setColumnCount(1);
        // Seven day tabs are stacked vertically in one column.
        pagerProperties.setRowCount(7);
        pagerProperties.setItemOrientation(Properties.ItemOrientation.VERTICAL);
        pagerProperties.setMarginTop(App.Operation(10.0F));
        pagerProperties.setItemFocusedBackground(getBitmapByDrawableResource(R.drawable.replay_date_focused, REPLAY_PAGER_WIDTH, REPLAY_PAGER_HEIGHT));
        pagerProperties.setItemSelectedBackground(getBitmapByDrawableResource(R.drawable.replay_date_selected,REPLAY_PAGER_WIDTH, REPLAY_PAGER_HEIGHT));
        pagerProperties.setBackground(getBitmapByDrawableResource(R.drawable.replay_date_background, App.Operation(1000.0F), App.OperationHeight(53)));
        // Greys out day tabs after today. The "today" tab holds str_today, which isFuture fails to
        // parse, so it stays normal.
        pagerProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect itemRect, Rect detailRect, Rect nameRect, Rect numberRect, Rect progressRect, Paint.Align align, int textSize, int itemPosition, int row, int page, Properties.BitmapHolder bitmap, Bitmap itemBackground, SpannableStringBuilder name, SpannableStringBuilder number, int column, Properties.BooleanHolder booleanHolder, Properties.BooleanHolder booleanHolder2, Object data) {
                if (!TextUtils.isEmpty(name) && isFuture(name.toString())) {
                    name.setSpan(new ForegroundColorSpan(FUTURE_DATE_COLOR), 0, name.length(), 0);
                }
            }
        });
        channelContentGridView.setPagerProperties(pagerProperties);

        ContentProperties replayListProperties = new ContentProperties();
        replayListProperties.setItemWidth(REPLAY_ITEM_WIDTH);
        replayListProperties.setItemHeight(REPLAY_ITEM_HEIGHT);
        replayListProperties.setTextAlign(Paint.Align.LEFT);
        replayListProperties.setItemTypeFaceStyle(Typeface.BOLD);
        replayListProperties.setItemOrientation(Properties.ItemOrientation.VERTICAL);
        replayListProperties.setItemType(Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT);
        replayListProperties.setMarginTop(App.Operation(80.0F));
        replayListProperties.setItemMarginTop(App.Operation(36.0F));
        replayListProperties.setItemMarginLeft(App.Operation(20.0F));
        // Ten rows and up to a hundred columns make each day page scroll sideways, with the left
        // and right indicators enabled below.
        replayListProperties.setColumnCount(100);
        replayListProperties.setRowCount(10);
        replayListProperties.setItemTextSize(App.Operation(23.0F));
        replayListProperties.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        replayListProperties.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        replayListProperties.setItemSelectedTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        replayListProperties.setDetailNormalTextColor(CAN_PLAY_COLOR);
        replayListProperties.setDetailFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        replayListProperties.setDetailSelectedTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        replayListProperties.setDetailTypefaceStyle(Typeface.BOLD);
        replayListProperties.setDetailTextSize(App.Operation(23.0F));
        replayListProperties.setItemFocusedBackground(getBitmapByDrawableResource(R.drawable.replay_item_focused, REPLAY_ITEM_WIDTH, REPLAY_ITEM_HEIGHT));
        replayListProperties.setItemSelectedBackground(getBitmapByDrawableResource(R.drawable.replay_date_selected, REPLAY_ITEM_WIDTH, REPLAY_ITEM_HEIGHT));
        replayListProperties.setHorizontalScrollIndicatorEnabled(true);
        replayListProperties.setIndicatorLeft(getBitmapByDrawableResource(R.drawable.replay_content_left_arrow));
        replayListProperties.setIndicatorRight(getBitmapByDrawableResource(R.drawable.replay_content_right_arrow));
        replayListProperties.setEmptyImage(getBitmapByDrawableResource(R.drawable.replay_list_empty));

        Bitmap replayListEmptyDrawble = (getBitmapByDrawableResource(R.drawable.replay_list_empty));
        replayListProperties.setEmptyImage(replayListEmptyDrawble);

        // The VIP marker image is set only when both the new user-centre flag and the device check
        // hold.
        if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE && DeviceInfo.isMANGO_DOWNLOAD()) {
            replayListProperties.setVipImage(getBitmapByDrawableResource(R.drawable.replay_list_vip));
        }

        // Draws both list layouts. On the recommendation row it aligns and colours the "N."
        // prefix. In playbill mode it colours the start time by playability and turns the
        // background on for reserved items.
        replayListProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect itemRect, Rect detailRect, Rect nameRect, Rect numberRect, Rect progressRect, Paint.Align align, int textSize, int itemPosition, int row, int page, Properties.BitmapHolder bitmap, Bitmap itemBackground, SpannableStringBuilder name, SpannableStringBuilder detail, int itemIndex, Properties.BooleanHolder isEnableItemBackground, Properties.BooleanHolder isEnableDetailImage, Object data) {
                // This condition matches the recommendation row in refreshGuideData, so here names
                // are "number.desc".
                if (channelListGridView.getSelectedItemPosition() == 0 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    Paint paint = new Paint();
                    paint.setTextSize(textSize);
                    // index is the length of the "N." prefix. For example, "3.News" gives 2 and
                    // "12.News" gives 3, which shifts the name one digit width left so the dots
                    // stay aligned.
                    int index = name.toString().indexOf('.') + 1;
                    int indexWidth = (int)paint.measureText("1." , 0 , 2);
                    int digitalWidth = (int)paint.measureText("1", 0 , 1);
                    if (index > 2) {
                        nameRect.offset(-digitalWidth , 0);
                    }
                    numberRect.offset(indexWidth , 0);
                    // The first three rows get the rank colours from
                    // REPLAY_RECOMMEND_SPECIAL_COLOR, indexed by itemIndex 0–2. A row that is
                    // selected, or that is focused while the grid has focus, uses white instead.
                    if (itemIndex < 3 && !data.equals(channelContentGridView.getSelectedItemData()) && !(data.equals(channelContentGridView.getFocusedItemData()) && channelContentGridView.hasFocus())) {
                        name.setSpan(new ForegroundColorSpan(REPLAY_RECOMMEND_SPECIAL_COLOR[itemIndex]), 0 , index , 0);
                    } else {
                        name.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0 , index , 0);
                    }
                    progressRect.bottom = nameRect.bottom + App.Operation(2.0F);
                } else if (data instanceof PlayBillItem) {
                    PlayBillItem item = (PlayBillItem) data;
                    if (isShowCanPlay(item.can_play)) {
                        // The detail here is convertTimeToDisplay output, always five characters
                        // ("HH:mm"), so the span covers the whole time.
                        detail.setSpan(new ForegroundColorSpan(CAN_PLAY_COLOR), 0, 5, 0);
                    } else {
                        detail.setSpan(new ForegroundColorSpan(CANT_PLAY_COLOR), 0, 5, 0);
                    }
                    if (reservationMap == null) {
                        reservationMap = new HashMap<PlayBillItem, Reservation>();
                    }

                    Reservation reservation = reservationMap.get(item);
                    // The item background is the alarm bitmap that the playbill listener passes
                    // with each item, so it shows only for programmes that have a reservation.
                    if (isEnableItemBackground != null) {
                        isEnableItemBackground.setValue(reservation != null);
                    }
                }
            }
        });

        channelContentGridView.setContentProperties(replayListProperties);
        channelContentGridView.setOnItemSelectedItemListener(onGuideItemClickListener);
        channelContentGridView.setEmptyImage(replayListEmptyDrawble);
        channelContentGridView.setEmptyText(ActivityAdapter.STR_REPLAY_LIST_EMPTY_TIPS);
    }

    /**
     * Renders a drawable at exactly w by h (for example a nine-patch stretched to an item size)
     * and records the bitmap for recycling in onDestroy.
     */
    private Bitmap getBitmapByDrawableResource(int resId, int w, int h) {
        Resources res = getResources();
        Drawable drawable = res.getDrawable(resId);
        Bitmap bmp = GeneralUtils.drawable2Bitmap(drawable, w, h);
        bitmapList.add(bmp);
        return bmp;
    }

    /**
     * Decodes the resource without density scaling, then rescales it to its own width and height
     * passed through App.Operation. Only the rescaled bitmap is recorded for recycling.
     */
    private Bitmap getBitmapByDrawableResource(int resId) {
        Resources res = getResources();
        Bitmap bmp = decodeResource(res, resId);
        bmp = getFitBmp(bmp, App.Operation(bmp.getWidth()), App.Operation(bmp.getHeight()));
        bitmapList.add(bmp);
        return bmp;
    }

    /**
     * Scales with a matrix of target size over source size. For example, 100x40 scaled to 150x60
     * uses factors 1.5 and 1.5, with filtering on.
     */
    private Bitmap getFitBmp(Bitmap tmp, int bmpWidth, int bmpHeight) {
        Matrix mat = new Matrix();
        float X = ((float) tmp.getWidth());
        float Y = ((float) tmp.getHeight());
        mat.postScale(((float) bmpWidth) / X, ((float) bmpHeight) / Y);
        return Bitmap.createBitmap(tmp, 0, 0, (int) X, (int) Y, mat, true);
    }

    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        // getValue is called here only to fill value with the density of the resource.
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the resource's own density makes BitmapFactory skip
        // density scaling, so the pixel size matches the file and getFitBmp can apply the app's
        // scaling once.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * Second step of loading: fills the channel grid from the server list and then starts
     * refreshGuideData for the default row.
     */
    class SccmsApiGetChannelListV2TaskListener implements SccmsApiGetChannelListV2Task.ISccmsApiGetChannelListV2TaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onError() error:" + error.toString());

            showErrorDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, ChannelInfoV2 result) {
            // A null result returns here without touching the grid or the loading dialog.
            if (result == null || result.channelList == null) {
                Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onSuccess() result or result.channelList is null");
                return;
            }
            Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onSuccess() result:" + result.toString());

            if (result.channelList.size() <= 0) {
                dismissLoaddingDialog();
                hasShowProgress = false;
            } else {
                // Computed before the recommendation row is inserted. The id-matching branch of
                // getDefaultIndex already adds one for that row on non-FJYD devices.
                channelSelectedIndex = getDefaultIndex(result.channelList);
                Logger.i(TAG, "channelsCallBack[" + defaultChannel + "]:" + channelSelectedIndex);

                if (!DeviceInfo.isFJYD()) {
                    ChannelItemInfoV2 recommendItem = new ChannelItemInfoV2();
                    recommendItem.name = str_recommended_programs;
                    channelListGridView.addItem(str_recommended_programs, "HOT", recommendItem);
                }

                for (int i = 0; i < result.channelList.size(); i++) {
                    ChannelItemInfoV2 item = result.channelList.get(i);
                    // Null entries are skipped, so row positions can differ from list indices
                    // after a null.
                    if (item == null) {
                        continue;
                    }

                    // Channel numbers are zero-padded to three digits, so channelNum 5 shows as
                    // "005".
                    channelListGridView.addItem(item.name, convertChannelIndex2No(Integer.toString(item.channelNum)), item);
                    Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onSuccess() addItem item:" + item + ", num:" + convertChannelIndex2No(Integer.toString(item.channelNum)));
                }

                channelListGridView.invalidate();
                channelListGridView.requestFocus();
                channelListGridView.setSelectedItem(channelSelectedIndex);
                refreshGuideData();
            }
        }
    }

    /**
     * First step of loading: picks the category id for the channel list request, then sends that
     * request.
     */
    class SccmsApiGetMediaAssetsInfoTaskListener implements SccmsApiGetMediaAssetsInfoTask.ISccmsApiGetMediaAssetsInfoTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onError() error:" + error);
            showErrorDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result) {
            Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() result:" + result);
            // The default id is used whenever the category search is disabled or finds no match.
            categoryId = "1000";
            if (result == null || result.cList == null) {
                Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() result or result.cList is null");
                showErrorDialog();

                return;
            }

            // When the flag is on, the id of the first category named "全部频道" with a non-empty id
            // replaces the default. A null entry met before a match aborts with the error dialog.
            boolean bCheckCategoryName = AppFuncCfg.FUNCTION_REPLAY_DEFAULT_ROOT_CATEGORY;
            if (bCheckCategoryName) {
                for (int i = 0; i < result.cList.size(); i++) {
                    CategoryItem item = result.cList.get(i);
                    if (item == null) {
                        Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() CategoryItem:" + i + " is null");
                        showErrorDialog();

                        return;
                    } else {
                        String getDefaultCategoryName = "全部频道";
                        if (getDefaultCategoryName.equals(item.name) && !TextUtils.isEmpty(item.id)) {
                            categoryId = item.id;
                            Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() categoryId=" + categoryId);

                            break;
                        }
                    }
                }
            }

            // Starts the channel list request, so the chain continues only through this listener.
            ServerApiManager.i().APIGetChannelListV2(info.packet_id, categoryId, new SccmsApiGetChannelListV2TaskListener());
        }
    }

    /**
     * Entry point of the load chain. It resets the buy-dialog flag and, through the media assets
     * request, eventually triggers the channel list and guide requests.
     */
    private void loadData() {
        needShowBuyDialog = true;
        hasShowProgress = true;

        ServerApiManager.i().APIGetMediaAssetsInfo(info.packet_id, new SccmsApiGetMediaAssetsInfoTaskListener());
    }

    /**
     * When the API init reports success, rebuilds the MetadataInfo from the "category" extra and
     * restarts the load chain. An error is ignored, and a finish request closes the activity.
     */
    private class OnApiOk implements InitApiData.onApiOKListener {

        @Override
        public void onGetApiDataError() {

        }

        @Override
        public void onApiOk(int cannelIndex) {
            String ic_category = getIntent().getStringExtra("category");
            info = CommonMethod.getMetaDataInfoByName(ic_category, getIntent());

            loadData();
        }

        @Override
        public void onNeedFinishActivity() {
            finish();
        }
    }

    /**
     * 处理token是否被踢或过期情况，提示身份过期或设备被踢
     */
    private void processTokenStatus(int state, String token) {
        // Nothing is shown for an empty token or for a user who is not logged in. A token of
        // "kicked" always shows a dialog, while "expired" does so only when the state is not 0.
        if (!TextUtils.isEmpty(token) && GlobalLogic.getInstance().isUserLogined()) {
            if (token.equals("kicked")) {
                showTokenDialog(20001, true);
            } else if (token.equals("expired") && state != 0) {
                showTokenDialog(20000, true);
            }
        }
    }

    /**
     * Newer authorization path. It merges the server state with per-key overrides, reports token
     * problems, and then either shows a VIP prompt in the empty list or requests the playbill.
     */
    class SccmsApiGetUserAuthV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onError() error:" + error.toString());
            dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onSuccess() result:" + result);
            // A null result or state returns without closing the loading dialog.
            if (result == null || result.state == null) {
                return;
            }
            int state = result.state.state;
            String token = "normal";
            if (result.list != null) {
                for (UserKey key : result.list) {
                    if (key == null) {
                        continue;
                    }
                    // The "lock_partial" key overrides the server state: a value of 0 forces state
                    // 0 (watchable), and any other value forces 1. "token_status" supplies the
                    // token for processTokenStatus, which defaults to "normal".
                    if (key.key.equals("lock_partial")) {
                        if (Integer.valueOf(key.value) == 0) {//0 可观看
                            state = 0;
                        } else {//1 不可观看
                            state = 1;
                        }
                    } else if (key.key.equals("token_status")) {
                        token = key.value;
                    }
                }
            }

            Logger.i(TAG, "token_status" + token);
            processTokenStatus(state, token);

            // When access is denied, the content grid is emptied and shows the VIP tip instead of
            // a playbill. The current channel row is kept as the selection.
            if (state == 1) {
                passedDay = null;
                channelSelectedIndex = channelListGridView.getSelectedItemPosition();
                needShowBuyDialog = false;
                channelContentGridView.clearData();
                channelContentGridView.setEmptyText(ActivityAdapter.STR_REPLAY_LIST_VIP_TIPS);
                channelContentGridView.setIsEmpty(true);
                Logger.i(TAG, "未授权  state=" + state);

                channelContentGridView.invalidate();
                dismissLoaddingDialog();
                hasShowProgress = false;
            } else {
                // In the allowed case the playbill request uses the selectedFilListItem set by
                // refreshGuideData, and it is read again from the grid afterwards.
                channelListGridView.setSelectedItem(channelSelectedIndex);
                if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 3, 3, new SccmsApiGetPlaybillTaskListener());
                } else {
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 6, 0, new SccmsApiGetPlaybillTaskListener());
                }

                selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
            }
        }
    }

    /**
     * Older authorization path. State 3 with the FJYD authentication flag hands off to a token
     * refresh and closes the screen, state 1 leads to buying or login, and any other state loads
     * the playbill.
     */
    class SccmsApiGetUserAuthTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onError() error:" + error.toString());
            dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() result:" + result.toString());
            if (900800000 == MgtvVersion.factoryCode && result.getState() == -1) {
            }
            // The token refresh broadcast is sent before finish, and the return skips the
            // selectedFilListItem update.
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && result.getState() == 3) {
                FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                finish();
                return;
            } else if (result.getState() == 1) {
                Logger.i(TAG, "userAuthCallBack getDataSuccess " + result.toString());
                passedDay = null;
                if (AppFuncCfg.isMgVersion2 && needShowBuyDialog) {
                    dismissLoaddingDialog();
                    hasShowProgress = false;
                    showBuyVipDialog(result.getOrder_url());
                    needShowBuyDialog = false;
                } else {
                    if (GlobalLogic.getInstance().isUserLogined()) {
                        String url = webUrlBuilder.getBuyUrl(result.getOrder_url());
                        showWebDialog(url, null);
                    } else {
                        String url = webUrlBuilder.getLoginUrl();
                        showWebDialog(url, null);
                    }
                }
                channelSelectedIndex = channelListGridView.getSelectedItemPosition();
                // Set back to true after the branch, so a later state-1 result with isMgVersion2
                // shows the buy dialog again.
                needShowBuyDialog = true;
            } else {
                channelListGridView.setSelectedItem(channelSelectedIndex);
                if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 3, 3, new SccmsApiGetPlaybillTaskListener());
                } else {
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 6, 0, new SccmsApiGetPlaybillTaskListener());
                }
            }

            // Runs on both the denied and the allowed path, and re-reads the row at
            // channelSelectedIndex.
            selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
        }
    }

    /**
     * Reloads the right-hand content for channelSelectedIndex. Row 0 requests recommendation data
     * when the replay flag is off; any other row requests authorization, whose listener then
     * requests the playbill. The row is also reported through N600CategoryReport.
     */
    public void refreshGuideData() {
        if (!hasShowProgress) {
            showLoaddingDialog();
            hasShowProgress = true;
        }

        // The state is saved only if the content grid has focus. The playbill listener then
        // restores the same position after the reload.
        if (channelContentGridView.hasFocus()) {
            channelContentGridView.saveCurrentState();
            savedContentState = true;
        }
        // Must be set before the auth requests below, because their listeners read
        // selectedFilListItem.id.
        selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
        // Recommendation data is requested with arguments 6 and 0 and needs no authorization.
        if (channelSelectedIndex == 0 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
            channelListGridView.setSelectedItem(channelSelectedIndex);
            ServerApiManager.i().APIGetReplayRecommendData(6, 0, new SccmsApiGetReplayRecommendDataTaskListener());
        } else {
            String userId = GlobalLogic.getInstance().getUserId();
            channelListGridView.setSelectedItem(channelSelectedIndex);
            // enableNewVideoAuth chooses between the V2 and V1 auth requests. Both pass the
            // channel id and "1".
            if (!AppFuncCfg.enableNewVideoAuth()) {
                ServerApiManager.i().APIGetUserAuth(userId, selectedFilListItem.id, "1", new SccmsApiGetUserAuthTaskListener());
            } else {
                ServerApiManager.i().APIGetUserAuthV2(new GetUserAuthV2Params(selectedFilListItem.id, "1"), new SccmsApiGetUserAuthV2TaskListener());
            }
        }

        // This report runs for every refresh, whichever request was sent.
        Logger.i(TAG, "N600 N600CategoryReport->category_id=" + selectedFilListItem.categoryId);
        N600CategoryReport(selectedFilListItem.categoryId, selectedFilListItem.id);
    }

    /**
     * Reports the selected channel's category, but only when the FJYD report flag is on. The
     * package id comes from the "MetaDataInfo" intent extra, not from the info field.
     */
    public void N600CategoryReport(String category_id, String id) {//上报频道
        if (!AppFuncCfg.FUNCTION_ENABLE_FJYD_REPORT) {
            Logger.i(TAG, "非福建移动版本禁用福建移动的上报");
            return;
        }
        MetadataInfo item = (MetadataInfo) getIntent()
                .getSerializableExtra("MetaDataInfo");

        N600CategoryCollector.getInstance().setCategory_id(category_id);
        N600CategoryCollector.getInstance().setPackage_id(item.packet_id);
        N600CategoryCollector.getInstance().setVideo_id("");
        N600CategoryCollector.getInstance().setVideo_type("");
        N600CategoryCollector.getInstance().FillData();
        // The report task starts only if the collector produced parameters and the reporter
        // instance exists.
        if (N600CategoryCollector.getInstance().getParamData() != null) {
            Logger.i(TAG, "N600DataReporter param=" + N600CategoryCollector
                    .getInstance().getParamData().getData());
            if (N600DataReporter.getInstance() != null) {
                N600DataReporter.getInstance().startN600ReportTask(
                        N600CategoryCollector.getInstance().getParamData());
            } else {
                Logger.i(TAG, "N600DataReporter.getInstance() is null");
            }
        }
    }

    /**
     * Compares a day label with the server's current day, using only str_date_format (month and
     * day, no year). For example, with today at "03月05日", the label "03月06日" is future and
     * "03月04日" is not. A label that fails to parse returns false.
     */
    private boolean isFuture(String day) {
        SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat(str_date_format);

        // This fallback applies only when the server date cannot be parsed.
        String today = "01月01日";
        try {
            today = simpleDateFormat_date.format(simpleDateFormat_day.parse(SystemTimeManager.getCurrentServerDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        boolean future = false;

        try {
            future = simpleDateFormat_date.parse(day).after(simpleDateFormat_date.parse(today));
        } catch (ParseException e) {
        }

        return future;
    }

    /**
     * The can_play codes that count as playable depend on the version: with isMgVersion2 they are
     * 1 and 3, otherwise 1 and 2. All other codes count as not playable, which drives colours,
     * reservations and clicks.
     */
    private boolean isShowCanPlay(int canPlay) {
        boolean playAble = false;
        if (AppFuncCfg.isMgVersion2) {
            if (canPlay == 1 || canPlay == 3) {
                playAble = true;
            }
        } else {
            if (canPlay == 1 || canPlay == 2) {
                playAble = true;
            }
        }

        return playAble;
    }

    /**
     * Reports the page view on every resume. After rendering, it reloads the guide in one of three
     * ways: always under the new user-centre flag, fully after a CH network recovery, or only once
     * the refresh deadline has passed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        N600ReportManager.getInstance().N600AccountReport("v1_liveback_page");
        // Before xulOnRenderIsReady the views and data do not exist yet, so only the report runs.
        if (!xulIsReady()) {
            return;
        }

        // Under the new user-centre flag the guide reloads on every resume, so the result of a
        // purchase is shown without waiting for the deadline.
        if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
            refreshGuideData();
            lastRefreshTime = System.currentTimeMillis() + REFRESH_DELAY_TIME;
            return;
        }

        // After a CH network error this repeats the creation steps (views, loading dialog, intent
        // extras, listener, deadline) and reloads everything from loadData.
        if (chNetRefreshflag && DeviceInfo.isFactoryCH()) {
            chNetRefreshflag = false;
            initViews();
            showLoaddingDialog();
            hasShowProgress = true;

            // 获取预约Service实例
            mReservationService = ReservationService.getinstance();
            mReservationService.regisiteRefrshListener(reservationListener);
            passedBeginTime = getIntent().getStringExtra("begin_time");
            passedDay = getIntent().getStringExtra("date");
            defaultChannel = getIntent().getStringExtra("DefaultChannel");
            fromCommend = getIntent().getBooleanExtra(INTENT_FLAG_FROM_COMMEND, false);
            lastRefreshTime = System.currentTimeMillis() + REFRESH_DELAY_TIME;
            loadData();
            return;
        }

        isLogin = GlobalLogic.getInstance().isUserLogined();
        // Once the deadline has passed, the guide reloads only if the app interface is ready, and
        // the deadline moves ahead in either case. Before the deadline, the list is only redrawn.
        if (lastRefreshTime < System.currentTimeMillis()) {
            if (mDownLoadService == null) {
                App app = (App) getApplication();
                mDownLoadService = app.getTaskService();
            }

            if (GlobalLogic.getInstance().isAppInterfaceReady()) {
                refreshGuideData();
            }
            lastRefreshTime = System.currentTimeMillis() + REFRESH_DELAY_TIME;
        } else {
            channelContentGridView.invalidate();
        }

        // Always schedules a redraw, so the reservation backgrounds reflect changes made while the
        // screen was paused.
        if (channelContentGridView != null) {
            channelContentGridView.postInvalidate();
        }
    }

    /**
     * Last step for a normal channel: builds one page per day and fills it with rows. It targets
     * the passed day and time when they are given, then restores the saved state and rebuilds the
     * reservations for the shown page.
     */
    class SccmsApiGetPlaybillTaskListener implements SccmsApiGetPlaybillTask.ISccmsApiGetPlaybillTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "debug SccmsApiGetPlaybillTaskListener.onError() error:" + error.toString());
            channelContentGridView.clearData();
            channelContentGridView.setIsEmpty(true);
            savedContentState = false;
            dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<PlayBillStruct> result) {
            Logger.i(TAG, "debug SccmsApiGetPlaybillTaskListener.onSuccess() result:" + result.toString());

            // Stored before the empty check, so page positions and structs stay aligned for later
            // clicks.
            mPlayBillStruct = result;

            if (result.size() == 0) {
                channelContentGridView.clearData();
                channelContentGridView.invalidate();
                dismissLoaddingDialog();
                hasShowProgress = false;
                return;
            }

            // The shared grid may still use the recommendation layout, so the playbill layout is
            // reapplied before any item is added.
            changeProperties2Normal();
            List<String> arrWeekDays = new ArrayList<String>();

            SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat simpleDateFormat_day_hour = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat(str_date_format);
            int targetTSIndex = -1;
            int targetInfoIndex = -1;
            long targetTimeDelta = -1;
            Date passedDT = null;

            try {
                // The target is set only when both the date and the start time were passed. A
                // parse failure leaves passedDT null, and then no row is targeted.
                if (passedDay != null && passedBeginTime != null) {
                    passedDT = simpleDateFormat_day_hour.parse(passedDay + passedBeginTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                channelContentGridView.clearData();
                // The timeshift default position is taken from the first day only.
                reservationDelayTime = result.get(0).tsDefaultPos;

                for (PlayBillStruct struct : result) {
                    // Day labels are reformatted from yyyyMMdd to str_date_format. The struct
                    // whose day equals passedDay becomes the target page.
                    String savedDay = simpleDateFormat_date.format(simpleDateFormat_day.parse(struct.day));
                    arrWeekDays.add(savedDay);
                    if (struct.day.equals(passedDay)) {
                        targetTSIndex = result.indexOf(struct);
                    }
                }
                // The label that matches the server's today is replaced by str_today, which keeps
                // isFuture from greying it.
                int todayIndex = getTodayIndex(arrWeekDays);
                if (todayIndex != -1) {
                    arrWeekDays.set(todayIndex, str_today);
                }
                Bitmap itemBackgroundBitmap = getBitmapByDrawableResource(R.drawable.replay_alarm);
                for (int i = 0; i < arrWeekDays.size(); i++) {
                    channelContentGridView.addPage(arrWeekDays.get(i));
                    PlayBillStruct tsInfo = result.get(i);
                    ArrayList<PlayBillItem> arrPlayBills = tsInfo.arrPlayBill;
                    targetTimeDelta = -1;
                    // On the target page, the row closest to the passed time wins. For example,
                    // with passedDT at 20:00 and rows at 19:30 and 20:15, the offsets are 30 and
                    // 15 minutes, so the 20:15 row is chosen.
                    for (PlayBillItem bill : arrPlayBills) {
                        if (i == targetTSIndex && passedDT != null) {
                            Date billMarkDT = simpleDateFormat_day_hour.parse(result.get(targetTSIndex).day + bill.begin);
                            long offset = Math.abs(billMarkDT.getTime() - passedDT.getTime());
                            if (targetTimeDelta == -1 || offset < targetTimeDelta) {
                                targetTimeDelta = offset;
                                targetInfoIndex = arrPlayBills.indexOf(bill);
                            }

                        }
                        // Each row gets the desc, the HH:mm start, the alarm bitmap as reservation
                        // background, and the PlayBillItem as data for clicks and drawing.
                        channelContentGridView.addItem(bill.desc, convertTimeToDisplay(bill.begin), itemBackgroundBitmap, i, bill);
                    }
                }
                channelContentGridView.mDataAdapter.setFocusedPager();
                // If a day was passed but no struct matches it, a notice is shown. It compares the
                // passed day with device time to tell a programme not yet started from an expired
                // one.
                if (targetTSIndex < 0 && !TextUtils.isEmpty(passedDay)) {
                    Date saveDT = simpleDateFormat_day.parse(passedDay);
                    String msg = ((saveDT).getTime() > (new Date()).getTime())
                            ? "节目还未开始，请观看其他回看节目" : "该节目已过期,请观看其他回看节目";
                    showMessageDialog(msg);
                }
                // Without a target page, the default comes from getTodayIndex(size): the last page
                // under isMgVersion2 (without the replay flag), otherwise the middle one.
                channelContentGridView.setSelectedPage(targetTSIndex < 0 ? getTodayIndex(arrWeekDays.size()) : targetTSIndex);
                // A matched row takes focus, so the screen opens on that programme.
                if (targetInfoIndex >= 0) {
                    channelContentGridView.requestFocus();
                    channelContentGridView.setPreDefineFocusItem(targetInfoIndex);
                }
                if (savedContentState) {
                    channelContentGridView.restorePreviousSavedState();
                }

                // Reservations are looked up only for the page that ends up selected. Switching
                // pages repeats this through onPageSelected.
                resetReservations(channelContentGridView.getPageDataList(channelContentGridView.getSelectedPagePosition()));
                channelContentGridView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dismissLoaddingDialog();
            // Consumed after the first load, so later refreshes open on the default page.
            passedDay = null;
            hasShowProgress = false;
            savedContentState = false;
        }
    }

    /**
     * Rebuilds reservationMap for one page. The map starts empty, and every item of the list goes
     * through checkReservation.
     */
    private void resetReservations(List<PlayBillItem> list) {
        reservationMap.clear();
        for (PlayBillItem item : list) {
            checkReservation(item);
        }
    }

    /**
     * Content for the recommendation row: numbered rows per day that may come from different
     * channels. Under isMgVersion2 (without the replay flag), days with no items get no page.
     */
    class SccmsApiGetReplayRecommendDataTaskListener implements SccmsApiGetReplayRecommendDataTask.ISccmsApiGetReplayRecommendDataTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetReplayRecommendDataTaskListener.onError() error:" + error.toString());
            channelContentGridView.setIsEmpty(true);
            hasShowProgress = false;
            dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, List<PlayBillRecommendStrut> result) {
            Logger.i(TAG, "SccmsApiGetReplayRecommendDataTaskListener.onSuccess() result:" + result.toString());

            // Kept unfiltered until the isMgVersion2 branch below replaces it with only the shown
            // days.
            mPlayBillStruct = new ArrayList<PlayBillStruct>(result);

            // An empty result shows the empty image.
            if (result.size() == 0) {
                channelContentGridView.clearData();
                channelContentGridView.setIsEmpty(true);
                channelContentGridView.invalidate();
                dismissLoaddingDialog();
                hasShowProgress = false;
                return;
            }

            changeProperties2Recommendation();
            List<String> arrWeekDays = new ArrayList<String>();

            SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat simpleDateFormat_day_hour = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat(str_date_format);
            int targetTSIndex = -1;
            int targetInfoIndex = -1;
            long targetTimeDelta = -1;
            Date passedDT = null;

            try {
                if (passedDay != null && passedBeginTime != null) {
                    passedDT = simpleDateFormat_day_hour.parse(passedDay + passedBeginTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                for (PlayBillRecommendStrut struct : result) {
                    String savedDay = simpleDateFormat_date.format(simpleDateFormat_day.parse(struct.day));
                    arrWeekDays.add(savedDay);
                    if (struct.day.equals(passedDay)) {
                        targetTSIndex = result.indexOf(struct);
                    }
                }
                channelContentGridView.clearData();
                int todayIndex = getTodayIndex(arrWeekDays);
                if (todayIndex != -1) {
                    arrWeekDays.set(todayIndex, str_today);
                }
                if (AppFuncCfg.isMgVersion2 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                    List<PlayBillStruct> shownStructs = new ArrayList<PlayBillStruct>();
                    // The default page is the day before today. For example, with seven days and
                    // today at index 6 it is 5. If today is missing (-1) or first (0), the last
                    // day is used.
                    int defaultDayIndex = todayIndex > 0 ? todayIndex - 1 : arrWeekDays.size() - 1;
                    int defaultPage = 0;
                    for (int i = 0; i < arrWeekDays.size(); i++) {
                        PlayBillRecommendStrut tsInfo = result.get(i);
                        ArrayList<PlayBillRecommendItem> arrPlayBills = tsInfo.arrPlayBill;

                        // In this branch a page is added only for days with items. Page positions
                        // can then be fewer than the entries of result, so mPlayBillStruct keeps
                        // only the days that get a page.
                        if (arrPlayBills.size() > 0) {
                            channelContentGridView.addPage(arrWeekDays.get(i));
                            shownStructs.add(tsInfo);
                        }
                        // For a day without items, page stays at the previous page, but no row is
                        // added for it. For days A(2 items), B(0), C(3), the pages are A→0 and
                        // C→1, and mPlayBillStruct becomes [A, C].
                        int page = shownStructs.size() - 1;
                        if (i == defaultDayIndex && page >= 0) {
                            defaultPage = page;
                        }

                        int number = 1;
                        targetTimeDelta = -1;
                        for (PlayBillRecommendItem bill : arrPlayBills) {
                            if (i == targetTSIndex && passedDT != null) {
                                Date billMarkDT = simpleDateFormat_day_hour.parse(result.get(targetTSIndex).day + bill.begin);
                                long offset = Math.abs(billMarkDT.getTime() - passedDT.getTime());
                                if (targetTimeDelta == -1 || offset < targetTimeDelta) {
                                    // The page is selected as soon as a closer row is found on the
                                    // target day. The closest row's index is then focused below.
                                    channelContentGridView.setSelectedPage(page);
                                    targetTimeDelta = offset;
                                    targetInfoIndex = arrPlayBills.indexOf(bill);
                                }

                            }
                            // Rows are numbered from 1 within each day, and the number feeds the
                            // prefix alignment in the content draw listener. The detail combines
                            // the channel name and the start time.
                            channelContentGridView.addItem(number + "." + bill.desc, bill.channel_name + "  " + convertTimeToDisplay(bill.begin), page, bill);
                            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() not hw channelContentGridView.addItem:" + bill.toString());
                            number++;
                        }
                    }

                    mPlayBillStruct = shownStructs;
                    channelContentGridView.mDataAdapter.setFocusedPager();
                    // Without a targeted row, the chosen default page is selected instead.
                    if (targetInfoIndex >= 0) {
                        channelContentGridView.requestFocus();
                        channelContentGridView.setPreDefineFocusItem(targetInfoIndex);
                    } else {
                        channelContentGridView.setSelectedPage(defaultPage);
                    }
                    channelContentGridView.invalidate();

                } else {
                    // In this branch every day becomes a page, and rows show "HH:mm   desc" with
                    // the alarm bitmap as background.
                    channelContentGridView.addPages(arrWeekDays);
                    channelContentGridView.setSelectedPage(todayIndex > 0 ? todayIndex - 1 : arrWeekDays.size() - 1);

                    Bitmap itemBackgroundBitmap = getBitmapByDrawableResource(R.drawable.replay_alarm);

                    for (int i = 0; i < arrWeekDays.size(); i++) {
                        ArrayList<PlayBillRecommendItem> arrPlayBills = result.get(i).arrPlayBill;

                        for (PlayBillItem bill : arrPlayBills) {
                            channelContentGridView.addItem(convertTimeToDisplay(bill.begin) + "   " + bill.desc, itemBackgroundBitmap, i, bill);
                            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() channelContentGridView.addItem:" + bill.toString());
                        }
                    }
                    channelContentGridView.invalidate();
                }

            } catch (Exception e) {
                e.printStackTrace();
                dismissLoaddingDialog();
                hasShowProgress = false;
            }
            dismissLoaddingDialog();
            hasShowProgress = false;
        }
    }

    /**
     * Converts an HHmmss string to HH:mm. For example, "083000" becomes "08:30", and an unparsable
     * value gives "00:00".
     */
    public String convertTimeToDisplay(String value) {
        SimpleDateFormat targetTimeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sourceTimeFormat = new SimpleDateFormat("HHmmss");
        String targetTime = "00:00";
        try {
            targetTime = targetTimeFormat.format(sourceTimeFormat.parse(value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetTime;
    }

    /**
     * Left-pads with zeros to CHANNEL_NO_LENGTH. For example, "42" becomes "042"; input that is
     * already three or more characters long, such as "1234", is returned unchanged.
     */
    private String convertChannelIndex2No(String input) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < CHANNEL_NO_LENGTH - input.length(); i++) {
            builder.append("0");
        }

        builder.append(input);
        return builder.toString();
    }

    /**
     * Chooses the starting channel row for the server list. An in-range passed index wins.
     * Otherwise a non-empty defaultChannel, when not launched from a recommendation, is matched by
     * id; in every other case the result is row 0.
     */
    private int getDefaultIndex(ArrayList<ChannelItemInfoV2> result) {
        int defaultIndex = 0;

        // The range check uses the server list's size, which excludes the recommendation row added
        // later.
        if (channelSelectedIndex >= 0 && channelSelectedIndex < result.size()) {
            return channelSelectedIndex;
        }
        if (TextUtils.isEmpty(defaultChannel) || fromCommend) {
            return defaultIndex;
        }

        for (int i = 0; i < result.size(); i++) {
            Logger.i(TAG, "video_id:" + result.get(i).id);
            if (result.get(i).id.equals(defaultChannel)) {
                // Off FJYD devices the recommendation row sits at 0, so a match at i = 2 becomes
                // row 3.
                defaultIndex = DeviceInfo.isFJYD() ? i : i + 1;

                break;
            }
        }
        return defaultIndex;
    }

    /**
     * Same selection as the ChannelItemInfoV2 version, but it matches defaultChannel against
     * video_id.
     */
    private int getDefaultIndex(List<FilmListItem> result) {
        int defaultIndex = 0;

        if (channelSelectedIndex >= 0 && channelSelectedIndex < result.size()) {
            return channelSelectedIndex;
        }

        if (TextUtils.isEmpty(defaultChannel) || fromCommend) {
            return defaultIndex;
        }

        for (int i = 0; i < result.size(); i++) {
            Logger.i(TAG, "video_id:" + result.get(i).video_id);
            if (result.get(i).video_id.equals(defaultChannel)) {
                defaultIndex = DeviceInfo.isFJYD() ? i : i + 1;

                break;
            }
        }
        return defaultIndex;
    }

    /**
     * Finds the label equal to the server's current day in str_date_format. It returns -1 if none
     * matches or the server date cannot be parsed.
     */
    private int getTodayIndex(List<String> items) {
        SimpleDateFormat simpleDateFormat_day = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat_date = new SimpleDateFormat(str_date_format);

        String todayStr;
        try {
            todayStr = simpleDateFormat_date.format(simpleDateFormat_day.parse(SystemTimeManager.getCurrentServerDate()));
            for (int i = 0; i < items.size(); i++) {
                if (todayStr.equals(items.get(i))) {
                    return i;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Fallback page when nothing is targeted. For seven pages this is 6 under isMgVersion2
     * (without the replay flag), otherwise 3.
     */
    private int getTodayIndex(int size) {
        if (AppFuncCfg.isMgVersion2 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
            return size - 1;
        } else {
            return size / 2;
        }
    }

    /**
     * Shows the grid's own loading state together with the base dialog, so it needs
     * channelContentGridView to exist.
     */
    @Override
    public boolean showLoaddingDialog() {
        channelContentGridView.showLoading(true);
        return super.showLoaddingDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        channelContentGridView.showLoading(false);
        super.dismissLoaddingDialog();
    }

    /**
     * Shows the generic load error, code "1002007" with dialog type 11. On CH factory devices it
     * shows the network error screen and finishes instead.
     */
    private void showErrorDialog() {
        dismissLoaddingDialog();
        hasShowProgress = false;
        ApplicationException ex = new ApplicationException(this, "1002007");
        ex.setDialogType(11);
        ex.setReport(true);
        ex.setShowDialog(!DeviceInfo.isFactoryCH());
        ex.start();
        if (DeviceInfo.isFactoryCH()) {
            CHNetGuide.showNetErrorInterface(this, _titleExtName, _titleName);
            finish();
        }
    }

    /**
     * isShowDialog allows this dialog only once for the activity's lifetime, because nothing here
     * resets it.
     */
    private void showErrorDialog(String errorCode) {
        if (isShowDialog) {
            return;
        }
        dismissLoaddingDialog();
        ApplicationException ex = new ApplicationException(this, errorCode);
        ex.setShowDialog(true);
        ex.setDialogType(11);
        ex.start();
        isShowDialog = true;
    }

    /**
     * Posts a notice to the UI thread. The negative button only dismisses it, but cancelling it
     * finishes the activity.
     */
    private void showMessageDialog(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommDialog msgDialog = new CommDialog(mContext, R.style.dialogNoTitle);
                msgDialog.setMessage(msg);
                msgDialog.setType(1);
                msgDialog.setTitle("提示  按“返回”键取消");
                msgDialog.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                msgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                msgDialog.show();
            }
        });
    }

    /**
     * Adds an item's reservation to reservationMap, and only for items that cannot be played. The
     * key is built from the selected page's day, the item's start and the selected channel id.
     */
    private void checkReservation(PlayBillItem bill) {
        if (!isShowCanPlay(bill.can_play)) {
            // Relies on mPlayBillStruct being aligned with page positions.
            String day = mPlayBillStruct.get(channelContentGridView
                    .getSelectedPagePosition()).day;
            // With the timeshift reservation flag, the key also takes the timeLen plus the delay
            // notify time. The cast applies before the division, so a delay of 60000 adds 60.
            long p = (AppFuncCfg.FUNCTION_REPLAY_TIMESHIFT_RESERVTION) ?
                    ReservationService.time2Reservation(
                            day + bill.begin, bill.timeLen + (int)GlobalEnv.getInstance().getReservationDelayNotifyTime() / 1000) :
                    ReservationService.time2Reservation(day + bill.begin);
            // The selected channel row is cast to ChannelItemInfoV2, so on the recommendation row
            // the lookup uses that placeholder row's id.
            String channelId = ((ChannelItemInfoV2)channelListGridView
                    .getItem(channelSelectedIndex)).id;
            Reservation reservation = mReservationService.findReservation(p, channelId);
            if (reservation != null) {
                reservationMap.put(bill, reservation);
            }
        }
    }

    /*
    节目单条目点击：播放、预约或提示
     */
    private NewCustomGridView.OnItemSelectedListener onGuideItemClickListener = new NewCustomGridView.OnItemSelectedListener() {
        // Decides what a click on a programme does: play, reserve or cancel, or show a notice. The
        // choice depends on the replay flag, the device checks and can_play. The day comes from
        // the struct of the selected page.
        @Override
        public void onItemSelected(int location) {

            clickedflag = 3;
            PlayBillItem playbillinfo = (PlayBillItem) channelContentGridView.getItem(location);
            ChannelItemInfoV2 channelinfo = (ChannelItemInfoV2) channelListGridView
                    .getItem(channelSelectedIndex);
            Logger.i(TAG, "预约时间replayTimepos："
                    + channelContentGridView.getSelectedPagePosition());
            String day = mPlayBillStruct.get(channelContentGridView
                    .getSelectedPagePosition()).day;

            // When the replay flag is on, FJYD devices with the order flag only play or reserve,
            // based on isShowCanPlay. Other devices handle can_play 0, 1 and 2 separately.
            if (AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                if (DeviceInfo.isFJYD() && AppFuncCfg.FUNCTION_MY_ORDER) {
                    if (isShowCanPlay(playbillinfo.can_play)) {
                        gotoAndPlay(playbillinfo, channelinfo, day);
                    } else {
                        processReservation(playbillinfo, channelinfo, day);
                    }
                } else {
                    // With the order flag, can_play 0 toggles a reservation, 1 plays, and 2 first
                    // cancels an existing reservation before it shows the "deploying" notice.
                    if (AppFuncCfg.FUNCTION_MY_ORDER && playbillinfo.can_play == 0) {
                        processReservation(playbillinfo, channelinfo, day);
                    } else if (1 == playbillinfo.can_play) {
                        gotoAndPlay(playbillinfo, channelinfo, day);
                    } else if (2 == playbillinfo.can_play) {
                        // 已有预约则取消
                        if (AppFuncCfg.FUNCTION_MY_ORDER) {
                            Reservation reservation = reservationMap.get(playbillinfo);
                            if (reservation != null) {
                                mReservationService.removeReservation(reservation.get_id());
                                reservationMap.remove(playbillinfo);
                                UITools.ShowCustomToast(NewReplayActivityForJPZ.this, ActivityAdapter.STR_REPLAY_CANCEL_RESERVATION);
                                return;
                            }
                        }
                        // Notices on this path go through showDialog id 8 with the message in the
                        // bundle's "Message" key.
                        Bundle bundle = new Bundle();
                        String StringMsg = "此节目正在部署，请稍后再试";
                        bundle.putString("Message", StringMsg);
                        showDialog(8, bundle);
                    } else {
                        String StringMsg = "节目录制异常，请稍后再试";
                        if (playbillinfo.can_play == 0) {
                            StringMsg = "此节目还未播出，请稍后再试";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("Message", StringMsg);
                        showDialog(8, bundle);
                    }
                }
            } else {
                // These devices use toasts instead of dialogs. can_play 0 reserves when the order
                // flag is on, and values other than 0, 1 and 2 show the deploying text.
                if (DeviceInfo.isJianPuZhai() || DeviceInfo.isHLZH_SC()) {
                    if (AppFuncCfg.FUNCTION_MY_ORDER && playbillinfo.can_play == 0) {
                        processReservation(playbillinfo, channelinfo, day);
                        return;
                    }
                    if (1 == playbillinfo.can_play) {
                        gotoAndPlay(playbillinfo, channelinfo, day);
                    } else if (2 == playbillinfo.can_play) {
                        // 已有预约则取消
                        if (AppFuncCfg.FUNCTION_MY_ORDER) {
                            Reservation reservation = reservationMap.get(playbillinfo);
                            if (reservation != null) {
                                mReservationService.removeReservation(reservation.get_id());
                                reservationMap.remove(playbillinfo);
                                UITools.ShowCustomToast(NewReplayActivityForJPZ.this, ActivityAdapter.STR_REPLAY_CANCEL_RESERVATION);
                                return;
                            }
                        }
                        String StringMsg = THE_PROGRAM_IS_DEPLOYING;
                        UITools.ShowCustomToast(NewReplayActivityForJPZ.this, StringMsg);
                    } else {
                        String StringMsg = THE_PROGRAM_IS_DEPLOYING;
                        if (playbillinfo.can_play == 0) {
                            StringMsg = THE_PROGRAM_IS_COMING_SOON;
                        }
                        UITools.ShowCustomToast(NewReplayActivityForJPZ.this, StringMsg);
                    }
                } else {
                    // Otherwise, can_play 2 under the timeshift dialog flag asks for confirmation
                    // first. Playable items play, and everything else toggles a reservation.
                    if (AppFuncCfg.FUNCTION_ENTER_TIMESHIFT_DIALOG && playbillinfo.can_play == 2) {
                        // 正在播放
                        showMsgDialog(playbillinfo, channelinfo, day);
                    } else if (isShowCanPlay(playbillinfo.can_play)) {
                        gotoAndPlay(playbillinfo, channelinfo, day);
                    } else {
                        processReservation(playbillinfo, channelinfo, day);
                    }
                }
            }
        }

        // A day change rebuilds reservationMap for that page, so the backgrounds match the visible
        // items.
        @Override
        public void onPageSelected(int page) {
            resetReservations(channelContentGridView.getPageDataList(page));
        }
    };

    /**
     * Confirms that the programme is playing now. Only the negative button continues to play it;
     * closing the dialog another way does nothing.
     */
    private void showMsgDialog(final PlayBillItem bill, final ChannelItemInfoV2 item, final String day) {
        CommDialog msgDialog = new CommDialog(NewReplayActivityForJPZ.this, R.style.dialogNoTitle);
        msgDialog.setMessage("此节目正在播放,可进入时移观看");
        msgDialog.setType(1);
        msgDialog.setTitle("提示  按“返回”键取消");
        msgDialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoAndPlay(bill, item, day);
            }
        });
        msgDialog.show();
    }

    /**
     * Builds the player parameters and starts the player. A recommendation item is first resolved
     * to its channel by name, and the click is dropped if no channel matches.
     */
    private void gotoAndPlay(PlayBillItem bill, ChannelItemInfoV2 item,
                             String day) {
        PlayerIntentParams params = new PlayerIntentParams();
        if (bill instanceof PlayBillRecommendItem) {
            item = findChannelForRecommendItem((PlayBillRecommendItem) bill);
            if (item == null) {
                return;
            }
            // The playback source is 2 for recommendation items and 1 for normal playbill items.
            params.playbackProgramSource = 2;
        } else {
            params.playbackProgramSource = 1;
        }
        params.nns_beginTime = bill.begin;
        params.nns_day = day;
        params.nns_index = 0;
        params.nns_timeLen = String.valueOf(bill.timeLen);
        params.nns_videoInfo = new VideoInfo();
        params.nns_videoInfo.huawei_cid = bill.huawei_cid;
        params.nns_videoInfo.videoId = item.id;
        params.nns_videoInfo.categoryId = categoryId;
        params.nns_videoInfo.videoType = 1;
        params.nns_videoInfo.is_recommend = "0";
        params.nns_videoInfo.name = bill.desc;
        params.nns_videoInfo.film_name = item.name;
        params.nns_videoInfo.packageId = info.packet_id;

        // can_play 2 plays in mode 5 with the timeshift limits of the first struct, and 1 plays in
        // mode 3. Other values keep the default mode from PlayerIntentParams.
        if (bill.can_play == 2) {
            params.mode = 5;
            params.real_max_back_time_len = mPlayBillStruct.get(0).tsLimitMax;
            params.real_min_back_time_len = mPlayBillStruct.get(0).tsLimitMin;
            params.real_default_back_pos = mPlayBillStruct.get(0).tsDefaultPos;
        } else if (bill.can_play == 1) {
            params.mode = 3;
        }

        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            RecommendDataCollector.getInstance().setSndlvl_id(params.nns_videoInfo.videoId + "");
            RecommendDataCollector.getInstance().setLimit(channelContentGridView.getItemCount() + "");
            int page = channelContentGridView.getFocusedPagePosition();
            // The focused page and position are reported 1-based. An unset page of -1 is reported
            // as page 1, as is page 0.
            page = page == -1 ? page + 2 : page + 1;
            RecommendDataCollector.getInstance().setPage(page + "");
            int pos = channelContentGridView.getFocusedItemPosition() + 1;
            RecommendDataCollector.getInstance().setPos(pos + "");
            RecommendDataCollector.getInstance().setRecommend_Type("5");
            RecommendDataCollector.getInstance().setFstlvl_id(params.nns_videoInfo.videoType + "");
            RecommendDataCollector.getInstance().setRelated_sndlvl_id("");
            // A play is marked as recommended, and the report is sent, only when the selected
            // channel row is the recommendation row.
            if (selectedFilListItem != null && str_recommended_programs.equals(selectedFilListItem.name)) {
                RecommendDataCollector.getInstance().reportServer();
                params.nns_videoInfo.is_recommend = "1";
            }
        }

        Intent intent = new Intent(this, ActivityAdapter.getInstance().getMPlayer());
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, params);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Toggles a reservation for a normal playbill item; recommendation items are ignored. An
     * existing entry is removed and a cancel toast shown. Otherwise a new Reservation is stored in
     * the service and the map, and it is either checked at once or confirmed and reported.
     */
    private void processReservation(PlayBillItem playbillinfo,
                                    ChannelItemInfoV2 channelinfo, String day) {
        // 更新预约
        if (!(playbillinfo instanceof PlayBillRecommendItem)) {
            if (reservationMap == null) {
                reservationMap = new HashMap<PlayBillItem, Reservation>();
            }
            Reservation reservation = reservationMap.get(playbillinfo);
            if (reservation != null) {
                mReservationService.removeReservation(reservation.get_id());
                reservationMap.remove(playbillinfo);
                UITools.ShowCustomToast(this, ActivityAdapter.STR_REPLAY_CANCEL_RESERVATION);
            } else {
                // The reservation copies the programme, the channel and the timeshift limits of
                // the first struct, so a reserved playback gets the same limits as gotoAndPlay.
                Reservation r = new Reservation();
                r.setBeginTime(playbillinfo.begin);
                r.setDay(day);
                r.setFilm_type(1);
                r.setNns_index(0);
                r.setTimeLen(String.valueOf(playbillinfo.timeLen));
                r.setVideoId(channelinfo.id);
                r.setName(playbillinfo.desc);
                r.setCategoryId(categoryId);
                r.setPackageId(info.packet_id);
                r.setChannel(channelinfo.name);
                r.setHuawei_cid(playbillinfo.huawei_cid);
                r.setReal_max_back_time_len(mPlayBillStruct.get(0).tsLimitMax);
                r.setReal_min_back_time_len(mPlayBillStruct.get(0).tsLimitMin);
                r.setReal_default_back_pos(mPlayBillStruct.get(0).tsDefaultPos);
                mReservationService.addReservation(r);
                reservationMap.put(playbillinfo, r);

                Logger.i(TAG, "预约时间：" + new Date(r.getReservation_time()).toLocaleString());
                // A reservation time that is already at or before server time is handed straight
                // to checkExpiredReservation. In that case no success toast or report is made.
                if (r.getReservation_time() <= SystemTimeManager.getCurrentServerTime()) {
                    ReservationService.getinstance().checkExpiredReservation();
                } else {
                    UITools.ShowCustomToast(NewReplayActivityForJPZ.this, ActivityAdapter.STR_REPLAY_RESERVATION_SUCCESS);

                    // 预约上报
                    Logger.i("debug_report_meg", "Reserve mesg=" + r);
                    ReserveDataCollector.getInstance().setChannel_Id(r.getChannel() + "");
                    ReserveDataCollector.getInstance().setSubscribe_type("2");
                    ReserveDataCollector.getInstance().setPay_Time(r.getReservation_time() + "");
                    ReserveDataCollector.getInstance().reportServer();
                }
            }
        }
    }

    /**
     * 获取推荐bean 对应的频道信息
     */
    private ChannelItemInfoV2 findChannelForRecommendItem(
            PlayBillRecommendItem bill) {
        // Matching is case-insensitive on the name. Row 0, the recommendation row, is checked too,
        // and the first match wins.
        for (int i = 0; i < channelListGridView.getItemCount(); i++) {
            ChannelItemInfoV2 c = (ChannelItemInfoV2) channelListGridView
                    .getItem(i);
            if (bill.channel_name.equalsIgnoreCase(c.name)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Opens the login page when there is no web token, otherwise the purchase page. Both set the
     * purchase parameters for the selected channel id with "1" and enable the automatic jump to
     * the detail page.
     */
    private void showBuyVipActivity() {
        Intent intent = new Intent(this, XULActivity.class);
        if (TextUtils.isEmpty(GlobalLogic.getInstance().getWebToken())) {
            intent.putExtra("xulPageId", "LoginAndRegistration");
            GlobalLogic.getInstance().setPurchaseParam(new GlobalLogic.PurchaseParam(true, selectedFilListItem.id, "1"));
            GlobalLogic.getInstance().setAutoJumpToDetailedPage(true);
        } else {
            intent.putExtra("xulPageId", "PurchaseVIP");
            GlobalLogic.getInstance().setPurchaseParam(new GlobalLogic.PurchaseParam(true, selectedFilListItem.id, "1"));
            GlobalLogic.getInstance().setAutoJumpToDetailedPage(true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        isStartNewUserCenter = true;
    }

    /**
     * On isHunanTT or isYNTT devices the prompt is skipped and the purchase or login flow opens at
     * once. Other devices first show a dialog whose negative button opens that flow.
     */
    private void showBuyVipDialog(final String url) {
        Logger.i(TAG, "showBuyVipDialog");
        if (DeviceInfo.isHunanTT() || DeviceInfo.isYNTT()) {
            if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
                showBuyVipActivity();
            } else if (GlobalLogic.getInstance().isUserLogined()) {
                showWebDialog(webUrlBuilder.getBuyUrl(url), null);
            } else {
                showWebDialog(webUrlBuilder.getLoginUrl(), null);
            }
            clickedflag = 1;
            return;
        }

        BuyVipDialog buyDialog = new BuyVipDialog(this, R.style.dialogNoTitle);
        buyDialog.setMessage(ActivityAdapter.STR_MPLAYER_BUY_TIPS);
        buyDialog.setType(1);
        buyDialog.setTitle(ActivityAdapter.STR_UPGRADE_TITLE_NOTICE + "  " + ActivityAdapter.STR_MPLAYER_EXIT_NOTICE);
        buyDialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismissLoaddingDialog();
                if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
                    showBuyVipActivity();
                } else if (GlobalLogic.getInstance().isUserLogined()) {
                    showWebDialog(webUrlBuilder.getBuyUrl(url), null);
                } else {
                    showWebDialog(webUrlBuilder.getLoginUrl(), null);
                }
                clickedflag = 1;
            }
        });
        // Back on this dialog closes it and the loading indicator without opening any purchase
        // flow.
        buyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    dismissLoaddingDialog();
                    return true;
                }
                return false;
            }
        });
        buyDialog.show();
    }

    /**
     * Clears the pending purchase parameters before the token dialog, so a later login does not
     * resume a purchase.
     */
    private void showTokenDialog(int style, boolean needQuit) {
        GlobalLogic.getInstance().setPurchaseParam(
                new GlobalLogic.PurchaseParam(false, "", ""));
        final TokenDialog alertDialog = new TokenDialog(context);
        alertDialog.setListener(null);
        alertDialog.setType(style);
        alertDialog.setIsNeedQuit(needQuit);
        alertDialog.show();
    }

    /**
     * On the device types checked here, gotoMainActivityIfFromOut(false) runs before the normal
     * back handling.
     */
    @Override
    public void onBackPressed() {
        if (DeviceInfo.isZW() || DeviceInfo.isFactoryTCL() || DeviceInfo.isMANGO_DOWNLOAD()) {
            gotoMainActivityIfFromOut(false);
        }
        super.onBackPressed();
    }
}
