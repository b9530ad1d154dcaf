/*
 * Shows a variety show's episodes as a grid inside a vertical LinearLayout, built from the
 * VideoIndex list of a FilmListPageInfo. setFilmListPageInfo creates the inner FilmListView and
 * its paints and bitmaps on first use, adds one item per valid entry in the style chosen by
 * mUiDisplayType ("m1" poster, "m2"/"m3" text card), and fills two maps between episode index and
 * grid position. DrawItemCallback reads those maps, mVideoIndexs and the list's selected item to
 * paint descriptions, date labels, episode numbers and watched state over each item.
 * refreshSelectedItem then selects the requested episode or the last played one. Call
 * setUiDisplayType and setVideoIndex before setFilmListPageInfo, because it reads both while
 * filling.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;
import com.dalnorix.xul.XulRenderContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class VarietyEpisodeMatrixView extends LinearLayout {

    private static final String TAG = "VarietyEpisodeMatrixView";
    private ArrayList<FilmListItem> mItems;
    private Context mContext;
    /**
     * Created only in initList, so it stays null until setFilmListPageInfo gets a non-null page
     * info; setFocusUpId needs it to exist.
     */
    private FilmListView filmListView;
    private DrawItemCallback mDrawItemCallback = null;
    /**
     * Position i in this list is the grid position used for item.id and the map keys, and
     * onDrawItem indexes it directly with the drawn item's index.
     */
    private ArrayList<VideoIndex> mVideoIndexs;
    private EpisodeMatrixView.EpisodeViewPageSwitchListener mEpisodeViewPageSwitchListener = null;
    /**
     * Video id passed to the play-record queries in isAlreadyPlayed and refreshSelectedItem.
     */
    private String mVideoId = "";

    /**
     * initView below runs setFocusable(false) after this setFocusable(true), so the layout ends up
     * non-focusable and focus sits on the inner list.
     */
    public VarietyEpisodeMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        mContext = context;
        initView();

        mEpisodeIconMap = new Hashtable<Integer, Integer>();
        mIconEpisodeMap = new Hashtable<Integer, Integer>();
    }

    public VarietyEpisodeMatrixView(Context context, ArrayList<FilmListItem> items) {
        super(context);
        mContext = context;
        setFocusable(true);
        mItems = items;
        mEpisodeIconMap = new Hashtable<Integer, Integer>();
        mIconEpisodeMap = new Hashtable<Integer, Integer>();
        initView();
    }

    private void initView() {
        setFocusable(false);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private FilmListPageInfo mFilmListPageInfo;


    /**
     * Returns with nothing changed for null info; otherwise rebuilds all items and both maps from
     * scratch and then reselects, so calling it again replaces the previous page.
     */
    public void setFilmListPageInfo(FilmListPageInfo filmListInfo, String videoId) {
        if (null == filmListInfo) {
            Logger.i(TAG, "setFilmListPageInfo  null == filmListInfo");
            return;
        }

        // initList creates its objects only when they are null, so repeated calls reuse the same
        // FilmListView and bitmaps.
        initList();
        mVideoId = videoId;

        Logger.i(TAG, "filmListInfo.getIndex_order() = " + filmListInfo.getIndex_order());
        // An order value other than "asc" or "desc" keeps the previous mIsAsc.
        if ("asc".equals(filmListInfo.getIndex_order())) {
            mIsAsc = true;
        } else if ("desc".equals(filmListInfo.getIndex_order())) {
            mIsAsc = false;
        }

        mFilmListPageInfo = filmListInfo;
        mVideoIndexs = filmListInfo.getFilmInfo();
        // Items and both maps are cleared before refilling, so no position from the previous page
        // survives.
        filmListView.removeAllItems();
        mEpisodeIconMap.clear();
        mIconEpisodeMap.clear();

        if ((XulRenderContext.getDefTypeFace() != null)) {
            filmListView.setTextTypeFace(XulRenderContext.getDefTypeFace());
        }
        // FJYD devices also get FLAGS_LOOP_CURSOR; all devices get FLAGS_NO_CURSOR.
        if (DeviceInfo.isFJYD()) {
            filmListView.addFlags(FilmListView.FLAGS_NO_CURSOR | FilmListView.FLAGS_LOOP_CURSOR);
        } else {
            filmListView.addFlags(FilmListView.FLAGS_NO_CURSOR);
        }
        filmListView.removeFlags(FilmListView.FLAGS_SHOW_PLACE_HOLDER);
        int cnt = mVideoIndexs.size();
        for (int i = 0; i < cnt; i++) {
            VideoIndex videoindex = mVideoIndexs.get(i);
            // item.id is the position in mVideoIndexs, set before the null and negative-index
            // checks; skipped entries add no item and no map entry.
            FilmListItem item = new FilmListItem();
            item.id = i;
            if (null == videoindex) {
                Logger.i(TAG, "null == index");
                continue;
            }

            if (videoindex.index < 0) {
                Logger.i(TAG, "index.index=" + videoindex.index + "<0");
                continue;
            }
            Logger.i(TAG, "导入分集index.index=" + videoindex.index + " i=" + i);
            // Both directions are stored: for entries with index 5 and 6 at positions 0 and 1,
            // mEpisodeIconMap is {5:0, 6:1} and mIconEpisodeMap is {0:5, 1:6}. With a duplicate
            // episode index, the later position overwrites the earlier one in mEpisodeIconMap.
            mEpisodeIconMap.put(videoindex.index, i);
            mIconEpisodeMap.put(i, videoindex.index);
            // An empty or unrecognised display type still fills the maps but adds no item.
            if (!TextUtils.isEmpty(mUiDisplayType)) {
                if ("m1".equals(mUiDisplayType)) {
                    // "m1" items show the poster image, requested at posterWidth x posterHeight.
                    String imgUrl = CommonUiTools.processCompressImageUrl(videoindex.imgUrl, "", posterWidth, posterHeight);
                    filmListView.addItem("", imgUrl, item);
                } else if ("m2".equals(mUiDisplayType) || "m3".equals(mUiDisplayType)) {
                    // "m2" and "m3" items get no label and no image URL, only the focus-frame
                    // bitmap; their text is painted later by DrawItemCallback.
                    filmListView.addItem("", "", item, mSeletedFrameBg, 0,0);
                }
            }
        }
        Logger.i(TAG, "初始化时候，更新选中下标！");
        // Must run after the loop, because it turns episode indexes into grid positions through
        // mEpisodeIconMap.
        refreshSelectedItem();
    }

    /**
     * Does nothing when the list was never built.
     */
    public void destroyFilmListView() {
        if (filmListView != null) {
            Logger.i(TAG, "destroyFilmListView");
            filmListView.destroy();
        }
    }

    public interface OnPlayBillClickListener {
        public void onPlayBillClick(Object item);
    }

    /**
     * -1 means no episode was requested, and refreshSelectedItem then falls back to the stored
     * last play record.
     */
    private int mVideoIndex = -1;
    private boolean mIsAsc = true;
    private String mUiDisplayType = "m1";

    /**
     * Read while items are added and again on every draw, so changing it after setFilmListPageInfo
     * affects painting but not which items exist.
     */
    public void setUiDisplayType(final String uiDisplayType) {
        mUiDisplayType = uiDisplayType;
    }

    /**
     * Takes an episode index (a key of mEpisodeIconMap), not a grid position; it is applied at the
     * next refreshSelectedItem.
     */
    public void setVideoIndex(int videoIndex) {
        mVideoIndex = videoIndex;
    }

    private OnPlayBillClickListener mOnPlayBillClickListener;

    public void setOnPlayBillClickListener(OnPlayBillClickListener listener) {
        mOnPlayBillClickListener = listener;
    }


    /**
     * Paints, bitmaps, callback and list are created once; only posterWidth and posterHeight are
     * recomputed, to the same values, on each call.
     */
    private void initList() {
        initPaint();
        initBitmapResources();

        if (mDrawItemCallback == null) {
            mDrawItemCallback = new DrawItemCallback();
        }

        // Poster size goes through App.Operation like every other dimension in this view.
        posterWidth = App.Operation(197.0f);
        posterHeight = App.Operation(147.0f);
        if (null == filmListView) {
            // The override ignores its arguments and always loads the buffer picture at poster
            // size.
            filmListView = new FilmListView(mContext) {
                @Override
                public Bitmap loadBkgBitmap(int w, int h, String fileName) {
                    return super.loadBkgBitmap(posterWidth, posterHeight, "variety_episode_buffer_pic.png");
                }
            };
            filmListView.setViewGrid(5, 3);
            filmListView.setDrawPlaceHolder(true);
            filmListView.setOnDrawItemListener(mDrawItemCallback);
            filmListView.setItemGrid(App.Operation(224.0f), App.Operation(183.0f), App.Operation(8.0f), posterWidth, posterHeight);
            filmListView.setItemPadding(App.Operation(19.0f), App.Operation(8.0f), App.Operation(19.0f), App.Operation(8.0f));
            filmListView.setViewOffset(App.Operation(0.0f), App.Operation(30.0f) + posterHeight);
            filmListView.setId(R.id.film_list_view);
            filmListView.setTextSize(App.Operation(21.0f));
            filmListView.setFocusable(true);

            filmListView.setCursorAlwaysVisible(false);
            filmListView.setItemPicProcessor(new FilmItemPicProcessor());
            // Left and right focus targets point at the list itself, so horizontal D-pad moves at
            // the edges keep focus inside it.
            filmListView.setNextFocusLeftId(filmListView.getId());
            filmListView.setNextFocusRightId(filmListView.getId());
            filmListView.setTextBkg(null);
            // The clicked FilmListItem, whose id is the position in mVideoIndexs, is handed to the
            // play-bill listener when one is set.
            filmListView.setOnItemClickListener(new FilmListView.OnClickListener() {
                @Override
                public void onClick(int itemId, Object item) {
                    if (null != mOnPlayBillClickListener) {
                        mOnPlayBillClickListener.onPlayBillClick(item);
                    }
                }
            });
            // Both dimensions are WRAP_CONTENT, so the list's own size decides the layout; the
            // margins only place it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            params.topMargin = App.Operation(60.0f);
            params.leftMargin = App.Operation(80.0f);
            params.bottomMargin = App.Operation(40.0f);

            addView(filmListView, params);
        }

    }

    int targetTopMargin = 100000;
    static final int invalidTargetTopMargin = 100000;

    /**
     * Requires filmListView, so call only after setFilmListPageInfo has run with non-null info.
     */
    public void setFocusUpId(int focusUpId) {
        filmListView.setNextFocusUpId(focusUpId);
    }

    private int itemPicWidth = 145;
    private int itemPicHeight = 205;

    private int posterWidth = 0;
    private int posterHeight = 0;

    private TextPaint mDescPaint = null;
    private TextPaint mDateTextPaint = null;
    private Paint mSelectedFramBgPaint = null;
    private Paint mDateTextBgPaint = null;

    /**
     * Each paint is created once and reused; mDateTextPaint's size and alpha are changed on every
     * draw, so each drawing branch sets them before use.
     */
    private void initPaint() {
        if (mDescPaint == null) {
            mDescPaint = new TextPaint();
            mDescPaint.setAntiAlias(true);
            mDescPaint.setTextSize(App.Operation(18.0f));
            mDescPaint.setFakeBoldText(true);
            mDescPaint.setShadowLayer(2.5f, 0.5f, 0.5f, 0xff000000);
            mDescPaint.setColor(0xffffffff);
        }

        if (mDecEpisodeBgPaint == null) {
            mDecEpisodeBgPaint = new Paint();
            mDecEpisodeBgPaint.setAntiAlias(true);
        }

        if (mDateTextPaint == null) {
            mDateTextPaint = new TextPaint();
            mDateTextPaint.setAntiAlias(true);
            mDateTextPaint.setColor(0xffffffff);
            mDateTextPaint.setFakeBoldText(true);
            // A negative skew slants the date text like italics.
            mDateTextPaint.setTextSkewX(-0.25f);
            mDateTextPaint.setShadowLayer(3.5f, 0.5f, 0.5f, 0xff000000);
        }

        if (mSelectedFramBgPaint == null) {
            mSelectedFramBgPaint = new Paint();
            mSelectedFramBgPaint.setAntiAlias(true);
        }

        if (mDateTextBgPaint == null) {
            mDateTextBgPaint = new Paint();
            mDateTextBgPaint.setAntiAlias(true);
            // 0x80000000 is half-transparent black; onDrawItem later swaps this paint's colour
            // between the mask constants.
            mDateTextBgPaint.setColor(0x80000000);

        }
    }

    /**
     * At most 26 description characters (indices 0 to 25) are drawn before truncation.
     */
    private static final int MAX_TEXT_NUM = 26;
    /**
     * Alpha-only black masks: 0xcc for the focused m1 poster, 0x5f for unfocused posters and 0x80
     * for their bottom date strip.
     */
    private final static int POSTER_SELECTER_SELECTED_BG_MASK = 0xcc000000;
    private final static int POSTER_FOCUS_BG_COLOR = 0x80000000;
    private final static int POSTER_DEFAULT_BG_MASK = 0x5f000000;

    private Paint mDecEpisodeBgPaint = null;
    private Hashtable<Integer, Integer> mEpisodeIconMap = null;
    private Hashtable<Integer, Integer> mIconEpisodeMap = null;

    /**
     * Passed as the item background for "m2"/"m3" entries.
     */
    private Bitmap mSeletedFrameBg = null;
    /**
     * Description backgrounds for the three "m2"/"m3" states: default, focused and watched.
     */
    private Bitmap mDescDefaultBg = null;
    private Bitmap mDescSelectedBg = null;
    private Bitmap mDescWatchedBg = null;

    /**
     * Each drawable is decoded once per view instance and kept for its lifetime.
     */
    private void initBitmapResources() {
        if (mSeletedFrameBg == null) {
            mSeletedFrameBg = BitmapFactory.decodeResource(getResources(), R.drawable.variety_episode_foucs_frame);
        }

        if (mDescDefaultBg == null) {
            mDescDefaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_desc_default_bg);
        }

        if (mDescSelectedBg == null) {
            mDescSelectedBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_desc_selected_bg);
        }


        if (mDescWatchedBg == null) {
            mDescWatchedBg = BitmapFactory.decodeResource(getResources(), R.drawable.detail_desc_watched_bg);

        }
    }

    /**
     * Paints the overlays for each item after the list has drawn it; gfx, rectF and textWidthBuf
     * are shared across calls, so drawing must stay on one thread.
     */
    private class DrawItemCallback implements FilmListView.OnDrawItemListener {
        /**
         * Holds per-character widths for the large part of a date or episode number, which is only
         * a few characters long.
         */
        float[] textWidthBuf = new float[32];

        Paint gfx = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF();
        float roundSize = App.Operation(5.0f);
        float borderThickness = App.Operation(4.0f);

        /**
         * STROKE style makes gfx outline the rounded rectangle, giving the blue focus border.
         */
        private DrawItemCallback() {
            gfx.setStyle(Paint.Style.STROKE);
        }

        // Turns a date-like index name into a "M月dd" label
        private String getDateText(String text) {
            // Stays empty when the input is empty or its length is not 8, 6 or 4.
            String datetext = "";
            String tmonth = "";
            String week = "";

            if (TextUtils.isEmpty(text)) {
                Logger.i(TAG, "getDateText TextUtils.isEmpty(date) = true");
                return datetext;
            }

            // Trace: "20141112" gives month digits "1","1", so "11" + "月" + "12" = "11月12";
            // "20140305" gives "3月05". A first month digit other than 0 or 1 produces only "月"
            // plus the day.
            if (8 == text.length()) { // 20141112
                tmonth = text.substring(4, 5);
                week = text.substring(5, 6);
                Logger.i(TAG, "date=" + text);
                if ("0".equals(tmonth)) {
                    datetext += week;
                } else if ("1".equals(tmonth)) {
                    datetext += (tmonth + week);
                }
                datetext += '月';

                datetext += text.substring(6, 8);
            } else if (6 == text.length()) {// 141112
                tmonth = text.substring(2, 3);
                week = text.substring(3, 4);

                Logger.i(TAG, "date=" + text);
                if ("0".equals(tmonth)) {
                    datetext += week;
                } else if ("1".equals(tmonth)) {
                    datetext += (tmonth + week);
                }
                datetext += '月';

                datetext += text.substring(4, 6);
            } else if (4 == text.length()) {
                tmonth = text.substring(0, 1);
                week = text.substring(1, 2);

                Logger.i(TAG, "date=" + text);
                if ("0".equals(tmonth)) {
                    datetext += week;
                } else if ("1".equals(tmonth)) {
                    datetext += (tmonth + week);
                }
                datetext += '月';

                datetext += text.substring(2, 4);
            }

            return datetext;
        }

        /**
         * Paints only in ITEM_POST_DRAW_PHASE and only when rect2 is non-null; other phases draw
         * nothing here.
         */
        @Override
        public void onDrawItem(int itemIdx, Object item, Canvas canvas, Rect rect, Rect rect2, FilmListView.ListViewDrawingPhase phase) {
            if (FilmListView.ListViewDrawingPhase.ITEM_POST_DRAW_PHASE.equals(phase)) {
                Logger.i(TAG, "ITEM_POST_DRAW_PHASE");


                final String text = mVideoIndexs.get(itemIdx).desc;
                String date = mVideoIndexs.get(itemIdx).index_name;

                Logger.i(TAG, "text=" + text);

                String datetext = getDateText(date);

                // The list's selected item decides the focused look; it is compared with itemIdx,
                // a grid position.
                int focusedIdx = filmListView.getSelectedItem();

                // Lines of eight characters, rounded up and capped at four: 19 characters need 3
                // lines, 40 characters would need 5 and get 4.
                int maxLines = text.length() / 8;
                if (text.length() % 8 > 0) {
                    maxLines++;
                }

                if (maxLines > 4) {
                    maxLines = 4;
                }

                // Episode index for this grid position, used for the watched check.
                Integer curItemIndex = mIconEpisodeMap.get(itemIdx);
                int idx = 0;
                if (null != rect2) {
                    if ("m2".equals(mUiDisplayType) || "m3".equals(mUiDisplayType)) {
                        // Last character index to draw: min(length - 1, 30), then capped at 25, so
                        // 40 characters give 25.
                        int endIdx = Math.min(text.length() - 1, 30);
                        if (endIdx >= MAX_TEXT_NUM) {
                            endIdx = MAX_TEXT_NUM - 1;
                        }

                        // The focused item is drawn at full alpha on the selected background;
                        // others at alpha 127 on the watched or default background, chosen by the
                        // play record.
                        if (focusedIdx == itemIdx) {
                            mDescPaint.setAlpha(255);
                            mDateTextPaint.setAlpha(255);
                            canvas.drawBitmap(mDescSelectedBg, null, rect2, mDecEpisodeBgPaint);
                        } else {
                            if (-1 != curItemIndex && isAlreadyPlayed(curItemIndex)) {
                                mDescPaint.setAlpha((int) (255 * 0.5));
                                mDateTextPaint.setAlpha((int) (255 * 0.5));
                                canvas.drawBitmap(mDescWatchedBg, null, rect2, mDecEpisodeBgPaint);
                            } else {
                                mDescPaint.setAlpha((int) (255 * 0.5));
                                mDateTextPaint.setAlpha((int) (255 * 0.5));
                                canvas.drawBitmap(mDescDefaultBg, null, rect2, mDecEpisodeBgPaint);
                            }
                        }
                        // Truncation length: 21 on FJYD, 30 elsewhere, 18 for "m3" on any device.
                        int rectLen = DeviceInfo.isFJYD() ? 21 : 30;

                        if ("m3".equals(mUiDisplayType)) {
                            rectLen = 18;
                            endIdx = Math.min(endIdx, 18);
                        }

                        String out = text;
                        // Longer text is cut and "..." appended, and endIdx grows by 3 to cover
                        // the dots. Trace for m3 with 25 characters: endIdx = min(24, 30) = 24,
                        // then 18; out has 21 characters and endIdx becomes 21; maxLines is 4, but
                        // txtLen runs 0, 8, 16 and stops at 24 > 21, so three lines draw
                        // characters 0-7, 8-15 and 16-20.
                        if (text.length() > rectLen) {
                            out = text.substring(0, rectLen) + "...";
                            endIdx += 3;
                        }
                        int txtLen = 0;
                        // Each line draws up to eight characters of out, 24 units below the
                        // previous, starting 40 below the top and 28 from the left.
                        for (int i = 1; i <= maxLines && txtLen <= endIdx; i++) {
                            canvas.drawText(out, txtLen, Math.min(txtLen + 8, out.length()), rect2.left + App.Operation(28), rect2.top + App.Operation(40.0f) + (i - 1) * App.Operation(24.0f), mDescPaint);
                            txtLen += 8;
                        }

                        // The month is drawn at size 48 and the rest of the label at size 16 right
                        // after it, raised by 4; two-digit months start 100 units left of the
                        // right edge instead of 80 to leave room.
                        if (DeviceInfo.isFJYD() && !TextUtils.isEmpty(datetext)) {//绘制更新时间
                            int ret = datetext.indexOf('月');
                            String tmonth = datetext.substring(0, ret);
                            int bright = 80;
                            if (!TextUtils.isEmpty(tmonth) && tmonth.length() >= 2) {
                                bright = 100;
                            }

                            idx = rect2.right - App.Operation(bright);
                            int idy = rect2.bottom - App.Operation(10.0f);
                            float r = 0;

                            mDateTextPaint.setTextSize(App.Operation(48.0f));
                            // Summing the month characters' widths gives r, the x offset where the
                            // small part starts.
                            mDateTextPaint.getTextWidths(datetext, 0, ret, textWidthBuf);
                            canvas.drawText(datetext, 0, ret, idx + r, idy, mDateTextPaint);
                            for (int i = 0; i < ret; i++) {
                                r += textWidthBuf[i];
                            }

                            mDateTextPaint.setTextSize(App.Operation(16.0f));
                            canvas.drawText(datetext, ret, datetext.length(), idx + r, idy - App.Operation(4.0f), mDateTextPaint);
                        } else if ("m3".equals(mUiDisplayType)) {
                            String lineNum = String.valueOf(mVideoIndexs.get(itemIdx).index + 1);

                            String title = String.format(ActivityAdapter.STR_NEWDETAILED_SUBINDEX_FORMAT, lineNum);

                            Logger.i(TAG, "indexString=" + title);

                            float yoffset = 0;
                            idx = 69;
                            if (!TextUtils.isEmpty(lineNum) && !TextUtils.isEmpty(title)) {

                                // Start offset from the right edge grows with digit count: 1 digit
                                // gives 67, 2 digits 69 + 24 = 93, 3 digits 69 + 48 = 117.
                                if (lineNum.length() > 2) {
                                    idx += lineNum.length() * 16;
                                } else if (lineNum.length() == 2) {
                                    idx += lineNum.length() * 12;
                                } else if (lineNum.length() == 1) {
                                    idx = 67;
                                }

                                int idx1 = rect2.right - App.Operation(idx);
                                int idy = rect2.bottom - App.Operation(10.0f);
                                mDateTextPaint.setTextSize(App.Operation(40.0f));
                                mDateTextPaint.getTextWidths(title.substring(0, lineNum.length()), textWidthBuf);
                                canvas.drawText(title, 0, lineNum.length(), idx1 + 0, idy, mDateTextPaint);
                                for (int i = 0; i < lineNum.length(); i++) {
                                    yoffset += textWidthBuf[i];
                                }
                                // Adds a 3-unit gap between the large number and the small
                                // trailing character.
                                yoffset += App.Operation(3.0f);
                                mDateTextPaint.setTextSize(App.Operation(16.0f));
                                canvas.drawText(title, title.length() - 1, title.length(), idx1 + yoffset, idy, mDateTextPaint);
                            }
                        }
                    } else if ("m1".equals(mUiDisplayType)) {
                        int offsetDx = rect2.left + App.Operation(12.0f);
                        int offsetDy = rect2.bottom - App.Operation(10.0f);
                        int offsetY = rect2.bottom - App.Operation(36.0f);

                        if (focusedIdx == itemIdx) {
                            int top = rect2.top;
                            int dtIdx = rect2.right - App.Operation(120.0f);
                            mDateTextPaint.setAlpha(255);

                            mDateTextBgPaint.setColor(POSTER_SELECTER_SELECTED_BG_MASK);

                            // rectF is reused for every rounded rectangle, so it is reset from
                            // rect2 before each use.
                            rectF.set(rect2);
                            canvas.drawRoundRect(rectF, roundSize, roundSize, mDateTextBgPaint);

                            gfx.setColor(0xff1595EF);
                            gfx.setStrokeWidth(borderThickness);
                            canvas.drawRoundRect(rectF, roundSize, roundSize, gfx);

                            int endIdx;
                            boolean needCut = false;
                            // Cutting applies from 27 characters: length 26 gives endIdx 25 with
                            // no cut, and length 27 also gives 25 but sets needCut.
                            if (text.length() - 1 >= MAX_TEXT_NUM) {
                                endIdx = MAX_TEXT_NUM - 1;
                                needCut = true;
                            } else {
                                endIdx = text.length() - 1;
                            }

                            // maxCharsPerLine is a running bound (8, 16, 24, 32), so the inner
                            // loop carries on from where the previous line stopped, while posX
                            // resets so each line starts at the left, with one character every 20
                            // units.
                            int maxCharsPerLine = 8;
                            int wordSize = App.Operation(20.0f);
                            int txtLen = 0;
                            int posX = 0;
                            int i = 1;
                            for (; i <= maxLines && txtLen <= endIdx; i++) {
                                posX = 0;
                                for (; txtLen <= endIdx && txtLen < maxCharsPerLine; txtLen++) {
                                    canvas.drawText(
                                            text.substring(txtLen, txtLen + 1),
                                            rect2.left + wordSize + posX * wordSize,
                                            rect2.top + App.Operation(40.0f) + (i - 1) * App.Operation(24.0f), mDescPaint
                                    );
                                    posX++;
                                }

                                maxCharsPerLine += 8;
                            }

                            // After the loop i is one past the last drawn line, so i - 2 is that
                            // line's row. For 30 characters, lines hold 0-7, 8-15, 16-23 and
                            // 24-25, i ends at 5, and "..." goes on the fourth row after two
                            // characters.
                            if (needCut) {
                                canvas.drawText("...", rect2.left + wordSize + posX * wordSize, rect2.top + App.Operation(40.0f) + (i - 2) * App.Operation(24.0f), mDescPaint);
                            }
                        } else {
                            mDateTextPaint.setAlpha((int) (0.5f * 255));
                            rectF.set(rect2);
                            mDateTextBgPaint.setColor(POSTER_DEFAULT_BG_MASK);
                            canvas.drawRoundRect(rectF, roundSize, roundSize, mDateTextBgPaint);
                            mDateTextBgPaint.setColor(POSTER_FOCUS_BG_COLOR);
                            // The clip limits the second, darker mask to the strip from offsetY
                            // down; restore undoes the clip so later drawing is not cut.
                            canvas.save();
                            canvas.clipRect(rect2.left, offsetY, rect2.right, rect2.bottom);
                            canvas.drawRoundRect(rectF, roundSize, roundSize, mDateTextBgPaint);
                            canvas.restore();
                        }

                        // In "m1" the date appears only on unfocused items; when the month part is
                        // empty, ret is 0 and only the small "月dd" part is drawn.
                        if (!TextUtils.isEmpty(datetext) && focusedIdx != itemIdx) {
                            int ret = datetext.indexOf('月');
                            mDateTextPaint.setTextSize(App.Operation(48.0f));
                            mDateTextPaint.getTextWidths(datetext, 0, ret, textWidthBuf);
                            canvas.drawText(datetext, 0, ret, offsetDx, offsetDy, mDateTextPaint);
                            float r = 0;
                            for (int i = 0; i < ret; i++) {
                                r += textWidthBuf[i];
                            }

                            mDateTextPaint.setTextSize(App.Operation(16.0f));
                            canvas.drawText(datetext, ret, datetext.length(), offsetDx + r, offsetDy - App.Operation(4.0f), mDateTextPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks play records, local ones included, for mVideoId and the given episode index.
     */
    private boolean isAlreadyPlayed(int videoindex) {
        boolean ret = UserCPLLogic.getInstance().isPlayRecordExistsIncludeLocal(mVideoId, videoindex);
        Logger.i(TAG, "isAlreadyPlayed idx=" + videoindex + " isPlayed=" + ret);
        return ret;
    }

    private Integer getEpisodeIndex(int iconIndex) {
        if (iconIndex >= 0) {
            if (mEpisodeIconMap != null && mEpisodeIconMap.size() > 0) {
                Iterator<Integer> keysIt = mEpisodeIconMap.keySet().iterator();

                while (keysIt.hasNext()) {
                    Integer key = keysIt.next();
                    Integer value = mEpisodeIconMap.get(key);

                    if (value != null && value == iconIndex) {
                        Logger.i(TAG, "found key=" + key);
                        return key;
                    }
                }

            }
        }

        return -1;
    }

    /**
     * Stored listener gets restoreDetailedPage when BACK reaches this view.
     */
    public void setPageSwitchListener(EpisodeMatrixView.EpisodeViewPageSwitchListener listener) {
        mEpisodeViewPageSwitchListener = listener;
    }

    /**
     * Children get the event first; when they decline and the view is visible, UP and DOWN are
     * consumed so focus does not move vertically out of the grid, and BACK is consumed even when
     * no listener is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (getVisibility() != VISIBLE) {
            return false;
        }
        if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
            return true;
        } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (null != mEpisodeViewPageSwitchListener) {
                mEpisodeViewPageSwitchListener.restoreDetailedPage();
            }
            return true;
        }

        return false;
    }

    /**
     * Picks an episode index and selects its grid position. With mEpisodeIconMap {5:0, 6:1}:
     * mVideoIndex 6 selects position 1; mVideoIndex 9 is not mapped, so the first entry's index 5
     * is used and position 0 is selected; mVideoIndex -1 uses the stored last play record.
     */
    public void refreshSelectedItem() {
        int lastPlayRecord = 0;
        if (-1 != mVideoIndex) {
            if (mEpisodeIconMap != null && mEpisodeIconMap.size() > 0 && mEpisodeIconMap.containsKey(mVideoIndex)) {
                Integer playIndex = mEpisodeIconMap.get(mVideoIndex);
                if (playIndex != null && playIndex >= 0) {
                    Logger.i(TAG, "index exists!");
                    lastPlayRecord = mVideoIndex;
                } else {
                    Logger.i(TAG, "index does not exist!");
                    lastPlayRecord = UserCPLLogic.getInstance().GetLastPlayRecord(mVideoId);
                }
            } else if (mVideoIndexs != null && mVideoIndexs.size() > 0 && mVideoIndexs.get(0) != null) {
                lastPlayRecord = mVideoIndexs.get(0).index;
            }
        } else {
            Logger.i(TAG, "videoIndex == -1!");
            lastPlayRecord = UserCPLLogic.getInstance().GetLastPlayRecord(mVideoId);
        }
        Logger.i(TAG, "refreshSelectedItem lastPlayedIndex=" + lastPlayRecord);

        // Nothing is selected when the chosen index is negative or has no grid position.
        if (lastPlayRecord >= 0 && filmListView != null) {
            if (mEpisodeIconMap != null && mEpisodeIconMap.size() > 0) {
                if (mEpisodeIconMap.containsKey(lastPlayRecord)) {
                    // Any exception from selecting or invalidating is printed and not passed on,
                    // so the caller continues.
                    try {
                        filmListView.setSelectedItem(mEpisodeIconMap.get(lastPlayRecord));
                        filmListView.postInvalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
