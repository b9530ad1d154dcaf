/*
 * A slimmer form of the hot-film row: no title, no slide, and a list of up to seven posters built
 * only on first use. initList creates and configures the FilmListView once; setFilmListItem calls
 * it, so filling the row also builds it. Because the list may not exist yet, destory and
 * setFocusUpId check it for null first. A click stores the position in the item before passing it
 * to the listener.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;
import com.dalnorix.xul.XulRenderContext;

import java.util.ArrayList;

public class HotFilmViewV2 extends LinearLayout {
    private static final String TAG = "HotFilmViewV2";
    private OnPlayBillClickListener mOnPlayBillClickListener = null;
    private int posterWidth = 0;
    private int posterHeight = 0;
    private FilmListView filmListView = null;
    private Context mContext;
    private ArrayList<FilmListItem> mItems;
    /**
     * Both the grid's column count and the most items setFilmListItem will add.
     */
    public final static int HOT_FILM_SIZE = 7;

    public interface OnPlayBillClickListener {
        void onPlayBillClick(FilmListItem item);
    }

    static final int invalidTargetTopMargin = 100000;
    int targetTopMargin = invalidTargetTopMargin;

    /**
     * Only stores the films; nothing is shown until setFilmListItem or initList is called.
     */
    public HotFilmViewV2(Context context,
                         ArrayList<FilmListItem> films) {
        super(context);
        mContext = context;
        mItems = films;
    }

    public HotFilmViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void destory() {
        if (filmListView != null) {
            filmListView.destroy();
        }
    }

    /**
     * Guarded by the null check, so repeated calls do nothing after the first one.
     */
    public void initList() {
        if (filmListView == null) {
            filmListView = new FilmListView(mContext);
            filmListView.setDefaultBkg("default_filmlist_item_bkg_v2.png");
            filmListView.setViewGrid(HOT_FILM_SIZE, 1);
            filmListView.setDrawPlaceHolder(false);
            posterWidth = App.Operation(126f);
            posterHeight = App.Operation(172f);
            filmListView.setFocusScalar(1.08f);
            filmListView.setItemGrid(App.Operation(160f), App.Operation(228f),
                    App.Operation(0f), posterWidth, posterHeight);
            filmListView.setItemPadding(App.Operation(20f), App.Operation(8f), App.Operation(10f), App.Operation(0f));
            filmListView.setId(R.id.film_list_view);
            filmListView.setTextSize(App.Operation(21f));
            filmListView.setCursorAlwaysVisible(false);
            filmListView.addFlags(FilmListView.FLAGS_NO_FADE_IN_EFFECT);
            filmListView.addFlags(FilmListView.FLAGS_SHOW_PLACE_HOLDER);
            filmListView.setItemPicProcessor(new FilmItemPicProcessor());
            filmListView.setNextFocusLeftId(filmListView.getId());
            filmListView.setNextFocusRightId(filmListView.getId());
            filmListView.setTextBold(true);

            filmListView.setFocusable(false);
            // The label typeface comes from the default text paint of XulRenderContext, or else
            // from its default typeface; if both are null, the list keeps its own default.
            if (XulRenderContext.getDefTextPaint() != null) {
                filmListView.setTextTypeFace(XulRenderContext.getDefTextPaint().getTypeface());
            } else if (XulRenderContext.getDefTypeFace() != null) {
                filmListView.setTextTypeFace(XulRenderContext.getDefTypeFace());
            }
            filmListView.setOnItemClickListener(new FilmListView.OnClickListener() {
                @Override
                public void onClick(int which, Object item) {
                    if (mOnPlayBillClickListener != null) {
                        FilmListItem filmItem = (FilmListItem) item;
                        // The item object itself is changed, so its index field keeps the last
                        // clicked position.
                        filmItem.index = which;
                        mOnPlayBillClickListener.onPlayBillClick(filmItem);
                    }
                }
            });

            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            listParams.leftMargin = App.Operation(40f);
            addView(filmListView, listParams);
        }
    }

    /**
     * Clears the list and adds the first HOT_FILM_SIZE items. Example: 10 films give 7 posters, 3
     * give 3. items must not be null.
     */
    public void setFilmListItem(ArrayList<FilmListItem> items) {
        initList();
        mItems = items;
        filmListView.removeAllItems();

        int size = mItems.size();
        if (size > HOT_FILM_SIZE) {
            size = HOT_FILM_SIZE;
        } else if (size < 0) {
            size = 0;
        }

        // An empty row takes no focus, so focus movement skips it.
        filmListView.setFocusable(size != 0);

        for (int i = 0; i < size; ++i) {
            FilmListItem item = mItems.get(i);

            // Unlike HotFilmView, every poster here requests the full poster height, whatever its
            // uiStyle.
            String posterUrl = CommonUiTools.processCompressImageUrl(item.v_img_url, item.h_img_url, posterWidth,
                    posterHeight);
            int ret = filmListView.addItem(item.film_name, posterUrl, item);
            if (!AppFuncCfg.enableNewCorner()) {
                final Bitmap flagBitmap = CommonUiTools.getFlagBimtap(mContext, item);
                if (flagBitmap != null) {
                    filmListView.setItemCover(ret, flagBitmap, App.Operation(-4f), App.Operation(-2f));
                }
            } else {
                if (!TextUtils.isEmpty(item.corner_mark_img_url))
                    filmListView.setItemCoverUrl(ret, item.corner_mark_img_url, App.Operation(-4f),
                            App.Operation(-2f));
            }
        }

    }

    public void setFocusUpId(int id) {
        if (filmListView != null) {
            filmListView.setNextFocusUpId(id);
        }
    }

    public void setOnPlayBillClickListener(OnPlayBillClickListener listener) {
        this.mOnPlayBillClickListener = listener;
    }
}
