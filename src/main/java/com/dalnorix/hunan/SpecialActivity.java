/*
 * Shows one special topic as a scrolling list of items over a background poster. loadData finds
 * the topic from the intent in one of three ways. It calls initViews to build a horizontal (S1) or
 * vertical layout, starts the item-list request and downloads the background. Each async step goes
 * through startLoading/stopLoading, so a single progress dialog stays up while any step is
 * pending. In horizontal mode, selecting an item pans the background and requests that item's
 * video details. taskControl lets the detail callbacks drop answers that no longer match the
 * current item. Clicking an item opens the player, the time-shift player or the detail page,
 * depending on its video_type.
 */
package com.dalnorix.hunan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstInfo;
import com.dalnorix.core.domain.SpecialTopicPkgCntLstStruct;
import com.dalnorix.core.domain.SpecialTopicPutInfo;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.DomainUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.domain.ReportData;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.widget.EllipsizingTextView;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.media.player.ApiTaskControl;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPkgContentLstTask;
import com.dalnorix.sccms.api.SccmsApiGetSpecialTopicPutTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexInfoTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;

public class SpecialActivity extends BaseActivity {

    private static final String TAG = SpecialActivity.class.getSimpleName();
    /**
     * Chooses between the two horizontal cursor behaviours in initViews: true adds
     * FLAGS_FIXED_CURSOR_POS and the matching view offsets, false adds
     * FLAGS_ENABLE_CURSOR_ANIMATION instead.
     */
    private static boolean FIXED_CURSOR_MODE = true;

    //Intent传入参数
    public static final String INTENT_SPECIAL_INFO = "special_info";

    /**
     * Message id and delay in milliseconds used by hidePage and mPageHandler to hide the page
     * indicator after scrolling stops.
     */
    public static final int MESSAGE_HIDE_PAGE = 1;
    public static final int TIMEOUT_HIDE_PAGE = 1500;

    private final int TITLE_VISIBLE = 4;
    /**
     * Factor for the horizontal-mode focus zoom; the same factor enlarges the poster URLs
     * requested in processSpecialTopicContent, so a zoomed poster is not upscaled.
     */
    private static final float FOCUS_SCALE = 1.3f;
    /**
     * Values of online_mode; initViews treats only "S1" as horizontal, and any other value, null
     * included, gets the vertical layout.
     */
    private static final String HORIZONTAL_STYLE = "S1";
    private static final String VIRTICAL_STYLE = "S2";

    //view assets
    private ImageView backgroundImage;
    private LinearLayout auxiliaryLayout;
    private TextView auxiliaryDescription;
    private Button trailer;
    private LinearLayout extraLayout;
    private TextView title;
    private TextView extraInfo;
    private TextView detailInfo;
    private TextView tvTitle;
    private TextView tvContent;

    private FilmListView filmListView;
    private TextView pageText;

    /**
     * Width given to the background image in horizontal mode; the part wider than the screen is
     * the distance startBackgroundAnimation pans across.
     */
    private int backgroundMaxWidth = App.Operation(1880);
    /**
     * X offset where the last background translation ended, so that the next animation starts from
     * there and does not jump back to zero.
     */
    private float lastX;

    private DownLoadService mDownLoadService;
    private Bitmap mBackground;

    /**
     * Number of pending loads sharing the progress dialog; the dialog is shown on the 0 to 1 step
     * and dismissed on the 1 to 0 step.
     */
    private int loadingCounter = 0;

    private SpecialTopicPkgCntLstInfo mSpecialInfo;
    private SpecialTopicPkgCntLstStruct specialItem;
    private ApiTaskControl taskControl;
    private int filmItemCount;
    /**
     * Pages of six items each, matching the vertical grid of three columns by pageLines (2) rows;
     * it stays 0 until content arrives, and setFilmCountInfo then does nothing.
     */
    private int filmPageCount;
    /**
     * Rows per page: 1 for horizontal, 2 for vertical, set by initViews; 0 before that.
     */
    private int pageLines;

    /**
     * Poster size for the active layout, set in initViews; processSpecialTopicContent builds image
     * URLs from it, so initViews must run first.
     */
    private int posterWidth = 0;
    private int posterHeight = 0;

    MetadataInfo metadataInfo;
    private String space = "    ";
    private String director = "导演:";
    private String actor = "演员:";
    private String host = "主持人:";
    private String artist = "艺人:";
    private String onlineMode = HORIZONTAL_STYLE;
    /**
     * Comma-terminated list of every loaded item's video_id, e.g. "a,b,".
     */
    private String rcdata = "";
    private String orcdata = "";
    private String sorcdata = "";
    private String ver = "";
    private String reqid = "";
    private String recommendPageLimit = "1";
    private String recommendPageNum = "";

