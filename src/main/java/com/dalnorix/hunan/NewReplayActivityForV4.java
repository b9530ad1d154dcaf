/*
 * Drives a replay guide screen: a channel list on one side and, for the chosen channel, a paged
 * grid of programmes with one page per day. Loading is a chain of callbacks. xulOnRenderIsReady
 * reads the intent and calls loadData, which fetches media assets to pick a category id, then the
 * channel list, then refreshGuideData. refreshGuideData asks either for recommendation data
 * (channel position 0) or for user authorisation and then the playbill. Clicking a programme plays
 * it when its can_play is 1 and otherwise toggles a reservation. The callbacks share
 * mPlayBillStruct, channelSelectedIndex, passedDay and reservationMap, and clicks, draw listeners
 * and reservation lookups all read those fields. Every bitmap that the bitmap helpers create is
 * kept in bitmapList and recycled in onDestroy.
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
import com.dalnorix.core.domain.PurchaseParam;
import com.dalnorix.core.domain.ReserveListItem;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.domain.MergeLocalReserveAndUpload;
import com.dalnorix.hunan.domain.Reservation;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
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
import com.dalnorix.hunan.xiaomi.XiaoMiOAuthManager;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.sccms.api.SccmsApiGetPlaybillTask;
import com.dalnorix.sccms.api.SccmsApiGetReplayRecommendDataTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiReplayReserveTask;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewReplayActivityForV4 extends BaseActivity {
    protected static final String TAG = NewReplayActivityForV4.class.getSimpleName();
    private static final String THE_PROGRAM_IS_COMING_SOON = "节目还未到播出时间。";
    private static final String THE_PROGRAM_IS_DEPLOYING = "此节目正在部署。";
    /**
     * Layout sizes are given as design values and passed through App.Operation. The grids below
     * use them as channel-number boxes, item cells and pager tabs.
     */
    private static final int CHANNEL_NUMBER_HEIGHT = App.Operation(44.0F);
    private static final int CHANNEL_NUMBER_WIDTH = App.Operation(56.0F);
    private static final int REPLAY_ITEM_HEIGHT = App.Operation(54.0F);
    private static final int REPLAY_RECOMMEND_ITEM_HEIGHT = App.Operation(100.0F);
    private static final int REPLAY_ITEM_WIDTH = App.Operation(427.0F);
    private static final int REPLAY_RECOMMEND_ITEM_WIDTH = App.Operation(405.0F);
    private static final int REPLAY_PAGER_WIDTH = App.Operation(134.0F);
    private static final int REPLAY_PAGER_HEIGHT = App.Operation(80.0F);
    /**
     * The content draw listener uses these two colours to tint the first five characters of a
     * programme's detail text, which hold its HH:mm start time, by whether the programme can be
     * played.
     */
    private static final int CANT_PLAY_COLOR = -4289653;
    private static final int CAN_PLAY_COLOR = -16677439;
    /**
     * Width that convertChannelIndex2No pads channel numbers to with leading zeros.
     */
    private static final int CHANNEL_NO_LENGTH = 3;
    private static final int CHANNEL_NAME_CLICK_COLOR = -1;
    private static final int CHANNEL_NAME_DEFAULT_COLOR = -3552565;
    private static final int CHANNEL_NO_DEFAULT_COLOR = -7105645;
    private static final int CHANNEL_ITEM_HEIGHT = App.Operation(60.0F);
    private static final int CHANNEL_ITEM_WIDTH = App.Operation(332.0F);
    private static final int REPLAY_DETAIL_DEFAULT_COLOR = -7499884;
    /**
     * Indexed by item position only when position < 3, so the array must keep at least three
     * entries, one for each of the first three recommendation rows.
     */
    private static final int[] REPLAY_RECOMMEND_SPECIAL_COLOR = {-283376, -2720751, -7972829};
    private static final int FUTURE_DATE_COLOR = -7763575;
    /**
     * Intent extra key read in initViews. When true, getDefaultIndex ignores defaultChannel.
     */
    public static final String INTENT_FLAG_FROM_COMMEND = "FromCommend";
    /**
     * Set by the media-assets callback before the channel list is requested. It falls back to
     * "1000" when no matching category is found, and is copied into new reservations and player
     * intents.
     */
    private String categoryId;
    /**
     * Read from the intent in initViews, or rebuilt in OnApiOk. Its packet_id is passed to every
     * media and channel request, so it must be set before loadData runs.
     */
    private MetadataInfo info;
    private DownLoadService mDownLoadService;
    /**
     * Shared singleton taken in onCreate. It stores reservations, and this screen's
     * reservationListener is registered with it.
     */
    private ReservationService mReservationService;

    /**
     * 当前显示的节目单数据
     */
    private List<com.dalnorix.core.domain.PlayBillStruct> mPlayBillStruct;
    /**
     * 频道列表中选中的位置
     */
    private int channelSelectedIndex = 0;
    /**
     * 默认的频道
     */
    private String defaultChannel;
    /**
     * Programme grid. It shows day tabs on top, and its page index is used as an index into
     * mPlayBillStruct.
     */
    private NewCustomGridView channelContentGridView;
    /**
     * Channel grid. Position 0 is treated as the recommendation entry by refreshGuideData and by
     * the content draw listener.
     */
    private NewCustomGridView channelListGridView;
    /**
     * 是否已显示加载框
     */
    private boolean hasShowProgress = false;
    private int clickedflag = -1;
    /**
     * 判断是否 start newusercneter page
     */
    private boolean isStartNewUserCenter = false;
    private boolean isLogin;
    /**
     * 图片list,之后需要销毁这些图片
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * 预约节目的map
     */
    private Map<PlayBillItem, Reservation> reservationMap = new HashMap<PlayBillItem, Reservation>();
    private int reservationDelayTime = 0;
    /***
     * 收藏的逻辑类
     */
    private CollectAndPlayListLogic collectLogic = new CollectAndPlayListLogic();
    /**
     * Created on first use and then reused by every reservation report, so each call overwrites
     * its fields.
     */
    private VideoInfo videoinfo = null;
    /**
     * Intent传入的开始时间
     */
    private String passedBeginTime;
    /**
     * Intent传入的日期
     */
    private String passedDay;
    /**
     * Registered with ReservationService in onCreate and unregistered in onDestroy. When the
     * service reports a change, it rebuilds reservationMap for the day page now shown so that
     * alarm icons match.
     */
    private ReservationService.ReservationRefrshListener reservationListener = new ReservationService.ReservationRefrshListener() {
        @Override
        public void onReservationRefrsh() {
            resetReservations(channelContentGridView.getPageDataList(channelContentGridView.getSelectedPagePosition()));
        }
    };
    /**
     * Held as a Context so that dialogs created inside anonymous classes can use the activity.
     */
    private Context mContext = this;
    private String _titleName = "";
    private String _titleExtName = "";

    //当前频道
    private ChannelItemInfoV2 selectedFilListItem;
    /**
     * Set to true by loadData. The older auth callback checks it to decide between the buy dialog
     * and a web dialog.
     */
    boolean needShowBuyDialog;

    /**
     * Captured in initViews. When set, getDefaultIndex selects position 0 instead of searching for
     * defaultChannel.
     */
    private boolean fromCommend;//是否从推荐位进入

    /**
     * 是否需要恢复状态
     */
    private boolean savedContentState = false;
    /**
     * Listview标题
     */
    private String str_recommended_programs = "回看推荐";
    /**
     * 今日的字样
     */
    private String str_today = "今日";
    /**
     * 日期格式
     */
    private String str_date_format = "MM月dd日";
    /**
     * 全局的 PlayBillItem
     */
    private PlayBillItem reserbill = null;

    /**
     * 节目单条目点击：可播放则播放，否则切换预约
     */
    private NewCustomGridView.OnItemSelectedListener onGuideItemClickListener = new NewCustomGridView.OnItemSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            // A new day page was selected, so reservation lookups are redone for that page's items
            // only.
            resetReservations(channelContentGridView.getPageDataList(position));
        }

        @Override
        public void onItemSelected(int position) {
            clickedflag = 3;
            // The clicked item is a PlayBillItem, or a PlayBillRecommendItem on the recommendation
            // page. The channel comes from the channel list's current selection.
            PlayBillItem bill = (PlayBillItem) channelContentGridView.getItem(position);
            ChannelItemInfoV2 channel = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
            Logger.i(TAG, "预约时间replayTimepos：" + channelContentGridView.getSelectedPagePosition());
            // The page position is used directly as an index into mPlayBillStruct. This works
            // because each callback adds one page per entry of the list it stores there.
            String day = mPlayBillStruct.get(channelContentGridView.getSelectedPagePosition()).day;
            // Only can_play == 1 plays straight away. Every other value goes to
            // processReservation, which ignores recommendation items.
            if (isShowCanPlay(bill.can_play)) {
                gotoAndPlay(bill, channel, day);
            } else {
                processReservation(bill, channel, day);
            }
        }
    };

    @Override
    protected void xulOnRenderIsReady() {
        str_recommended_programs = "回看推荐";
        str_today = "今日";
        str_date_format = "MM月dd日";
        // The layout must be set before initViews looks up the two grids.
        setContentView(R.layout.activity_replay_new);
        initViews();
        // showLoaddingDialog touches channelContentGridView, so it can only run after initViews
        // has assigned it.
        showLoaddingDialog();
        hasShowProgress = true;
        // These two extras are consumed by the playbill and recommendation callbacks to preselect
        // a day and the programme closest to this start time. Each of those callbacks clears
        // passedDay once it has used it.
        passedBeginTime = getIntent().getStringExtra("begin_time");
        passedDay = getIntent().getStringExtra("date");
        // Read after initViews, so a "defaultChannel" extra, when given, replaces the value
        // initViews took from "DefaultChannel".
        if (getIntent().hasExtra("defaultChannel")) {
            defaultChannel = getIntent().getStringExtra("defaultChannel");
        }
        // Starts the request chain: media assets, then channel list, then guide data. It relies on
        // info having been read in initViews.
        loadData();
        super.xulOnRenderIsReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XUL page is set up here. The content view is only built later, in
        // xulOnRenderIsReady.
        initXul("CommonPage");
        mReservationService = ReservationService.getinstance();
        // The listener is removed again in onDestroy, so the service does not keep calling into a
        // destroyed activity.
        mReservationService.regisiteRefrshListener(reservationListener);
        ReportInfo.getInstance().updatePlaySrc("ML");
    }

    /**
     * 加载媒资信息，成功后获取频道列表
     */
    private void loadData() {
        // Re-armed on every full reload, so the first authorisation denial after it can show the
        // buy dialog.
        this.needShowBuyDialog = true;
        hasShowProgress = true;
        // The response goes to SccmsApiGetMediaAssetsInfoTaskListener, which picks categoryId and
        // then requests the channel list.
        ServerApiManager.i().APIGetMediaAssetsInfo(info.packet_id, new SccmsApiGetMediaAssetsInfoTaskListener());
    }

    /**
     * 计算默认选中的频道位置
     *
     * @param channelList
     * @return
     */
    private int getDefaultIndex(ArrayList<ChannelItemInfoV2> channelList) {
        // An index already in range wins. That is the "DefaultChannelIndex" extra or the previous
        // selection. Otherwise defaultChannel is looked up by id. For example, with five channels,
        // channelSelectedIndex -1 and defaultChannel equal to the id at list position 2, the
        // method returns 3.
        if (channelSelectedIndex >= 0 && channelSelectedIndex < channelList.size()) {
            return channelSelectedIndex;
        } else if (TextUtils.isEmpty(defaultChannel) || fromCommend) {
            return 0;
        } else {
            for (int i = 0; i < channelList.size(); i++) {
                Logger.i(TAG, "video_id:" + channelList.get(i).id);
                // A match at list position i yields i + 1, one past its place in channelList. This
                // is the grid position when the recommendation entry occupies slot 0. An empty
                // list or no match falls back to 0.
                if (channelList.get(i).id.equals(defaultChannel))
                    return i + 1;
            }
            return 0;
        }
    }

    /**
     * 计算默认选中的频道位置
     *
     * @param result
     * @return
     */
    private int getDefaultIndex(List<FilmListItem> result) {
        // Same selection rules as the channel overload, but it matches FilmListItem.video_id, and
        // a hit at position i also returns i + 1.
        if (channelSelectedIndex >= 0 && channelSelectedIndex < result.size()) {
            return channelSelectedIndex;
        } else if (TextUtils.isEmpty(defaultChannel) || fromCommend) {
            return 0;
        } else {
            for (int i = 0; i < result.size(); i++) {
                Logger.i(TAG, "video_id:" + result.get(i).video_id);
                if (result.get(i).video_id.equals(defaultChannel))
                    return i + 1;
            }
            return 0;
        }
    }

    /**
     * 频道号前补零到三位
     *
     * @param index
     * @return
     */
    private String convertChannelIndex2No(String index) {
        StringBuilder number = new StringBuilder();
        // Pads with as many zeros as the number falls short of CHANNEL_NO_LENGTH. For example, "7"
        // becomes "007" and "12" becomes "012". For "1234" the loop bound is negative, so the
        // number is returned unchanged.
        for (int i = 0; i < CHANNEL_NO_LENGTH - index.length(); i++)
            number.append("0");
        number.append(index);
        return number.toString();
    }

    /**
     * 调用onStart后回掉该方法。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Before the XUL render is ready the grids do not exist yet. After that, each resume
        // refetches authorisation and the guide for the current channel.
        if (xulIsReady()) {
            refreshGuideData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the play-source tag when the activity comes back from the stopped state, as
        // onCreate does on first start.
        ReportInfo.getInstance().updatePlaySrc("ML");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void refreshGuideData() {
        // hasShowProgress keeps the spinner from being shown twice when a load is already in
        // progress. The callbacks reset it when they finish.
        if (!hasShowProgress) {
            showLoaddingDialog();
            hasShowProgress = true;
        }
        // The programme grid's focus state is saved only when it has focus. The playbill callback
        // restores it when savedContentState is true.
        if (channelContentGridView.hasFocus()) {
            channelContentGridView.saveCurrentState();
            savedContentState = true;
        }
        // Kept for the authorisation callbacks and for showBuyVipActivity, which read its id, name
        // and category.
        selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
        // 第0项为回看推荐
        if (channelSelectedIndex == 0) {
            channelListGridView.setSelectedItem(channelSelectedIndex);
            // Position 0 is the recommendation entry, so no authorisation check is made and the
            // recommendation callback fills the grid.
            ServerApiManager.i().APIGetReplayRecommendData(6, 0, new SccmsApiGetReplayRecommendDataTaskListener());
        } else {
            GlobalLogic.getInstance().getUserId();
            if (selectedFilListItem != null) {
                channelListGridView.setSelectedItem(channelSelectedIndex);
                // Requests authorisation for the selected channel. Only when the result allows it
                // does SccmsApiGetUserAuthV2TaskListener go on to fetch the playbill.
                ServerApiManager.i().APIGetUserAuthV2(new GetUserAuthV2Params(selectedFilListItem.id, "1"), new SccmsApiGetUserAuthV2TaskListener());
            }
        }
    }

    @Override
    public boolean showLoaddingDialog() {
        // The grid's own loading indicator is switched together with the base dialog, so the two
        // stay in step. dismissLoaddingDialog does the reverse.
        channelContentGridView.showLoading(true);
        return super.showLoaddingDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        channelContentGridView.showLoading(false);
        super.dismissLoaddingDialog();
    }

    private void showTokenDialog(int type, boolean otherDevice) {
        // Resets the shared purchase parameters before the token dialog opens.
        GlobalLogic.getInstance().setPurchaseParam(new PurchaseParam(false, "", ""));
        TokenDialog tokenDialog = new TokenDialog(context);
        tokenDialog.setListener(null);
        tokenDialog.setType(type);
        tokenDialog.setIsNeedQuit(otherDevice);
        tokenDialog.show();
    }

    private void processTokenStatus(int userAuthState, String token) {
        // Nothing happens when the user is not logged in or the token is empty. The caller passes
        // "normal" when the server sent no token status, so that value also leads to no dialog.
        if (!TextUtils.isEmpty(token) && GlobalLogic.getInstance().isUserLogined()) {
            if (token.equals("kicked")) {
                showTokenDialog(20001, true);
            } else if (token.equals("expired") && userAuthState != 0) {
                showTokenDialog(20000, true);
            }
        }
    }

    private void showBuyVipActivity() {
        Intent intent = new Intent(this, XULActivity.class);
        String web_token = GlobalLogic.getInstance().getWebToken();

        // Needs selectedFilListItem to be non-null. Its id, name, tv_channel and categoryId become
        // the purchase parameters stored in GlobalLogic for the purchase page.
        PurchaseParam purchaseParam = new PurchaseParam(true, selectedFilListItem.id, "1");
        purchaseParam.setVideoName(selectedFilListItem.name);
        purchaseParam.setImport_id(selectedFilListItem.tv_channel);
        purchaseParam.setCategoryId(selectedFilListItem.categoryId);

        if (context instanceof DialogActivity) {
            purchaseParam.setPagename(((DialogActivity) mContext).curPageInfo.getPage());
        }
        GlobalLogic.getInstance().setPurchaseParam(purchaseParam);
        GlobalLogic.getInstance().setAutoJumpToDetailedPage(true);
        // Without a web token the user is sent to login first. On the device branch it starts an
        // OAuth login and returns, so isStartNewUserCenter stays unchanged.
        if (TextUtils.isEmpty(web_token)) {
            if (DeviceInfo.isXiaoMi()) {
                XiaoMiOAuthManager.getInstance().startLogin(mContext, "PurchaseVIP");
                return;
            }
            intent.putExtra("xulPageId", "LoginAndRegistration");
        } else {
            intent.putExtra("xulPageId", "PurchaseVIP");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        isStartNewUserCenter = true;
    }

    /**
     * 弹出购买VIP的提示框
     */
    private void showBuyVipDialog(String url) {
        Logger.i(TAG, "showBuyVipDialog");
        BuyVipDialog dialog = new BuyVipDialog(this, R.style.dialogNoTitle);
        dialog.setMessage("该频道为VIP频道，如需观看请您购买服务");
        dialog.setType(1);
        dialog.setTitle("提示  按\"返回键\"取消");
        dialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The button closes the dialog and the spinner before opening the purchase page.
                arg0.dismiss();
                dismissLoaddingDialog();
                showBuyVipActivity();
                clickedflag = 1;
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // Only the back key's down event is consumed. The dialog closes without opening
                // the purchase page.
                if (arg2.getAction() == KeyEvent.ACTION_DOWN && arg1 == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    dismissLoaddingDialog();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    private int getTodayIndex(List<String> dayIndex) {
        // The server date arrives as yyyyMMdd and is reformatted with str_date_format, so it can
        // be compared with the page titles built in the same format.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dateFormat = new SimpleDateFormat(str_date_format);
        String curTime;
        try {
            curTime = dateFormat.format(fmt.parse(SystemTimeManager.getCurrentServerDate()));
            // Returns the first title equal to the server date, or -1 when none matches or the
            // server date fails to parse. Callers then leave every title as a date.
            for (int i = 0; i < dayIndex.size(); i++) {
                if (curTime.equals(dayIndex.get(i))) {
                    return i;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A title of a loaded day is judged by its full date. Any other title is compared by month and
     * day only: str_date_format has no year, so both sides parse into the same default year. A
     * title that does not parse, such as str_today, yields false.
     */
    private boolean isFuture(String day) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        boolean result = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat(str_date_format);
        // Placeholder kept only when the server date does not parse. The month-and-day comparison
        // below then runs against it.
        String curTime = "01月01日";
        try {
            curTime = dateFormat.format(fmt.parse(SystemTimeManager.getCurrentServerDate()));
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        try {
            // A title that belongs to a loaded day is judged by its full date, year included.
            if (mPlayBillStruct != null) {
                // Titles are compared with each loaded day formatted the same way. The first match
                // decides the result from its full yyyyMMdd date against the server date.
                for (PlayBillStruct struct : mPlayBillStruct) {
                    Date structDay = fmt.parse(struct.day);
                    if (day.equals(dateFormat.format(structDay))) {
                        return structDay.after(fmt.parse(SystemTimeManager.getCurrentServerDate()));
                    }
                }
            }
            Date date;
            // Reached only for titles that match no loaded day. A ParseException leaves result
            // false.
            date = dateFormat.parse(day);
            Date curDate = dateFormat.parse(curTime);
            result = (date.after(curDate));
        } catch (ParseException e) {

        }
        return result;
    }

    private int getTodayIndex(int size) {
        // Default page when no passed day was matched. For seven pages, version 2 builds pick
        // index 6, the last, and other builds pick 7 / 2 = 3.
        return AppFuncCfg.isMgVersion2 ? size - 1 : size / 2;
    }

    private void showMessageDialog(final String message) {
        // Posted to the UI thread so that it can be called from request callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommDialog mDialog = new CommDialog(mContext, R.style.dialogNoTitle);
                mDialog.setMessage(message);
                mDialog.setType(1);
                mDialog.setTitle("提示  按“返回”键取消");
                // The button only closes the dialog. Cancelling, for example with back, finishes
                // the whole activity.
                mDialog.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                mDialog.show();
            }
        });
    }

    /**
     * 根据当前页的节目重新查找预约
     *
     * @param items
     */
    private void resetReservations(List<PlayBillItem> items) {
        // The map is cleared first, so it only ever holds reservations for the list passed in,
        // normally the page now shown.
        reservationMap.clear();
        for (PlayBillItem item : items) {
            checkReservation(item);
        }
    }

    private void checkReservation(PlayBillItem item) {
        Logger.i(TAG, "checkReservation()");
        // Playable programmes cannot be reserved, so only the others are looked up.
        if (!isShowCanPlay(item.can_play)) {
            // The day comes from the selected page, so this assumes the items belong to that page,
            // as every caller in this class arranges.
            String day = mPlayBillStruct.get(channelContentGridView.getSelectedPagePosition()).day;
            // The lookup key is built from day + begin and from the programme length plus the
            // delay notify time divided by 1000. It must match the time the service stored for the
            // reservation.
            long time = ReservationService.time2Reservation(day + item.begin,
                    (item.timeLen + (int) GlobalEnv.getInstance().getReservationDelayNotifyTime() / 1000));
            ChannelItemInfoV2 channel = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
            Reservation reservation = mReservationService.findReservation(time, channel.id);
            // No match leaves the item out of the map, and the draw listener then hides its alarm
            // icon.
            if (reservation != null) {
                reservationMap.put(item, reservation);
            }
        }
    }

    public String convertTimeToDisplay(String time) {
        SimpleDateFormat fmt2 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat fmt = new SimpleDateFormat("HHmmss");
        String time2 = "00:00";
        try {
            // "HHmmss" becomes "HH:mm". For example, "203000" becomes "20:30". Any parse failure
            // returns "00:00", so the result is always five characters long.
            time2 = fmt2.format(fmt.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time2;
    }

    /**
     * 初始化频道Grid View用于显示
     */
    private void initChannelGridView() {
        ContentProperties contentProperties = new ContentProperties();
        contentProperties.setTextAlign(Paint.Align.CENTER);
        contentProperties.setItemWidth(CHANNEL_ITEM_WIDTH);
        contentProperties.setItemHeight(CHANNEL_ITEM_HEIGHT);
        contentProperties.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_LEFT);
        contentProperties.setItemTextSize(App.Operation(26.0F));
        contentProperties.setDetailTextSize(App.Operation(18.0F));
        contentProperties.setDetailNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        contentProperties.setDetailFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentProperties.setDetailSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentProperties.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        contentProperties.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentProperties.setItemSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentProperties.setTextAlign(Paint.Align.CENTER);
        contentProperties.setMarginTop(App.Operation(2.0F));
        // One column with unbounded rows makes a vertical list. Loop focus wraps focus from the
        // last entry to the first.
        contentProperties.setLoopFocusEnabled(true);
        contentProperties.setItemOrientation(Properties.ItemOrientation.VERTICAL);
        contentProperties.setColumnCount(1);
        contentProperties.setRowCount(Integer.MAX_VALUE);
        final NinePatchDrawable d = (NinePatchDrawable) getResources().getDrawable(R.drawable.replay_scroll_bar);
        contentProperties.setVerticalScrollBarEnabled(true);
        contentProperties.setVerticalScrollBarImage(d);
        contentProperties.setItemFocusedBackground(getBitmapByDrawableResource(R.drawable.channel_item_focused, CHANNEL_ITEM_WIDTH, CHANNEL_ITEM_HEIGHT));
        contentProperties.setItemSelectedBackground(getBitmapByDrawableResource(R.drawable.channel_item_selected, CHANNEL_ITEM_WIDTH, CHANNEL_ITEM_HEIGHT));
        contentProperties.setDetailBackgroundImage(getBitmapByDrawableResource(R.drawable.channel_no_background));
        contentProperties.setItemMarginBottom(9);
        contentProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect itemRect, Rect picRect, Rect titleRect, Rect detailRect, Rect backgroundRect, Paint.Align align,
                                   int titleFocusedSize, int titleFocusedColor, int detailFocusedSize, int detailFocusedColor,
                                   Properties.BitmapHolder backgroundImage, Bitmap picBitmap, SpannableStringBuilder title,
                                   SpannableStringBuilder detail, int itemPosition, Properties.BooleanHolder showPic, Properties.BooleanHolder showLoading, final Object itemData) {
                ChannelItemInfoV2 channel = (ChannelItemInfoV2) itemData;
                // The channel-number box starts 30 scaled units in from the item's left edge and
                // is sized to CHANNEL_NUMBER_WIDTH × CHANNEL_NUMBER_HEIGHT.
                detailRect.left = itemRect.left + App.Operation(30.0F);
                detailRect.top = itemRect.top;
                detailRect.right = detailRect.left + CHANNEL_NUMBER_WIDTH;
                detailRect.bottom = detailRect.top + CHANNEL_NUMBER_HEIGHT;
                // The number box and then the title are centred vertically on the item. The title
                // starts 20 scaled units to the right of the box.
                detailRect.offsetTo(detailRect.left, itemRect.centerY() - detailRect.height() / 2);
                titleRect.offsetTo(detailRect.right + App.Operation(20.0F), itemRect.centerY() - titleRect.height() / 2);
            }
        });
        channelListGridView.setContentProperties(contentProperties);
        channelListGridView.setOnItemSelectedItemListener(new NewCustomGridView.OnItemSelectedListener() {
            @Override
            public void onPageSelected(int itemPosition) {
            }

            @Override
            public void onItemSelected(int itemPosition) {
                // Switching channel clears passedDay, so a date passed by the intent only
                // preselects a day on the first channel shown.
                channelSelectedIndex = itemPosition;
                passedDay = null;
                refreshGuideData();
            }
        });
    }

    private void changeProperties2Recommendation() {
        // Changes the programme grid's shared properties in place for recommendation rows: taller
        // cells, detail text below the title, five rows. Must run before the recommendation items
        // are added.
        ContentProperties properties = channelContentGridView.getContentProperties();
        properties.setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_BOTTOM);
        properties.setItemHeight(REPLAY_RECOMMEND_ITEM_HEIGHT);
        properties.setItemWidth(REPLAY_RECOMMEND_ITEM_WIDTH);
        properties.setMarginLeft(App.Operation(8.0F));

        properties.setMarginTop(App.Operation(0.0F));
        properties.setDetailTextColor(REPLAY_DETAIL_DEFAULT_COLOR);
        properties.setDetailTextSize(App.Operation(20.0F));
        properties.setItemMarginTop(App.Operation(36.0F));
        properties.setItemMarginLeft(App.Operation(38.0F));
        properties.setRowCount(5);

    }

    private void changeProperties2Normal() {
        // Restores the per-programme layout (left picture, nine rows). The playbill callback calls
        // it because the recommendation page may have changed the same properties object.
        ContentProperties properties = channelContentGridView.getContentProperties();
        properties.setMarginTop(App.Operation(10.0F));
        properties.setItemMarginTop(App.Operation(18.0F));
        properties.setItemMarginLeft(App.Operation(30.0F));
        properties.setDetailNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        properties.setDetailFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        properties.setDetailSelectedTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        properties.setDetailTypefaceStyle(Typeface.BOLD);
        properties.setDetailTextSize(App.Operation(23.0F));
        properties.setMarginLeft(0);
        properties.setItemType(Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT);
        properties.setItemWidth(REPLAY_ITEM_WIDTH);
        properties.setItemHeight(REPLAY_ITEM_HEIGHT);
        properties.setRowCount(9);
    }

    private Bitmap getBitmapByDrawableResource(int drawableResourceId) {
        // Decoded at the resource's own density, then each side is passed through App.Operation.
        // The result is tracked in bitmapList and recycled in onDestroy, and the undecoded bitmap
        // is not tracked.
        Bitmap temp = decodeResource(getResources(), drawableResourceId);
        Bitmap bm = getFitBmp(temp, App.Operation(temp.getWidth()), App.Operation(temp.getHeight()));
        bitmapList.add(bm);
        return bm;
    }

    private Bitmap getBitmapByDrawableResource(int drawableResourceId, int width, int height) {
        // Renders the drawable at the exact width and height given. Like the other overload, the
        // bitmap is recycled in onDestroy, so it must not be used after that.
        Drawable drawable = getResources().getDrawable(drawableResourceId);
        Bitmap bm = GeneralUtils.drawable2Bitmap(drawable, width, height);
        bitmapList.add(bm);
        return bm;
    }

    /**
     * 初始化回放Grid View用于显示内容
     */
    private void initReplayContentGridView() {
        PagerProperties pagerProperties = new PagerProperties();
        ContentProperties contentProperties = new ContentProperties();
        pagerProperties.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        pagerProperties.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        pagerProperties.setItemSelectedTextColor(CHANNEL_NAME_CLICK_COLOR);
        pagerProperties.setItemWidth(REPLAY_PAGER_WIDTH);
        pagerProperties.setItemHeight(REPLAY_PAGER_HEIGHT);
        pagerProperties.setItemTextSize(App.Operation(24.0F));

        pagerProperties.setPagerType(PagerProperties.PagerType.TOP);
        pagerProperties.setItemTypeFaceStyle(Typeface.BOLD);
        // Room for up to 20 day tabs in one row across the top of the programme grid.
        pagerProperties.setColumnCount(20);
        pagerProperties.setItemFocusedBackground(getBitmapByDrawableResource(R.drawable.replay_date_focused, REPLAY_PAGER_WIDTH, REPLAY_PAGER_HEIGHT));
        pagerProperties.setItemSelectedBackground(getBitmapByDrawableResource(R.drawable.replay_date_selected, REPLAY_PAGER_WIDTH, REPLAY_PAGER_HEIGHT));
        pagerProperties.setBackground(getBitmapByDrawableResource(R.drawable.replay_date_background, App.Operation(1000.0F), App.OperationHeight(53)));
        pagerProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect itemRect, Rect picRect, Rect titleRect, Rect detailRect, Rect backgroundRect, Paint.Align align,
                                   int titleFocusedSize, int titleFocusedColor, int detailFocusedSize, int detailFocusedColor,
                                   Properties.BitmapHolder backgroundImage, Bitmap picBitmap, SpannableStringBuilder title,
                                   SpannableStringBuilder detail, int itemPosition, Properties.BooleanHolder showPic, Properties.BooleanHolder showLoading, Object itemData) {
                if (!TextUtils.isEmpty(title)) {
                    // Titles for days after the server date are drawn in FUTURE_DATE_COLOR.
                    // str_today and past days keep the pager's normal colours.
                    if (isFuture(title.toString())) {
                        title.setSpan(new ForegroundColorSpan(FUTURE_DATE_COLOR), 0, title.length(), 0);
                    }
                }
            }
        });
        channelContentGridView.setPagerProperties(pagerProperties);
        contentProperties.setTextAlign(Paint.Align.CENTER);
        contentProperties.setItemWidth(REPLAY_ITEM_WIDTH);
        contentProperties.setItemHeight(REPLAY_ITEM_HEIGHT);
        contentProperties.setTextAlign(Paint.Align.LEFT);
        contentProperties.setItemTypeFaceStyle(Typeface.BOLD);
        contentProperties.setItemOrientation(Properties.ItemOrientation.VERTICAL);
        contentProperties.setItemType(Properties.ItemType.TITLE_WITH_LEFT_PIC_AND_DETAIL_ON_LEFT);
        contentProperties.setMarginTop(App.Operation(19.0F));
        contentProperties.setItemMarginTop(App.Operation(36.0F));
        contentProperties.setItemMarginLeft(App.Operation(20.0F));
        // The content grid is laid out with column and row counts, and its pages are the day tabs
        // added by the callbacks.
        contentProperties.setColumnCount(100);
        contentProperties.setRowCount(10);
        contentProperties.setItemTextSize(App.Operation(23.0F));
        contentProperties.setItemNormalTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        contentProperties.setItemFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentProperties.setItemSelectedTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        contentProperties.setDetailNormalTextColor(CAN_PLAY_COLOR);
        contentProperties.setDetailFocusedTextColor(CHANNEL_NAME_CLICK_COLOR);
        contentProperties.setDetailSelectedTextColor(CHANNEL_NAME_DEFAULT_COLOR);
        contentProperties.setDetailTypefaceStyle(Typeface.BOLD);
        contentProperties.setDetailTextSize(App.Operation(23.0F));

        contentProperties.setItemFocusedBackground(getBitmapByDrawableResource(R.drawable.replay_item_focused, REPLAY_ITEM_WIDTH, REPLAY_ITEM_HEIGHT));
        contentProperties.setItemSelectedBackground(getBitmapByDrawableResource(R.drawable.replay_date_selected, REPLAY_ITEM_WIDTH, REPLAY_ITEM_HEIGHT));
        contentProperties.setHorizontalScrollIndicatorEnabled(true);
        contentProperties.setIndicatorLeft(getBitmapByDrawableResource(R.drawable.replay_content_left_arrow));
        contentProperties.setIndicatorRight(getBitmapByDrawableResource(R.drawable.replay_content_right_arrow));
        contentProperties.setEmptyImage(getBitmapByDrawableResource(R.drawable.replay_list_empty));
        final Bitmap bm = getBitmapByDrawableResource(R.drawable.replay_list_empty);
        contentProperties.setEmptyImage(bm);
        // The VIP image is only set when this device flag holds.
        if (DeviceInfo.isMANGO_DOWNLOAD()) {
            contentProperties.setVipImage(getBitmapByDrawableResource(R.drawable.replay_list_vip));
        }
        contentProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect itemRect, Rect picRect, Rect titleRect, Rect detailRect, Rect backgroundRect, Paint.Align align,
                                   int titleFocusedSize, int titleFocusedColor, int detailFocusedSize, int detailFocusedColor,
                                   Properties.BitmapHolder backgroundImage, Bitmap picBitmap, SpannableStringBuilder title,
                                   SpannableStringBuilder detail, int position, Properties.BooleanHolder showPic, Properties.BooleanHolder showLoading, final Object itemData) {
                // The listener reads the channel list's selected position, so position 0 means
                // recommendation rows whose titles start with a "k." number.
                if (channelListGridView.getSelectedItemPosition() == 0) {
                    Paint paint = new Paint();
                    paint.setTextSize(titleFocusedSize);
                    // i is the length of the number prefix including the dot. "1.Title" gives 2
                    // and "12.Title" gives 3. Titles with two-digit numbers are moved left by one
                    // digit's width, so the dots line up.
                    int i = title.toString().indexOf('.') + 1;
                    int width = (int) paint.measureText("1.", 0, 2);
                    int width2 = (int) paint.measureText("1", 0, 1);
                    if (i > 2) {
                        titleRect.offset(-width2, 0);
                    }
                    detailRect.offset(width, 0);
                    // The first three rows tint their number with their own colour unless the row
                    // is selected or is focused while the grid has focus. In those cases the
                    // number uses the highlight colour.
                    if (position < 3 && !itemData.equals(channelContentGridView.getSelectedItemData())
                            && !(itemData.equals(channelContentGridView.getFocusedItemData()) && channelContentGridView.hasFocus())) {
                        title.setSpan(new ForegroundColorSpan(REPLAY_RECOMMEND_SPECIAL_COLOR[position]), 0, i, 0);
                    } else {
                        title.setSpan(new ForegroundColorSpan(CHANNEL_NAME_CLICK_COLOR), 0, i, 0);
                    }
                    // The row background is cut to end just below the title.
                    backgroundRect.bottom = titleRect.bottom + App.Operation(2.0F);
                } else if (itemData instanceof PlayBillItem) {
                    PlayBillItem playBillItem = (PlayBillItem) itemData;
                    if (isShowCanPlay(playBillItem.can_play)) {
                        // The span covers characters 0 to 5, which relies on the detail starting
                        // with the five-character "HH:mm" from convertTimeToDisplay.
                        detail.setSpan(new ForegroundColorSpan(CAN_PLAY_COLOR), 0, 5, 0);
                    } else {
                        detail.setSpan(new ForegroundColorSpan(CANT_PLAY_COLOR), 0, 5, 0);
                    }
                    if (reservationMap == null) {
                        reservationMap = new HashMap<PlayBillItem, Reservation>();
                    }
                    Reservation reversation = reservationMap.get(playBillItem);
                    if (showPic != null) {
                        Logger.i(TAG, "picVisible" + (reversation != null));
                        // The alarm picture is shown exactly when reservationMap holds a
                        // reservation for this item.
                        showPic.setValue(reversation != null);
                    }
                }
            }
        });
        channelContentGridView.setContentProperties(contentProperties);
        // Playing and reserving are both handled by onGuideItemClickListener.
        channelContentGridView.setOnItemSelectedItemListener(onGuideItemClickListener);
        channelContentGridView.setEmptyImage(bm);
        channelContentGridView.setEmptyText("暂无节目单，敬请期待！");
    }

    private Bitmap getFitBmp(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are new size over old size. Scaling 40×20 to 60×30 gives 1.5 on both axes,
        // and the last argument turns on filtering.
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private boolean isShowCanPlay(int can_play) {
        // Only 1 counts as playable here. Items with 0 or 2 take the reservation path on click.
        return can_play == 1 ? true : false;
    }


    private void initViews() {
        Intent intent = getIntent();
        // The activity expects this extra. info.name and, later, info.packet_id are read without a
        // null check.
        info = (MetadataInfo) intent.getSerializableExtra("MetaDataInfo");
        defaultChannel = intent.getStringExtra("DefaultChannel");
        Logger.i(TAG, "initViews defaultChannel_id:" + defaultChannel);
        // The -1 default is out of range, so getDefaultIndex goes on to look up defaultChannel by
        // id.
        channelSelectedIndex = intent.getIntExtra("DefaultChannelIndex", -1);

        fromCommend = getIntent().getBooleanExtra(INTENT_FLAG_FROM_COMMEND, false);

        _titleName = info.name;
        _titleExtName = "Replay";

        xulUpdateTitle(_titleName, _titleExtName);

        findViewById(R.id.channel_list).setPadding(0, 20, 0, 0);

        findViewById(R.id.channel_list).getLayoutParams().width = CHANNEL_ITEM_WIDTH;
        channelListGridView = (NewCustomGridView) findViewById(R.id.channel_list);
        channelContentGridView = (NewCustomGridView) findViewById(R.id.channel_content);
        // Both grid setups run after the lookups above because they configure these fields.
        initChannelGridView();
        initReplayContentGridView();
    }

    private void showMsgDialog(PlayBillItem bill, ChannelItemInfoV2 channel, String day) {
        // After a confirmation, the button starts playback through gotoAndPlay with the same
        // programme, channel and day.
        CommDialog mDialog = new CommDialog(this, R.style.dialogNoTitle);
        mDialog.setMessage("此节目正在播放,可进入时移观看");
        mDialog.setType(1);
        mDialog.setTitle("提示  按“返回”键取消");
        mDialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoAndPlay(bill, channel, day);
            }
        });
        mDialog.show();
    }

    private void processReservation(PlayBillItem bill, ChannelItemInfoV2 channel, String day) {
        // Recommendation items are never reserved or cancelled here. A click on a non-playable
        // recommendation item does nothing.
        if (!(bill instanceof PlayBillRecommendItem)) {
            if (reservationMap == null) {
                reservationMap = new HashMap<PlayBillItem, Reservation>();
            }
            Reservation reservation = reservationMap.get(bill);
            // A reservation in the map means the click cancels it. The server report is sent only
            // for logged-in users, but the local reservation and map entry are always removed.
            if (reservation != null) {
                //执行取消预约逻辑
                if (GlobalLogic.getInstance().isUserLogined()) {
                    mangoReplayReserveReport("cancel", info.uiStyle, info.packet_id, info.category_id,
                            bill, channel.id, day);
                }
                mReservationService.removeReservation(reservation.get_id());
                reservationMap.remove(bill);
                UITools.ShowCustomToast(this, "取消预约成功");
            } else {
                //执行添加预约逻辑
                Reservation tmp = new Reservation();
                tmp.setBeginTime(bill.begin);
                tmp.setDay(day);
                tmp.setFilm_type(1);
                tmp.setNns_index(0);
                tmp.setTimeLen(String.valueOf(bill.timeLen));
                tmp.setVideoId(channel.id);
                tmp.setName(bill.desc);
                tmp.setCategoryId(categoryId);
                tmp.setPackageId(info.packet_id);
                tmp.setChannel(channel.name);
                tmp.setHuawei_cid(bill.huawei_cid);
                tmp.setReal_max_back_time_len(mPlayBillStruct.get(0).tsLimitMax);
                tmp.setReal_min_back_time_len(mPlayBillStruct.get(0).tsLimitMin);
                tmp.setReal_default_back_pos(mPlayBillStruct.get(0).tsDefaultPos);

                mReservationService.addReservation(tmp);
                // Stored before the time check below, so the alarm icon appears even when the
                // reservation turns out to be expired.
                reservationMap.put(bill, tmp);

                Logger.i(TAG, "预约时间：" + new Date(tmp.getReservation_time()).toLocaleString());
                // A reservation whose time is not later than the server time goes straight to
                // checkExpiredReservation. It gets no success toast, no local merge record and no
                // server report.
                if (tmp.getReservation_time() <= SystemTimeManager.getCurrentServerTime()) {
                    //预约时间不晚于服务器时间,按已过期处理
                    ReservationService.getinstance().checkExpiredReservation();
                } else {
                    UITools.ShowCustomToast(this, "预约成功");

                    MergeLocalReserveAndUpload.getInstance().addLocalReplyReserve(bill, tmp);
                    if (GlobalLogic.getInstance().isUserLogined()) {
                        mangoReplayReserveReport("reserve", info.uiStyle, info.packet_id, info.category_id,
                                bill, channel.id, day);
                    }

                    Logger.i("debug_report_meg", "Reserve mesg=" + tmp);
                }
            }
        }

    }

    public void mangoReplayReserveReport(String method, int uistyle, String packet_id, String category_id,
                                         PlayBillItem bill, String videoid, String day) {
        // Both objects are created once and then overwritten on each call, so a report always
        // describes the latest programme only.
        if (videoinfo == null) {
            videoinfo = new VideoInfo();
        }
        if (reserbill == null) {
            reserbill = new PlayBillItem();
        }
        Logger.i(TAG, "begin=" + bill.begin + ", day=" + day);
        videoinfo.packageId = packet_id;
        videoinfo.categoryId = category_id;
        videoinfo.videoId = videoid;
        // The begin time sent is day + begin. A yyyyMMdd day and an HHmmss start give a 14-digit
        // string.
        reserbill.begin = day + bill.begin;
        reserbill.timeLen = bill.timeLen;
        Logger.i(TAG, "begin=" + reserbill.begin + ", reserbill.timeLen=" + reserbill.timeLen);
        videoinfo.uiStyle = uistyle;

        // Only "cancel" and "reserve" trigger a request. Any other method string does nothing, and
        // both listeners ignore the outcome.
        if ("cancel".equals(method)) {
            collectLogic.deltetReplyPlayReserve(videoinfo, reserbill, new SccmsApiReplayReserveTask.ISccmsApiReplayReserveTaskListener() {

                @Override
                public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

                }

                @Override
                public void onSuccess(ServerApiTaskInfo taskInfo, ReserveListItem result) {

                }
            });
        } else if ("reserve".equals(method)) {
            collectLogic.addReplyPlayReserve(videoinfo, reserbill, new SccmsApiReplayReserveTask.ISccmsApiReplayReserveTaskListener() {

                @Override
                public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {

                }

                @Override
                public void onSuccess(ServerApiTaskInfo taskInfo, ReserveListItem result) {

                }
            });
        }

    }

    private void gotoAndPlay(PlayBillItem bill, ChannelItemInfoV2 channel, String day) {
        PlayerIntentParams info = new PlayerIntentParams();

        // A recommendation item carries a channel name instead of being tied to the selected
        // channel, so the channel is looked up by name. With no match, nothing is played.
        if (bill instanceof PlayBillRecommendItem) {
            channel = findChannelForRecommendItem((PlayBillRecommendItem) bill);
            if (channel == null)
                return;
            info.playbackProgramSource = 2;
        } else {
            info.playbackProgramSource = 1;
        }

        info.nns_beginTime = bill.begin;
        info.nns_day = day;
        info.nns_index = 0;
        info.nns_timeLen = String.valueOf(bill.timeLen);
        info.nns_videoInfo = new VideoInfo();
        info.nns_videoInfo.huawei_cid = bill.huawei_cid;
        info.nns_videoInfo.videoId = channel.id;
        info.nns_videoInfo.categoryId = categoryId;
        info.nns_videoInfo.import_id = channel.import_id;
        info.nns_videoInfo.videoType = 1;
        info.nns_videoInfo.name = bill.desc;
        info.nns_videoInfo.film_name = channel.name;
        // this.info is the activity's metadata. The local info here is the player parameter object
        // that shadows it.
        info.nns_videoInfo.packageId = this.info.packet_id;

        // can_play 2 selects mode 5 and copies the time-shift limits from the first loaded day.
        // can_play 1 selects mode 3. Any other value leaves mode unset.
        if (bill.can_play == 2) {
            info.mode = 5;
            info.real_max_back_time_len = mPlayBillStruct.get(0).tsLimitMax;
            info.real_min_back_time_len = mPlayBillStruct.get(0).tsLimitMin;
            info.real_default_back_pos = mPlayBillStruct.get(0).tsDefaultPos;
        } else if (bill.can_play == 1) {
            info.mode = 3;
        }

        // The player activity class and the extra key both come from ActivityAdapter, so this
        // screen does not name the player directly.
        Intent intent = new Intent(this, ActivityAdapter.getInstance().getMPlayer());
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, info);

        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    private ChannelItemInfoV2 findChannelForRecommendItem(PlayBillRecommendItem bill) {
        // Scans every channel-list entry in order, including the recommendation entry at position
        // 0. The first case-insensitive name match wins.
        for (int i = 0; i < channelListGridView.getItemCount(); i++) {
            ChannelItemInfoV2 channel = (ChannelItemInfoV2) channelListGridView.getItem(i);
            if (bill.channel_name.equalsIgnoreCase(channel.name))
                return channel;
        }
        return null;
    }

    private class OnApiOk implements InitApiData.onApiOKListener {

        @Override
        public void onApiOk(int state) {
            // Metadata is rebuilt from the "category" extra before the whole load chain restarts.
            info = CommonMethod.getMetaDataInfoByName(getIntent().getStringExtra("category"), getIntent());
            loadData();
        }

        @Override
        public void onNeedFinishActivity() {
            finish();
        }

        @Override
        public void onGetApiDataError() {
        }

    }

    /**
     * 回收位图资源。
     */
    @Override
    protected void onDestroy() {
        // Every bitmap created through the helpers is recycled here. Clearing the list afterwards
        // means a later pass would not recycle the same bitmaps again.
        for (Bitmap bm : bitmapList) {
            bm.recycle();
        }
        bitmapList.clear();

        // mReservationService is only set in onCreate, so it is checked before the listener
        // registered there is removed.
        if (mReservationService != null) {
            mReservationService.unRegisiteRefrshListener(reservationListener);
        }

        super.onDestroy();
    }

    private void showErrorDialog() {
        dismissLoaddingDialog();
        // Resetting hasShowProgress lets the next refreshGuideData show the spinner again.
        hasShowProgress = false;
        ApplicationException dg = new ApplicationException(this, "1002007");
        dg.setCurPageName(getCurPageName());
        dg.setDialogType(11);
        dg.setReport(true);
        // The dialog is suppressed when the factory-channel device check holds. The error is still
        // reported because setReport is true.
        dg.setShowDialog(!DeviceInfo.isFactoryCH());
        dg.start();
    }

    @Override
    public void onBackPressed() {
        if (AppFuncCfg.FUNCTION_GOTO_MAIN_IF_FROM_OUT) {
            gotoMainActivityIfFromOut(false);
        }
        super.onBackPressed();
    }

    private boolean isShowDialog;

    private void showErrorDialog(String errorCode) {
        // isShowDialog is never reset in this class, so only the first call with an error code
        // shows a dialog during the activity's life.
        if (isShowDialog)
            return;
        dismissLoaddingDialog();
        ApplicationException applicationException = new ApplicationException(this, errorCode);
        applicationException.setCurPageName(getCurPageName());
        applicationException.setShowDialog(true);
        applicationException.setDialogType(11);
        applicationException.start();
        isShowDialog = true;
    }

    @SuppressWarnings("deprecation")
    private Bitmap decodeResource(Resources res, int id) {
        TypedValue value = new TypedValue();
        // getValue is called only so that value receives the resource's density.
        res.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the resource's own density stops BitmapFactory from
        // rescaling to the screen density. getBitmapByDrawableResource does the scaling
        // afterwards.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    /**
     * 回看节目单数据
     *
     */
    class SccmsApiGetPlaybillTaskListener implements SccmsApiGetPlaybillTask.ISccmsApiGetPlaybillTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "debug SccmsApiGetPlaybillTaskListener.onError() error:" + error.toString());
            // On failure the guide is emptied and marked empty, and any saved focus state is
            // dropped so it is not restored later.
            channelContentGridView.clearData();
            channelContentGridView.setIsEmpty(true);
            savedContentState = false;
            dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<com.dalnorix.core.domain.PlayBillStruct> result) {
            Logger.i(TAG, "debug SccmsApiGetPlaybillTaskListener.onSuccess() result:" + result.toString());

            // Stored before any page is built, because isFuture, the click listener and
            // checkReservation all read it while the pages are in use.
            mPlayBillStruct = result;
            if (result.size() == 0) {
                channelContentGridView.clearData();
                channelContentGridView.invalidate();
                dismissLoaddingDialog();
                hasShowProgress = false;
            } else {
                changeProperties2Normal();
                List<String> dayTitles = new ArrayList<String>();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat dateFormat = new SimpleDateFormat(str_date_format);
                int selectedDayIndex = -1;
                int selectedItemIndex = -1;
                SimpleDateFormat fmtTime = new SimpleDateFormat("yyyyMMddHHmmss");
                Date passedTime = null;
                try {
                    // passedDay (yyyyMMdd) and passedBeginTime (HHmmss) are joined and parsed as
                    // one instant. If either is null, passedTime stays null and no programme is
                    // preselected.
                    if (passedDay != null && passedBeginTime != null)
                        passedTime = fmtTime.parse(passedDay + passedBeginTime);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                try {
                    channelContentGridView.clearData();
                    reservationDelayTime = result.get(0).tsDefaultPos;
                    for (PlayBillStruct item : result) {
                        // One title per day, in result order, so page i matches mPlayBillStruct
                        // index i. Only a day equal to passedDay sets selectedDayIndex.
                        dayTitles.add(dateFormat.format(fmt.parse(item.day)));
                        if (item.day.equals(passedDay))
                            selectedDayIndex = result.indexOf(item);
                    }
                    int todayIndex = getTodayIndex(dayTitles);
                    if (todayIndex != -1) {
                        // The title equal to the server date is shown as str_today. isFuture
                        // treats that word as not in the future.
                        dayTitles.set(todayIndex, str_today);
                    }
                    final Bitmap reservationIcon = getBitmapByDrawableResource(R.drawable.replay_alarm);
                    // 向channalContentGridView写入页面
                    for (int i = 0; i < dayTitles.size(); i++) {
                        channelContentGridView.addPage(dayTitles.get(i));
                        ArrayList<PlayBillItem> tmp = result.get(i).arrPlayBill;

                        long smallestDivision = -1;
                        for (PlayBillItem item : tmp) {
                            if (i == selectedDayIndex && passedTime != null) {
                                // On the passed day, the programme whose start is closest to the
                                // passed time is chosen. With a passed time of 20:10 and items at
                                // 20:00 and 20:30, the gaps are 10 and 20 minutes, so 20:00 wins.
                                // On a tie the earlier item is kept because the comparison is
                                // strict.
                                long division = Math.abs((fmtTime.parse(result.get(selectedDayIndex).day + item.begin)).getTime() - passedTime.getTime());
                                if (smallestDivision == -1 || division < smallestDivision) {
                                    smallestDivision = division;
                                    selectedItemIndex = tmp.indexOf(item);
                                }
                            }
                            channelContentGridView.addItem(item.desc, convertTimeToDisplay(item.begin), reservationIcon, i, item);
                        }
                    }
                    // A passed day that is absent from the loaded days opens a message dialog
                    // instead. The day is compared with the device clock, not the server time, to
                    // choose between the two texts.
                    if (selectedDayIndex < 0 && !TextUtils.isEmpty(passedDay)) {
                        String message;
                        if (fmt.parse(passedDay).getTime() > new Date().getTime())
                            message = "节目还未开始，请观看其他回看节目";
                        else
                            message = "该节目已过期,请观看其他回看节目";
                        showMessageDialog(message);
                    }

                    // A matched passed day wins. Otherwise the default today index is used, which
                    // depends on the build.
                    channelContentGridView.setSelectedPage(selectedDayIndex >= 0 ? selectedDayIndex : getTodayIndex(dayTitles.size()));
                    if (selectedItemIndex >= 0) {
                        channelContentGridView.requestFocus();
                        channelContentGridView.setPreDefineFocusItem(selectedItemIndex);
                    }

                    if (savedContentState) {
                        // Restored after the page is set, so the focus saved in refreshGuideData
                        // overrides the default selection.
                        channelContentGridView.restorePreviousSavedState();
                    }

                    // Reservations are looked up for the page now shown, so alarm icons are right
                    // on the first draw.
                    resetReservations(channelContentGridView.getPageDataList(channelContentGridView.getSelectedPagePosition()));
                    channelContentGridView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try as well, so the spinner is closed even when building the
                // pages throws.
                dismissLoaddingDialog();
                passedDay = null;
                hasShowProgress = false;
                savedContentState = false;
            }
        }
    }

    /**
     * 获取用户鉴权v2结果
     *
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
            // A null result or a null state leaves the grid as it was.
            if (result != null && result.state != null) {
                int state = result.state.state;
                String token = "normal";
                if (result.list != null) {
                    for (UserKey key : result.list) {
                        if (key == null) continue;
                        // A "lock_partial" key overrides the base state: a value of 0 allows the
                        // channel, and any other number denies it.
                        if (key.key.equals("lock_partial")) {
                            if (Integer.valueOf(key.value) == 0) {
                                state = 0;
                            } else {
                                state = 1;
                            }
                        } else if (key.key.equals("token_status")) {
                            token = key.value;
                        }
                    }
                }
                Logger.i(TAG, "token_status" + token);
                processTokenStatus(state, token);

                // Denied channels get an empty VIP message instead of a playbill. passedDay is
                // cleared so it does not apply to a later channel.
                if (state == 1) {
                    passedDay = null;
                    channelSelectedIndex = channelListGridView.getSelectedItemPosition();
                    needShowBuyDialog = false;
                    channelContentGridView.clearData();
                    channelContentGridView.setEmptyText("该节目是VIP节目");
                    channelContentGridView.setIsEmpty(true);
                    Logger.i(TAG, "未授权  state=" + state);
                    channelContentGridView.invalidate();
                    dismissLoaddingDialog();
                    hasShowProgress = false;
                } else {
                    channelListGridView.setSelectedItem(channelSelectedIndex);
                    // The request uses the channel captured in refreshGuideData. The line after it
                    // refreshes that field from the current selection.
                    ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 6, 0, new SccmsApiGetPlaybillTaskListener());
                    selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
                }
            }
        }
    }

    /**
     * 获取用户auth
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
            // State 1 means denied. Version 2 builds show the buy dialog once per arming of
            // needShowBuyDialog. Otherwise a web page opens, for buying when logged in or for
            // login when not.
            if (result.getState() == 1) {
                Logger.i(TAG, "userAuthCallBack getDataSuccess " + result.toString());

                passedDay = null;
                if (AppFuncCfg.isMgVersion2 && needShowBuyDialog) {
                    dismissLoaddingDialog();
                    hasShowProgress = false;
                    showBuyVipDialog(result.getOrder_url());
                    needShowBuyDialog = false;
                } else {
                    if (GlobalLogic.getInstance().isUserLogined())
                        showWebDialog(webUrlBuilder.getBuyUrl(result.getOrder_url()), null);
                    else
                        showWebDialog(webUrlBuilder.getLoginUrl(), null);
                }
                channelSelectedIndex = channelListGridView.getSelectedItemPosition();
                // Re-armed at the end, so the next denial can show the buy dialog again.
                needShowBuyDialog = true;
            } else {
                channelListGridView.setSelectedItem(channelSelectedIndex);
                ServerApiManager.i().APIGetPlaybill(selectedFilListItem.id, 6, 0, new SccmsApiGetPlaybillTaskListener());
            }
            selectedFilListItem = (ChannelItemInfoV2) channelListGridView.getItem(channelSelectedIndex);
        }
    }

    /**
     * 回看推荐数据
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
            // Stored as a copy of the recommendation days, so page indices used by clicks refer to
            // these entries.
            mPlayBillStruct = new ArrayList<>(result);
            if (result.size() == 0) {
                channelContentGridView.clearData();
                channelContentGridView.setIsEmpty(true);
                channelContentGridView.invalidate();
                dismissLoaddingDialog();
                hasShowProgress = false;
            } else {
                changeProperties2Recommendation();
                List<String> dayTitles = new ArrayList<String>();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat dateFormat = new SimpleDateFormat(str_date_format);
                int selectedDayIndex = -1;
                int selectedItemIndex = -1;
                Date passedTime = null;
                SimpleDateFormat fmtTime = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    if (passedDay != null && passedBeginTime != null)
                        passedTime = fmtTime.parse(passedDay + passedBeginTime);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                try {
                    // On version 2 builds only days that have items get a page, so the data is
                    // narrowed to those days to keep pages and indices aligned.
                    if (AppFuncCfg.isMgVersion2) {
                        List<PlayBillRecommendStrut> withItems = new ArrayList<PlayBillRecommendStrut>();
                        for (PlayBillRecommendStrut s : result) {
                            if (s.arrPlayBill.size() > 0) withItems.add(s);
                        }
                        result = withItems;
                        mPlayBillStruct = new ArrayList<>(result);
                    }
                    for (PlayBillRecommendStrut item : result) {
                        // One title per remaining day. A day equal to passedDay marks the page
                        // whose items are searched for the closest start time.
                        dayTitles.add(dateFormat.format(fmt.parse(item.day)));
                        if (item.day.equals(passedDay))
                            selectedDayIndex = result.indexOf(item);
                    }
                    channelContentGridView.clearData();
                    if (AppFuncCfg.isMgVersion2) {
                        int todayIndex = getTodayIndex(dayTitles);
                        if (todayIndex != -1) {
                            dayTitles.set(todayIndex, str_today);
                        }
                        // 向channalContentGridView写入页面
                        for (int i = 0; i < dayTitles.size(); i++) {
                            ArrayList<PlayBillRecommendItem> tmp = result.get(i).arrPlayBill;
                            // result holds only days that have items here, so each day gets a page.
                            channelContentGridView.addPage(dayTitles.get(i));
                            long smallestDivision = -1;
                            // 推荐条目的序号
                            int k = 1;
                            for (PlayBillRecommendItem item : tmp) {
                                if (i == selectedDayIndex && passedTime != null) {
                                    // Same closest-start rule as the playbill callback. Each
                                    // better match also selects the passed day's page.
                                    long division = Math.abs((fmtTime.parse(result.get(selectedDayIndex).day + item.begin)).getTime() - passedTime.getTime());
                                    if (smallestDivision == -1 || division < smallestDivision) {
                                        smallestDivision = division;
                                        selectedItemIndex = tmp.indexOf(item);
                                        channelContentGridView.setSelectedPage(selectedDayIndex);
                                    }
                                }
                                // The detail line holds the channel name and the HH:mm start.
                                // gotoAndPlay later uses the item's channel_name to find the
                                // channel.
                                channelContentGridView.addItem(k + "." + item.desc, item.channel_name + "  " + convertTimeToDisplay(item.begin), i, item);
                                Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() not hw channelContentGridView.addItem:" + item.toString());
                                k++;
                            }
                        }
                        if (selectedItemIndex >= 0) {
                            channelContentGridView.requestFocus();
                            channelContentGridView.setPreDefineFocusItem(selectedItemIndex);
                        } else {
                            // Without a preselected programme, the page before today is selected.
                            // When today is at index 0 or not found, the last page is selected.
                            // For example, with seven pages and today at index 3, page 2 is
                            // selected.
                            channelContentGridView.setSelectedPage(todayIndex > 0 ? todayIndex - 1 : dayTitles.size() - 1);
                        }
                        channelContentGridView.invalidate();
                    } else {
                        int todayIndex = getTodayIndex(dayTitles);
                        if (todayIndex != -1) {
                            dayTitles.set(todayIndex, str_today);
                        }
                        // On these builds every day gets a page, even one with no items. Rows show
                        // "HH:mm   desc" with the alarm icon.
                        channelContentGridView.addPages(dayTitles);
                        channelContentGridView.setSelectedPage(todayIndex > 0 ? todayIndex - 1 : dayTitles.size() - 1);
                        final Bitmap reservationIcon = getBitmapByDrawableResource(R.drawable.replay_alarm);

                        // 向channalContentGridView写入页面
                        for (int i = 0; i < dayTitles.size(); i++) {
                            ArrayList<PlayBillRecommendItem> tmp = result.get(i).arrPlayBill;
                            for (PlayBillItem item : tmp) {
                                channelContentGridView.addItem(convertTimeToDisplay(item.begin) + "   " + item.desc, reservationIcon, i, item);
                                Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() channelContentGridView.addItem:" + item.toString());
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
    }

    /**
     * 获取频道列表
     */
    class SccmsApiGetChannelListV2TaskListener implements ServerApiCallBack<ChannelInfoV2> {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onError() error:" + error.toString());
            showErrorDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, ChannelInfoV2 result) {
            // A missing list stops the spinner and leaves the channel grid empty, with no error
            // dialog.
            if (result == null || result.channelList == null) {
                Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onSuccess() result or result.channelList is null");
                dismissLoaddingDialog();
                hasShowProgress = false;
                return;
            }
            Logger.i(TAG, "SccmsApiGetChannelListV2TaskListener.onSuccess() result:" + result.toString());
            if (result.channelList.size() <= 0) {
                dismissLoaddingDialog();
                hasShowProgress = false;
                return;
            } else {
                // Computed from the raw channel list before any entry is added to the grid.
                // getDefaultIndex returns a hit one past its list position.
                channelSelectedIndex = getDefaultIndex(result.channelList);
                Logger.i(TAG, "channelsCallBack[" + defaultChannel + "]:" + channelSelectedIndex);
                // When this flag is set, the recommendation entry is added first so that it takes
                // grid position 0.
                if (AppFuncCfg.FUNCTION_SHOW_REPLAY_RECOMMEND) {
                    ChannelItemInfoV2 rec = new ChannelItemInfoV2();
                    rec.name = str_recommended_programs;
                    channelListGridView.addItem(str_recommended_programs, "HOT", rec);
                }
                for (int i = 0; i < result.channelList.size(); i++) {
                    ChannelItemInfoV2 channelItem = result.channelList.get(i);
                    // Null channels are skipped and get no grid row.
                    if (channelItem != null) {
                        channelListGridView.addItem(channelItem.name, convertChannelIndex2No(Integer.toString(channelItem.channelNum)), channelItem);
                    }
                }
                channelListGridView.invalidate();
                channelListGridView.requestFocus();
                channelListGridView.setSelectedItem(channelSelectedIndex);
                // Requests guide data for the channel just selected.
                refreshGuideData();
                reportLoad();
            }
        }
    }

    /**
     * 获取媒资信息
     */
    class SccmsApiGetMediaAssetsInfoTaskListener implements ServerApiCallBack<MediaAssetsInfo> {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onError() error:" + error);
            showErrorDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result) {
            Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() result:" + result);
            // Default category used when no category below matches.
            categoryId = "1000";
            if (result == null || result.cList == null) {
                Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() result or result.cList is null");
                showErrorDialog();
                return;
            }
            for (int i = 0; i < result.cList.size(); i++) {
                CategoryItem item = result.cList.get(i);
                // A null entry met before any match stops the chain with the error dialog.
                if (item == null) {
                    Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() CategoryItem:" + i + " is null");
                    showErrorDialog();
                    return;
                } else if ("全部频道".equals(item.name) && !TextUtils.isEmpty(item.id)) {
                    categoryId = item.id;
                    Logger.i(TAG, "SccmsApiGetMediaAssetsInfoTaskListener.onSuccess() categoryId=" + categoryId);
                    break;
                }
            }
            // Next step of the chain. The channel-list callback fills the channel grid and then
            // calls refreshGuideData.
            ServerApiManager.i().APIGetChannelListV2(info.packet_id, categoryId, new SccmsApiGetChannelListV2TaskListener());
        }
    }
}
