/*
 * Runs a remote-control search screen. A 12-cell keypad and its letter popup build a search key
 * that is written into an EditText, and that EditText's TextWatcher runs doSearch on every change.
 * doSearch clears old results and starts a paged video search: by Chinese text when the key came
 * from a hot word, by pinyin otherwise. When the key is longer than one character it also starts
 * an actor/director lookup. Each listener drops any response whose task id differs from the id
 * stored for the latest request. A ContentFactory, picked from config flags in xulOnRenderIsReady,
 * supplies the layout, keypad adapter and popup, and it must exist before initviews runs. That
 * happens at once or after the service and API data report ready. Fields such as searchKey,
 * lastSearchTextValue, searchKeyFromHotWord, hotWordIsHide and the two no-result flags are shared
 * by the keypad, hot words, back key and network callbacks.
 */
package com.dalnorix.hunan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.HotWord;
import com.dalnorix.core.domain.HotWordList;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.domain.VideoRoleList;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.collectors.N600ReportManager;
import com.dalnorix.core.statistics.collectors.SearchDataCollector;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.PinYinUtil;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;
import com.dalnorix.hunan.uilogic.FilmListItemTextColorizer;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.hunan.widget.KeyBoardBase;
import com.dalnorix.hunan.widget.KeyboardClicked;
import com.dalnorix.hunan.widget.NewHotWordGridView;
import com.dalnorix.hunan.widget.NewKeyBoardClicked;
import com.dalnorix.hunan.widget.SearchItem;
import com.dalnorix.hunan.widget.TimeSearchItem;
import com.dalnorix.hunan.widget.TimeSearchTView;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;
import com.dalnorix.sccms.api.SccmsApiGetHotWordsTask;
import com.dalnorix.sccms.api.SccmsApiSearchActorsAndDirectorsByPinyinTask;
import com.dalnorix.sccms.api.SccmsApiSearchVideoByPinyinTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

/**
 * Nothing is built in onCreate beyond the XUL page. Views, factory and search state come alive in
 * xulOnRenderIsReady or later in getData, so any member that touches a view must not run before
 * that point.
 */
public class TimeSearchActivity extends BaseActivity {
    public static final String TAG = "TimeSearchActivity";

    /**
     * Page length for every video search request. Half of it (20) is the look-ahead used to
     * prefetch the next page. It is also the divisor used to turn a flat item index into a page
     * and position for the report.
     */
    private static final int PAGE_SIZE = 40;

    /**
     * Set to this activity in the init path before initviews. The keypad popup, the New factory's
     * keypad cells, the person views and the hot word cells are created with it, so it must be set
     * first.
     */
    private Context sContext;

    private GridView gvSearchKeyboard;

    private EditText etSearchKey;

    private TextView tvSearchKey;

    private TextView tvSearchKeyNoResult;

    private FilmListView FilmListView_view;

    /**
     * Shared by the result list. Each accepted video result batch resets its matcher to the
     * current searchKey.
     */
    private FilmListItemTextColorizer filmListItemTextColorizer = new FilmListItemTextColorizer();

    private LinearLayout lltHotWord;

    private LinearLayout lltFilmListView;

    private LinearLayout lltSearchResultCount;

    private TextView tvSearchResultCount;

    private TextView tvHotWord;

    /**
     * Popup keyboard created by the active factory. Keypad cells other than 0, 9, 10 and 11 open
     * it, and the value picked there arrives through MonOnKeyValueSelected.
     */
    private KeyBoardBase keyboardClicked;

    /**
     * Label that reads "search "" in front of the key. It is made focusable and given focus while
     * a hot word search loads, and it is made unfocusable again once results arrive.
     */
    private TextView tvTempView;

    private TextView actortip;

    /**
     * Last hot word response. gvHotWord receives its items in list order, so onItemSelected can
     * index this list with the grid position.
     */
    private HotWordList hotWordList;

    private NewHotWordGridView gvHotWord;

    private HorizontalScrollView horizlScrollView;

    private TextView searchTips1;
    private TextView searchTips2;

    private LinearLayout llt_search_left;
    private LinearLayout content;
    private LinearLayout lltActorsAndDirectors;

    /**
     * Key being edited; it is the text the keypad, hot words, air input and back key write into
     * the EditText. lastSearchTextValue holds the last text searched or set, and the keypad
     * compares against it to skip redundant setText calls.
     */
    private String searchKey = "";

    private String lastSearchTextValue = "";
    private String packet_id;
    /**
     * Upper bound on key length. Every path that appends to or sets searchKey cuts it to this many
     * characters. It starts at 18 and setJPZSearchTextStyle raises it to 25.
     */
    private int SEARCH_KEY_MAX_SIZE = 18;

    private final int CORLOR_TEXT_HOTWORD = 0xffa5a5a5;

    /**
     * Starts at 101. The first keypad cell ever built sees 101, selects position 4 and switches
     * the value to 201, so that selection happens only once per activity.
     */
    private int firt_selected = 101;
    /**
     * Paging state. currentResultCount counts items received for the current key,
     * searchResultCount is the server's total, and currentPage is derived as currentResultCount /
     * PAGE_SIZE before a next-page request. doSearch resets the first two to 0 for each new key.
     */
    private int currentPage = 0;
    private int currentResultCount = 0;
    private int searchResultCount = 0;
    /**
     * Ids of the newest video and actor/director requests. Listeners compare the response task id
     * with these and ignore stale ones. The video id is set to 0 once a response is accepted or
     * fails.
     */
    private int searchVideoTaskId = 0;
    private int searchActorDirectorTaskId = 0;
    /**
     * True while results (not hot words) are showing. The back key uses it to decide between
     * resetting the screen and leaving.
     */
    private boolean hotWordIsHide = false;
    /**
     * True when the current search started from a hot word and false after any keypad press. It
     * decides where focus goes after results arrive and after the back key.
     */
    private boolean isFromHotWord = false;
    /**
     * The two no-result flags are combined in searchResultIsEmpty: the empty notice shows only
     * when both are true. The hot word paths reset both to false before searching.
     */
    private boolean pinYinNoResult = false;
    private boolean ActorsDirectorsNoResult = false;
    private TextView tvActorsDirectors;
    /**
     * Set once a person view has taken the list's up-focus, so that a director view does not
     * override the first actor. doSearch resets it before each actor/director request.
     */
    private boolean isSelectedDefFocus;
    private int hotWordLastPosition;
    /**
     * When true, searches go through the Chinese-text API and the next keypad or popup input
     * starts a fresh key instead of appending to the hot word.
     */
    private boolean searchKeyFromHotWord = false;
    /**
     * Set when the launching intent carries a non-empty "cmd_is_from_out" extra. With hot words
     * showing, the back key then returns to the main screen or kills the app instead of the
     * default handling.
     */
    private boolean isFromOut;

    /**
     * Digit labels for keypad positions 0–8. The same index into chars gives that key's letter
     * group; position 0 has no letters, so it appends "1" directly.
     */
    private String[] nums = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    private String[] chars = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    private TextsWrapper wrapper;

    /**
     * Poster size in scaled pixels, set in initviews. It is written into compressed-poster URLs
     * and into the list's item grid.
     */
    private int posterWidth = 0;
    private int posterHeight = 0;
    /**
     * Default texts, replaced with the ActivityAdapter strings in xulOnRenderIsReady before
     * initviews reads them.
     */
    private String str_clean = "清除";
    private String str_result_info_format = "共%s个结果";
    private String str_search_for = "搜索";
    /**
     * Chosen in xulOnRenderIsReady and null before it. getData and initviews call into it, so it
     * must be assigned before either runs.
     */
    private ContentFactory contentFactory;

