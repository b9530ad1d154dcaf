/*
 * Lays out episode buttons for a list of VideoIndex items in up to two horizontal rows stacked
 * vertically; the first row takes the first ten items and the second takes all the rest. setItems
 * stores the items, the last-played index and an owning episodes view, then rebuilds the rows. The
 * overload used decides, through isFJYD, the button width, the key handling, and which owner
 * supplies played state and click listeners. itemRequestFocus and requestFirstFocus move focus to
 * a button by list position or to the last-played episode.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.hunan.App;

import java.util.ArrayList;

public class EpisodeButtonView extends LinearLayout {
    /**
     * Base for button view ids: each button gets this plus its list position, so neighbouring
     * items have ids one apart, which the row-crossing focus links in buildItem rely on.
     */
    public final static int BUTTON_START_INDEX = 0x66313213;
    private final static int MAX_ITEM_NUM = 10;

    private ArrayList<VideoIndex> items;
    private NewEpisodesView newEpisodesView;
    /**
     * Once set by the FJYD overload of setItems it is never cleared, so isFJYD stays true even if
     * the other overload is called later.
     */
    private NewEpisodesViewFJYD newEpisodesViewFJYD;
    /**
     * Compared with the VideoIndex.index of each button, not its list position; -1 makes request
     * fall back to the first button.
     */
    private int lastPlayIndex;

    public EpisodeButtonView(Context context) {
        super(context);
        init();
    }

    public EpisodeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rebuilds both rows from scratch. For example, 25 items give a first row of positions 0–9 and
     * a second row of positions 10–24; 10 or fewer items give one row, and an empty list still
     * adds one empty row.
     */
    private void addItemView() {
        this.removeAllViews();

        SingleLineEpisodeButton itemView;

        itemView = new SingleLineEpisodeButton(getContext());
        itemView.setData(1, Math.min(items.size(), MAX_ITEM_NUM));
        this.addView(itemView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        if (items.size() > MAX_ITEM_NUM) {
            itemView = new SingleLineEpisodeButton(getContext());
            itemView.setData(2, items.size() - MAX_ITEM_NUM);
            this.addView(itemView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private boolean isFJYD() {
        return newEpisodesViewFJYD != null;
    }

    /**
     * With a last-played index, it scans only the given row and focuses the first button whose tag
     * matches. Without one, it ignores the given row and focuses the first button of the first
     * row.
     */
    private void request(SingleLineEpisodeButton item) {
        if (item == null) {
            return;
        }

        if (lastPlayIndex != -1) {
            for (int i = 0; i < item.getChildCount(); i++) {
                NewEpisodesView.EpisTextView playItem = (NewEpisodesView.EpisTextView) item.getChildAt(i);
                VideoIndex info = (VideoIndex) playItem.getTag();
                if (lastPlayIndex == info.index) {
                    playItem.requestFocus();
                    return;
                }
            }
        } else {
            SingleLineEpisodeButton button = ((SingleLineEpisodeButton) getChildAt(0));
            if (button != null) {
                View view = button.getChildAt(0);
                if (view != null) {
                    view.requestFocus();
                }
            }
        }
    }

    void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Posted to the view's queue, so it runs after the current event and any focus move that event
     * triggers. Positions below 10 address the first row and the rest the second, e.g. 13 becomes
     * child 3 of row two. A missing row or button makes getChildAt return null, and the resulting
     * NullPointerException is swallowed.
     */
    public void itemRequestFocus(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                if (index < 10) {
                    SingleLineEpisodeButton group = ((SingleLineEpisodeButton) getChildAt(0));
                    try {
                        group.getChildAt(index).requestFocus();
                    } catch (NullPointerException e) {
                        // do nothing!!!
                    }
                } else {
                    SingleLineEpisodeButton group = ((SingleLineEpisodeButton) getChildAt(1));
                    try {
                        group.getChildAt(index - 10).requestFocus();
                    } catch (NullPointerException e) {
                        // do nothing!!!
                    }
                }
            }
        });
    }

    /**
     * Row two is scanned after row one, so a last-played button found there keeps focus. With no
     * last-played index, both calls focus the first button of row one.
     */
    public void requestFirstFocus() {
        SingleLineEpisodeButton group = (SingleLineEpisodeButton) getChildAt(0);
        request(group);

        group = (SingleLineEpisodeButton) getChildAt(1);
        request(group);
    }

    public void setItems(ArrayList<VideoIndex> data, int lastPlayIndex, NewEpisodesView newEpisodesView) {
        this.items = data;
        this.lastPlayIndex = lastPlayIndex;
        this.newEpisodesView = newEpisodesView;
        addItemView();
    }

    public void setItems(ArrayList<VideoIndex> data, int lastPlayIndex, NewEpisodesViewFJYD newEpisodesViewFJYD) {
        this.items = data;
        this.lastPlayIndex = lastPlayIndex;
        this.newEpisodesViewFJYD = newEpisodesViewFJYD;
        addItemView();
    }

    private class SingleLineEpisodeButton extends LinearLayout {

        public SingleLineEpisodeButton(Context context) {
            super(context);
            init();
        }

        public SingleLineEpisodeButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private NewEpisodesView.EpisTextView buildItem(final int index) {
            VideoIndex info = items.get(index);
            NewEpisodesView.EpisTextView item = new NewEpisodesView.EpisTextView(getContext());
            item.setId(BUTTON_START_INDEX + index);
            item.setTag(info);
            item.setText(info.name);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(16.0f));

            int width;
            LayoutParams params;
            if (isFJYD()) {
                // FJYD only: a single item handles both left and right. Otherwise the first item
                // handles left and the last handles right, scrolling the owner's ehsvFJYD and
                // wrapping focus to the last or first item through itemRequestFocus. The listeners
                // return false, so the key still goes on to normal handling.
                if (items.size() == 1) {
                    item.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                newEpisodesViewFJYD.ehsvFJYD.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                                itemRequestFocus(items.size() - 1);
                            } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                newEpisodesViewFJYD.ehsvFJYD.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                                itemRequestFocus(0);
                            }
                            return false;
                        }
                    });
                } else if (index == 0) {
                    item.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                newEpisodesViewFJYD.ehsvFJYD.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                                itemRequestFocus(items.size() - 1);
                            }
                            return false;
                        }
                    });
                } else if (index == (items.size() - 1)) {
                    item.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                newEpisodesViewFJYD.ehsvFJYD.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                                itemRequestFocus(0);
                            }
                            return false;
                        }
                    });
                }
                // Links the end of the first row to the start of the second: position 9 moves
                // right to the next id, and position 10 moves left to the previous one.
                if (index == 9) {
                    item.setNextFocusRightId(item.getId() + 1);
                } else if (index == 10) {
                    item.setNextFocusLeftId(item.getId() - 1);

                }
                width = App.Operation(97.0f);
                // Played state comes from the owner's static isPlayBack, called with this video's
                // id and the item's VideoIndex.index.
                if (NewEpisodesViewFJYD.isPlayBack(newEpisodesViewFJYD.mInfo.videoId, info.index)) {
                    item.setPlayed(true);
                }
                item.setOnClickListener(newEpisodesViewFJYD.new OnEpisodeButtonClickListener());
            } else {
                width = App.Operation(94.0f);
                if (NewEpisodesView.isPlayBack(newEpisodesView.mInfo.videoId, info.index)) {
                    item.setPlayed(true);
                }
                item.setOnClickListener(newEpisodesView.new OnEpisodeButtonClickListener());
            }
            params = new LayoutParams(width, App.Operation(50.0f));
            item.setLayoutParams(params);
            return item;
        }

        void init() {
            setOrientation(HORIZONTAL);
        }

        /**
         * disposeIndex is the one-based row number that picks the starting list position; row 2
         * with num 5 builds positions 10 to 14.
         */
        public void setData(int disposeIndex, int num) {
            this.removeAllViews();
            for (int i = 0; i < num; i++) {
                addView(buildItem((disposeIndex - 1) * MAX_ITEM_NUM + i));
            }
        }
    }
}