    SpecialTopicPutInfo specialTopicInfo;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call must be matched by one stopLoading. The post-increment shows dialog 5 only on the
     * first pending load, and hasDialog keeps it from being shown twice. Once the activity is
     * finishing, the call neither counts nor shows anything.
     */
    void startLoading(){
        if (isFinishing()){
            return;
        }
        if (loadingCounter++ == 0){
            if (!hasDialog) {
                showDialog(5, null);
                hasDialog = true;
            }
        }
    }

    /**
     * Extra calls at zero are ignored, so the count never goes negative. The dismiss is wrapped
     * because dismissDialog throws if dialog 5 was never shown; the failure is only logged.
     */
    void stopLoading(){
        if (loadingCounter != 0){
            loadingCounter--;
            if (loadingCounter == 0){
                hasDialog = false;
                try {
                    dismissDialog(5);
                }catch (Exception e){
                    Logger.i(TAG, "stopLoading dismissDilog Error:" + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadData, since initViews looks up views in it.
        setContentView(R.layout.activity_special);

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Releases the list's resources and recycles the background bitmap; it is nulled so
        // nothing later reuses a recycled bitmap.
        super.onDestroy();
        if (filmListView != null)
            filmListView.destroy();
        if (mBackground != null){
            mBackground.recycle();
            mBackground = null;
        }
    }

    /**
     * Resolves the topic in one of three ways: a "show_special_top" command with a subjectId, a
     * MetaDataInfo whose packet_id names the topic, or a serialized SpecialTopicPutInfo. The first
     * two fetch the topic from the server. Each way ends by building views, requesting the item
     * list and loading the background, in that order, because the list needs the views and poster
     * sizes from initViews.
     */
    private void loadData() {
        mDownLoadService = App.getInstance().getTaskService();

        if ("com.dalnorix.hunan.cmd.show_special_top".equals(getIntent().getStringExtra("Cmd"))) {
            String subjectId = getIntent().getStringExtra("subjectId");
            // Without a subjectId nothing is built or requested and the screen stays empty; only a
            // log line is written.
            if (TextUtils.isEmpty(subjectId)) {
                Logger.e(TAG, "processSpecialTop subjectId not found");
                return;
            }

            String subjectName = getIntent().getStringExtra("subjectName");
            if (specialTopicInfo == null) {
                specialTopicInfo = new SpecialTopicPutInfo();
            }
            specialTopicInfo.id = subjectId;
            specialTopicInfo.name = subjectName;
            specialTopicInfo.play_type = "auto";

            // Always true for an object built here with no poster, so the topic data is fetched
            // from the server.
            if (TextUtils.isEmpty(specialTopicInfo.poster)){
                //当poster为空时，从服务器获取specialTopic信息
                ServerApiManager.i().APIGetSpecialTopicPutData(specialTopicInfo.id, null, "asset", new SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener(){

                    @Override
                    public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                        Logger.e(TAG, "Load special topic data failed!! " + error.toString());
                        showErrorDialog("1002007");
                    }

                    @Override
                    public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<SpecialTopicPutInfo> result) {
                        Logger.e(TAG, "Load special topic data success!!result=" + result);
                        // Exactly one topic must come back; zero or two or more show error 1002007
                        // and nothing is built.
                        if (result == null || result.size() == 0 || result.size() >= 2){
                            showErrorDialog("1002007");
                        } else {
                            // Only the id is copied from the result; the layout mode passed to
                            // initViews comes from the locally built object, and the poster comes
                            // from the result.
                            specialTopicInfo.id = result.get(0).id;
                            initViews(specialTopicInfo.online_mode);
                            addTaskToGetSpecialTopicPkgContent(specialTopicInfo.id);
                            loadBackground(result.get(0).poster);
                        }
                    }
                });
            }
        } else{
             metadataInfo = (MetadataInfo)getIntent().getSerializableExtra("MetaDataInfo");
             if (metadataInfo != null){
                 ServerApiManager.i().APIGetSpecialTopicPutData(metadataInfo.packet_id, null, "asset", new SccmsApiGetSpecialTopicPutTask.ISccmsApiGetSpecialTopicPutTaskListener(){

                     @Override
                     public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                         Logger.e(TAG, "Load special topic data failed!! " + error.toString());
                         showErrorDialog("1002007");
                     }

                     @Override
                     public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<SpecialTopicPutInfo> result) {
                         Logger.e(TAG, "Load special topic data success!!result=" + result);
                         if (result == null || result.size() == 0 || result.size() >= 2){
                             showErrorDialog("1002007");
                         } else {
                            // Here the whole server result replaces specialTopicInfo, so its
                            // online_mode and id drive the layout and the content request.
                            specialTopicInfo = result.get(0);
                            initViews(specialTopicInfo.online_mode);
                            addTaskToGetSpecialTopicPkgContent(result.get(0).id);
                            loadBackground(result.get(0).poster);
                        }
                     }
                 });
             } else {
                // The topic passed in the intent is used as it is, with no server round trip.
                specialTopicInfo = (SpecialTopicPutInfo)getIntent().getSerializableExtra(INTENT_SPECIAL_INFO);
                initViews(specialTopicInfo.online_mode);
                addTaskToGetSpecialTopicPkgContent(specialTopicInfo.id);
                loadBackground(specialTopicInfo.poster);
             }

        }
        // Assigned after the requests above are started; only the video-detail callbacks use it,
        // and those are started after a selection.
        taskControl = new ApiTaskControl();
    }

