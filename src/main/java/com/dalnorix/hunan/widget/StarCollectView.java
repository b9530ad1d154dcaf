/*
 * Shows a horizontally scrolling row of star posters inside a vertical LinearLayout. Each poster
 * gets a dark name strip with the star's name, and left and right arrow bitmaps are painted near
 * the screen edges. setStarCollectPageInfo is the entry point: it lazily builds paints, arrow
 * bitmaps and the inner FilmListView, then refills the list and records the star count.
 * FilmListView calls back into DrawItemCallback to paint each item's name, and its selection
 * listener stores the index and triggers a redraw. onDraw uses the star count and the list's first
 * visible index to decide which arrows are visible, and dispatchKeyEvent hands BACK to the page
 * switch listener.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.xul.XulRenderContext;

import java.util.ArrayList;
import java.util.List;

public class StarCollectView extends LinearLayout {
    private final static String TAG = StarCollectView.class.getSimpleName();

    /**
     * Semi-transparent black fill for the name strip at the bottom of each poster.
     */
    private final static int POSTER_FOCUS_BG_COLOR = 0x80000000;
    /**
     * Number of posters that fit on one page; arrows become visible only when the star count
     * exceeds it.
     */
    private final static int TOTAL_STAR_POSTER_NUMBER_PER_PAGE = 7;

    /**
     * Inner poster list, created once by initList and set back to null by destroy, after which the
     * next setStarCollectPageInfo builds a new one.
     */
    private FilmListView mStarCollectView = null;
    private Context mContext = null;
    private DrawItemCallback mDrawItemCallback = null;
    private OnStarCollectClickListener mOnStarCollectClickListener = null;
    private EpisodeMatrixView.EpisodeViewPageSwitchListener mPageSwitchListener = null;
    private List<StarInfo> mStarInfos = null;
    private Bitmap mRightArrowBitmap = null;
    private Bitmap mLeftArrowBitmap = null;
    private List<String> mStarNames = null;
    private List<String> mStarEnNames = null;
    /**
     * When true, setStarCollectPageInfo fills the list with generated items and the drawn names
     * come from the names list instead of StarInfo.
     */
    private boolean mEnableDebug = false;

    /**
     * Poster size in pixels, set in initList and used for the item grid, the default background
     * bitmap and image URL sizing.
     */
    private int posterWidth = 0;
    private int posterHeight = 0;

    /**
     * Number of items last loaded; drives arrow visibility in onDraw and is reset to 0 by destroy.
     */
    private int mTotalStarNumber = 0;
    private int mCurrentStarIndex = 0;

    /**
     * Count of generated items in debug mode; it must not exceed the size of names, which the draw
     * callback indexes by item position.
     */
    private int totalFakeNumber = 8;
    private List<String> names = new ArrayList<String>();

    private TextPaint mNamePaint = null;
    private Paint mNameBgPaint = null;
    private Paint mArrowBgPaint = null;

    public interface OnStarCollectClickListener {
        void onPlayBillClick(Object object);
    }

    public StarCollectView(Context context) {
        super(context);

        // Overridden by initView below, which leaves this layout unfocusable so focus goes to the
        // inner list created later.
        this.setFocusable(true);
        this.mContext = context;

        mStarNames = new ArrayList<String>();
        mStarEnNames = new ArrayList<String>();

        initView();
    }

    public StarCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setFocusable(true);
        this.mContext = context;

        mStarNames = new ArrayList<String>();
        mStarEnNames = new ArrayList<String>();

        initView();
    }

    /**
     * Each arrow bitmap is loaded once; if BitmapFactory returns null for the resource, the
     * drawable's bitmap is used instead, and that cast requires the resource to be a
     * BitmapDrawable.
     */
    private void initBitmaps() {
        if(mRightArrowBitmap == null) {
            mRightArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_collect_right_arrow);
            if(mRightArrowBitmap == null) {
                BitmapDrawable db = (BitmapDrawable) getResources().getDrawable(R.drawable.star_collect_right_arrow);
                mRightArrowBitmap = db.getBitmap();
            }
            Logger.i(TAG, "initBitmaps mRightArrowBitmap=" +mRightArrowBitmap);
        }

        if(mLeftArrowBitmap == null) {
            mLeftArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_collect_left_arrow);

            if(mLeftArrowBitmap == null) {
                BitmapDrawable db = (BitmapDrawable) getResources().getDrawable(R.drawable.star_collect_left_arrow);
                mLeftArrowBitmap = db.getBitmap();
            }
            Logger.i(TAG, "initBitmaps mLeftArrowBitmap=" +mLeftArrowBitmap);
        }
    }

    /***
     * 测试数据
     */
    private void initFakeData() {
        names.add("这");
        names.add("这是");
        names.add("这是一个");
        names.add("这是一个测");
        names.add("这是一个测试");
        names.add("这是一个测试的");
        names.add("这是一个测试的姓");
        names.add("这是一个测试的姓名");
        names.add("这是一个测试的姓名-");
        names.add("这是一个测试的姓名-这");

    }

    /**
     * Runs on every setStarCollectPageInfo call; paints, bitmaps and callback are built only while
     * null, and the FilmListView is created, configured and added with left and bottom margins
     * only once.
     */
    private void initList() {
        Logger.i(TAG, "initList");

        initPaint();
        initBitmaps();

        if(mDrawItemCallback == null) {
            mDrawItemCallback = new DrawItemCallback();
        }

        if(mEnableDebug) {
            initFakeData();
        }

        // Poster size comes from values passed through App.Operation; it must be set before the
        // list is configured because the grid and the view offset use it.
        posterWidth  = App.Operation(127.0f);
        posterHeight = App.Operation(180.0f);

        if (mStarCollectView == null) {
            // This subclass makes every background load use the poster size and one fixed default
            // image, whatever the caller asked for.
            mStarCollectView = new FilmListView(mContext) {
                @Override
                public Bitmap loadBkgBitmap(int width, int height, String filename) {
                    width  = posterWidth;
                    height = posterHeight;
                    filename = "star_collect_default_bg.png";
                    return super.loadBkgBitmap(width, height, filename);
                }
            };

            // Items scroll horizontally; poster size and item spacing come from the item grid set
            // below.
            mStarCollectView.addFlags(FilmListView.FLAGS_HORIZONTAL_SCROLL);
            mStarCollectView.setViewGrid(1000, 1);
            mStarCollectView.setDrawPlaceHolder(false);
            mStarCollectView.setOnDrawItemListener(mDrawItemCallback);
            mStarCollectView.setItemGrid(App.Operation(177.0f), App.Operation(170.0f), App.Operation(4.0f),
                    posterWidth, posterHeight);
            mStarCollectView.setItemPadding(App.Operation(1.0f), App.Operation(0.0f), App.Operation(1.0f), App.Operation(0.0f));
            mStarCollectView.setViewOffset(App.Operation(0.0f), posterHeight + App.Operation(20.0f));
            mStarCollectView.setId(R.id.film_list_view);
            mStarCollectView.setTextSize(App.Operation(21.0f));

            mStarCollectView.setFocusable(true);
            mStarCollectView.setCursorAlwaysVisible(false);
            // Left and right focus moves target the list itself, so DPAD left or right at either
            // end does not move focus out of the row.
            mStarCollectView.setNextFocusLeftId(mStarCollectView.getId());
            mStarCollectView.setNextFocusRightId(mStarCollectView.getId());
            mStarCollectView.setFocusScalar(1.1f);
            mStarCollectView.setTextBkg(null);
            // A click passes the item's StarInfo to the external listener; nothing happens when
            // none is set.
            mStarCollectView.setOnItemClickListener(new FilmListView.OnClickListener() {
                @Override
                public void onClick(int index, Object item) {
                    if(mOnStarCollectClickListener != null) {
                        mOnStarCollectClickListener.onPlayBillClick(item);
                    }
                }
            });

            // Stores the selected index and invalidates this layout so onDraw re-evaluates the
            // arrows.
            mStarCollectView.setOnSelectionChangedListener(new FilmListView.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(int selection, Object focusedItem) {
                    Logger.i(TAG, "filmListView onSelectionChanged selection="+selection);
                    mCurrentStarIndex = selection;
                    invalidate();
                }
            });

            // The shared default typeface is applied only when one exists; otherwise the list
            // keeps its own.
            if(XulRenderContext.getDefTypeFace() != null) {
                mStarCollectView.setTextTypeFace(XulRenderContext.getDefTypeFace());
            }

            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = App.Operation(20.0f);
            lp1.bottomMargin = App.Operation(40.0f);

            this.addView(mStarCollectView, lp1);
        }

    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // Each paint is created once: a centered, bold, shadowed white text paint for names, a
        // fill paint for the name strip, and a paint used only for arrow alpha.
        Logger.i(TAG, "initPaint()");

        if(mNamePaint == null) {
            mNamePaint   = new TextPaint();
            mNamePaint.setAntiAlias(true);
            mNamePaint.setTextSize(App.Operation(18.0f));
            mNamePaint.setFakeBoldText(true);
            mNamePaint.setTextAlign(Paint.Align.CENTER);
            mNamePaint.setShadowLayer(2.5f, 0.5f, 0.5f, 0xFF000000);
            mNamePaint.setColor(Color.WHITE);
            Logger.i(TAG, "mNamePaint=" +mNamePaint);
        }

        if(mNameBgPaint == null) {
            mNameBgPaint = new Paint();
            mNameBgPaint.setAntiAlias(true);
            mNameBgPaint.setColor(POSTER_FOCUS_BG_COLOR);
            mNameBgPaint.setTextSize(App.Operation(16.0f));
            Logger.i(TAG, "mNameBgPaint=" +mNameBgPaint);
        }

        if(mArrowBgPaint == null) {
            mArrowBgPaint = new Paint();
            mArrowBgPaint.setAntiAlias(true);
            Logger.i(TAG, "mArrowBgPaint=" +mArrowBgPaint);
        }
    }

    private void initView() {
        this.setFocusable(false);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Releases the inner list and clears the star count; a later setStarCollectPageInfo rebuilds
     * the list through initList.
     */
    public void destroy() {
        if (mStarCollectView != null) {
            mStarCollectView.destroy();
            mStarCollectView = null;
            mTotalStarNumber = 0;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children, including the focused list, get the key first; only unhandled keys reach the
        // checks below.
        if(super.dispatchKeyEvent(event)) {
            return true;
        }
        if(getVisibility() == VISIBLE) {
            // While visible, unhandled up and down keys are consumed so focus cannot leave the row
            // vertically.
            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                return true;
            }
            else if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // BACK asks the page switch listener to restore the detailed page and is consumed
                // even when no listener is set.
                if(mPageSwitchListener != null)
                    mPageSwitchListener.restoreDetailedPage();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int xOffSet = 0;
        final int yOffSet = 0;

        // Arrow positions are based on the full display size, not this view's bounds: the right
        // arrow sits 40 scaled units from the right edge and both arrows 56 scaled units above the
        // vertical middle.
        int screenWidth  = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int xPos = screenWidth - App.Operation(40.0f);
        int yPos = screenHeight / 2 - App.Operation(56.0f);
        int leftPoint = App.Operation(5.0f);

        Logger.i(TAG, "screenWidth="+screenWidth+" screenHeight="+screenHeight );
        Logger.i(TAG, "xPos=" +xPos+ " yPos=" +yPos);
        Logger.i(TAG, "mTotalStarNumber=" +mTotalStarNumber+ " mCurrentStarIndex=" +mCurrentStarIndex);

        int firstIndex = 0;
        // With more stars than one page holds, arrows follow the scroll position. Example with 10
        // stars: at first visible index 0, 1 > 3 is false so the right arrow is opaque, and after
        // the increment 1 > 1 is false so the left arrow is transparent; at index 3, 4 > 3 hides
        // the right arrow and 4 > 1 shows the left one.
        if(mTotalStarNumber > TOTAL_STAR_POSTER_NUMBER_PER_PAGE) {
            firstIndex = mStarCollectView.getFirstVisibleIndex();
            Logger.i(TAG, "firstVisibleIndex=" +firstIndex);
            if(mArrowBgPaint != null && mRightArrowBitmap != null) {
                // The right arrow is hidden once the first visible index reaches the total minus
                // seven, that is, on the last page.
                if(firstIndex + 1 > (mTotalStarNumber - TOTAL_STAR_POSTER_NUMBER_PER_PAGE)) {
                    mArrowBgPaint.setAlpha(0);
                    canvas.drawBitmap(mRightArrowBitmap, xPos + xOffSet, yPos + yOffSet, mArrowBgPaint);
                } else {
                    mArrowBgPaint.setAlpha(255);
                    canvas.drawBitmap(mRightArrowBitmap, xPos + xOffSet, yPos + yOffSet, mArrowBgPaint);
                }
            }

            if(mArrowBgPaint != null && mLeftArrowBitmap != null) {
                // Shifts to a 1-based position, so the left arrow shows whenever the first visible
                // index is above 0.
                firstIndex++;
                if(firstIndex > 1) {
                    mArrowBgPaint.setAlpha(255);
                    canvas.drawBitmap(mLeftArrowBitmap, leftPoint + xOffSet, yPos + yOffSet, mArrowBgPaint);
                }
                else {
                    mArrowBgPaint.setAlpha(0);
                    canvas.drawBitmap(mLeftArrowBitmap, leftPoint + xOffSet, yPos + yOffSet, mArrowBgPaint);
                }
            }
        }
        else {
            // With one page or fewer, both arrows are still drawn but at alpha 0, so neither is
            // visible.
            if(mArrowBgPaint != null) {
                mArrowBgPaint.setAlpha(0);
            }

            if(mRightArrowBitmap != null) {
                canvas.drawBitmap(mRightArrowBitmap, xPos + xOffSet, yPos + yOffSet, mArrowBgPaint);
            }
            if(mLeftArrowBitmap != null) {
                canvas.drawBitmap(mLeftArrowBitmap, leftPoint + xOffSet, yPos + yOffSet, mArrowBgPaint);
            }
        }
    }

    public void setOnStarCollectClickListener(OnStarCollectClickListener listener) {
        this.mOnStarCollectClickListener = listener;
    }

    public void setPageSwitchListener(EpisodeMatrixView.EpisodeViewPageSwitchListener listener) {
        this.mPageSwitchListener = listener;
    }

    /**
     * Runs initList, replaces the list content and the star count, then invalidates. A null list
     * in normal mode returns early and keeps the previous items.
     */
    public void setStarCollectPageInfo(List<StarInfo> starInfos) {
        Logger.i(TAG, "setStarCollectPageInfo");

        initList();

        if(mEnableDebug) {
            int defaultWidth = posterWidth;
            int defaultHeight = posterHeight;
            // Debug mode adds totalFakeNumber placeholder items that share one image URL, without
            // clearing the list first.
            mTotalStarNumber = totalFakeNumber;

            for(int i = 0; i < totalFakeNumber; i++) {
                StarInfo starInfo = new StarInfo();
                starInfo.setId("0000");
                FilmListItem item = new FilmListItem();
                item.id = i;
                String posterSrc = "http://images.example/preview/internettv/prev/KsImg/56c456d0-40ff-41cb-90f3-6aa1b81e2057.jpg";
                String processedPoster = CommonUiTools.processCompressImageUrl(posterSrc, "", defaultWidth, defaultHeight);
                mStarCollectView.addItem("", processedPoster, starInfo);
            }
        }
        else {
            if(starInfos == null) {
                Logger.i(TAG, "setStarCollectPageInfo null==starInfos");
                return;
            }

            if(mStarCollectView != null) {
                // Old items are removed before the new ones are added, so repeated calls do not
                // stack items.
                mStarCollectView.removeAllItems();
            }

            this.mStarInfos = starInfos;
            mTotalStarNumber = mStarInfos.size();
            for(int i = 0, count = mStarInfos.size(); i < count; i++) {
                StarInfo starInfo = mStarInfos.get(i);
                FilmListItem item = new FilmListItem();
                // The image URL is built from the vertical and horizontal image fields sized to
                // the poster; the StarInfo itself is the item object handed back on click and on
                // draw.
                String processedPoster = CommonUiTools.processCompressImageUrl(
                        starInfo.getImgV(), starInfo.getImgH(), posterWidth, posterHeight);
                mStarNames.add(starInfo.getName());
                item.id = i;
                mStarCollectView.addItem("", processedPoster, starInfo);
            }
        }

        invalidate();
    }

    /**
     * Paints the name overlay on each poster after the list has drawn it; every other drawing
     * phase is ignored.
     */
    private class DrawItemCallback implements FilmListView.OnDrawItemListener {
        float[] _textWidthBuf = new float[32];
        Paint borderPaint;
        RectF tmpRcF = new RectF();
        float roundRadius;
        float selectBorderSize;

        private DrawItemCallback() {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            roundRadius      = App.Operation(5.0f);
            selectBorderSize = App.Operation(4.0f);
        }

        @Override
        public void onDrawItem(int index, Object item, Canvas canvas,
                               Rect focusedRect, Rect itemRect, FilmListView.ListViewDrawingPhase phase) {
            if (FilmListView.ListViewDrawingPhase.ITEM_POST_DRAW_PHASE.equals(phase)) {
                Logger.i(TAG, "ITEM_POST_DRAW_PHASE current index="+index);

                StarInfo starInfo = null;

                String displayText = "";
                // In normal mode the item must be a StarInfo, and a null item or rect leaves the
                // text empty; in debug mode the name is looked up by index in names.
                if(!mEnableDebug) {
                    starInfo = (StarInfo)item;
                    if(starInfo != null && itemRect != null) {
                        Logger.i(TAG, "starInfo=" +starInfo.toString());
                        displayText = starInfo.getName();
                    }
                } else {
                    displayText = names.get(index);
                }

                final int bottomLineHeight = App.Operation(36.0f);
                // The rounded rect covers the whole item but is clipped to its bottom 36 scaled
                // units, so only the lower corners are rounded and the strip follows the poster's
                // shape.
                int bottomLineTop = itemRect.bottom - bottomLineHeight;
                mNameBgPaint.setColor(POSTER_FOCUS_BG_COLOR);
                tmpRcF.set(itemRect);
                canvas.save();
                canvas.clipRect(itemRect.left, bottomLineTop, itemRect.right, itemRect.bottom);
                canvas.drawRoundRect(tmpRcF, roundRadius, roundRadius, mNameBgPaint);
                canvas.restore();

                // The name is fitted to the item width minus 50 pixels, then drawn centered with
                // its baseline 10 scaled units above the item's bottom.
                displayText = getDrawText(displayText, itemRect.width(), false);
                int textMarginTop = App.Operation(10.0f);
                int textYPos = itemRect.bottom - textMarginTop;
                Logger.i(TAG, " rcPic.centerX()=" +itemRect.centerX());
                canvas.drawText(displayText, itemRect.centerX(), textYPos, mNamePaint);
            }
        }
    }

    /**
     * Removes one trailing character per recursive call until the text measures at most width
     * minus 50 with the name paint, then appends "..." if anything was cut. Example: a width of
     * 170 gives a 120 px limit, so a name measuring 150 px loses end characters until it fits and
     * comes back with the ellipsis.
     */
    private String getDrawText(String name, int width, boolean needEllipsis) {
        if(mNamePaint.measureText(name) > (width - 50)) {
            return getDrawText(name.substring(0, name.length() - 1), width, true);
        }
        return name + (needEllipsis ? "..." : "");
    }
}