    /**
     * Builds only the XUL page and its titles; all views and search state are set up once
     * rendering is ready.
     */
    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXul("CommonPage");
        xulUpdateTitle(ActivityAdapter.STR_SEARCH_TITLE, ActivityAdapter.STR_SEARCH_EXT_TITLE);
    }

    /**
     * Holds the two labels of one keypad cell. It is rebuilt for every old-style cell and kept in
     * the activity field wrapper.
     */
    class TextsWrapper {
        TextView nums_text;
        TextView chars_text;
    }


    /**
     * Hot word selection handler installed by every factory. A hot word that carries a video id
     * opens its detail page directly when FUNCTION_SEARCH_ISVERSION4 is on; otherwise the word's
     * name starts a Chinese search.
     */
    private NewCustomGridView.OnItemSelectedListener onItemSelectedListener = new NewCustomGridView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            String video_id = hotWordList.hotWordList.get(position).video_id;
            // Both conditions are required. Without the version flag, a hot word carrying a video
            // id is still treated as a text search.
            if (!TextUtils.isEmpty(video_id) && AppFuncCfg.FUNCTION_SEARCH_ISVERSION4) {
                FilmListItem item = new FilmListItem();
                item.video_id = video_id;
                // On FJYD devices the detail item gets ui style -1; other devices keep the
                // FilmListItem default.
                if(DeviceInfo.isFJYD()){
                    item.uiStyle = -1;
                }
                TimeSearchActivity.this.showDetailed(item, item.video_type == 0 ? 0 : 1, FilmListView_view);
            } else {
                // The loading dialog is dismissed when the video search listener accepts a
                // non-empty key, or by onError.
                showLoaddingDialog();
                // Clearing the field runs doSearch("") through the TextWatcher, which resets the
                // screen to hot words before the real search below.
                etSearchKey.setText("");
                // The name comes from the grid's focused item rather than from position, then
                // trimmed.
                searchKey = ((HotWord) gvHotWord.getItem(gvHotWord.getFocusedItemPosition())).name.trim();
                Logger.i(TAG, "热词GridView onItemClick(),strSearchKey：" + searchKey);
                displaySearchKey(true, searchKey);
                // The flags are set after the field is cleared, so that the clear above still ran
                // as a pinyin (empty) search. The Chinese API is used from doSearch(searchKey) on.
                isFromHotWord = true;
                searchKeyFromHotWord = true;
                ActorsDirectorsNoResult = false;
                pinYinNoResult = false;
                doSearch(searchKey);
                hotWordLastPosition = position;
                // Parks focus on the label while loading. On a hit the result listener moves focus
                // to the list; on no hit it moves focus to the keypad.
                tvTempView.setFocusable(true);
                tvTempView.requestFocus();
            }

        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    /**
     * Grid click variant of the hot word search: the same steps as the else branch of
     * onItemSelected, but the key is the clicked TextView's text.
     */
    private AdapterView.OnItemClickListener hotWordItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showLoaddingDialog();
            etSearchKey.setText("");
            searchKey = ((TextView) view).getText().toString().trim();
            Logger.i(TAG, "热词GridView onItemClick(),strSearchKey：" + searchKey);
            displaySearchKey(true, searchKey);
            isFromHotWord = true;
            searchKeyFromHotWord = true;
            ActorsDirectorsNoResult = false;
            pinYinNoResult = false;
            doSearch(searchKey);
            hotWordLastPosition = position;
            tvTempView.setFocusable(true);
            tvTempView.requestFocus();
        }
    };

    /**
     * Init path used once the service and API report ready, after a delayed start. It repeats what
     * xulOnRenderIsReady does when the interface is already ready: layout, views, then a search
     * from the intent.
     */
    private void getData() {
        String isOut = getIntent().getStringExtra("cmd_is_from_out");
        if (!TextUtils.isEmpty(isOut)) {
            isFromOut = true;
        }
        Logger.d(TAG, "TimeSearchActivity--->getData, isFromOut = " + isOut);
        // setContentView must come before initviews, because initviews looks up every view in this
        // layout.
        contentFactory.LoadKeyBoardLayout(this);
        sContext = this;
        initviews();
        autoDoSearch(getIntent());
    }

    /**
     * Runs a search supplied through the intent's "key" extra. A missing or blank key only
     * dismisses the loading dialog and focuses the keypad. Otherwise the text is reduced to its
     * first-letter spelling, cut to SEARCH_KEY_MAX_SIZE, and written to the field, whose
     * TextWatcher performs the pinyin search.
     */
    private void autoDoSearch(Intent intent) {
        String inputStr = intent.getStringExtra("key");
        String strPinyin = null;
        if (inputStr == null) {
            dismissLoaddingDialog();
            if (gvSearchKeyboard != null) {
                gvSearchKeyboard.requestFocus();
            }
            return;
        }
        inputStr = inputStr.trim();
        if (inputStr.length() == 0) {
            dismissLoaddingDialog();
            if (gvSearchKeyboard != null) {
                gvSearchKeyboard.requestFocus();
            }
            return;
        }

        // The search runs on the first-spell form, not on the raw text; the result is assumed
        // non-null because its length is read next.
        strPinyin = PinYinUtil.getFirstSpell(inputStr);

        displayHotWord(false);
        hotWordIsHide = true;
        // With the default max of 18, a 20-letter spelling is cut to its first 18 letters before
        // it reaches the field.
        if (strPinyin.length() > SEARCH_KEY_MAX_SIZE) {
            searchKey = (String) strPinyin.subSequence(0,
                    SEARCH_KEY_MAX_SIZE);
            etSearchKey.setText(searchKey);
        } else {
            searchKey = strPinyin;
            etSearchKey.setText(strPinyin);
        }

        Logger.i(TAG, "autoDoSearch(),key：" + strPinyin);
        // Set after setText, so it ends equal to the key just searched even though doSearch
        // already stored the same value.
        lastSearchTextValue = searchKey;
    }

    /**
     * Swaps in the localized strings, picks the factory, and then initialises the screen
     * immediately or waits for the app interface. The factory choice: FUNCTION_SEARCH_ISVERSION4
     * with FJYD gives FJYDOldContentFactory, the flag alone gives NewContentFactory, and neither
     * gives OldContentFactory.
     */
    @Override
    protected void xulOnRenderIsReady() {
        // These must be set before initviews, which copies str_search_for into the label and hands
        // str_clean to the keypad adapter.
        str_clean = ActivityAdapter.STR_TIMESEARCH_CLEAR;
        str_result_info_format = ActivityAdapter.STR_TIMESEARCH_TOTAL_RESULT;
        str_search_for = ActivityAdapter.STR_TIMESEARCH_SEARCH_FOR;
        if (AppFuncCfg.FUNCTION_SEARCH_ISVERSION4) {
            if(DeviceInfo.isFJYD()){
                Logger.i(TAG,"FUNCTION_SEARCH_ISVERSION4   fjyd");
                contentFactory = new FJYDOldContentFactory();
            }else {
                contentFactory = new NewContentFactory();
            }
        } else {
            contentFactory = new OldContentFactory();
        }
        // Same steps as getData. The factory is set just above, so both paths see it.
        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            String isOut = getIntent().getStringExtra("cmd_is_from_out");
            if (!TextUtils.isEmpty(isOut)) {
                isFromOut = true;
            }
            Logger.d(TAG, "TimeSearchActivity--->xulOnRenderIsReady, isFromOut = " + isOut);
            contentFactory.LoadKeyBoardLayout(this);
            sContext = this;
            initviews();
            autoDoSearch(getIntent());
        } else {
            // The dialog covers the wait; getData and autoDoSearch later dismiss it once a key is
            // processed or absent.
            showLoaddingDialog();
            checkAppInterfaceReady();
        }
        super.xulOnRenderIsReady();
    }

    /**
     * If the interface became ready in the meantime, getData runs now. Otherwise a listener on App
     * runs the service → API data → getData chain.
     */
    private void checkAppInterfaceReady() {
        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            getData();
        } else {
            App app = App.getInstance();
            app.setOnserviceOKListener(new OnServiceOK());
        }
    }

    /**
     * Step one of the delayed start: once the service is up, API data is loaded and OnApiOk
     * receives the outcome.
     */
    private class OnServiceOK implements App.OnServiceOKListener {

        @Override
        public void onServiceOK() {
            new InitApiData(TimeSearchActivity.this).setOnApiOkListener(new OnApiOk());
        }
    }

    private class OnApiOk implements InitApiData.onApiOKListener {

        @Override
        public void onApiOk(int resultCode) {
            // Only result code 1 continues to getData; any other code leaves the screen
            // uninitialised with the loading dialog still showing.
            if (resultCode == 1) {
                getData();
            }
        }

        @Override
        public void onNeedFinishActivity() {
            TimeSearchActivity.this.finish();
        }

        @Override
        public void onGetApiDataError() {

        }
    }

    /**
     * Variant hooks, one implementation per screen style. initviews calls EditSize,
     * CreateKeyBoard, GvHostLeft, GvhotOnItemClickListener and CreateAdapter in that order.
     * LoadKeyBoardLayout must run first, because every later lookup depends on the layout it sets.
     */
    private abstract class ContentFactory {
        public abstract void GvhotOnItemClickListener();

        public abstract void GvHostLeft();

        public abstract void EditSize(EditText etSearchKey, TextView searchTips1, TextView searchTips2);

        public abstract BaseAdapter CreateAdapter();

        public abstract KeyBoardBase CreateKeyBoard(Context context);

        public abstract void LoadKeyBoardLayout(Activity context);
    }

    /**
     * Style used when FUNCTION_SEARCH_ISVERSION4 is off: time_search layout, KeyboardClicked
     * popup, 97x101 keypad cells and a 72 left margin for hot words.
     */
    private class OldContentFactory extends ContentFactory {
        @Override
        public void GvhotOnItemClickListener() {
            gvHotWord.setOnItemSelectedItemListener(onItemSelectedListener);
        }

        @Override
        public void GvHostLeft() {
            ((LinearLayout.LayoutParams) gvHotWord.getLayoutParams()).leftMargin = App.Operation(72);
        }

        @Override
        public void EditSize(EditText etSearchKey, TextView searchTips1, TextView searchTips2) {
            // FJYD gets a shorter field (115) with both tip lines kept; other devices get a taller
            // field (155) and hide both tips.
            if(DeviceInfo.isFJYD()){
                etSearchKey.setPadding(0, 30, 20, 0);
                etSearchKey.getLayoutParams().height = App.Operation(115);
            }else {
                etSearchKey.setPadding(0, App.Operation(40), 20, 0);
                etSearchKey.getLayoutParams().height = App.Operation(155);
                searchTips1.setVisibility(View.GONE);
                searchTips2.setVisibility(View.GONE);
            }
            ((LinearLayout.LayoutParams) etSearchKey.getLayoutParams()).topMargin = App.Operation(5);
        }

        @Override
        public BaseAdapter CreateAdapter() {
            // Adapter for the fixed 4x3-style keypad: positions 0–8 are digits 1–9 with letter
            // groups, 9 is clear-all, 10 is digit 0, and 11 deletes one letter. These positions
            // match the branches in the keypad's onItemClick.
            return new BaseAdapter() {

                // One layout params object is shared by every cell this adapter returns.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(App.Operation(97), App.Operation(101));

                @Override
                public int getCount() {
                    // Always 12 cells, independent of any data.
                    return 12;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // convertView is never reused here; every call inflates a fresh cell.
                    if (position != 9 && position != 10 && position != 11) {
                        wrapper = new TextsWrapper();
                        convertView = LayoutInflater.from(context).inflate(R.layout.time_search_item, null);
                        wrapper.nums_text = (TextView) convertView.findViewById(R.id.grid_num);
                        wrapper.nums_text.setText(nums[position]);
                        wrapper.chars_text = (TextView) convertView.findViewById(R.id.grid_chars);
                        wrapper.chars_text.setText(chars[position]);
                        wrapper.nums_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(50));
                        wrapper.chars_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(21));
                    }
                    // The special keys replace convertView whatever the branch above did.
                    if (position == 9) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_image, null);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
                        imageView.setBackgroundResource(R.drawable.key_del_all);
                    } else if (position == 10) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_num_0, null);
                        TextView txt = (TextView) convertView.findViewById(R.id.key_num_0);
                        txt.setText("0");
                        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(50));
                    } else if (position == 11) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_image, null);
                        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.grid_image);
                        imageView1.setBackgroundResource(R.drawable.key_delete);
                    }
                    // Runs on the very first cell built. It blocks the calling thread for 300 ms,
                    // selects cell 4 (digit 5) and flips the flag, so later calls from any adapter
                    // skip this.
                    if (firt_selected == 101) {

                        try {
                            Thread.sleep(300);
                            gvSearchKeyboard.setSelection(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        firt_selected = 201;
                    }
                    convertView.setLayoutParams(lp);
                    return convertView;
                }
            };
        }

        @Override
        public KeyBoardBase CreateKeyBoard(Context context) {
            return new KeyboardClicked(context);
        }

        /**
         * Must run before initviews, which finds every view in this layout.
         */
        @Override
        public void LoadKeyBoardLayout(Activity context) {
            context.setContentView(R.layout.time_search);
        }
    }

    /**
     * Old-style keypad on the newer layout, picked for FJYD when FUNCTION_SEARCH_ISVERSION4 is on.
     * It differs from OldContentFactory only in layout, hot word margin and field size.
     */
    public class FJYDOldContentFactory extends ContentFactory{
        @Override
        public void GvhotOnItemClickListener() {
            gvHotWord.setOnItemSelectedItemListener(onItemSelectedListener);
        }

        @Override
        public void GvHostLeft() {
            ((LinearLayout.LayoutParams) gvHotWord.getLayoutParams()).leftMargin = App.Operation(27);
        }

        @Override
        public void EditSize(EditText etSearchKey, TextView searchTips1, TextView searchTips2) {
            // Fixed 63 high and 280 wide, with the tip lines left visible.
            etSearchKey.getLayoutParams().height = App.Operation(63);
            etSearchKey.getLayoutParams().width = App.Operation(280);
            ((LinearLayout.LayoutParams) etSearchKey.getLayoutParams()).topMargin = App.Operation(5);
        }

        @Override
        public BaseAdapter CreateAdapter() {
            return new BaseAdapter() {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(App.Operation(97), App.Operation(101));

                @Override
                public int getCount() {
                    return 12;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (position != 9 && position != 10 && position != 11) {
                        wrapper = new TextsWrapper();
                        convertView = LayoutInflater.from(context).inflate(R.layout.time_search_item, null);
                        wrapper.nums_text = (TextView) convertView.findViewById(R.id.grid_num);
                        wrapper.nums_text.setText(nums[position]);
                        wrapper.chars_text = (TextView) convertView.findViewById(R.id.grid_chars);
                        wrapper.chars_text.setText(chars[position]);
                        wrapper.nums_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(50));
                        wrapper.chars_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(21));
                    }
                    if (position == 9) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_image, null);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
                        imageView.setBackgroundResource(R.drawable.key_del_all);
                    } else if (position == 10) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_num_0, null);
                        TextView txt = (TextView) convertView.findViewById(R.id.key_num_0);
                        txt.setText("0");
                        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(50));
                    } else if (position == 11) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_image, null);
                        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.grid_image);
                        imageView1.setBackgroundResource(R.drawable.key_delete);
                    }
                    if (firt_selected == 101) {

                        try {
                            Thread.sleep(300);
                            gvSearchKeyboard.setSelection(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        firt_selected = 201;
                    }
                    convertView.setLayoutParams(lp);
                    return convertView;
                }
            };
        }

        @Override
        public KeyBoardBase CreateKeyBoard(Context context) {
            return new KeyboardClicked(context);
        }

        @Override
        public void LoadKeyBoardLayout(Activity context) {
            // Same layout as NewContentFactory, so both share the view ids initviews looks up.
            context.setContentView(R.layout.new_time_search);
        }
    }

    /**
     * Version-4 style for non-FJYD devices: new_time_search layout, NewKeyBoardClicked popup,
     * 88x50 cells and a text "clear" key.
     */
    private class NewContentFactory extends ContentFactory {

        @Override
        public void GvhotOnItemClickListener() {
            gvHotWord.setOnItemSelectedItemListener(onItemSelectedListener);
        }

        @Override
        public void GvHostLeft() {
            ((LinearLayout.LayoutParams) gvHotWord.getLayoutParams()).leftMargin = App.Operation(27);
        }

        @Override
        public void EditSize(EditText etSearchKey, TextView searchTips1, TextView searchTips2) {
            // Uses a minimum height, so the field can grow; the other factories set a fixed
            // height.
            etSearchKey.setMinHeight(App.Operation(63));
            etSearchKey.getLayoutParams().width = App.Operation(280);
            ((LinearLayout.LayoutParams) etSearchKey.getLayoutParams()).topMargin = App.Operation(53);
            ((LinearLayout.LayoutParams) searchTips1.getLayoutParams()).topMargin = App.Operation(30);
        }

        @Override
        public BaseAdapter CreateAdapter() {
            return new BaseAdapter() {
                // Shared by every cell; smaller than the old 97x101 cells.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(App.Operation(88), App.Operation(50));

                @Override
                public int getCount() {
                    return 12;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (position != 9 && position != 10 && position != 11) {
                        // Only this factory reuses convertView, and only when it is already a
                        // TimeSearchItem. Special-key cells are never reused as digit cells.
                        if (!(convertView instanceof TimeSearchItem)) {
                            convertView = new TimeSearchItem(sContext);
                        }
                        ((TimeSearchItem) convertView).setnums(nums[position]);
                        ((TimeSearchItem) convertView).setText(chars[position]);
                    }

                    // The clear key shows str_clean, which xulOnRenderIsReady has already replaced
                    // by the time this adapter exists.
                    if (position == 9) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_dele, null);

                        convertView.setBackgroundResource(R.drawable.search_item_selector2);
                        TextView txt = (TextView) convertView.findViewById(R.id.grid_dele);
                        txt.setText(str_clean);
                        txt.setTextColor(0xffd4d4d6);
                        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20));
                        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else if (position == 10) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_num_0, null);
                        convertView.setBackgroundResource(R.drawable.search_item_selector2);
                        TextView txt = (TextView) convertView.findViewById(R.id.key_num_0);
                        txt.setText("0");
                        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20));

                    } else if (position == 11) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.key_image, null);
                        convertView.setBackgroundResource(R.drawable.search_item_selector2);
                        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.grid_image);
                        imageView1.setBackgroundResource(R.drawable.key_dele_v4);
                    }
                    // Shares firt_selected with the other adapters, so the one-time selection
                    // happens only once per activity, whichever factory is active.
                    if (firt_selected == 101) {

                        try {
                            Thread.sleep(300);
                            gvSearchKeyboard.setSelection(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        firt_selected = 201;
                    }
                    convertView.setLayoutParams(lp);
                    return convertView;
                }
            };
        }

        @Override
        public KeyBoardBase CreateKeyBoard(Context context) {
            // Popup differs from the other two factories, which both use KeyboardClicked.
            return new NewKeyBoardClicked(context);
        }

        @Override
        public void LoadKeyBoardLayout(Activity context) {
            context.setContentView(R.layout.new_time_search);
        }
    }

    /**
     * Allows two lines of smaller text and raises the key limit from 18 to 25. It must run before
     * any key is built, because every truncation reads SEARCH_KEY_MAX_SIZE.
     */
    private void setJPZSearchTextStyle() {
        etSearchKey.setMaxLines(2);
        etSearchKey.setSingleLine(false);
        etSearchKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(30));
        SEARCH_KEY_MAX_SIZE = 25;
    }

    /**
     * Finds and sizes every view and wires the keypad, hot words and result list. It also starts
     * the hot word request. It needs contentFactory, sContext and the factory's layout in place
     * first.
     */
    private void initviews() {
        searchTips1 = (TextView) findViewById(R.id.search_tips_1);
        searchTips2 = (TextView) findViewById(R.id.search_tips_2);
        actortip = (TextView) findViewById(R.id.search_txt);
        actortip.setText(ActivityAdapter.STR_SEARCH_NAME_SEARCH);
        actortip.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.Operation(24));
        ((LinearLayout.LayoutParams)actortip.getLayoutParams()).topMargin = App.Operation(8);
        ((LinearLayout.LayoutParams)actortip.getLayoutParams()).leftMargin = App.Operation(42);

        etSearchKey = (EditText) findViewById(R.id.edt_search_key);
        // The factory sizes the field before the common text size is applied; JPZ devices then
        // override size and line count.
        contentFactory.EditSize(etSearchKey, searchTips1, searchTips2);
        etSearchKey.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.Operation(36));
        if (DeviceInfo.isJianPuZhai()) {
            setJPZSearchTextStyle();
        }
        // From here on, every setText on the field runs doSearch.
        setSearchEdtOnTextChangeListener();

        llt_search_left = (LinearLayout) findViewById(R.id.llt_search_left);
        llt_search_left.getLayoutParams().width = App.Operation(341);
        llt_search_left.setPadding(0, App.Operation(8), 0, 0);

        // The popup must exist before the keypad can be clicked; its selection goes to
        // MonOnKeyValueSelected.
        keyboardClicked = contentFactory.CreateKeyBoard(sContext);
        keyboardClicked.setOnKeyValueSelected(new MonOnKeyValueSelected());

        TextView space_line = (TextView) findViewById(R.id.key_space_line);

        ((LinearLayout.LayoutParams) space_line.getLayoutParams()).width = App.Operation(5);

        tvSearchKeyNoResult = (TextView) findViewById(R.id.searchkey_no_result);
        tvSearchKeyNoResult.setText(ActivityAdapter.STR_SEARCH_NORESULT);
        tvSearchKeyNoResult.setText(ActivityAdapter.STR_SEARCH_NORESULT);
        tvSearchKeyNoResult.setText(ActivityAdapter.STR_TIMESEARCH_NO_MATCH_RESULT);
        tvSearchKeyNoResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(40));


        lltHotWord = (LinearLayout) findViewById(R.id.llt_hot_word);
        ((LinearLayout.LayoutParams) lltHotWord.getLayoutParams()).topMargin = App.Operation(20);

        tvHotWord = (TextView) findViewById(R.id.tv_hot_word);
        tvHotWord.setText(ActivityAdapter.STR_OTHERS_SEARCH);
        tvHotWord.setText(ActivityAdapter.STR_TIMESEARCH_HOT_WORDS_TITLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = App.OperationHeight(35);
        lp.leftMargin = App.OperationHeight(42);
        tvHotWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(30));
        tvHotWord.setTextColor(CORLOR_TEXT_HOTWORD);
        tvHotWord.setLayoutParams(lp);

        gvHotWord = (NewHotWordGridView) findViewById(R.id.gv_hot_word);
        ((LinearLayout.LayoutParams) gvHotWord.getLayoutParams()).topMargin = App.Operation(18);
        // Margin and listener come from the factory; all three factories install the same
        // onItemSelectedListener.
        contentFactory.GvHostLeft();
        gvHotWord.setFocusable(true);

        contentFactory.GvhotOnItemClickListener();

        // Requests up to 14 hot words starting at offset 0; the grid is filled in
        // MISccmsApiGetHotWordsTaskListener.
        ServerApiManager.i().APIGetHotWords(0, 14, new MISccmsApiGetHotWordsTaskListener());


        lltFilmListView = (LinearLayout) findViewById(R.id.llt_filmlist_view);
        lltSearchResultCount = (LinearLayout) findViewById(R.id.llt_searchresult_count);
        LinearLayout.LayoutParams lpFilm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpFilm.topMargin = App.Operation(25);
        lpFilm.leftMargin = App.Operation(42);
        lltSearchResultCount.setLayoutParams(lpFilm);

        tvTempView = (TextView) findViewById(R.id.tv_search_letter);//中间的搜索字符串控件
        tvTempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(26));
        // Text becomes 'search "', and the quotation_mark view closes it after tvSearchKey.
        tvTempView.setText(str_search_for + " \"");
        tvSearchKey = (TextView) findViewById(R.id.tv_search_key);
        tvSearchKey.setMaxWidth(App.Operation(650));
        tvSearchKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(26));
        ((TextView) findViewById(R.id.quotation_mark)).setText("\" ");
        ((TextView) findViewById(R.id.quotation_mark)).setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(26));
        tvSearchResultCount = (TextView) findViewById(R.id.tv_searchresult_count);
        tvSearchResultCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(26));

        content = (LinearLayout) findViewById(R.id.ll_name_content);
        if(DeviceInfo.isFJYD()){
            content.setPadding(App.Operation(20), 0, App.Operation(20), 0);
        }else {
            content.setPadding(0, 0, App.Operation(20), 0);
        }
        content.getLayoutParams().height = App.Operation(35);
        content.getLayoutParams().width = App.Operation(723);
        ((LinearLayout.LayoutParams) content.getLayoutParams()).leftMargin = App.Operation(42);
        ((LinearLayout.LayoutParams) content.getLayoutParams()).topMargin = App.Operation(10);
        horizlScrollView = (HorizontalScrollView) findViewById(R.id.horizlscrollview);
        // Pressing down from the person row goes to the result list.
        content.setNextFocusDownId(R.id.filmlistview_view);
        lltActorsAndDirectors = (LinearLayout) findViewById(R.id.hsv_linearlayout);

        ImageView search_img = (ImageView) findViewById(R.id.search_img);
        ((LinearLayout.LayoutParams) search_img.getLayoutParams()).width = App.Operation(845);
        ((LinearLayout.LayoutParams) search_img.getLayoutParams()).height = App.Operation(2);

        FilmListView_view = (FilmListView) findViewById(R.id.filmlistview_view);

        FilmListView_view.setItemTextColorizer(filmListItemTextColorizer);
        ((LinearLayout.LayoutParams) FilmListView_view.getLayoutParams()).topMargin = App.Operation(5);
        ((LinearLayout.LayoutParams) FilmListView_view.getLayoutParams()).leftMargin = App.Operation(20);
        posterWidth = App.Operation(145);
        posterHeight = App.Operation(200);
        // Cell 177x260 with a 5 gap, and posters sized posterWidth x posterHeight, which must
        // match the sizes baked into compressed-poster URLs.
        FilmListView_view.setItemGrid(App.Operation(177), App.Operation(260), App.Operation(5), posterWidth, posterHeight);
        FilmListView_view.setItemPadding(App.Operation(16), App.Operation(3), App.Operation(16), App.Operation(5));
        FilmListView_view.setTextSize(App.Operation(23));
        FilmListView_view.setCursorAlwaysVisible(false);
        FilmListView_view.setItemPicProcessor(new FilmItemPicProcessor());
        FilmListView_view.removeAllItems();
        // 5 columns by 2 rows are visible at a time.
        FilmListView_view.setViewGrid(5, 2);
        FilmListView_view.setFocusable(true);
        // Left from the list returns to the keypad; right and down keep focus in the list.
        FilmListView_view.setNextFocusLeftId(R.id.gv_search_keyboard);
        FilmListView_view.setNextFocusRightId(FilmListView_view.getId());//焦点停留在原控件
        FilmListView_view.setNextFocusDownId(FilmListView_view.getId());    //焦点停留在原控件

        FilmListView_view.setOnSelectionChangedListener(new FilmListView.OnSelectionChangedListener() {//高级列表的item选中事件
            @Override
            public void onSelectionChanged(int selection, Object data) {
                Log.i(TAG, " selection:" + selection + ", currentResultCount:" + currentResultCount + ", search_films_num/2:" + (PAGE_SIZE / 2) + ", searchVideoTaskId:" + searchVideoTaskId + ", currentResultCount-PAGE_SIZE/2 :" + (currentResultCount - (PAGE_SIZE / 2))
                        + ", searchResultCount :" + searchResultCount);
                // Prefetch rule. With 40 of 95 items loaded, selection 20 meets 20 >= 40 - 20 and
                // 40 < 95, so page 40 / 40 = 1 is requested. Each qualifying selection change
                // sends a request and replaces searchVideoTaskId, so only the newest page response
                // is applied.
                if (selection >= currentResultCount - (PAGE_SIZE / 2) && currentResultCount < searchResultCount) {
                    currentPage = currentResultCount / PAGE_SIZE;
                    // The next page uses the same API as the first: Chinese for hot word keys,
                    // pinyin otherwise.
                    if (searchKeyFromHotWord) {
                        searchVideoTaskId = ServerApiManager.i().APISearchVideoByChinese(getSearchAllPackageIds(), "", searchKey, currentPage, PAGE_SIZE, new MISccmsApiSearchVideoByPinyinTaskListener());
                    } else {
                        searchVideoTaskId = ServerApiManager.i().APISearchVideoByPinyin(getSearchAllPackageIds(), null, searchKey, currentPage, PAGE_SIZE, new MISccmsApiSearchVideoByPinyinTaskListener());
                    }
                }
            }

        });

        FilmListView_view.setOnItemClickListener(new FilmListView.OnClickListener() { //高级列表的item点击事件

            @Override
            public void onClick(int position, Object data) {
                FilmListItem info = (FilmListItem) data;
                Logger.i(TAG, "Search mesg=" + info + ",searchKey=" + searchKey);
                // Reports the clicked index and video id before opening the detail page.
                MangouSearchReport(position, info.video_id);/*N-41统计*/

                showDetailed(info, info.video_type == 0 ? 0 : 1, FilmListView_view);
            }
        });

        // On FJYD devices with this factory id, the list's scroll animation and fade-in are turned
        // off.
        if (DeviceInfo.isFJYD() && "900404001".equals(DeviceInfo.getFactory())) {
            FilmListView_view.addFlags(FilmListView.FLAGS_NO_SCROLL_ANIMATION);
            FilmListView_view.addFlags(FilmListView.FLAGS_NO_FADE_IN_EFFECT);
        }

        gvSearchKeyboard = (GridView) findViewById(R.id.gv_search_keyboard);
        gvSearchKeyboard.setPadding(App.Operation(25), App.Operation(36), App.Operation(23), 0);
        // The keypad holds initial focus; up from it stays on it.
        gvSearchKeyboard.requestFocus();
        gvSearchKeyboard.setNextFocusUpId(R.id.gv_search_keyboard);
        gvSearchKeyboard.setVerticalSpacing(App.Operation(11));
        gvSearchKeyboard.setHorizontalSpacing(5);

        gvSearchKeyboard.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Page up and page down are consumed so they do not move the keyboard grid.
                if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                    return true;
                }
                return false;
            }
        });
        // Uses one selector drawable while focused and another when focus leaves, so the last
        // pressed key stays marked.
        gvSearchKeyboard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    gvSearchKeyboard.setSelector(R.drawable.key_clicked_v4);
                } else {
                    gvSearchKeyboard.setSelector(R.drawable.search_item_selected);
                }

            }
        });

        // Keypad handler. Keys 0 and 10 append "1" and "0", 9 clears, 11 deletes one letter, and
        // the rest open the popup. Appended keys are pushed into the field (which searches) only
        // when they differ from lastSearchTextValue.
        gvSearchKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                isFromHotWord = false;
                // A digit typed after a hot word search starts a new key rather than appending to
                // the Chinese word; popup keys get the same reset in MonOnKeyValueSelected.
                if (searchKeyFromHotWord && (position == 0 || position == 10)) {
                    searchKey = "";
                    lastSearchTextValue = "";
                    searchKeyFromHotWord = false;
                }

                Logger.i(TAG, "键盘onItemClick,postion：" + position + ", textvalue:" + searchKey);
                // Clear and delete return early, because they update the field and
                // lastSearchTextValue themselves.
                if (position == 0) {
                    searchKey = searchKey + "1";
                } else if (position == 9) {
                    clearSearchKey();
                    return;
                } else if (position == 10) {
                    searchKey = searchKey + "0";
                } else if (position == 11) {
                    deleteOneLetter();
                    return;
                } else {
                    // For popup keys searchKey is unchanged at this point, so the block below
                    // normally has nothing new to write; the popup's selection does the writing.
                    keyboardClicked.show(position, view);
                    Log.i(TAG, "view  =" + view.getBottom());
                }
                Log.i(TAG, "searchKey : " + searchKey + ", lastSearchTextValue : " + lastSearchTextValue);
                // Example: with the limit at 18 and an 18-character key, pressing "0" gives 19
                // characters. That is cut back to the same 18 and written again.
                if (!lastSearchTextValue.equals(searchKey) && searchKey != null) {
                    if (searchKey.length() > SEARCH_KEY_MAX_SIZE) {
                        searchKey = (String) searchKey.subSequence(0, SEARCH_KEY_MAX_SIZE);
                        etSearchKey.setText(searchKey);
                    } else {
                        etSearchKey.setText(searchKey);

                    }
                }
            }
        });
        // The adapter is attached last, after all listeners, so its first cell can select position
        // 4 on the prepared grid.
        gvSearchKeyboard.setAdapter(contentFactory.CreateAdapter());

        // Both branches build the same tip text; FJYD sets the tip size only on the second tip,
        // while other devices set it on both.
        if(DeviceInfo.isFJYD()){
            searchTips1.setText(ActivityAdapter.STR_TIMESEARCH_SEARCH_GUID);
            searchTips1.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(18));
            String guid = ActivityAdapter.STR_TIMESEARCH_SEARCH_EXAMPLE;
            SpannableString spanStr = new SpannableString(guid);
            // Finds four double-quote positions. Example: for x"AB"y"CD" the indexes are 1, 4, 6
            // and 9.
            int index1 = guid.indexOf("\"", 0);
            int index2 = guid.indexOf("\"", index1 + 1);
            int index3 = guid.indexOf("\"", index2 + 1);
            int index4 = guid.indexOf("\"", index3 + 1);
            Logger.i(TAG, "guid index1:" + index1 + ", index2:" + index2 + ", index3:" + index3 + ", index4:" + index4);
            // The text is colored white only if four quotes exist in order and the first is not at
            // index 0. In the example, [2,4) "AB" and [7,9) "CD" turn white.
            if (index1 > 0 && index2 > index1 && index3 > index2 && index4 > index3 && index4 < guid.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffffffff);
                spanStr.setSpan(colorSpan, index1 + 1, index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xffffffff);
                spanStr.setSpan(colorSpan2, index3 + 1, index4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            searchTips2.setText(spanStr);
            searchTips2.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(18));
        } else {
            searchTips1.setText(ActivityAdapter.STR_TIMESEARCH_SEARCH_GUID);

            String guid = ActivityAdapter.STR_TIMESEARCH_SEARCH_EXAMPLE;
            SpannableString spanStr = new SpannableString(guid);
            int index1 = guid.indexOf("\"", 0);
            int index2 = guid.indexOf("\"", index1 + 1);
            int index3 = guid.indexOf("\"", index2 + 1);
            int index4 = guid.indexOf("\"", index3 + 1);
            Logger.i(TAG, "guid index1:" + index1 + ", index2:" + index2 + ", index3:" + index3 + ", index4:" + index4);
            if (index1 > 0 && index2 > index1 && index3 > index2 && index4 > index3 && index4 < guid.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffffffff);
                spanStr.setSpan(colorSpan, index1 + 1, index2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xffffffff);
                spanStr.setSpan(colorSpan2, index3 + 1, index4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            searchTips2.setText(spanStr);
            searchTips1.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(18));
            searchTips2.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(18));
        }
    }

    /**
     * Removes the last character of the trimmed field text. Removing the only character clears the
     * whole key, and an empty field only changes the expected video task id. Otherwise old results
     * are dropped and the shortened key is written back, which runs a new search.
     */
    private void deleteOneLetter() {
        int strValueLength = etSearchKey.getText().toString().trim().length();
        Log.i(TAG, "deleteOneLetter  length:" + etSearchKey.getText().toString().trim().length() + ", searchVideoTaskId :" + searchVideoTaskId);
        if (strValueLength == 1) {//如果要删除的这一个数字，就清除关键字
            // Changes the expected actor/director id before clearing, so a pending response
            // carrying the previous id is dropped.
            searchActorDirectorTaskId = -200;
            clearSearchKey();
        } else if (strValueLength == 0) {
            // Nothing to delete; the change of expected id drops a pending video response with the
            // previous id.
            searchVideoTaskId = -100;
        } else {
            if (FilmListView_view != null) {
                FilmListView_view.removeAllItems();
            }
            if (lltActorsAndDirectors != null) {
                lltActorsAndDirectors.removeAllViews();
            }
            if (strValueLength > 1) {
                String strDelete = etSearchKey.getText().toString().trim();
                // Example: "abc" becomes "ab", and setText then searches "ab".
                searchKey = (String) strDelete.subSequence(0, strValueLength - 1);
                etSearchKey.setText(searchKey);
                lastSearchTextValue = searchKey;
            }
        }
    }

    /**
     * Does nothing when the trimmed field is already empty. Otherwise it empties the key, returns
     * the screen to hot words and drops all results.
     */
    private void clearSearchKey() {
        Log.i(TAG, "clearSearchKey  length:" + etSearchKey.getText().toString().trim().length());
        if (etSearchKey.getText().toString().trim().length() != 0) {
            searchKey = "";
            // setText runs doSearch(""), which also shows hot words. The explicit display calls
            // below make the resulting state the same either way.
            etSearchKey.setText(searchKey);
            lastSearchTextValue = searchKey;
            displayHotWord(true);
            displayResultCount(false);
            displayFilmListView(false);
            displayEmptyNotice(false);
            hotWordIsHide = false;

            if (FilmListView_view != null) {
                FilmListView_view.removeAllItems();
            }

            if (lltActorsAndDirectors != null) {
                lltActorsAndDirectors.removeAllViews();
            }
        }
    }

    private void displayEmptyNotice(boolean isDisplay) {
        if (isDisplay) {
            tvSearchKeyNoResult.setVisibility(View.VISIBLE);
        } else {
            tvSearchKeyNoResult.setVisibility(View.GONE);
        }
    }

    private void displaySearchKey(Boolean isDisplay, String strKey) {
        if (isDisplay) {
            if (strKey != null) {
                tvSearchKey.setText(strKey);
                tvSearchKey.setVisibility(View.VISIBLE);
            }
        } else {
            tvSearchKey.setText("");
            tvSearchKey.setVisibility(View.GONE);
        }
    }

    private void displayResultCount(boolean isDisplay) {
        if (isDisplay) {
            tvSearchResultCount.setVisibility(View.VISIBLE);
        } else {
            tvSearchResultCount.setVisibility(View.GONE);
        }
    }

    private void displayHotWord(boolean isDisplay) {
        if (isDisplay) {
            lltHotWord.setVisibility(View.VISIBLE);
        } else {
            lltHotWord.setVisibility(View.GONE);
        }
    }

    /**
     * Besides visibility, each call sends a page report: the result page when shown, the plain
     * search page when hidden.
     */
    private void displayFilmListView(boolean isDisplay) {
        if (isDisplay) {
            lltFilmListView.setVisibility(View.VISIBLE);
            N600ReportManager.getInstance().N600AccountReport("v1_search_result_page");
        } else {
            lltFilmListView.setVisibility(View.GONE);
            N600ReportManager.getInstance().N600AccountReport("v1_search_page");
        }
    }

    /**
     * Handles DEL as delete-one-letter and BACK as a screen reset while results show. It leaves
     * the app early when launched from outside with hot words showing. Every other case reaches
     * the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//遥控器按键定义
        Log.i(TAG, "keycode : " + keyCode + ", keyevent : " + event);

        switch (keyCode) {
            // Falls to the superclass afterwards, because only break follows.
            case KeyEvent.KEYCODE_DEL:
                deleteOneLetter();
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With hot words showing, only an outside launch when this app is not the home
                    // app is consumed here. TCL factory devices go to the main activity, and
                    // others kill the app.
                    if (!hotWordIsHide) {
                        if (isFromOut && !GeneralUtils.isHomeApp(this)) {
                            if (DeviceInfo.isFactoryTCL()) {
                                gotoMainActivityIfFromOut(true);
                            } else {
                                AppKiller.getInstance().killApp();
                            }
                            return true;
                        }
                    } else {
                        // Results are showing: the screen goes back to hot words with an empty
                        // key, and the event is consumed so the activity stays open.
                        if (FilmListView_view != null) {
                            FilmListView_view.removeAllItems();
                        }

                        if (lltActorsAndDirectors != null) {
                            lltActorsAndDirectors.removeAllViews();
                        }
                        displayHotWord(true);
                        displayResultCount(false);
                        displayFilmListView(false);
                        displayEmptyNotice(false);
                        hotWordIsHide = false;
                        searchKey = "";
                        lastSearchTextValue = "";
                        etSearchKey.setText(searchKey);
                        tvSearchKey.setText(searchKey);
                        Log.i(TAG, "isFromHotWord : " + isFromHotWord + ", hotWordLastPosition : " + hotWordLastPosition);
                        // Focus returns where the search started: the hot word grid, or keypad
                        // cell 4.
                        if (isFromHotWord) {
                            gvHotWord.requestFocus();
                        } else {
                            gvSearchKeyboard.requestFocus();
                            gvSearchKeyboard.setSelection(4);
                        }
                        return true;
                    }
                }

            // Reached from BACK when neither branch above consumed it, as well as for other keys.
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onAirControlTextInput(String text) {
        // 空中鼠标的文本输入事件
        // 如果需要覆盖空中鼠标的文本输入处理，请返回true
        // 如果不需要覆盖默认的空中鼠标处理，请返回false

        if (!super.onAirControlTextInput(text)) {
            if (FilmListView_view != null) {
                FilmListView_view.removeAllItems();
            }
            if (lltActorsAndDirectors != null) {
                lltActorsAndDirectors.removeAllViews();
            }
            // Air-mouse text replaces the key outright rather than appending, and is cut to the
            // same limit. The event is always consumed, whether or not the superclass handled it.
            if (text.length() > SEARCH_KEY_MAX_SIZE) {
                text = text.substring(0, SEARCH_KEY_MAX_SIZE);
            }
            searchKey = text;
            lastSearchTextValue = text;
            etSearchKey.setText(text);
        }
        return true;
    }

    /**
     * Runs from the TextWatcher and from the hot word paths. An empty key resets to hot words. A
     * non-empty key resets paging and starts a video search, plus an actor/director search when it
     * has two or more characters. Its parameter shadows the searchKey field, so the trim below
     * does not change the field.
     */
    private void doSearch(String searchKey) {
        if (searchKey == null) {
            return;
        }
        if (FilmListView_view != null) {
            FilmListView_view.removeAllItems();
        }
        if (lltActorsAndDirectors != null) {
            lltActorsAndDirectors.removeAllViews();
        }
        // Stores the untrimmed text, so the keypad's comparison sees exactly what was written to
        // the field.
        lastSearchTextValue = searchKey;

        Log.i(TAG, " doSearch lastSearchTextValue : " + lastSearchTextValue + ", searchKey :" + searchKey);
        searchKey = searchKey.trim();
        int strLength = searchKey.length();
        displayResultCount(false);
        // Whitespace-only text counts as empty and brings back the hot word screen.
        if (strLength == 0) {
            Log.i(TAG, "do search length is :" + strLength);
            displayHotWord(true);
            displayFilmListView(false);
            displayEmptyNotice(false);
            displaySearchKey(false, "");
            hotWordIsHide = false;

        } else {
            currentResultCount = 0;
            currentPage = 0;
            // A one-character key gets no person row, so up from the list stays on the list.
            if (strLength == 1) {
                FilmListView_view.setNextFocusUpId(FilmListView_view.getId());
            }
            // For one-letter field input the result area appears at once, before the response;
            // longer keys wait for the listener.
            if (etSearchKey.getText().toString().trim().length() == 1) {//如果只有一个字母
                displayHotWord(false);
                displayFilmListView(true);
                displayEmptyNotice(false);
                displaySearchKey(true, etSearchKey.getText().toString().trim());
                hotWordIsHide = true;
            }
            // Both calls store the new task id, so a response for the previous key no longer
            // matches.
            if (searchKeyFromHotWord) {
                searchVideoTaskId = ServerApiManager.i().APISearchVideoByChinese(getSearchAllPackageIds(), "", searchKey, currentPage, PAGE_SIZE, new MISccmsApiSearchVideoByPinyinTaskListener());
            } else {
                searchVideoTaskId = ServerApiManager.i().APISearchVideoByPinyin(getSearchAllPackageIds(), packet_id, searchKey, currentPage, PAGE_SIZE, new MISccmsApiSearchVideoByPinyinTaskListener());
            }
            // One-character keys skip the person search, leaving any earlier actor/director id in
            // place.
            if (strLength > 1) {
                isSelectedDefFocus = false;
                searchActorDirectorTaskId = ServerApiManager.i().APISearchActorsAndDirectorsByPinyin(searchKey, new MISccmsApiSearchActorsAndDirectorsByPinyinTaskListener());
            }
            Log.i(TAG, "doSearch():::" + searchKey + ", searchVideoTaskId :" + searchVideoTaskId + ", searchActorDirectorTaskId" + searchActorDirectorTaskId);
        }
    }

    /**
     * Applies one page of video results: a stale task id or a null result or item list is ignored.
     * Each item is copied into a FilmListItem with a poster URL and a corner mark, then the
     * visibility state and paging counters are updated.
     */
    class MISccmsApiSearchVideoByPinyinTaskListener implements
            SccmsApiSearchVideoByPinyinTask.ISccmsApiSearchVideoByPinyinTaskListener {
        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, final SearchStruct result) {
            Log.i(TAG, " taskInfo.getTaskId : " + taskInfo.getTaskId() + ", searchVideoTaskId : " + searchVideoTaskId + ", searchResultCount : " + searchResultCount + ", result.item_num = " + (result == null ? null : result.item_num) + ", currentResultCount : " + currentResultCount);
            if (taskInfo.getTaskId() != searchVideoTaskId)
                return;
            if (result == null || result.sItemList == null) {
                return;
            }
            FilmListView_view.setVisibility(View.VISIBLE);

            // Clears the pending id once a response is accepted, so it is applied only once.
            searchVideoTaskId = 0;
            tvSearchResultCount.setText(String.format(str_result_info_format, String.valueOf(result.item_num)));
            filmListItemTextColorizer.setMatcher(searchKey);

            for (SearchListItem item : result.sItemList) {
                FilmListItem film = new FilmListItem();
                film.video_id = item.video_id;
                film.video_type = item.video_type;
                film.film_name = item.name;
                film.small_img_url = item.small_img_url;
                film.item_id = item.item_id;
                film.uiStyle = item.ui_style;
                film.corner_mark = item.corner_mark;
                film.billing = item.billing;
                film.corner_mark_img_url = item.corner_mark_img_url;

                int _idx;
                // With compressed posters on, an item without a poster URL is added as-is and
                // skips the corner mark.
                if (AppFuncCfg.FUNCTION_USE_COMPRESSED_POSTER) {
                    if (TextUtils.isEmpty(film.small_img_url)) {
                        // items without a poster get no corner mark
                        FilmListView_view.addItem(film.film_name, film.small_img_url, film);
                        continue;
                    } else {
                        // The URL is assumed to contain a '/'. Everything before the last slash is
                        // kept and the file part keeps its leading slash.
                        int _pos = film.small_img_url.lastIndexOf("/");

                        String md5key = film.small_img_url.substring(0, _pos);
                        String srcfname = film.small_img_url.substring(_pos, film.small_img_url.length());

                        int size_h;

                        // Styles 3, 5 and 6 ask for half-height posters.
                        switch (film.uiStyle) {
                            case 3:
                            case 5:
                            case 6:
                                size_h = posterHeight / 2;
                                break;

                            default:
                                size_h = posterHeight;
                                break;
                        }

                        // Example: with posterWidth 145 and posterHeight 200, "p/q/r.jpg" becomes
                        // "p/q/145x200/r.jpg", or "p/q/145x100/r.jpg" for style 3.
                        String poster_url = md5key + "/" + posterWidth + "x" + size_h + srcfname;
                        _idx = FilmListView_view.addItem(film.film_name, poster_url, film);
                    }
                } else {
                    _idx = FilmListView_view.addItem(film.film_name, film.small_img_url, film);
                }
                // Corner marks come from a local bitmap when enableNewCorner is off and from the
                // item's corner mark URL when it is on; in both cases they are offset by -4, -2.
                if(!AppFuncCfg.enableNewCorner()){
                    Bitmap bitMap = CommonUiTools.getFlagBimtap(TimeSearchActivity.this, film);
                    Logger.i(TAG, "MISccmsApiSearchVideoByPinyinTaskListener  item : " + film);
                    if (bitMap != null) {
                        FilmListView_view.setItemCover(_idx, bitMap, App.Operation(-4), App.Operation(-2));
                    }
                }else {
                    if(!TextUtils.isEmpty(film.corner_mark_img_url)){
                        FilmListView_view.setItemCoverUrl(_idx,film.corner_mark_img_url,App.Operation(-4),App.Operation(-2));
                    }
                }
            }

            // Reads the field searchKey at arrival time. If the key was emptied meanwhile, the hot
            // word screen wins even though items were just added.
            if (searchKey.trim().length() == 0) {
                displayResultCount(false);
                displayHotWord(true);
                displayEmptyNotice(false);
                displayFilmListView(false);
                hotWordIsHide = false;
            } else {
                displayHotWord(false);
                hotWordIsHide = true;

                // On a hit, focus moves to the list only for hot word searches. On a miss, the
                // combined no-result rule decides what shows.
                if (result.item_num > 0) {
                    displayResultCount(true);
                    displayFilmListView(true);
                    if (isFromHotWord) {
                        FilmListView_view.requestFocus();
                    }
                    displayEmptyNotice(false);
                    tvTempView.setFocusable(false);
                    pinYinNoResult = false;
                } else {
                    // A one-letter key never starts a person search, so that side is marked empty
                    // here for the combined check.
                    pinYinNoResult = true;
                    if (etSearchKey.getText().toString().trim().length() == 1) {
                        ActorsDirectorsNoResult = true;
                    }
                    searchResultIsEmpty();
                    if (isFromHotWord) {
                        gvSearchKeyboard.setSelection(4);
                        gvSearchKeyboard.requestFocus();
                    }
                }

                // Example: a first page of 40 items out of 95 sets searchResultCount to 95 and
                // currentResultCount to 40, which the prefetch rule then reads.
                searchResultCount = result.item_num;
                currentResultCount += result.sItemList.size();
                // The loading dialog is dismissed only for a non-empty key.
                dismissLoaddingDialog();
            }


        }

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Log.e(TAG, " MISccmsApiSearchVideoByPinyinTaskListener  error : " + error + ", taskInfo : " + taskInfo);
            if (taskInfo.getTaskId() != searchVideoTaskId)
                return;
            searchVideoTaskId = 0;
            FilmListView_view.setVisibility(View.INVISIBLE);
            dismissLoaddingDialog();
            showErrorDialog();
        }
    }

    /**
     * Receives a letter from the popup. After a hot word search it starts a fresh key; otherwise
     * it appends, cuts to the limit and writes the field, which runs the search.
     */
    class MonOnKeyValueSelected implements KeyBoardBase.OnKeyValueSelected {
        @Override
        public void onKeyValueSelected(String val) {
            keyboardClicked.dismiss();
            if (searchKeyFromHotWord) {
                searchKey = "";
                lastSearchTextValue = "";
                searchKeyFromHotWord = false;
            }
            searchKey = searchKey + val;
            if (searchKey.length() > SEARCH_KEY_MAX_SIZE) {
                searchKey = (String) searchKey.subSequence(0, SEARCH_KEY_MAX_SIZE);
                etSearchKey.setText(searchKey);
            } else {
                etSearchKey.setText(searchKey);

            }
        }
    }

    /**
     * Hot word errors are only logged, which leaves the grid empty.
     */
    class MISccmsApiGetHotWordsTaskListener implements
            SccmsApiGetHotWordsTask.ISccmsApiGetHotWordsTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Log.e(TAG, " MISccmsApiGetHotWordsTaskListener  error : " + error + ", taskInfo : " + taskInfo);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              HotWordList result) {
            // Kept so onItemSelected can read video ids by grid position.
            hotWordList = result;
            Logger.i(TAG, " MISccmsApiGetHotWordsTaskListener  onSuccess result : " + result);
            gvHotWord.clearData();
            // With no list, the no-result notice replaces the hot word block.
            if (result.hotWordList == null) {
                tvSearchKeyNoResult.setVisibility(View.VISIBLE);
                lltHotWord.setVisibility(View.GONE);
                lltFilmListView.setVisibility(View.GONE);
            } else {
                tvSearchKeyNoResult.setVisibility(View.GONE);
                lltHotWord.setVisibility(View.VISIBLE);
                lltFilmListView.setVisibility(View.GONE);
                for (HotWord word : hotWordList.hotWordList) {
                    gvHotWord.addItem(word.name, word);
                }
                gvHotWord.invalidate();
            }

        }
    }

    /**
     * Builds the person row from actors and directors for the latest person request, or hides the
     * row and marks the no-result flag when both lists are empty.
     */
    class MISccmsApiSearchActorsAndDirectorsByPinyinTaskListener implements
            SccmsApiSearchActorsAndDirectorsByPinyinTask.ISccmsApiSearchActorsAndDirectorsByPinyinTaskListener {

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              VideoRoleList result) {
            // Stale responses are ignored before any view is touched.
            if (taskInfo.getTaskId() != searchActorDirectorTaskId) {
                return;
            }
            if (lltActorsAndDirectors != null) {
                lltActorsAndDirectors.removeAllViews();
            }
            Log.i(TAG, " MISccmsApiSearchActorsAndDirectorsByPinyinTaskListener  result : " + result + ", taskInfo : " + taskInfo);
            // Both lists null or empty counts as no result, which can show the empty notice when
            // the video side also found nothing.
            if ((result.actorList == null || result.actorList.size() == 0)
                    && (result.directorList == null || result.directorList.size() == 0)) {
                ActorsDirectorsNoResult = true;
                searchResultIsEmpty();
                noResultHandler();
            } else {
                // Checked against the current key, which may have shrunk since the request; a
                // one-character key hides the row.
                if (searchKey.trim().length() < 2) {
                    content.setVisibility(View.INVISIBLE);
                    FilmListView_view.setNextFocusUpId(FilmListView_view.getId());
                } else {
                    content.setVisibility(View.VISIBLE);
                }
                ActorsDirectorsNoResult = false;
                searchResultIsEmpty();
                hotWordIsHide = true;
                addActorsAndDierctors(taskInfo, result);
            }

        }

        /**
         * Adds a view for each actor with hasLabel non-zero, using id 1000 + i. A labelled
         * director with the same name as an actor view is merged into it; otherwise the director
         * gets its own view.
         */
        private void addActorsAndDierctors(ServerApiTaskInfo taskInfo, VideoRoleList result) {
            // director view ids continue after the actor ids
            int f = 0;
            if (result.actorList != null) {
                for (int i = 0; i < result.actorList.size(); i++) {
                    // Unlabelled actors get no view but still use up their index, so later ids can
                    // skip numbers.
                    if (result.actorList.get(i).hasLabel != 0) {
                        tvActorsDirectors = new TimeSearchTView(sContext);
                        if(DeviceInfo.isFJYD()){
                            ((LinearLayout.LayoutParams)content.getLayoutParams()).leftMargin = App.Operation(15);
                            actortip.setVisibility(View.VISIBLE);
                            lltActorsAndDirectors.getLayoutParams().width = App.Operation(706);
                            content.setBackgroundResource(R.drawable.lltactorsanddirectors_bg);
                        }else {
                            ((LinearLayout.LayoutParams)content.getLayoutParams()).leftMargin = App.Operation(42);
                        }
                        tvActorsDirectors.setText(result.actorList.get(i).name);
                        tvActorsDirectors.setTag(result.actorList.get(i).labelID);
                        // Example: with 3 actors and 2 directors, actors get ids 1000–1002 and
                        // directors 1003–1004.
                        tvActorsDirectors.setId(1000 + i);
                        // Only the actor at index 0, if labelled, takes the list's up-focus and
                        // points left to the keypad.
                        if (i == 0) {
                            isSelectedDefFocus = true;
                            FilmListView_view.setNextFocusUpId(tvActorsDirectors.getId());
                            tvActorsDirectors.setNextFocusLeftId(gvSearchKeyboard.getId());
                        }
                        lltActorsAndDirectors.addView(tvActorsDirectors);
                    }
                }
                // f is the full actor count, including unlabelled ones, so director ids never
                // collide with actor ids.
                f = result.actorList.size();
            }
            if (result.directorList != null) {
                for (int j = 0; j < result.directorList.size(); j++) {
                    if (result.directorList.get(j).hasLabel != 0) {
                        // A director matching an actor view by name gets no view of its own; that
                        // actor view's tag becomes "actorLabel,directorLabel".
                        boolean isEqual = false;
                        if (result.actorList != null) {
                            for (int k = 0; k < result.actorList.size(); k++) {
                                View actorView = lltActorsAndDirectors.findViewById(1000 + k);
                                if (actorView != null && result.actorList.get(k).name.equals(result.directorList.get(j).name)) {
                                    actorView.setTag(result.actorList.get(k).labelID + "," + result.directorList.get(j).labelID);
                                    isEqual = true;
                                }
                            }
                        }
                        if (!isEqual) {
                            tvActorsDirectors = new TimeSearchTView(sContext);
                            tvActorsDirectors.setText(result.directorList.get(j).name);
                            tvActorsDirectors.setTag(result.directorList.get(j).labelID);
                            tvActorsDirectors.setId(1000 + f + j);
                            // The first director takes the up-focus only if no actor took it.
                            if (j == 0) {
                                if (!isSelectedDefFocus) {
                                    isSelectedDefFocus = true;
                                    FilmListView_view.setNextFocusUpId(tvActorsDirectors.getId());
                                    tvActorsDirectors.setNextFocusLeftId(gvSearchKeyboard.getId());
                                }
                            }
                            lltActorsAndDirectors.addView(tvActorsDirectors);
                            Logger.i(TAG, "labelid:" + tvActorsDirectors.getTag() + ", name:" + tvActorsDirectors.getText().toString().trim());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Log.e(TAG, " MISccmsApiSearchActorsAndDirectorsByPinyinTaskListener  error : " + error + ", taskInfo : " + taskInfo);
            noResultHandler();
        }

        /**
         * Hides the person row and keeps up-focus inside the list; it runs on error and when both
         * lists are empty.
         */
        private void noResultHandler() {
            content.setVisibility(View.INVISIBLE);
            FilmListView_view.setNextFocusUpId(FilmListView_view.getId());
        }
    }

    /**
     * Both sides empty shows the notice and hides results. Video empty but persons found keeps the
     * area visible with the list invisible, so the person row stays. Any other case shows the
     * list.
     */
    private void searchResultIsEmpty() {
        if (pinYinNoResult && ActorsDirectorsNoResult) {
            displayEmptyNotice(true);
            displayFilmListView(false);
        } else {
            if (pinYinNoResult && !ActorsDirectorsNoResult) {
                displayFilmListView(true);
                displayEmptyNotice(false);
                FilmListView_view.setVisibility(View.INVISIBLE);
            } else {
                displayFilmListView(true);
                displayEmptyNotice(false);
            }
        }
    }

    /**
     * Shows the application error dialog, type 8, for this code whenever a video request fails for
     * the current task.
     */
    private void showErrorDialog() {
        ApplicationException lgdbe = new ApplicationException(sContext,
                "1002012");
        lgdbe.setDialogType(8);
        lgdbe.setShowDialog(true);
        lgdbe.start();
    }

    /**
     * Hot word list adapter. Its count is 0 until hotWordList is set, and each cell is a
     * SearchItem reused when provided.
     */
    private class HotWordListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotWordList == null ? 0 : hotWordList.hotWordList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            Log.i(TAG, "MISccmsApiGetHotWordsTaskListener  onSuccess notifydata  view");
            TextView view2;
            view2 = (TextView) view;
            // New cells get color and gravity once; reused cells keep theirs, and only the text
            // changes below.
            if (view == null) {
                view2 = new SearchItem(sContext);
                view2.setTextColor(CORLOR_TEXT_HOTWORD);
                view2.setGravity(Gravity.LEFT);
            }
            try {
                view2.setText(" " + hotWordList.hotWordList.get(i).name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            return view2;
        }

    }

    /**
     * Sends the search report when FUNCTION_ENABLE_REPORT_41 is on. The flat item index becomes
     * page and position: idx 45 gives page 45 / 40 + 1 = 2 and position 45 % 40 + 1 = 6.
     */
    public void MangouSearchReport(int idx, String sub_id) {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            SearchDataCollector rpt = SearchDataCollector.getInstance();
            rpt.setSndlvl_id("" + sub_id);
            Logger.i(TAG, "searchKey=" + searchKey);
            rpt.setKeyWord("" + searchKey);
            rpt.setLimit("" + PAGE_SIZE);
            rpt.setPage("" + (idx / PAGE_SIZE + 1));
            rpt.setPos("" + (idx % PAGE_SIZE + 1));
            rpt.reportServer();
        }
    }

    /**
     * Uses the intent's "packet_id" when present. Otherwise it joins the packet ids of every item
     * in every "menu" metadata group, each followed by "|": items a and b give "a|b|". Null groups
     * give "".
     */
    private String getSearchAllPackageIds() {
        String packet_id = getIntent().getStringExtra("packet_id");
        if (TextUtils.isEmpty(packet_id)) {
            ArrayList<MetadataGoup> metas = GlobalLogic.getInstance()
                    .getN3A2MetaGroups();
            if (metas == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (MetadataGoup meta : metas) {
                // Only groups of type "menu" contribute; other types are skipped.
                if ("menu".equals(meta.type)) {

                    for (MetadataGroupPageIndex gpi : meta.meta_index_list) {
                        for (MetadataInfo mi : gpi.meta_item_list) {
                            sb.append(mi.packet_id + "|");
                        }
                    }
                }
            }
            packet_id = sb.toString();
        }
        Logger.i(TAG, "getSearchAllPackageIds result:" + packet_id);
        return packet_id;
    }

    /**
     * A reused activity runs the new intent's key search first. isFromOut is only set afterwards,
     * and it is never cleared by a later intent without the extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        autoDoSearch(intent);
        super.onNewIntent(intent);
        String isOut = intent.getStringExtra("cmd_is_from_out");
        if (!TextUtils.isEmpty(isOut)) {
            isFromOut = true;
        }
    }

    /**
     * Sends the search page report before the superclass resume.
     */
    @Override
    protected void onResume() {
        N600ReportManager.getInstance().N600AccountReport("v1_search_page");
        super.onResume();
    }

    /**
     * Releases the result list before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (FilmListView_view != null) {
            FilmListView_view.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every change of the field echoes the full text into the key label and runs doSearch with it,
     * including changes made by setText in code.
     */
    private void setSearchEdtOnTextChangeListener() {
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                displaySearchKey(true, etSearchKey.getText().toString());
                doSearch(etSearchKey.getText().toString());
                Logger.i(TAG, "搜索输入框onTextChanged()，" + " searchkey :" + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.i(TAG, "搜索输入框beforeTextChanged()，:" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
