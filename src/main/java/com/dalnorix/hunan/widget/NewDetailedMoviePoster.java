/*
 * Shows one film item as a single poster cell, with an optional corner badge, inside a vertical
 * transparent LinearLayout. Each constructor fixes the poster size and decodes a default
 * background bitmap from assets. setPoster stores the item and lazily builds the inner one-by-one
 * FilmListView, and loadPoster then fills that view. loadPoster returns early until setPoster has
 * created the inner view, even when the item came from the constructor. destroy releases the inner
 * view and the bitmap.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.image.BitmapTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;

import java.io.IOException;

public class NewDetailedMoviePoster extends LinearLayout {
    public static final String TAG = NewDetailedMoviePoster.class.getSimpleName();
    private Context mContext = null;
    private FilmListItem mFilmListItem = null;
    private FilmListView mNewDetailedPoster = null;// 电影显示类

    private int mPosterWidth;// 海报宽度
    private int mPosterHeight;// 海报高度
    /**
     * Decoded once in initView at poster size and handed back by the inner view for every
     * background request; recycled and cleared in destroy.
     */
    private Bitmap mDefaultBitmap;

    public NewDetailedMoviePoster(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NewDetailedMoviePoster(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NewDetailedMoviePoster(Context context, FilmListItem filmListItem) {
        super(context);
        mContext = context;
        mFilmListItem = filmListItem;
        initView();
    }

    /**
     * 初始化海报视图
     */
    private void initList() {
        if (mNewDetailedPoster == null) {
            Logger.i(TAG, "initMoviePoster 开始创建moviePoster!");
            // The anonymous subclass ignores resId, defaultResId and url and returns the shared
            // default bitmap, so no per-item background is loaded.
            mNewDetailedPoster = new FilmListView(mContext) {
                @Override
                public Bitmap loadBkgBitmap(int resId, int defaultResId, String url) {
                    Logger.i(TAG, "loadBkgBitmap");
                    return mDefaultBitmap;
                }
            };
            // A one-by-one grid, so the view holds exactly the single film that loadPoster adds.
            mNewDetailedPoster.setViewGrid(1, 1);
            mNewDetailedPoster.setDrawPlaceHolder(false);
            mNewDetailedPoster.setCursorAlwaysVisible(false);
            mNewDetailedPoster.addFlags(FilmListView.FLAGS_NO_FADE_IN_EFFECT);
            mNewDetailedPoster.setFocusable(false);
            mNewDetailedPoster.setItemPicProcessor(new FilmItemPicProcessor());
            // The cell size passed here is the same mPosterWidth by mPosterHeight used for the
            // bitmap decode and the image URL.
            mNewDetailedPoster.setItemGrid(App.Operation(185.0F), App.Operation(1.0F), App.Operation(1.0F),
                    mPosterWidth, mPosterHeight);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adding happens only inside the null check, so repeated setPoster calls attach the
            // inner view once.
            this.addView(mNewDetailedPoster, lp);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setFocusable(false);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);

        // Unscaled, the poster is 186 by 264; App.Operation converts both before use.
        mPosterWidth = App.Operation(186.0F);
        mPosterHeight = App.Operation(264.0F);
        // If the asset cannot be opened, the stack trace is printed and mDefaultBitmap stays null,
        // which loadBkgBitmap then returns.
        try {
            mDefaultBitmap = BitmapTools.decodeStream(this.getResources()
                    .getAssets().open("default_filmlist_item_bkg_v2.png", 1), Bitmap.Config.ARGB_8888, mPosterWidth, mPosterHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (mNewDetailedPoster != null) {
            mNewDetailedPoster.destroy();
            // Clearing the field makes a later loadPoster return early and lets initList build a
            // fresh inner view.
            mNewDetailedPoster = null;
        }
        if (mDefaultBitmap != null) {
            mDefaultBitmap.recycle();
            mDefaultBitmap = null;
        }
    }

    /**
     * 通过海报信息对象加载并显示海报图片及角标
     */
    public void loadPoster() {
        if (mFilmListItem == null) {
            Logger.i(TAG, "loadPoster mFilmListItem is null!");
            return;
        }
        if (mNewDetailedPoster == null) {
            Logger.i(TAG, "loadPoster mNewDetailedPoster is null!");
            return;
        }
        // Clearing first keeps the cell at one item when loadPoster runs again, and the fresh
        // index from addItem targets the badge below.
        mNewDetailedPoster.removeAllItems();

        // Both the vertical and horizontal URLs go in with the poster size, and CommonUiTools
        // decides which URL to use.
        String imgUrl = CommonUiTools.processCompressImageUrl(mFilmListItem.v_img_url,
                mFilmListItem.h_img_url,
                mPosterWidth, mPosterHeight);
        int index = mNewDetailedPoster.addItem("", imgUrl, mFilmListItem);

        // 根据配置使用旧的角标位图或新的角标图片地址
        if (!AppFuncCfg.enableNewCorner()) {
            Bitmap flagBimtap = CommonUiTools.getFlagBimtap(mContext, mFilmListItem);
            if (flagBimtap != null) {
                // The badge is offset by -4 and -2, scaled by App.Operation, and the new-corner
                // branch uses the same offsets.
                mNewDetailedPoster.setItemCover(index, flagBimtap, App.Operation(-4.0F), App.Operation(-2.0F));
            }
        } else {
            // With new corners enabled, an item with a null or empty corner_mark_img_url gets no
            // badge.
            if (!TextUtils.isEmpty(mFilmListItem.corner_mark_img_url)) {
                mNewDetailedPoster.setItemCoverUrl(index, mFilmListItem.corner_mark_img_url, App.Operation(-4.0F), App.Operation(-2.0F));
            }
        }
    }

    /**
     * 设置海报对象mFilmListItem，并初始化mNewDetailedPoster
     *
     * @param filmListItem
     */
    public void setPoster(FilmListItem filmListItem) {
        this.mFilmListItem = filmListItem;
        // initList runs before the null check, so even a null item creates the inner view.
        initList();
        if (mFilmListItem == null) {
            Logger.i(TAG, "setPoster ==> mFilmListItem is null!");
            return;
        }
        Logger.i(TAG, "setPoster mFilmListItem=>" + mFilmListItem.toString());
    }

}
