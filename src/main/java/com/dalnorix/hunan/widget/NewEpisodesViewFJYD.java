/*
 * Builds and drives a TV episode-picker dialog with standard/high quality buttons, a strip of
 * episode-page buttons, a grid of episode tiles, and a replacement horizontal page view plus an
 * episode button row. setVideoIndex must come first: it stores the film list, builds the
 * index-to-episode map, reads the last-played record and hands the page range to the horizontal
 * view. setEpisodesButton then fills the grid adapter and the button row with one page of episodes
 * taken from that map. Page switches, whether from a page button click or from pressing left/right
 * at a grid edge, share the needChangePage and setFocusLast flags and the btn_focus holder so that
 * focus lands on the right tile once the new page is drawn. Choosing a tile builds
 * PlayerIntentParams from the shared VideoInfo and starts the player activity.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.NewDetailedPageActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The grid's item click casts mContext to NewDetailedPageActivity, so the dialog must be created
 * with that activity as its context.
 */
public class NewEpisodesViewFJYD extends BaseDialog implements
        View.OnClickListener {
    private static final String TAG = "NewEpisodesView";

    private int pageSize = 20;
    private GridView gv_episodes;
    private EpisodesAdapder adapter;

    /**
     * Passed to the player under the adapter's exit-app extra on every launch from this dialog.
     */
    private boolean exitApp = false;
    /**
     * Set to true after a grid tile starts the player; callers read and reset it through
     * isClickPause/setClickPause.
     */
    private boolean isClickPause;
    private String specialKey;
    private String packageId;

    /**
     * Blocks edge-key page changes while a page switch is in progress: a page click sets it false
     * and setEpisodesButton sets it back to true 100 ms after the new page is loaded.
     */
    private boolean needChangePage = true;

    /**
     * True when the new page should focus its last visible tile (reached by pressing left) rather
     * than the adapter's selected position.
     */
    private boolean setFocusLast = false;
    private boolean isFree;
    private Context mContext;

    private ImageButton btnHigh;
    private ImageButton btnStd;

    private ImageButton selectedButton;
    private boolean isShowed;
    /**
     * Mirrors the chosen quality as "STD" or "HD"; the global setting itself is stored lowercase
     * through GlobalLogic.
     */
    private String qualith = "STD";

    /**
     * Buy URL forwarded to the player as "buyUrl" when the content is not free.
     */
    private String bugUrl;
    /**
     * Focus holder whose four next-focus ids all point to itself, so D-pad keys cannot move focus
     * away while it is focusable; page switches park focus here until setInitButtonFocus releases
     * it.
     */
    private ImageButton btn_focus;
    private LinearLayout ll_episodes;
    private HorizontalScrollView svEpisodes;
    /**
     * Maps each VideoIndex.index to its entry, so a page can be built from a numeric range even
     * when the list has gaps.
     */
    private HashMap<Integer, VideoIndex> indexSet;
    private ArrayList<VideoIndex> mItems;
    EpisodesHorizontalScrollViewFJYD ehsvFJYD;
    public VideoInfo mInfo;
    /**
     * Episode index from the user's last play record, or -1 when unset; it drives the played
     * colouring and the initial tile selection.
     */
    private int lastPlayIndex;
    private FilmListPageInfo mFilmListInfo;
    /**
     * Set by setVideoIndex so that only the first getView for the last-played episode moves the
     * initial selection to it.
     */
    private boolean needSetPlayedFocus;
    /**
     * False when the film list's index order is "desc"; it decides how page button text is parsed
     * and which way setEpisodesButton walks its range.
     */
    private boolean isAsc = true;

    EpisodeButtonView episodeButton;

    public NewEpisodesViewFJYD(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    /**
     * Creates a page button with episode backgrounds. On FJYD/JLLT devices, gaining focus alone
     * runs the page-click logic, so moving focus along the strip reloads the grid.
     */
    private ImageButton getDefultImageButton(final String name) {
        ImageButton ib = new ImageButton(mContext) {
            @Override
            protected void RefreshViews() {
                super.RefreshViews();
                // After the base refresh, played buttons get white text when selected and blue
                // text otherwise.
                if (isPlayed) {
                    if (isSelected()) {
                        this.name.setTextColor(0xffffffff);
                    } else {
                        this.name.setTextColor(0xff22609d);
                    }
                }
            }

            @Override
            protected void onFocusChanged(boolean gainFocus, int direction,
                                          Rect previouslyFocusedRect) {
                super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
                if ((DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) && gainFocus) {
                    Logger.i(TAG, "onFocusChanged  gainFocus :needChangePage:" + needChangePage);
                    new EpisodesOnClickListener().onClick(this);
                }
            }
        };
        ib.HideIcon();
        ib.setDefaultBackGroundId(R.drawable.btn_episode);
        ib.setFocusBackGroundId(R.drawable.btn_episode_focus);
        ib.setPressedBackGroundId(R.drawable.btn_episode_click);
        ib.setGravity(Gravity.CENTER);
        ib.setText(name);
        ib.setPressedFlag(false);
        ib.setFocusable(true);
        return ib;
    }

    /**
     * Inflates the layout, sizes the window and its children through the App scaling helpers,
     * wires the key and item listeners, and swaps in the FJYD scroll view. Every view lookup here
     * assumes new_episodes_view holds all the referenced ids.
     */
    private void initView() {
        setContentView(R.layout.new_episodes_view);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Both window dimensions are passed through App.OperationHeight, unlike the margins below,
        // which use App.Operation.
        lp.height = App.OperationHeight(427);
        lp.width = App.OperationHeight(1120);
        getWindow().setAttributes(lp);

        LinearLayout.LayoutParams layoutParams = null;
        layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ll_quality)).getLayoutParams();
        btnStd = (ImageButton) findViewById(R.id.btn_std);
        layoutParams.topMargin = App.Operation(70);
        layoutParams.leftMargin = App.Operation(74);
        btnStd.setText("标  清");
        btnStd.setDefaultBackGroundId(R.drawable.btn_new_high);
        btnStd.setFocusBackGroundId(R.drawable.btn_new_heigh_focus);
        btnStd.setPressedBackGroundId(R.drawable.btn_new_heigh_click);
        btnStd.setPressedFlag(false);
        btnStd.setFocusable(true);
        btnStd.setVisibility(View.GONE);
        btnStd.setNextFocusRightId(R.id.btn_high);
        btnStd.setOnClickListener(this);
        btnStd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        btnStd.setPadding(App.Operation(34), 0, 0, 0);
		UITools.setViewSize(btnStd, 142, 73);


        btnHigh = (ImageButton) findViewById(R.id.btn_high);
        btnHigh.setDefaultBackGroundId(R.drawable.btn_new_high);
        btnHigh.setFocusBackGroundId(R.drawable.btn_new_heigh_focus);
        btnHigh.setPressedBackGroundId(R.drawable.btn_new_heigh_click);
        btnHigh.setText("高  清");
        btnHigh.setNextFocusRightId(R.id.btn_high);
        btnStd.setPressedFlag(false);
        btnHigh.setFocusable(true);
        btnHigh.setOnClickListener(this);
        btnHigh.setVisibility(View.GONE);
        btnHigh.setNextFocusLeftId(R.id.btn_std);
        btnHigh.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        btnHigh.setPadding(App.Operation(34), 0, 0, 0);
		UITools.setViewSize(btnHigh, 142, 73);

        btn_focus = (ImageButton) findViewById(R.id.btn_focus);
        btn_focus.setFocusable(true);
        // btn_focus takes the initial focus; because its next-focus ids point to itself, focus
        // stays there until setInitButtonFocus makes it unfocusable.
        btn_focus.requestFocus();
        btn_focus.setNextFocusLeftId(R.id.btn_focus);
        btn_focus.setNextFocusRightId(R.id.btn_focus);
        btn_focus.setNextFocusUpId(R.id.btn_focus);
        btn_focus.setNextFocusDownId(R.id.btn_focus);
		UITools.setViewSize(btn_focus, 142, 73);


        svEpisodes = (HorizontalScrollView) findViewById(R.id.sv_episodes);
        svEpisodes.setHorizontalScrollBarEnabled(false);
        layoutParams = (LinearLayout.LayoutParams) svEpisodes.getLayoutParams();
        layoutParams.leftMargin = App.Operation(80);
        layoutParams.topMargin = App.Operation(45);
        layoutParams.rightMargin = App.Operation(80);

        ll_episodes = (LinearLayout) findViewById(R.id.ll_episodes);

        View space_line = findViewById(R.id.episode_space_line);
        layoutParams = (LinearLayout.LayoutParams) space_line.getLayoutParams();
        layoutParams.leftMargin = App.Operation(80);
        layoutParams.rightMargin = App.Operation(70);
        layoutParams.topMargin = App.Operation(-8);

        gv_episodes = (GridView) findViewById(R.id.gv_episodes);
        gv_episodes.setHorizontalSpacing(App.Operation(5));
        gv_episodes.setVerticalSpacing(5);
        // Left and right at the grid's outer columns stay inside the grid, so the key listener
        // below can handle page changes instead.
        gv_episodes.setNextFocusLeftId(gv_episodes.getId());
        gv_episodes.setNextFocusRightId(gv_episodes.getId());

        if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
            // At the grid edges, left/right switch to the previous/next episode page
            gv_episodes.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are inspected, so each press is handled once.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int selp = gv_episodes.getSelectedItemPosition();
                        Logger.i(TAG, "gv_episodes.onKey selp:" + selp);
                        // Down is swallowed once the selected position is above 9, which keeps
                        // focus from leaving the grid downward past that point.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && gv_episodes.getSelectedItemPosition() > 9) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Compares with the number of visible children, not the adapter count,
                            // so "last" means the last tile currently laid out.
                            if (selp == gv_episodes.getChildCount() - 1 && needChangePage) {
                                // A page reached by pressing right starts from the adapter's
                                // selected position, not from the end.
                                setFocusLast = false;
                                for (int i = 0; i < ll_episodes.getChildCount(); i++) {
                                    ImageButton ib = (ImageButton) ll_episodes.getChildAt(i);
                                    if (ib.isPressedFlag()) {
                                        // Focus is parked on btn_focus before the grid is
                                        // reloaded, so it has somewhere to stay while the old
                                        // tiles are replaced.
                                        btn_focus.setFocusable(true);
                                        btn_focus.requestFocus();
                                        // Moves the pressed flag to the next page button; from the
                                        // last button it wraps to the first, so with 3 buttons
                                        // pressed index 2 goes to 0.
                                        if ((i + 1) < ll_episodes.getChildCount()) {
                                            ib.setPressedFlag(false);
                                            ImageButton nextIb = (ImageButton) ll_episodes.getChildAt(i + 1);
                                            nextIb.setPressedFlag(true);
                                            svEpisodes.scrollTo(nextIb.getLeft(), nextIb.getBottom());
                                            EpisodesOnClickListener clickLis = new EpisodesOnClickListener();
                                            // Reset focus makes the click call setInitButtonFocus,
                                            // which later moves focus back into the grid.
                                            clickLis.setReseetFocus(true);
                                            clickLis.onClick(nextIb);
                                            break;
                                        } else {
                                            ib.setPressedFlag(false);
                                            ImageButton nextIb = (ImageButton) ll_episodes.getChildAt(0);
                                            nextIb.setPressedFlag(true);
                                            svEpisodes.scrollTo(nextIb.getLeft(), nextIb.getBottom());
                                            EpisodesOnClickListener clickLis = new EpisodesOnClickListener();
                                            clickLis.setReseetFocus(true);
                                            clickLis.onClick(nextIb);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Right from position 9 explicitly selects position 10 when at least
                            // 11 tiles are laid out.
                            if (selp == 9 && gv_episodes.getChildCount() > 10) {
                                gv_episodes.setSelection(10);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left at position 0 goes to the previous page button, and from the
                            // first button it wraps to the last, mirroring the right-key branch.
                            if (selp == 0 && needChangePage) {
                                for (int i = 0; i < ll_episodes.getChildCount(); i++) {
                                    ImageButton ib = (ImageButton) ll_episodes.getChildAt(i);
                                    if (ib.isPressedFlag()) {
                                        btn_focus.setFocusable(true);
                                        btn_focus.requestFocus();
                                        // Set before the click so that setInitButtonFocus selects
                                        // the last tile of the previous page.
                                        setFocusLast = true;
                                        if ((i - 1) >= 0) {
                                            ib.setPressedFlag(false);
                                            ImageButton nextIb = (ImageButton) ll_episodes.getChildAt(i - 1);
                                            nextIb.setPressedFlag(true);
                                            svEpisodes.scrollTo(nextIb.getLeft(), nextIb.getBottom());
                                            EpisodesOnClickListener clickLis = new EpisodesOnClickListener();
                                            clickLis.setReseetFocus(true);
                                            clickLis.onClick(nextIb);
                                            break;
                                        } else {
                                            ib.setPressedFlag(false);
                                            ImageButton nextIb = (ImageButton) ll_episodes.getChildAt(ll_episodes.getChildCount() - 1);
                                            nextIb.setPressedFlag(true);
                                            svEpisodes.scrollTo(nextIb.getLeft(), nextIb.getBottom());
                                            EpisodesOnClickListener clickLis = new EpisodesOnClickListener();
                                            clickLis.setReseetFocus(true);
                                            clickLis.onClick(nextIb);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Left from position 10 explicitly selects position 9, the counterpart
                            // of the right-key step above.
                            if (selp == 10) {
                                gv_episodes.setSelection(9);
                            }
                        }

                    }
                    // Always returns false, so the grid's own key handling still runs after this
                    // listener.
                    return false;
                }
            });
        }
        // Launches the player for the tapped tile, whose tag is the VideoIndex that getView
        // attached.
        gv_episodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Logger.i(TAG, "OnEpisodeButtonClickListener onClick");
                PlayerIntentParams params = new PlayerIntentParams();
                VideoIndex v = (VideoIndex) view.getTag();
                // Index -1 marks a placeholder that setEpisodesButton made for a missing episode
                // on devices other than FJYD/JLLT; such a tile shows a toast instead of playing.
                if (v.index == -1) {
                    UITools.ShowCustomToast(mContext, "节目暂缺。");
                    return;
                }
                params.subfix_title = v.name;
                params.nns_index = v.index;
                params.nns_videoInfo = mInfo;
                // Writes packageId into the shared mInfo object itself, not into a copy, so later
                // launches see the same value.
                params.nns_videoInfo.packageId = packageId;
                params.nns_mediaIndexList = mItems;

                Intent intent = new Intent().setClass(mContext, ActivityAdapter.getInstance().getMPlayer());
                intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, exitApp);
                intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, params);
                Logger.i(TAG, "onItemClick to mPlayer desc:" + v.desc);

                if (!TextUtils.isEmpty(specialKey)) {
                    intent.putExtra("SpecialKey", specialKey);
                }
                if (!isFree) {
                    // Paid content also carries the free-preview percentage from GlobalEnv and the
                    // buy URL.
                    intent.putExtra("freePlayTime", Long.valueOf(GlobalEnv.getInstance().getFreePlayTimePercent()));
                    intent.putExtra("buyUrl", bugUrl);
                }
                ((NewDetailedPageActivity) mContext).startActivityForResult(intent, ActivityAdapter.getInstance().MPlayer_PREVIEW_END_AND_PURCHASE);
                isClickPause = true;
            }
        });


        layoutParams = (LinearLayout.LayoutParams) gv_episodes.getLayoutParams();
        layoutParams.leftMargin = App.Operation(70);
        layoutParams.rightMargin = App.Operation(70);
        layoutParams.topMargin = App.Operation(20);

        // Starts with an empty list so getCount has a list to measure before any episodes are
        // loaded.
        adapter = new EpisodesAdapder();
        adapter.setItems(new ArrayList<VideoIndex>());
        gv_episodes.setAdapter(adapter);

        svEpisodes.setVisibility(View.GONE);
        gv_episodes.setVisibility(View.GONE);
        // Replace the layout's scroll view with the FJYD variant at the same position
        ViewGroup content = (ViewGroup) (((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        View oldFocus = findViewById(R.id.ehsv);
        // Keeping the old child's index places the new view at the same spot in the layout order.
        int index = content.indexOfChild(oldFocus);
        content.removeView(oldFocus);
        ehsvFJYD = new EpisodesHorizontalScrollViewFJYD(getContext());
        content.addView(ehsvFJYD, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        layoutParams = (LinearLayout.LayoutParams) ehsvFJYD.getLayoutParams();
        layoutParams.height = App.Operation(60);
        layoutParams.leftMargin = App.Operation(80);
        layoutParams.rightMargin = App.Operation(70);
        layoutParams.topMargin = App.Operation(45);
        // Pressing up from the page view moves focus to the standard-quality button.
        ehsvFJYD.setNextFocusUpId(btnStd.getId());
        episodeButton = (EpisodeButtonView) findViewById(R.id.episode_button);
        layoutParams = (LinearLayout.LayoutParams) episodeButton.getLayoutParams();
        layoutParams.leftMargin = App.Operation(75);
        layoutParams.rightMargin = App.Operation(60);
        layoutParams.topMargin = App.Operation(20);
        layoutParams.bottomMargin = App.Operation(50);

    }

    /**
     * Returns the last-played episode index recorded for the video.
     */
    private int isPlayBack(String videoId) {
        int idx = UserCPLLogic.getInstance().GetLastPlayRecord(videoId);
        Logger.i(TAG, "isPlayBack videoId:" + videoId + " lastIndex:" + idx);
        return idx;
    }

    /**
     * True when a play record exists for this exact episode, local records included; getView uses
     * it to colour watched tiles.
     */
    public static boolean isPlayBack(String videoId, int idx) {
        if (UserCPLLogic.getInstance().isPlayRecordExistsIncludeLocal(
                videoId, idx)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean showed() {
        return isShowed;
    }

    public interface OnNeedFinishActivityListener {
        void onNeedFinish(Boolean needFinish);
    }

    public void setBuyUrl(String buyUrl) {
        bugUrl = buyUrl;
    }

    /**
     * Shows only the supported quality buttons, then presses one: the globally saved quality when
     * it is supported, otherwise a fallback.
     */
    public void setQuality(boolean isSupportHD, boolean isSupportSTD) {

        if (isSupportSTD) {
            btnStd.setVisibility(View.VISIBLE);
        }

        if (isSupportHD) {
            btnHigh.setVisibility(View.VISIBLE);
        }
        btnStd.setPressedFlag(false);
        btnHigh.setPressedFlag(false);
        String quality = GlobalLogic.getInstance().getQuality();
        // For example, saved "std" with STD support presses the standard button and sets qualith
        // to "STD".
        if ("std".equals(quality) && isSupportSTD) {
            btnStd.setPressedFlag(true);
            btnHigh.setPressedFlag(false);
            qualith = "STD";
        } else if ("hd".equals(quality) && isSupportHD) {
            btnHigh.setPressedFlag(true);
            btnStd.setPressed(false);
            qualith = "HD";
        } else {

            // Fallback: saved "hd" without HD support presses the standard button if it is
            // visible; if not, high is pressed and qualith becomes "HD".
            qualith = "STD";
            if (btnStd.getVisibility() == View.VISIBLE) {
                btnStd.setPressedFlag(true);
            } else {
                btnHigh.setPressedFlag(true);
                qualith = "HD";
            }
        }

    }

    public void setClickPause(boolean isClickPause) {
        this.isClickPause = isClickPause;
    }

    public boolean isClickPause() {
        return isClickPause;
    }

    public void setSpecialKey(String specialKey) {
        this.specialKey = specialKey;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Click handler set on each grid tile. Unlike the grid's item click, it has no placeholder
     * check, adds no free-play or buy extras and uses startActivity, so no result comes back.
     */
    class OnEpisodeButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Logger.i(TAG, "OnEpisodeButtonClickListener onClick");
            PlayerIntentParams params = new PlayerIntentParams();
            VideoIndex v = (VideoIndex) view.getTag();
            params.subfix_title = v.name;
            params.nns_index = v.index;
            params.nns_videoInfo = mInfo;
            params.nns_videoInfo.packageId = packageId;
            params.nns_mediaIndexList = mItems;

            Intent intent = new Intent().setClass(mContext, ActivityAdapter.getInstance().getMPlayer());
            intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, exitApp);
            intent.putExtra(ActivityAdapter.getInstance()
                    .MPlayer_INTENT_FLAG, params);

            if (!TextUtils.isEmpty(specialKey)) {
                intent.putExtra("SpecialKey", specialKey);
            }
            Logger.i(TAG, "onItemClick to mPlayer");
            // Keeps the player activity out of the recent-tasks list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.startActivity(intent);
        }
    }

    /**
     * Grid adapter over one page of VideoIndex entries, holding the position setInitButtonFocus
     * should select.
     */
    class EpisodesAdapder extends BaseAdapter {
        private ArrayList<VideoIndex> tItems;
        private int selectPosition;

        public void setItems(ArrayList<VideoIndex> items) {
            tItems = items;
        }

        @Override
        public int getCount() {

            // tItems must not be null; initView sets an empty list for this reason.
            return tItems.size();
        }

        @Override
        public Object getItem(int i) {
            return tItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the episode's own index as the row id when the entry exists, and the position
            // otherwise.
            return tItems != null && tItems.size() > 0 && tItems.get(i) != null ? tItems.get(i).index : i;
        }

        public int getSelectedPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int position) {
            selectPosition = position;
        }

        /**
         * A new EpisTextView is built on every call, without reusing convertView, so per-call
         * state such as played colour is always set fresh.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EpisTextView btn = new EpisTextView(mContext);
            btn.setFocusable(false);
            btn.setTag(tItems.get(position));
            // On FJYD/JLLT this re-checks, for each tile, whether the page strip should be shown;
            // the index and view arguments do not affect the result.
            if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
                changeEpisodesNames(mFilmListInfo, tItems.get(position).index, btn);
            }
            // uiStyle 3 prefers index_name, falling back to name when it is empty, and uses
            // smaller text and wider tiles (108 versus 101).
            if (mInfo.uiStyle == 3) {
				String tempName = tItems.get(position).index_name;
				btn.setText(TextUtils.isEmpty(tempName)?tItems.get(position).name:tempName);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						App.Operation(17));
            } else {
                btn.setText(tItems.get(position).name);
            }
            btn.setLayoutParams(new AbsListView.LayoutParams(mInfo.uiStyle == 3?
				App.Operation(108):App.Operation(101), App.Operation(50)));
            // Tiles with a play record get the played colour before any focus change.
            if (isPlayBack(mInfo.videoId, tItems.get(position).index)) {
                btn.setPlayed(true);
                Logger.i(TAG, "已经播放，改变默认颜色：" + tItems.get(position).name);
            }
            // Matches only a real last-played episode; -1 means no record.
            if (lastPlayIndex == tItems.get(position).index && lastPlayIndex != -1) {
                // Only the first time the last played episode is shown does it get the initial selection
                if (needSetPlayedFocus) {
                    selectPosition = position;
                    needSetPlayedFocus = false;
                } else {
                    selectPosition = 0;
                }
                Logger.i(TAG, "getView lastPlayIndex:" + lastPlayIndex + "  tItems.get(arg0).index" + tItems.get(position).index + " arg0:" + position);
            }
            // This listener launches the player directly when the tile view itself is clicked.
            btn.setOnClickListener(new OnEpisodeButtonClickListener());
            return btn;
        }
    }

    /**
     * Episode tile whose background and colour follow three states: focused or selected (white),
     * played (blue) and default (grey).
     */
    class EpisTextView extends TextView {
        private int DEFAULT_COLOR;
        private int FOCUS_COLOR;
        private int PLAYEDCOLOR;

        private boolean isPlayed;

        public EpisTextView(Context context) {
            super(context);
            DEFAULT_COLOR = 0xff888888;
            FOCUS_COLOR = 0xffffffff;
            PLAYEDCOLOR = 0xff22609d;
            initViews();
        }

        private void initViews() {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    App.Operation(19));
            getPaint().setFakeBoldText(true);
            setShadowLayer(0.3f, 1f, 1f, 0xff000000);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setGravity(Gravity.CENTER);
            setTextColor(DEFAULT_COLOR);
            setFocusable(true);
            setBackgroundResource(R.drawable.btn_index_bg);
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction,
                                      Rect previouslyFocusedRect) {
            // Colours are set before calling super, so listeners notified by the base class see
            // the new look.
            if (focused) {
                setBackgroundResource(R.drawable.btn_index_focus);
                setTextColor(FOCUS_COLOR);
            } else {
                if (isPlayed) {
                    setBackgroundResource(R.drawable.btn_index_bg);
                    setTextColor(PLAYEDCOLOR);
                } else {
                    setBackgroundResource(R.drawable.btn_index_bg);
                    setTextColor(DEFAULT_COLOR);
                }
            }
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }

        /**
         * Sets the played colour immediately, whatever the current focus or selection state.
         */
        public void setPlayed(boolean played) {
            isPlayed = played;
            setTextColor(PLAYEDCOLOR);
        }

        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                setBackgroundResource(R.drawable.btn_index_focus);
                setTextColor(FOCUS_COLOR);
            } else {
                if (isPlayed) {
                    setBackgroundResource(R.drawable.btn_index_bg);
                    setTextColor(PLAYEDCOLOR);
                } else {
                    setBackgroundResource(R.drawable.btn_index_bg);
                    setTextColor(DEFAULT_COLOR);
                }
            }
            super.setSelected(selected);
        }
    }

    /**
     * Loads the page that a page button stands for, parsing the range from the button's "a-b"
     * text.
     */
    class EpisodesOnClickListener implements View.OnClickListener {

        private boolean needResetFocus = false;
        @Override
        public void onClick(View view) {
            // Blocks edge-key page changes until setEpisodesButton re-enables them 100 ms later.
            needChangePage = false;
            for (int i = 0; i < ll_episodes.getChildCount(); i++) {
                ((ImageButton) ll_episodes.getChildAt(i)).setPressedFlag(false);
            }
            ((ImageButton) view).setPressedFlag(true);
            ImageButton ib = (ImageButton) view;
            if (isAsc) {
                // Ascending: the tag holds the start key and the number after "-" is the exclusive
                // end. For tag 0 and text "1-20", keys 0 to 19 are loaded.
                int start = (Integer) view.getTag();
                int end = Integer.parseInt(ib.getText().split("-")[1]);
                if(needResetFocus) {
                    setEpisodesButtonAndResetFocus(start, end);
                }else {
                    setEpisodesButton(start, end);
                }
            } else {
                // Descending: both numbers come from the text and drop by 1 to become zero-based
                // keys. For "21-40", setEpisodesButton(39, 20) walks keys 39 down to 20.
                String[] episodes = ib.getText().split("-");
                try {
                    int start = Integer.parseInt(episodes[1]);
                    int end = Integer.parseInt(episodes[0]);
                    // Only FJYD/JLLT devices honour the reset-focus request in descending order.
                    if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
                        if(needResetFocus) {
                            setEpisodesButtonAndResetFocus(start - 1, end - 1);
                        }else {
                            setEpisodesButton(start - 1, end - 1);
                        }
                    } else {
                        setEpisodesButton(start - 1, end - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * When true, the click also moves focus back into the grid after the page loads.
         */
        public void setReseetFocus(boolean needResetFocus) {
            this.needResetFocus = needResetFocus;
        }
    }

    /**
     * Runnable that scrolls the page strip so that the given view's left and bottom edges become
     * the scroll position, doing nothing when either view is null.
     */
    class scrollProcess implements Runnable {

        View scrollView;

        public scrollProcess(View view) {
            super();
            scrollView = view;
        }

        @Override
        public void run() {
            if(scrollView != null && svEpisodes != null) {
                svEpisodes.scrollTo(scrollView.getLeft(), scrollView.getBottom());
            }
        }
    }

    /**
     * Quality button clicks swap the pressed flag and save the choice globally as "hd" or "std".
     */
    @Override
    public void onClick(View v) {

        Logger.i(TAG, "onClick");

        if (v == btnHigh) {
            btnHigh.setPressedFlag(true);
            btnStd.setPressedFlag(false);
            qualith = "HD";
            GlobalLogic.getInstance().setQuality("hd");
        } else if(v == btnStd){
            btnStd.setPressedFlag(true);
            btnHigh.setPressedFlag(false);
            qualith = "STD";
            GlobalLogic.getInstance().setQuality("std");
        }
    }

    public void setExitApp(boolean exit) {
        exitApp = exit;
    }

    public boolean isExitApp() {
        return exitApp;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    /**
     * Fills the grid adapter and the episode button row with the map entries in a key range, then
     * re-enables page changes after a delay.
     */
    public void setEpisodesButton(int fristNum, int lastNum) {
        Logger.i(TAG, "setEpisodesButton  fristNum" + fristNum + "  lastNum:" + lastNum);
        ArrayList<VideoIndex> indexSelected = new ArrayList<VideoIndex>();
        if (isAsc) {
            // Ascending ranges include fristNum and exclude lastNum.
            for (int i = fristNum; i < lastNum; i++) {
                VideoIndex index = indexSet.get(i);
                if (index == null) {
                    // Missing keys are skipped on FJYD/JLLT; elsewhere a placeholder with index -1
                    // and the 1-based name is added, so key 4 shows as episode 5.
                    if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
                        continue;
                    } else {
                        index = new VideoIndex();
                        index.index = -1;
                        index.name = "第" + (i + 1) + "集";
                    }
                }
                indexSelected.add(index);
            }
        } else {
            // Descending ranges include both ends and require fristNum to be at least lastNum;
            // otherwise the page is empty.
            for (int i = fristNum; i >= lastNum; i--) {
                VideoIndex index = indexSet.get(i);
                if (index == null) {
                    if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
                        continue;
                    } else {
                        index = new VideoIndex();
                        index.index = -1;
                        index.name = "第" + (i + 1) + "集";
                    }
                }
                indexSelected.add(index);
            }
        }
        adapter.setItems(indexSelected);
        // Selection goes back to 0; getView may then move it to the last-played tile.
        adapter.setSelectPosition(0);
        adapter.notifyDataSetChanged();
        episodeButton.setItems(indexSelected, lastPlayIndex, this);
        ehsvFJYD.setNextFocusDownId(R.id.ll_episodes);
        // The 100 ms delay lets key events queued during the reload pass before edge keys can
        // switch pages again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                needChangePage = true;
            }
        }, 100);
    }

    /**
     * Loads a page and then schedules focus back into the grid.
     */
    private void setEpisodesButtonAndResetFocus(int fristNum, int lastNum) {
        setEpisodesButton(fristNum, lastNum);
        setInitButtonFocus();
    }

    /**
     * Sets up the FJYD layout: the standard button becomes a non-focusable "剧集列表" label, the high
     * button is hidden, and the page view receives the order, episode count and last-played index.
     */
    private void setFJYDVideoIndex(final FilmListPageInfo filmListInfo, VideoInfo info) {
        isShowed = true;
        btnHigh.setVisibility(View.GONE);
        btnStd.setVisibility(View.VISIBLE);
        btnStd.setText("剧集列表");
        btnStd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        btnStd.setPadding(App.Operation(17), 0, 0, 0);
        btnStd.setFocusable(false);
        mItems = filmListInfo.getFilmInfo();
        Logger.i(TAG, "setFJYDVideoIndex mItems。size:" + mItems.size());
        int st = mItems.get(0).index;
        // Only the exact value "desc" switches to descending order; anything else, null included,
        // counts as ascending.
        if ("desc".equals(filmListInfo.getIndex_order())) {
            isAsc = false;
        } else {
            isAsc = true;
        }
        ehsvFJYD.setData(!isAsc, info.indexCount, lastPlayIndex, this);
        // A simulated center press is sent to the page view right after setData.
        ehsvFJYD.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
        setInitButtonFocus();
    }

    /**
     * Entry point for new data: resets focus and selection state, keeps the film list, and stops
     * early when the film list, the info or its index list is missing or empty.
     */
    public void setVideoIndex(FilmListPageInfo filmListInfo, VideoInfo info) {
        lastPlayIndex = -1;
        setFocusLast = false;
        needSetPlayedFocus = true;
        mFilmListInfo = filmListInfo;
        Logger.i(TAG, "setVideoIndex mFilmListInfo:" + mFilmListInfo);
        // Returning here leaves mInfo and indexSet as they were, though lastPlayIndex has already
        // been reset to -1.
        if (filmListInfo == null || info == null || info.indexList.size() == 0) {
            return;
        }
        mItems = filmListInfo.getFilmInfo();
        mInfo = info;
        // Read before any page is built, so getView can mark and select the last-played episode.
        lastPlayIndex = isPlayBack(mInfo.videoId);
        // A fresh map per call; a duplicate index keeps the entry that comes later in the list.
        indexSet = new HashMap<Integer, VideoIndex>();
        for (VideoIndex videoIndex : mItems) {
            indexSet.put(videoIndex.index, videoIndex);
        }
        // Clears old page buttons before the FJYD setup runs.
        ll_episodes.removeAllViews();
        setFJYDVideoIndex(filmListInfo, info);
    }

    /**
     * Asks the episode button row for first focus at once, then 500 ms later focuses the grid,
     * selects a tile and releases btn_focus.
     */
    private void setInitButtonFocus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "Handler 1adapter.getSelectedPosition():" + adapter.getSelectedPosition());
                gv_episodes.requestFocus();
                // The last visible child is chosen after a left-edge page change; otherwise the
                // adapter's selected position is used.
                if (setFocusLast) {
                    gv_episodes.setSelection(gv_episodes.getChildCount() - 1);
                } else {
                    gv_episodes.setSelection(adapter.getSelectedPosition());
                }
                // Making btn_focus unfocusable releases the focus trap so it cannot catch focus
                // again.
                btn_focus.setFocusable(false);
            }
        }, 500);
        episodeButton.requestFirstFocus();
    }

    public boolean changeEpisodesNames(FilmListPageInfo filmListInfo, int index, TextView tv) {
        boolean isHide = false;
        // The page strip and divider are hidden when both the episode count and the film list size
        // are below 4; for example, 3 episodes with 3 entries hides them, while 3 episodes with 5
        // entries shows them.
        if (mInfo.indexCount < 4 && filmListInfo.getFilmInfo().size() < 4) {
            svEpisodes.setVisibility(View.GONE);
            findViewById(R.id.episode_space_line).setVisibility(View.GONE);
            isHide = true;
        } else {
            svEpisodes.setVisibility(View.VISIBLE);
            findViewById(R.id.episode_space_line).setVisibility(View.VISIBLE);
        }
        return isHide;
    }

}