    /**
     * Raises the loading count; every exit path lowers it again, either the empty-URL return or
     * the handler once the download finishes. The image is requested at the App.Operation sizes
     * for 940 by 360 in ARGB_8888. The no-argument Handler binds to the looper of the calling
     * thread, so handleMessage runs there.
     */
    public void loadBackground(String backgroundUrl){
        startLoading();

        Logger.i(TAG, "loadBackground url:" + backgroundUrl);
        if (TextUtils.isEmpty(backgroundUrl)){
            stopLoading();
            Logger.e(TAG, "no background!!");
            showErrorDialog("1002007");
            return;
        }

        ImageTask task = new ImageTask();
        task.setUrl(backgroundUrl);
        task.setProcess(2);
        task.setOutPixelFormat(Bitmap.Config.ARGB_8888);
        task.setScaledWidth(App.Operation(940));
        task.setScaledHeight(App.Operation(360));
        task.setHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                stopLoading();
                // A null bitmap in the message means the download failed, so error 1002007 is
                // shown and the background stays empty.
                mBackground = (Bitmap) msg.obj;
                Logger.i(TAG, "handleMessage bit=" + mBackground);
                if (mBackground != null){
                    backgroundImage.setImageBitmap(mBackground);
                }
                else{
                    Logger.e(TAG, "download background error!!");
                    showErrorDialog("1002007");
                }
            }
        });

        mDownLoadService.addHighTask(task);
    }

    /**
     * Raises the loading count; GetSpecialTopicPkgContentListener lowers it on success or error.
     */
    private void addTaskToGetSpecialTopicPkgContent(String nns_special_id){
        startLoading();
        GetSpecialTopicPkgContentListener lsr = new GetSpecialTopicPkgContentListener();
        ServerApiManager.i().APIGetSpecialTopicPkgContent(nns_special_id, lsr);
    }

    /**
     * Fills the list from the item structs. Worked example: 13 items give ceil(13 / 6.0) = 3
     * pages. Items with ui_style 3, 5 or 6 ask for a poster half as tall. In S2 mode items carry
     * their name as a title, and images come at the base size. Any other mode shows no title and
     * asks for the image at 1.3 times the size, e.g. 200 by 250 becomes 260 by 325.
     */
    private void processSpecialTopicContent(SpecialTopicPkgCntLstInfo result) {
        if (result == null || result.sTopicPkgCntLstStructs==null){
            Logger.e(TAG, "processSpecialTopicContent result || result.sTopicPkgCntLstStructs==null");
            showErrorDialog("1002007");
            return;
        }

        mSpecialInfo = result;
        filmItemCount = result.sTopicPkgCntLstStructs.size();
        filmPageCount = (int)Math.ceil(filmItemCount * 1.0f / 6);

        for (SpecialTopicPkgCntLstStruct item : result.sTopicPkgCntLstStructs){
            int picWidth = posterWidth;
            int picHeight = 0;
            switch (item.ui_style){
                case 3:
                case 5:
                case 6:
                    picHeight = posterHeight / 2;
                    break;
                default:
                    picHeight = posterHeight;
                    break;
            }
            String postUrl = CommonUiTools.processCompressImageUrl(item.img2, "", picWidth, picHeight);
            String title = "";
            if (specialTopicInfo != null){
                if (VIRTICAL_STYLE.equals(specialTopicInfo.online_mode)){
                    title = item.name;
                }else{
                    postUrl = CommonUiTools.processCompressImageUrl(item.img2, "", (int)(FOCUS_SCALE * picWidth), (int)(FOCUS_SCALE * picHeight));
                }
            }
            rcdata += item.video_id + ",";
            filmListView.addItem(title, postUrl, item);
        }
        setFilmCountInfo();

        // auxiliaryDescription exists only in the horizontal layout. With one item the request is
        // started here directly rather than left to a selection change.
        if (result.sTopicPkgCntLstStructs.size() == 1 && auxiliaryDescription != null){
            specialItem = result.sTopicPkgCntLstStructs.get(0);
            startRequestData(); //主动触发数据请求
        }

        // In horizontal mode with at least two items, the cursor is moved one step right before
        // the user acts.
        if (filmListView.getItemCount() >= 2 && HORIZONTAL_STYLE.equals(onlineMode)){
            filmListView.cursorRight();
        }
    }

    /**
     * Reports the error code through ApplicationException with dialog type 11; the dialog itself
     * is suppressed when DeviceInfo.isFactoryCH() is true, but the report still goes out.
     */
    private void showErrorDialog(String type){
        ApplicationException exception = new ApplicationException(this, type);
        exception.setDialogType(11);
        exception.setReport(true);
        exception.setShowDialog(!DeviceInfo.isFactoryCH());
        exception.start();
    }

    /**初始化控件*/
    private void initViews(String onlineMode) {
        backgroundImage = (ImageView) findViewById(R.id.image_bg);
        LinearLayout container = (LinearLayout)findViewById(R.id.ll_container);

        this.onlineMode = onlineMode;
        if (HORIZONTAL_STYLE.equals(onlineMode)){
            pageLines = 1;
            UITools.setViewMargin(container, 0, App.Operation(246), 0, 0);
            View view = getLayoutInflater().inflate(R.layout.activity_special_horizontal, container);

            //调整背景大小
            backgroundImage.getLayoutParams().width = backgroundMaxWidth;

            filmListView = (FilmListView) view.findViewById(R.id.flv);
            // Horizontal scrolling with focus zoom always on, the cursor not always shown, and
            // looping at both ends (added below).
            filmListView.addFlags(FilmListView.FLAGS_HORIZONTAL_SCROLL | FilmListView.FLAGS_ALWAYS_SCALE_FOCUS);
            filmListView.removeFlags(FilmListView.FLAGS_ALWAYS_SHOW_CURSOR);
            filmListView.setFocusScalar(1.3f);

            filmListView.setViewGrid(1000,1);
            filmListView.setTextBkg(null);
            filmListView.addFlags(FilmListView.FLAGS_LOOP_CURSOR); // loop scroll
            if (FIXED_CURSOR_MODE) {
                filmListView.addFlags(FilmListView.FLAGS_FIXED_CURSOR_POS);
            } else {
                filmListView.addFlags(FilmListView.FLAGS_ENABLE_CURSOR_ANIMATION);
            }
            filmListView.setItemPicProcessor(new Processor());

            int itemWidth = App.Operation(205.45746f);
            // Integer multiply and divide, then a float divide, truncated. If App.Operation(1280)
            // returned 1280: 1280 * 238 = 304640, / 174 = 1750, / 6.23 = 280.9, giving 280.
            int itemHeight = (int) (App.Operation(1280) * 238 / 174 / 6.23f);
            int offset = App.Operation(15);

            // The poster is the cell minus the offset on each side; with offset 15 and height 280,
            // posterHeight is 250.
            posterWidth = itemWidth - offset * 2;
            posterHeight = itemHeight  - offset * 2;

            filmListView.setItemGrid(
                    itemWidth,
                    itemHeight,
                    offset,
                    posterWidth,
                    posterHeight
            );
            // Makes the list 1.33 times the poster height so a zoomed item fits, e.g. 250 gives
            // 332. The fixed-cursor offset below centres the 280-tall cell vertically: (332 - 280)
            // / 2 = 26.
            int viewItemHeight = (int) (posterHeight * 1.33f);
            filmListView.getLayoutParams().height = viewItemHeight;
            if (FIXED_CURSOR_MODE){
                filmListView.setViewOffset(itemWidth * 1 + offset, itemWidth * 4 - offset, (viewItemHeight - itemHeight) / 2);
            }

            filmListView.setOnSelectionChangedListener(new FilmListView.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(int current,Object data) {
                    Logger.i(TAG, "onSelectionChanged");
                    // Each selection pans the background to match the item's position, then
                    // replaces the detail text with the new item's data.
                    startBackgroundAnimation(current);
                    specialItem = (SpecialTopicPkgCntLstStruct)data;
                    startRequestData();
                }
            });

            if (filmListView != null)
                filmListView.requestFocus();

            auxiliaryLayout = (LinearLayout) view.findViewById(R.id.special_auxiliary_layout);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) auxiliaryLayout.getLayoutParams();
            // Shifts the description row one cell width right, so it lines up with the extra-info
            // block, which gets the same left margin below.
            mlp.leftMargin = itemWidth * 1;
            auxiliaryLayout.getLayoutParams().height = App.Operation(54);
            auxiliaryDescription = (TextView) view.findViewById(R.id.special_auxiliary_description);
            auxiliaryDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20));
            trailer = (Button) view.findViewById(R.id.special_trailer);
            trailer.getLayoutParams().width = App.Operation(144);
            trailer.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(23));
            trailer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mlp = (ViewGroup.MarginLayoutParams) trailer.getLayoutParams();
            mlp.leftMargin = App.Operation(20);

            extraLayout = (LinearLayout) view.findViewById(R.id.special_item_extra_layout);
            extraLayout.getLayoutParams().width = App.Operation(970);
            mlp = (ViewGroup.MarginLayoutParams) extraLayout.getLayoutParams();
            mlp.setMargins(itemWidth * 1, App.Operation(24), 0, 0);

            title = (TextView) view.findViewById(R.id.special_item_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(28));

            extraInfo = (TextView) view.findViewById(R.id.special_item_extra_info);
            extraInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20));

            // Cast to EllipsizingTextView and held to two lines, so long descriptions are cut off.
            detailInfo = (EllipsizingTextView) view.findViewById(R.id.special_item_detail_info);
            detailInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20));
            detailInfo.setMaxLines(2);
        }else{
            // Vertical grid of three columns by two rows, six items per page, which is the divisor
            // used for filmPageCount.
            pageLines = 2;
            UITools.setViewMargin(container, App.Operation(435), App.Operation(70), App.OperationHeight(30), App.OperationHeight(80));
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_special_vertical, container);
            RelativeLayout view = (RelativeLayout) ll.findViewById(R.id.vertical_view);
            filmListView = (FilmListView) view.findViewById(R.id.flv);
            filmListView.removeAllItems();
            filmListView.setFocusScalar(1.1f);
            filmListView.setViewGrid(3, pageLines);

            filmListView.setTextBold(true);
            int offset = App.Operation(15);
            posterWidth = App.Operation(230);
            posterHeight = App.Operation(165);

            filmListView.setViewOffset(10, 10);
            filmListView.setItemGrid(
                    App.Operation(265),
                    App.Operation(230),
                    offset,
                    posterWidth,
                    posterHeight
            );
            filmListView.setItemPadding(
                    App.Operation(0),
                    App.Operation(5),
                    App.Operation(0),
                    App.Operation(7)
            );
            filmListView.setTextSize(App.Operation(23));
            filmListView.requestFocus();
            // Each scroll shows the page indicator and restarts the 1500 ms hide timer, so it
            // disappears once scrolling has stopped for that long.
            filmListView.setOnScrollingListener(new FilmListView.OnScrollingListener() {
                @Override
                public void onScrolling(int firstItem, int currentItem, int direction) {
                    if (pageText != null){
                        pageText.setVisibility(View.VISIBLE);
                    }

                    hidePage(TIMEOUT_HIDE_PAGE);
                }
            });
            filmListView.setOnSelectionChangedListener(new FilmListView.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(int current, Object data) {
                    // Refreshes the page indicator whenever the cursor moves.
                    setFilmCountInfo();
                }
            });
            // The page indicator is created in code, laid over fl_container at the bottom right,
            // and starts invisible until the first scroll.
            FrameLayout fl = (FrameLayout)findViewById(R.id.fl_container);
            pageText = new TextView(this);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(App.OperationHeight(500), App.OperationHeight(250));
            flp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            pageText.setLayoutParams(flp);
            pageText.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            pageText.setPadding(App.OperationHeight(0), App.OperationHeight(0), App.OperationHeight(40), App.OperationHeight(20));
            fl.addView(pageText);
            pageText.setVisibility(View.INVISIBLE);
        }

        // Shared by both layouts: a click passes the item's struct to gotoDetailedPage.
        filmListView.setOnItemClickListener(new FilmListView.OnClickListener() {
            @Override
            public void onClick(int state, Object object) {
                SpecialTopicPkgCntLstStruct item = (SpecialTopicPkgCntLstStruct)object;
                gotoDetailedPage(item);
            }
        });
    }



    /**
     * Spreads the extra background width evenly over the items. Example: width 1880 on a 1280-wide
     * screen leaves 600; with 11 items each step is 600 / 10 = 60, so item 3 moves the background
     * to -180. The animation runs from lastX over 100 ms, and setFillAfter keeps the image at the
     * end position.
     */
    private void startBackgroundAnimation(int seek){
        int maxSeek = filmListView.getItemCount();
        int distance = backgroundMaxWidth - App.SCREEN_WIDTH;
        float everyDistance = distance * 1.0f / (maxSeek - 1);
        float toX = - seek * everyDistance;

        TranslateAnimation trans = new TranslateAnimation(lastX, toX, 0, 0);
        trans.setDuration(100);
        trans.setFillAfter(true);
        backgroundImage.startAnimation(trans);

        lastX = toX;
    }

    /**
     * Removes any pending hide before queueing a new one, so only one is queued and the countdown
     * restarts from the latest call.
     */
    private void hidePage(int timeOut) {
        if (mPageHandler.hasMessages(MESSAGE_HIDE_PAGE)){
            mPageHandler.removeMessages(MESSAGE_HIDE_PAGE);
        }
        mPageHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_PAGE, timeOut);
    }

    private void setFilmCountInfo(){
        String pageInfoFormat = "%s页    ";
        if (filmPageCount == 0 || pageLines == 0 || pageText == null){
            return;
        }

        String infoText = String.format(pageInfoFormat, (filmListView.getCursorLine() / pageLines + 1) + "/" + filmPageCount);

        String str_currentPage = "" + (filmListView.getCursorLine() / pageLines + 1);
        SpannableStringBuilder style= new SpannableStringBuilder(infoText);
        style.setSpan(new AbsoluteSizeSpan(App.Operation(App.PAGE_BIG_TEXT_SIZE)), 0, str_currentPage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0xe5ffffff), 0, str_currentPage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(App.Operation(App.PAGE_SMALL_TEXT_SIZE)), str_currentPage.length(), infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0xb2ffffff), str_currentPage.length(), infoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageText.setTypeface(Typeface.DEFAULT);
        pageText.setBackgroundResource(R.drawable.page_num_bkg);
        pageText.setText(style);
    }


    /**
     * Receives the item list; both outcomes lower the loading count raised in
     * addTaskToGetSpecialTopicPkgContent before anything else happens.
     */
    class GetSpecialTopicPkgContentListener implements
            SccmsApiGetSpecialTopicPkgContentLstTask.ISccmsApiGetSearchSpecialTopicPkgLstTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.e(TAG, "APIGetSpecialTopicPkgContent failed!! " + error.toString());
            stopLoading();
            showErrorDialog("1002007");
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              SpecialTopicPkgCntLstInfo result) {
            Logger.e(TAG, "APIGetSpecialTopicPkgContent success!! result = " + result);
            stopLoading();
            processSpecialTopicContent(result);
        }
    }


    /**
     * Clears the old details first, so nothing from the last item is left showing. Only video_type
     * "0" fetches title, credits and description; other types show only the abstract. An empty
     * video_index shows error 1002007 and leaves the fields blank.
     */
    private void startRequestData(){
        Logger.i(TAG, "startRequestData" + specialItem.video_index);

        cleanData();
        if (TextUtils.isEmpty(specialItem.video_index)){
            Logger.e(TAG, "specialItem.video_index  is empty !!!!");
            showErrorDialog("1002007");
        } else{
            if ("0".equals(specialItem.video_type)){
                int taskId;
                // An index of "-1" asks for the whole video's info. Any other index asks for that
                // single episode; one that does not parse as an integer asks for the whole video.
                if ("-1".equals(specialItem.video_index)){
                    taskId = ServerApiManager.i().APIGetVideoInfoV2(specialItem.video_id, Integer.parseInt(specialItem.video_type), new MISccmsApiGetVideoInfoV2TaskListener());
                }else{
                    try {
                        taskId = ServerApiManager.i().APIGetVideoIndexInfoTask(specialItem.video_id, Integer.parseInt(specialItem.video_type), Integer.parseInt(specialItem.video_index), new MISccmsApiGetVideoIndexInfoTaskListener());
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "specialItem.video_index is not a number: " + specialItem.video_index);
                        taskId = ServerApiManager.i().APIGetVideoInfoV2(specialItem.video_id, Integer.parseInt(specialItem.video_type), new MISccmsApiGetVideoInfoV2TaskListener());
                    }
                }
                // clear is called before the new task is labelled with the item's video_id. The
                // listeners pass the answer's task id and the current specialItem.video_id to
                // checkTaskValid and return early when it rejects them, so answers for an earlier
                // selection are not displayed.
                taskControl.clear();
                taskControl.addTaskLabel(taskId, "api", specialItem.video_id);
            }
            auxiliaryDescription.setText(specialItem.abstractInfo);
        }
    }

    /**
     * Needs the horizontal detail views; it is reached only from startRequestData, which runs only
     * where they exist. The trailer button is hidden on every new selection.
     */
    private void cleanData() {
        auxiliaryDescription.setText("");
        trailer.setVisibility(View.GONE);
        title.setText("");
        extraInfo.setText("");
        detailInfo.setText("");
    }

    /**
     * Callback for whole-video info; it fills title, credits and description when the answer still
     * belongs to the current item.
     */
    class MISccmsApiGetVideoInfoV2TaskListener implements SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener{
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            if (!taskControl.checkTaskValid(taskInfo.getTaskId(), specialItem.video_id)) {
                Logger.i(TAG, "ISccmsApiGetVideoInfoV2TaskListener.onError() invalid task");
                return;
            }
            showErrorDialog("1002008");
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
            // A null result is checked first and silently ignored, without an error dialog.
            if (result == null){
                Logger.i(TAG, "infoCallback onSuccess result==null");
                return;
            }
            if (!taskControl.checkTaskValid(taskInfo.getTaskId(), specialItem.video_id)) {
                Logger.i(TAG, "ISccmsApiGetVideoInfoV2TaskListener.onSuccess() invalid task");
                return;
            }
            title.setText(result.name);
            setExtraInfo(result);

            detailInfo.setText(result.desc);
        }
    }

    /**
     * Callback for single-episode info; it fills the same fields as the whole-video listener, but
     * the credits come from the VideoIndex overload of setExtraInfo.
     */
    class MISccmsApiGetVideoIndexInfoTaskListener implements SccmsApiGetVideoIndexInfoTask.ISccmsApiGetVideoIndexInfoTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            if (!taskControl.checkTaskValid(taskInfo.getTaskId(), specialItem.video_id)) {
                Logger.i(TAG, "ISccmsApiGetVideoIndexInfoTaskListener.onError() invalid task");
                return;
            }
            showErrorDialog("1002008");
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, VideoIndex result) {
            if (result == null){
                Logger.i(TAG, "infoCallback onSuccess result==null");
                return;
            }
            if (!taskControl.checkTaskValid(taskInfo.getTaskId(), specialItem.video_id)) {
                Logger.i(TAG, "ISccmsApiGetVideoIndexInfoTaskListener.onSuccess() invalid task");
                return;
            }
            title.setText(result.name);
            setExtraInfo(result);

            detailInfo.setText(result.desc);
        }
    }



    /**
     * Episode credits: director and actor, each with its label and followed by four spaces, e.g.
     * "导演:A    演员:B    "; null fields are skipped.
     */
    private void setExtraInfo(VideoIndex info){
        StringBuilder sb = new StringBuilder();
        if (info.director != null){
            sb.append(director + info.director + space);
        }
        if (info.actor != null){
            sb.append(actor + info.actor + space);
        }
        extraInfo.setText(sb.toString());
    }

    /**
     * Kind comes first when present, then credits by uiStyle. Styles 4 and 6 add none. Style 3
     * shows the director under the host label. Style 5 shows the actor under the artist label. Any
     * other style shows director and actor under their own labels.
     */
    private void setExtraInfo(VideoInfo info){
        StringBuilder sb = new StringBuilder();
        if (info.kind != null){
            sb.append(info.kind + space);
        }
        switch (info.uiStyle){
            case 4:
            case 6: {
                break;
            }
            case 3:
                if (info.director != null){
                    sb.append(host + info.director + space);
                }
                break;
            case 5:
                if (info.actor != null){
                    sb.append(artist + info.actor + space);
                }
                break;
            default:
                if (info.director != null){
                    sb.append(director + info.director + space);
                }
                if (info.actor != null){
                    sb.append(actor + info.actor + space);
                }
                break;
        }
        extraInfo.setText(sb.toString());
    }


    /**
     * Routes by video_type. "1" opens time-shift playback, and "2" goes to showReplay. For "0", an
     * index other than "-1" plays that episode directly. An index of "-1" opens the detail page
     * tagged with the topic id. Any other type, or a null item, does nothing.
     */
    private void gotoDetailedPage(SpecialTopicPkgCntLstStruct item) {
        // show detailed activity
        if (item != null) {
            if ("1".equalsIgnoreCase(item.video_type)) {
                showTimeShift(item.video_id, item.category_id, item.name);
            } else if ("2".equalsIgnoreCase(item.video_type)) {
                showReplay(item.video_id, "000", "000");
            } else {
                if ("0".equalsIgnoreCase(item.video_type)) {
                    if (!"-1".equalsIgnoreCase(item.video_index)) {
                        playVideo(item);
                        return;
                    }

                    FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem(item);
                    filmListItem.specialid = specialTopicInfo.id;

                    showDetailedV3(filmListItem, 0);
                }
            }
        }
    }

    /**
     * Copies the list item's identifiers into MovieData and marks the ReportData as coming from
     * this special topic with its id, then hands both to startDetailPageActivity.
     */
    public void showDetailedV3(FilmListItem item, int orientation) {
        final MovieData movieData = new MovieData();

        ReportData reportData = new ReportData();

        movieData.videoId = item.video_id;

        movieData.videoType = item.video_type;
        movieData.packageId = item.package_id;
        movieData.categoryId = item.category_id;
        movieData.viewType = item.viewType;
        movieData.name = item.film_name;

        // 专题：是否来自专题库
        reportData.isfrom_special = "1";
        // 专题：专题库id
        reportData.special_id = item.specialid;

        startDetailPageActivity(movieData, reportData);
    }

    /**
     * Plays one episode in the player activity returned by ActivityAdapter, with autoPlay 0 and
     * mode 2, kept out of recents. A video_index that is not an integer falls back to the detail
     * page.
     */
    private void playVideo(SpecialTopicPkgCntLstStruct item) {
        PlayerIntentParams afilminfo = new PlayerIntentParams();
        try{
            afilminfo.nns_index = Integer.valueOf(item.video_index);
        }catch (NumberFormatException e){
            FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem(item);
            showDetailedV3(filmListItem,0);
            return;
        }
        afilminfo.nns_videoInfo = new VideoInfo();
        afilminfo.nns_videoInfo.videoType = 0;
        afilminfo.nns_videoInfo.videoId = item.video_id;
        afilminfo.nns_videoInfo.film_name = item.name;
        afilminfo.nns_videoInfo.name = item.name;
        afilminfo.is_special = true;

        afilminfo.autoPlay = 0;
        afilminfo.mode = 2;
        Intent intent = new Intent().setClass(this, ActivityAdapter.getInstance().getMPlayer());
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, false);
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, afilminfo);
        Logger.i(TAG, "onItemClick to mPlayer");
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Starts the player in mode 6 with video type 1 at index 0. The channel is passed both as
     * MetadataInfo and in PlayerIntentParams. If startActivity throws, the failure is only logged.
     */
    public void showTimeShift(String videoId, String categoryId, String name) {
        Intent in = new Intent(this, ActivityAdapter.getInstance().getMPlayer());

        PlayerIntentParams playerInfo = new PlayerIntentParams();
        playerInfo.nns_index = 0;
        playerInfo.nns_videoInfo = new VideoInfo();
        playerInfo.nns_videoInfo.videoType = 1;
        playerInfo.nns_videoInfo.categoryId = categoryId;

        playerInfo.mode = 6;
        playerInfo.is_special = true;
        playerInfo.autoPlay = 0;

        MetadataInfo info = new MetadataInfo();
        info.video_id = videoId;
        info.video_type = "1";
        info.category_id = categoryId;
        info.name = name;

        in.putExtra("MetaDataInfo", info);

        in.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, playerInfo);
        try {
            startActivity(in);
        } catch (Exception e) {
            Logger.e(TAG, "SpecialActivity to TimeShift is unvailable !!!");
        }
    }

    public void showReplay(String videoId, String day, String beginTime) {
        Logger.e(TAG, "SpecialActivity to Replay is unvailable !!!");
    }

    /**
     * True only for ui styles 3, 5 and 6, the same styles that get half-height posters in
     * processSpecialTopicContent.
     */
    private boolean needChangeImage(int uiStyle){
        boolean ret = false;
        switch (uiStyle){
            case 3:
            case 5:
            case 6: {
                ret = true;
                break;
            }
        }
        return ret;
    }

    //////////////////////////////////特效处理类//////////////////////////////////
    private class Processor extends FilmListView.ItemPicVMirrorProcessor {
        Processor() {
        }

        @Override
        public String getCachePrefix(int itemIndex, Object o) {
            SpecialTopicPkgCntLstStruct item = (SpecialTopicPkgCntLstStruct) o;

            FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem(item);
            if (filmListItem == null){
                return null;
            }

            if (!needChangeImage(filmListItem.uiStyle) ){
                return null;
            }

            return super.getCachePrefix(itemIndex, filmListItem);
        }

        @Override
        public void preloadMeasure(int idx, Object o, Rect measure) {
            SpecialTopicPkgCntLstStruct item = (SpecialTopicPkgCntLstStruct) o;

            FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem(item);
            if (filmListItem == null){
                return;
            }

            if (!needChangeImage(filmListItem.uiStyle) ){
                return;
            }

            super.preloadMeasure(idx, filmListItem, measure);
        }

        @Override
        public Bitmap postloadProcess(int idx, Object o, int wishWidth,
                                      int wishHeight, Bitmap bitmap) {
            SpecialTopicPkgCntLstStruct item = (SpecialTopicPkgCntLstStruct) o;

            FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem(item);
            if (filmListItem == null){
                return bitmap;
            }

            if (!needChangeImage(filmListItem.uiStyle) ){
                return bitmap;
            }

            return super.postloadProcess(idx, filmListItem, wishWidth, wishHeight, bitmap);
        }

        @Override
        public Bitmap postloadCacheProcess(int idx, Object o, int wishWidth,
                                           int wishHeight, Bitmap bitmap) {
            SpecialTopicPkgCntLstStruct item = (SpecialTopicPkgCntLstStruct) o;

            FilmListItem filmListItem = DomainUtils.specialTopicPkgCntLstStruct2FilmListItem(item);
            if (filmListItem == null){
                return bitmap;
            }

            if (!needChangeImage(filmListItem.uiStyle) ){
                return bitmap;
            }


            return super.postloadCacheProcess(idx, filmListItem, wishWidth, wishHeight, bitmap);
        }

        @Override
        public synchronized void destroy() {
            super.destroy();
        }
    }


    /**
     * Created with the activity, so it runs on the thread that built the activity; its only job is
     * hiding the page indicator queued by hidePage.
     */
    private Handler mPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_HIDE_PAGE:
                    if (pageText != null){
                        pageText.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When FUNCTION_GOTO_MAIN_IF_FROM_OUT is set, gotoMainActivityIfFromOut(false) runs before
        // the normal back handling.
        if (AppFuncCfg.FUNCTION_GOTO_MAIN_IF_FROM_OUT) {
            gotoMainActivityIfFromOut(false);
        }

        super.onBackPressed();
    }
}
