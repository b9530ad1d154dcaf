/*
 * Builds, entirely in code, a full-size overlay shown when leaving the player: a left column with
 * an exit button and an initially hidden next-episode button, a "大家都在看" caption, and a strip of up
 * to five recommended films to its right. Callers give the playing video through setPlayerInfos,
 * then call loadFilms, whose success callback passes the server's film list to addRecommendData to
 * fill the strip. Clicks on either button or on a strip item go to the single OnItemClickListener,
 * if one is set. dispatchKeyEvent routes remote keys between the column and the strip, and moves
 * focus itself when no child takes a direction key.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.sccms.api.SccmsApiGetRelevantFilmsTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

public class MplayerQuitPage extends RelativeLayout {
    private static final String TAG = MplayerQuitPage.class.getSimpleName();
    /**
     * Caps how many films loadFilms requests and how many addRecommendData adds; it also sizes the
     * strip's grid and its layout width in initViews, so all four change together.
     */
    private static final int RECOMMEND_FILM_NUM = 5;
    private static final int TEXT_COLOR = 0xffffffff;
    private static final int TEXT_SIZE = App.Operation(24);
    private static final int RADIUS_SIZE = App.Operation(24);
    /**
     * Focused buttons get this fill with the brighter stroke below; unfocused ones stay
     * transparent with the faint white stroke (alpha 0x2e).
     */
    private static final int FOCUSED_COLOR = 0xff8097e7;
    private static final int STROKE_COLOR_NORMAL = 0x2effffff;
    private static final int STROKE_COLOR_FOCUSED = 0xff8fa5f0;

    /**
     * Created GONE and shown only through setNextEpisodeVisibility, so focus handling cannot
     * assume it is reachable.
     */
    private Button nextEpisode;
    private Button backButton;
    private MplayerRecommendView recommendView;
    private LinearLayout buttonArea;
    private int posterWidth;
    private int posterHeight;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private RelativeLayout root;
    /**
     * These four hold what setPlayerInfos stores and are read only by loadFilms; until then they
     * stay null, or 0 for videoType.
     */
    private String packageId;
    private String categoryId;
    private String videoId;
    private int videoType;

    public MplayerQuitPage(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public MplayerQuitPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public MplayerQuitPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    /**
     * Returns a fresh StateListDrawable on every call, so each button gets its own instance
     * instead of sharing drawable state. The focused entry is added first because a
     * StateListDrawable uses the first state set that matches; the empty set matches every state,
     * so it acts as the fallback and must stay last.
     */
    private static final Drawable buildButtonBkg() {
        GradientDrawable drawable_focus = new GradientDrawable();
        drawable_focus.setColor(FOCUSED_COLOR);
        drawable_focus.setStroke(App.Operation(2), STROKE_COLOR_FOCUSED);
        drawable_focus.setCornerRadius(RADIUS_SIZE);

        GradientDrawable drawable_normal = new GradientDrawable();

        drawable_normal.setColor(0);
        drawable_normal.setStroke(App.Operation(2), STROKE_COLOR_NORMAL);
        drawable_normal.setCornerRadius(RADIUS_SIZE);

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_focused}, drawable_focus);
        sld.addState(new int[]{}, drawable_normal);

        return sld;
    }

    /**
     * Checks the back button, then the next-episode button, then the strip, and returns the id of
     * the first that holds focus, or -1 when focus is elsewhere or absent; dispatchKeyEvent uses
     * this only to recognise the strip's id.
     */
    private int getFocusedId() {
        if (backButton.hasFocus()) {
            return backButton.getId();
        } else if (nextEpisode.hasFocus()) {
            return nextEpisode.getId();
        } else if (recommendView.hasFocus()) {
            return recommendView.getId();
        }
        return -1;
    }

    private void initViews() {
        // Everything hangs under one inner root that carries the background and fills this view.
        root = new RelativeLayout(mContext);
        root.setBackgroundResource(R.drawable.mplayer_recommend_bg);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        buttonArea = new LinearLayout(mContext);
        buttonArea.setOrientation(LinearLayout.VERTICAL);
        buttonArea.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Fixed-width left column; -1 is MATCH_PARENT height, and the right-hand gravity pushes
        // the buttons against the strip side.
        LayoutParams RL = new LayoutParams(App.Operation(250), -1);
        RL.addRule(ALIGN_PARENT_LEFT);
        // The id must be set before the strip and caption are laid out, because their RIGHT_OF
        // rules refer to it.
        buttonArea.setId(R.id.mplayer_quit_page_left_area);
        root.addView(buttonArea, RL);

        backButton = new Button(mContext);
        backButton.setText("退出");
        backButton.getPaint().setTextSize(TEXT_SIZE);
        backButton.setTextColor(TEXT_COLOR);
        backButton.setGravity(Gravity.CENTER);
        backButton.setBackgroundDrawable(buildButtonBkg());
        // The ids set on the buttons and the strip are the values getFocusedId returns.
        backButton.setId(R.id.mplayer_quit_page_left_back);
        LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(App.Operation(140), App.Operation(60));
        LL.setMargins(App.Operation(10), App.Operation(10), App.Operation(10), App.Operation(10));
        buttonArea.addView(backButton, LL);
        backButton.setFocusable(true);

        nextEpisode = new Button(mContext);
        nextEpisode.setText("下一集");
        nextEpisode.getPaint().setTextSize(TEXT_SIZE);
        nextEpisode.setTextColor(TEXT_COLOR);
        nextEpisode.setGravity(Gravity.CENTER);
        nextEpisode.setBackgroundDrawable(buildButtonBkg());
        nextEpisode.setId(R.id.mplayer_quit_page_left_next);
        LL = new LinearLayout.LayoutParams(App.Operation(140), App.Operation(60));
        LL.setMargins(App.Operation(10), App.Operation(10), App.Operation(10), App.Operation(10));
        buttonArea.addView(nextEpisode, LL);
        nextEpisode.setFocusable(true);
        nextEpisode.setVisibility(GONE);

        posterWidth = App.Operation(156);
        posterHeight = App.Operation(232);

        recommendView = new MplayerRecommendView(mContext);
        recommendView.setViewGrid(RECOMMEND_FILM_NUM, 1);
        recommendView.setDrawPlaceHolder(true);
        recommendView.setItemGrid(App.Operation(180), App.Operation(350), App.Operation(10), posterWidth, posterHeight);
        recommendView.setItemPadding(App.Operation(12), App.Operation(40), App.Operation(12), App.Operation(10));
        // This id, film_list_view, is the case dispatchKeyEvent matches to hand key-up events to
        // the strip.
        recommendView.setId(R.id.film_list_view);
        recommendView.setTextSize(App.Operation(21));
        recommendView.setFocusable(true);
        recommendView.setCursorAlwaysVisible(false);
        recommendView.setItemPicProcessor(new FilmItemPicProcessor());
        recommendView.setOnFocusChangeListener(new OnRecommendItemFocusChangeLsnr());
        recommendView.setOnItemClickListener(new OnRecommendItemClickLsnr());
        recommendView.setTitle("", "");
        recommendView.setFocusScalar(1.05f);
        recommendView.setItemPicRoundRect(App.Operation(2));
        // Width is App.Operation(180) times RECOMMEND_FILM_NUM, the same 180 value passed first to
        // setItemGrid; changing one without the other changes how the strip fits.
        RelativeLayout.LayoutParams FL = new RelativeLayout.LayoutParams(App.Operation(180) * RECOMMEND_FILM_NUM, App.Operation(350));
        FL.addRule(CENTER_VERTICAL);
        FL.leftMargin = App.Operation(18);
        FL.addRule(RIGHT_OF, buttonArea.getId());
        root.addView(recommendView, FL);

        // The caption sits in the same column as the strip, right of buttonArea and 154 scaled
        // units from the top.
        TextView textView = new TextView(mContext);
        textView.getPaint().setTextSize(App.Operation(32));
        textView.setTextColor(0xffffffff);
        textView.setText("大家都在看");
        LayoutParams param = new LayoutParams(-2, -2);
        param.addRule(RIGHT_OF, buttonArea.getId());
        param.addRule(ALIGN_PARENT_TOP);
        param.topMargin = App.Operation(154);
        root.addView(textView, param);
        param.leftMargin = App.Operation(24);

        // Both buttons check the listener at click time, so clicks made before
        // setOnItemClickListener are ignored.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onQuitClick();
                }
            }
        });
        nextEpisode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onNextEpisodeClick();
                }
            }
        });
    }

    public void addRecommendData(ArrayList<FilmListItem> data) {
        Logger.i(TAG, "loadRecommendData()");
        if (recommendView == null) {
            Logger.i(TAG, "loadRecommendData() recommendView is null");
            return;
        }
        // Existing items are dropped first, so each call replaces the strip instead of appending.
        // A longer list is cut to its first five items, and an empty list leaves the strip empty,
        // which makes dispatchKeyEvent block DPAD_RIGHT.
        recommendView.removeAllItems();
        for (int i = 0; i < data.size() && i < RECOMMEND_FILM_NUM; i++) {
            FilmListItem fli = data.get(i);

            int itemHeight;
            switch (fli.uiStyle) {
                case 3:
                case 5:
                case 6:
                    itemHeight = posterHeight / 2;
                    break;
                case 2:
                case 4:
                default:
                    itemHeight = posterHeight;
                    break;
            }
            // Both the vertical and horizontal image URLs go to CommonUiTools together with the
            // poster size, and the item loads whichever URL it returns.
            String img_url = CommonUiTools.processCompressImageUrl(fli.v_img_url, fli.h_img_url, posterWidth, posterHeight);
            // addItem returns the index used below to attach the corner overlay to this same item.
            int itemIdx = recommendView.addItem(fli.film_name, img_url, fli);

            // With the new-corner config off, a locally built flag bitmap is drawn over the item
            // when one exists; with it on, the item's corner-mark image URL is used, and an empty
            // URL adds no overlay. Both kinds use the same offsets.
            if (!AppFuncCfg.enableNewCorner()) {
                Bitmap bitmap = CommonUiTools.getFlagBimtap(mContext, fli);
                if (bitmap != null) {
                    recommendView.setItemCover(itemIdx, bitmap, App.Operation(-4), App.Operation(-2));
                }
            } else if (!TextUtils.isEmpty(fli.corner_mark_img_url)) {
                recommendView.setItemCoverUrl(itemIdx, fli.corner_mark_img_url, App.Operation(-4), App.Operation(-2));
            }
        }
    }

    /**
     * DPAD_RIGHT down is swallowed while the strip has no items, so focus cannot move onto an
     * empty strip. Up events while the strip holds focus go straight to it, and its result is
     * returned without reaching super. All other events take the normal path; a direction key
     * that nothing takes moves the focus here, since the player hands its keys straight to this
     * page and no window moves it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.i(TAG, "keycode = " + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && recommendView.getItemCount() <= 0) {
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // getFocusedId gives -1 when neither the buttons nor the strip hold focus; that falls
            // to default and takes the normal path below.
            switch (getFocusedId()) {
                case R.id.film_list_view:
                    return recommendView.dispatchKeyEvent(event);
                default:
                    break;
            }
        }
        boolean handled = super.dispatchKeyEvent(event);
        Integer direction = FocusUtils.getDirectionFromKey(event);
        if (!handled && direction != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The search starts from whichever descendant of this page holds focus now; if no next
            // view is found, the false result from super is returned unchanged.
            View next = FocusFinder.getInstance().findNextFocus(this, findFocus(), direction);
            if (next != null) {
                return next.requestFocus(direction);
            }
        }
        return handled;
    }

    public void setNextEpisodeVisibility(int visibility) {
        nextEpisode.setVisibility(visibility);
    }

    /**
     * The back button is the one button that is always visible, since nextEpisode starts GONE, so
     * it is the focus target known to be reachable before any data loads.
     */
    public void setDefaultFocus() {
        backButton.requestFocus();
    }

    /** The playing video, whose related films the strip shows (importId is not asked for). */
    public void setPlayerInfos(String packageId, String categoryId, String videoId, String importId, int videoType) {
        this.packageId = packageId;
        this.categoryId = categoryId;
        this.videoId = videoId;
        this.videoType = videoType;
    }

    /** Asks the EPG server for the films related to the playing video and shows them. */
    public void loadFilms() {
        // Needs setPlayerInfos first; otherwise the ids are sent as null and videoType as 0. The
        // request asks for RECOMMEND_FILM_NUM films from offset 0. An error is only logged and
        // leaves the strip as it was, and a success whose result or filmList is null is also
        // ignored.
        ServerApiManager.i().APIGetRelevantFilms(videoId, videoType, packageId, categoryId, 0, RECOMMEND_FILM_NUM,
                new SccmsApiGetRelevantFilmsTask.ISccmsApiGetRelevantFilmsTaskListener() {
                    @Override
                    public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                        Logger.e(TAG, "loadFilms onError: " + error);
                    }

                    @Override
                    public void onSuccess(ServerApiTaskInfo taskInfo, FilmItem result) {
                        if (result != null && result.filmList != null) {
                            addRecommendData(result.filmList);
                        }
                    }
                });
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops all
     * forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Receives the page's three user actions: a strip item's position together with the data
     * object the strip reports for it, the next-episode button, and the exit button.
     */
    public static interface OnItemClickListener {
        public void onRecommendItemClick(int pos, Object data);

        public void onNextEpisodeClick();

        public void onQuitClick();
    }

    /**
     * Connects the strip's FilmListView click callback to onItemClickListener, passing the
     * position and data through unchanged.
     */
    private final class OnRecommendItemClickLsnr implements FilmListView.OnClickListener {

        @Override
        public void onClick(int pos, Object data) {
            if (onItemClickListener != null) {
                onItemClickListener.onRecommendItemClick(pos, data);
            }
        }

    }

    private final class OnRecommendItemFocusChangeLsnr implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }
}
