/*
 * Shows a titled row of up to six film posters and slides itself up or down as the list gains or
 * loses focus. setFilmListItem turns each FilmListItem into a poster URL and an optional corner
 * mark, and adds them to an inner FilmListView. A click on a poster is passed back as a
 * FilmListItem through OnPlayBillClickListener. The slide moves the view's top margin, so the
 * view's layout params must be FrameLayout params.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;

import java.util.ArrayList;

public class HotFilmView extends LinearLayout {
    private static final String TAG = "HotFilmView";
    private OnPlayBillClickListener mOnPlayBillClickListener;
    private int posterWidth = 0;
    private int posterHeight = 0;
    private FilmListView filmListView;
    private Context mContext;
    private ArrayList<FilmListItem> mItems;

    public interface OnPlayBillClickListener {
        void onPlayBillClick(FilmListItem item);
    }

    /**
     * Sentinel meaning no slide has ever been started; it lies outside any margin this class sets.
     */
    static final int invalidTargetTopMargin = 100000;
    int targetTopMargin = invalidTargetTopMargin;

    /**
     * If an earlier slide has not yet reached its target, only the target is replaced and the
     * running loop carries on toward the new one. Otherwise a new loop is started. This keeps only
     * one chain of posted steps alive.
     */
    private void animateTopMargin(int topMargin) {
        if (targetTopMargin != invalidTargetTopMargin) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            if (lp.topMargin != targetTopMargin) {
                targetTopMargin = topMargin;
                return;
            }
        }
        targetTopMargin = topMargin;
        doAnimateTopMargin();
    }

    /**
     * Each step moves half the remaining distance, or all of it once that distance is 2 px or
     * less, and reposts itself every 20 ms until it arrives. Example from 120 to -40: 40, 0, -20,
     * -30, -35, -37, -38, -40. The Handler uses the looper of the calling thread.
     */
    private void doAnimateTopMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        int topMargin = lp.topMargin;
        int deltaPx = targetTopMargin - topMargin;
        if (Math.abs(deltaPx) > 2) {
            deltaPx = deltaPx / 2;
        }
        topMargin += deltaPx;
        lp.topMargin = topMargin;
        requestLayout();
        if (topMargin != targetTopMargin) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doAnimateTopMargin();
                }
            }, 20);
        }
    }

    /**
     * This constructor builds the film list and shows the given films.
     */
    public HotFilmView(Context context,
                       ArrayList<FilmListItem> films) {
        super(context);
        mContext = context;
        setFocusable(true);
        mItems = films;
        initView();
        if (films != null) {
            setFilmListItem(films, films.size());
        }
    }

    public HotFilmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        mContext = context;
        initView();
    }

    /**
     * The container itself is made unfocusable so that focus goes to the inner list, which drives
     * the slide.
     */
    private void initView() {
        setFocusable(false);
        this.setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.hot_film_bg);
        setGravity(Gravity.LEFT);

        TextView txtTitle = new TextView(mContext);
        txtTitle.setText("您可能还喜欢");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationFolat(24f));
        txtTitle.setTextColor(0xFFFFFFFF);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.leftMargin = App.Operation(60f);
        titleParams.topMargin = App.Operation(60f);
        addView(txtTitle, titleParams);

        if (filmListView == null) {
            filmListView = new FilmListView(mContext);
            filmListView.setViewGrid(6, 1);
            filmListView.setDrawPlaceHolder(true);
            posterWidth = App.Operation(145f);
            posterHeight = App.Operation(200f);
            filmListView.setItemGrid(App.Operation(183f), App.Operation(265f), App.Operation(8f), posterWidth, posterHeight);
            filmListView.setItemPadding(App.Operation(19f), App.Operation(8f), App.Operation(19f), App.Operation(8f));
            filmListView.setId(R.id.film_list_view);
            filmListView.setTextSize(App.Operation(21f));
            filmListView.setFocusable(true);
            filmListView.setCursorAlwaysVisible(false);
            filmListView.setItemPicProcessor(new FilmItemPicProcessor());
            // Pointing left and right focus at the list itself keeps horizontal key presses inside
            // the list; up is set from outside through setFocusUpId.
            filmListView.setNextFocusLeftId(filmListView.getId());
            filmListView.setNextFocusRightId(filmListView.getId());
            filmListView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The list's own focus handling is still called before the slide: focused
                    // moves the view up to the -40 offset, unfocused drops it to 120.
                    filmListView.onFocusChange(v, hasFocus);
                    Logger.i(TAG, "filmListView  onFocusChange  hasFocus :" + hasFocus);
                    animateTopMargin(App.Operation(hasFocus ? -40f : 120f));
                }
            });
            filmListView.setOnItemClickListener(new FilmListView.OnClickListener() {

                @Override
                public void onClick(int which, Object item) {
                    if (mOnPlayBillClickListener != null) {
                        FilmListItem filmItem = (FilmListItem) item;
                        mOnPlayBillClickListener.onPlayBillClick(filmItem);
                    }
                }
            });
        }
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        listParams.leftMargin = App.Operation(40f);
        addView(filmListView, listParams);
    }

    public void destory() {
        filmListView.destroy();
    }

    /**
     * items must not be null. Posters with uiStyle 3, 5 or 6 request an image half the poster
     * height; every other style uses the full height. The index returned by addItem identifies the
     * item when its corner mark is attached.
     */
    public void setFilmListItem(ArrayList<FilmListItem> items, int itemCount) {
        mItems = items;
        filmListView.removeAllItems();
        for (int i = 0; i < mItems.size(); ++i) {
            FilmListItem item = mItems.get(i);
            int imgHeight = 0;
            switch (item.uiStyle) {
                case 3:
                case 5:
                case 6:
                    imgHeight = posterHeight / 2;
                    break;
                default:
                    imgHeight = posterHeight;
            }
            String posterUrl = CommonUiTools.processCompressImageUrl(item.v_img_url, item.h_img_url, posterWidth, imgHeight);
            int ret = filmListView.addItem(item.film_name, posterUrl, item);
            // Corner marks come either from a locally built bitmap or, when the new corner option
            // is on, from a URL; an item with an empty URL gets no mark.
            if (!AppFuncCfg.enableNewCorner()) {
                Bitmap flagBitmap = CommonUiTools.getFlagBimtap(mContext, item);
                if (flagBitmap != null) {
                    filmListView.setItemCover(ret, flagBitmap, App.Operation(-4f), App.Operation(-2f));
                }
            } else {
                if (!TextUtils.isEmpty(item.corner_mark_img_url))
                    filmListView.setItemCoverUrl(ret, item.corner_mark_img_url, App.Operation(-4f), App.Operation(-2f));
            }


        }
    }

    public void setFocusUpId(int id) {
        filmListView.setNextFocusUpId(id);
    }

    public void setOnPlayBillClickListener(OnPlayBillClickListener listener) {
        this.mOnPlayBillClickListener = listener;
    }
}
