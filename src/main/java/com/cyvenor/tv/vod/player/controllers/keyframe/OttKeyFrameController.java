/*
 * Remote-control version of the key frame strip: a horizontal list of thumbnails at the bottom of
 * the player, with a focus box showing the selected frame's image and time. Left and right keys
 * first ask the host to show the strip, then move selectedIndex, a slot counted in multiples of
 * averageItemDuration from zero. findIndexAndPosition maps that slot to a list index and a frame
 * position. Enter or center seeks on key release, and each event that passes the availability
 * check restarts a 2.5 s timer that seeks on its own. onPlayPosition keeps the slot in step with
 * playback.
 */
package com.cyvenor.tv.vod.player.controllers.keyframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.adapter.KeyFrameAdapter;
import com.cyvenor.tv.vod.util.MagicBoxDeviceChecker;

import java.util.List;

public class OttKeyFrameController extends KeyFrameController {
    /**
     * Arrow states: none hides both arrows, while backward and forward show one arrow while a
     * direction key is held with repeats.
     */
    private final int stateNone = 0;
    private final int stateBackward = 1;
    private final int stateForward = 2;

    private KeyFrameAdapter adapter;
    private TvLinearLayoutManager layoutManager;
    private VodChildRecyclerView listView;
    private SelectionState selectionState;
    private View forwardView;
    private View backwardView;
    /**
     * Full gap between neighbouring items, split evenly by SpacingItemDecoration.
     */
    private int itemRightMargin;
    /**
     * Largest number of slots one repeated key event may move; it is 4 until frames arrive and is
     * recomputed then.
     */
    private int maxScrollCount = 4;
    private int keyState = stateNone;
    /**
     * Pixel offset passed to scrollToPositionWithOffset for the selected item.
     */
    private int selectedOffset = 0;
    /**
     * Current slot; its time is averageItemDuration times this value, in key frame position units.
     */
    private int selectedIndex = 0;

    /**
     * Pairs a list index with the frame position it resolves to.
     */
    private static class IndexAndPosition {
        private int index;
        private int position;

        private IndexAndPosition(int index, int position) {
            this.index = index;
            this.position = position;
        }

        @Override
        public String toString() {
            return "IndexAndPosition{" +
                    "index=" + index +
                    ", position=" + position +
                    '}';
        }
    }

    /**
     * Adapter callback whose isEnabled is true only while a held direction key has repeated more
     * than once.
     */
    private static class SelectionState implements KeyFrameAdapter.KeyFrameCallback {

        private boolean selected = false;

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean isEnabled() {
            return selected;
        }
    }

    /**
     * Gives every item half the spacing on each side, so neighbours sit the full spacing apart: 20
     * gives 10 + 10.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

    /**
     * Inflates the strip into the container at full width and a fixed height, anchored to the
     * bottom with a margin; matched devices get a fully transparent background. The focus box gets
     * a red stroke with shadow, a scaled size and no placeholder. The list is horizontal with the
     * selected item centred, and the whole tree is scaled last, after every child is set up.
     */
    @Override
    public void init(Context context, ViewGroup rootContainer) {
        super.init(context, rootContainer);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.vodplayer_dynamic_keyframe_root, rootContainer, false);
        int h = (int) context.getResources().getDimension(R.dimen.vodplayer_dynamic_keyframe_child_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = (int) context.getResources().getDimension(R.dimen.vodplayer_dynamic_keyframe_focus_box_margin_bottom);
        rootContainer.addView(v, params);
        if (MagicBoxDeviceChecker.isMagicBoxT17()){
            v.setBackgroundColor(0x00);
        }

        backwardView = v.findViewById(R.id.vodplayer_dynamic_keyframe_backward);
        forwardView = v.findViewById(R.id.vodplayer_dynamic_keyframe_forward);

        timerView = (TextView) v.findViewById(R.id.vodplayer_dynamic_keyframe_timer);
        listView = (VodChildRecyclerView) v.findViewById(R.id.vodplayer_dynamic_keyframe_list);
        focusBox = (SimpleView) v.findViewById(R.id.vodplayer_dynamic_keyframe_focus_box);
        focusBox.setStrokeShadowAlwaysEnable(true);
        focusBox.setStrokeWidth(ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_keyframe_focus_box_stroke_width));
        int width = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_keyframe_focus_box_width);
        int height = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_keyframe_focus_box_height);
        focusBox.setLayoutParams(width, height);
        focusBox.setStrokeColor(Color.RED);
        focusBox.setPlaceDrawable(null);
        setupBorderListener();
        rootView = v;
        selectionState = new SelectionState();
        adapter = new KeyFrameAdapter(context, selectionState);
        listView.setAdapter(adapter);
        layoutManager = new TvLinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSelectedItemAtCentered(true);
        listView.setLayoutManager(layoutManager);

        itemRightMargin = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_keyframe_item_right_margin);
        listView.addItemDecoration(new SpacingItemDecoration(itemRightMargin));
        selectedOffset = ViewHelper2.getScaledDimen(context, R.dimen.vodplayer_dynamic_select_item_offset);
        ScaleManager.getInstance().scaleView(rootView);
    }

    @Override
    public void onPlayPosition(int position) {
        if (!isAvailable()) {
            return;
        }
        if (position >= 0) {
            int selectPosition;
            // When the adapter's last position is greater than the given position, the index comes
            // from findIndex on whole seconds. Otherwise it is estimated: 95000 ms with an average
            // of 10 gives slot 9.
            if (adapter.getLastPosition() > position) {
                selectPosition = adapter.findIndex(position / 1000);
            } else {
                selectPosition = (int) ((position / 1000) / averageItemDuration);
            }
            Logger.info("OttKeyFrameController", "selectCurrentItem to:" + selectPosition);
            if (selectPosition >= 0) {
                selectedIndex = selectPosition;
                // The slot is updated even while hidden so ensureShown can scroll to it later;
                // scrolling waits until the strip is visible.
                if (rootView.getVisibility() != View.VISIBLE) {
                    return;
                }
                scrollToSelected();
            }
        }
    }

    /**
     * Returns whether the key was consumed. Enter and center are ignored while hidden and seek
     * only on key up. Left and right need ensureShown to succeed, move on key down and clear the
     * repeat flag on key up. Any event reaching the end restarts the auto-seek, so it fires 2.5 s
     * after the last key.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (!isAvailable()) {
            return false;
        }
        boolean shown = rootView.getVisibility() == View.VISIBLE;
        boolean repeated = event != null && event.getRepeatCount() > 0;
        int newState = keyState;
        boolean handled = false;
        if (event != null) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!shown) {
                        return false;
                    }
                    handled = true;
                    newState = stateNone;
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        seekToIndex(selectedIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!ensureShown()) {
                        return false;
                    }
                    // The arrow appears only for repeated key-down events; a single press or a
                    // release returns to no arrow.
                    newState = repeated && event.getAction() == KeyEvent.ACTION_DOWN ? stateBackward : stateNone;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        moveSelection(false, event.getRepeatCount());
                    } else {
                        clearSelectionFlag();
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!ensureShown()) {
                        return false;
                    }
                    newState = repeated && event.getAction() == KeyEvent.ACTION_DOWN ? stateForward : stateNone;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        moveSelection(true, event.getRepeatCount());
                    } else {
                        clearSelectionFlag();
                    }
                    handled = true;
                    break;
                default:
                    newState = stateNone;
                    break;
            }
        }
        updateArrows(newState);
        handler.removeCallbacks(autoSeekRunnable);
        handler.postDelayed(autoSeekRunnable, 2500);
        return handled;
    }

    @Override
    public void stop() {
        // Cancels the pending auto-seek before the base stop hides the strip.
        handler.removeCallbacks(autoSeekRunnable);
        super.stop();
    }

    @Override
    public void reset() {
        handler.removeCallbacks(autoSeekRunnable);
        handler.removeCallbacks(showRunnable);
        // Empties the adapter before the base reset, so isAvailable fails and key and position
        // events are ignored until new frames arrive.
        adapter.setFrames(null);
        super.reset();
    }

    @Override
    protected void onKeyFramesReady(List<KeyFrame> keyFrames) {
        // Null or empty input hides the strip; the list is still handed to the adapter so stale
        // frames are replaced.
        if (keyFrames == null || keyFrames.size() == 0) {
            hideView();
        }
        adapter.setFrames(keyFrames);
        updateMaxScrollCount();
    }

    /**
     * Returns true when the strip is visible or becomes so. A hidden strip is shown only when the
     * host's requestShow(true) agrees, and then jumps to the current slot.
     */
    private boolean ensureShown() {
        if (rootView != null) {
            if (rootView.getVisibility() != View.VISIBLE) {
                if (host != null && host.requestShow(true)) {
                    rootView.setVisibility(View.VISIBLE);
                    scrollToSelected();
                    return true;
                }
                return false;
            }
            return true;

        }
        return false;
    }

    /**
     * With a known duration and average, one event may move a fiftieth of the video: duration 3000
     * and average 10 give (3000 / 50) / 10 = 6 slots. Without them it uses count / 50. The result
     * is at least 1, and an empty adapter keeps the old value.
     */
    private void updateMaxScrollCount() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        if (count > 0) {
            if (duration > 0 && averageItemDuration > 0) {
                maxScrollCount = (int) ((duration / 50) / averageItemDuration);
            } else {
                maxScrollCount = count / 50;
            }
            if (maxScrollCount <= 0) {
                maxScrollCount = 1;
            }
        }
        Logger.info("OttKeyFrameController", "mMaxScrollCount:" + maxScrollCount);
    }

    /**
     * Key and position handling run only outside debug mode, with frames loaded, the strip
     * attached, a host present, no ad showing and the player ready.
     */
    private boolean isAvailable() {
        return !GlobalConfig.getDebugMode() && adapter != null
                && adapter.getItemCount() > 0
                && rootView != null
                && rootView.getParent() != null
                && host != null
                && !host.isAdShowing()
                && host.isPlayerReady();
    }

    /**
     * Refreshes the adapter only when the flag actually turns from on to off.
     */
    private void clearSelectionFlag() {
        boolean enabled = selectionState.isEnabled();
        selectionState.setSelected(false);
        if (enabled) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupBorderListener() {
        listView.setBorderListener(new BorderListener() {
            @Override
            public boolean onTopBorder() {
                return false;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                return false;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }
        });
    }


    /**
     * Seeks to the selection 2.5 s after the last key event, but only if still playing and
     * visible.
     */
    private Runnable autoSeekRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedIndex >= 0 && host != null && host.isPlaying()) {
                if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                    seekToIndex(selectedIndex);
                }
            }
        }
    };

    /**
     * Converts a slot to milliseconds as average times slot times 1000. With at least two frames
     * and a target between the first and last frame, it snaps to that frame. For example, average
     * 10, slot 8 and first frame at 30 give 80000 ms, list index 8 - 3 = 5, then that frame's
     * position times 1000. Callers reach this only with a host present.
     */
    private void seekToIndex(int selectedIndex) {
        int pos = (int) (averageItemDuration * selectedIndex * 1000);
        if (adapter != null && adapter.getItemCount() > 1) {
            KeyFrame firstFrame = adapter.getFrame(0);
            KeyFrame lastFrame = adapter.getFrame(adapter.getItemCount() - 1);
            if (firstFrame != null && lastFrame != null) {
                boolean isInBound = firstFrame.getPosition() * 1000 <= pos
                        && lastFrame.getPosition() * 1000 >= pos;
                // Snap to the matching key frame when the target lies within the key frame range
                if (isInBound) {
                    int index = (int) (selectedIndex - firstFrame.getPosition() / averageItemDuration);
                    index = Math.min(index, adapter.getItemCount() - 1);
                    KeyFrame r = adapter.getFrame(index);
                    if (r != null) {
                        pos = r.getPosition() * 1000;
                    }
                }
            }
        }
        if (pos >= 0) {
            host.seekTo(pos);
        }
    }

    /**
     * Maps a slot to a list index and a position. Before the first frame it gives index 0 with the
     * raw time, and after the last frame the last index with the raw time. In between, the index
     * is the slot minus the first frame's slot offset, capped at the last index, and the time is
     * that frame's position; average 10, first at 30 and slot 8 give time 80 and index 5. Callers
     * reach it only after isAvailable confirmed the adapter has items.
     */
    private IndexAndPosition findIndexAndPosition(int index) {
        int time = (int) (averageItemDuration * index);
        int count = adapter.getItemCount();
        KeyFrame first = adapter.getFrame(0);
        KeyFrame last = adapter.getFrame(count - 1);
        if (first == null || last == null) {
            return new IndexAndPosition(index, time);
        }
        int realIndex = 0;
        int realTime = 0;
        if (time < first.getPosition()) {
            realTime = time;
        } else if (time > last.getPosition()) {
            realIndex = count - 1;
            realTime = time;
        } else {
            realTime = time;
            realIndex = (int) (index - first.getPosition() / averageItemDuration);
            realIndex = Math.min(realIndex, count - 1);
            KeyFrame f = adapter.getFrame(realIndex);
            if (f != null) {
                realTime = f.getPosition();
            }
        }
        return new IndexAndPosition(realIndex, realTime);
    }

    private void scrollToSelected() {
        IndexAndPosition pair = findIndexAndPosition(selectedIndex);
        layoutManager.scrollToPositionWithOffset(pair.index, selectedOffset);
    }

    /**
     * Step size grows with key repeats: repeat counts 0 and 1 move one slot, 9 moves four, and
     * large counts stop at maxScrollCount. The target is clamped to 0 and to the last slot within
     * the duration, so duration 3600 with average 10 allows at most slot 360. A move that changes
     * nothing just clears the repeat flag.
     */
    private void moveSelection(boolean isIncrease, int repeatCount) {
        int steps = repeatCount / 2;
        if (steps <= 0) {
            steps = 1;
        } else if (steps > maxScrollCount) {
            steps = maxScrollCount;
        }
        int nextPos = isIncrease ? selectedIndex + steps : selectedIndex - steps;
        if (nextPos < 0) {
            nextPos = 0;
        } else if (nextPos * averageItemDuration > duration) {
            nextPos = (int) (duration / averageItemDuration);
        }
        if (nextPos == selectedIndex) {
            clearSelectionFlag();
            return;
        }
        // The adapter sees the repeat flag only from the second repeat on.
        selectionState.setSelected(repeatCount > 1);
        listView.stopScroll();
        selectedIndex = nextPos;

        IndexAndPosition indexAndPosition = findIndexAndPosition(nextPos);
        int index = indexAndPosition.index;
        nextPos = indexAndPosition.position;
        layoutManager.scrollToPositionWithOffset(index, selectedOffset);
        KeyFrame frame = adapter.getFrame(index);
        if (frame != null) {
            currentKeyFrame = frame;
            // Only the newest frame is shown: a pending show is dropped, then the image refresh
            // runs at most once per 250 ms, so 100 ms after the last one it is posted with a 150
            // ms delay.
            handler.removeCallbacks(showRunnable);
            long dv = System.currentTimeMillis() - lastShowTime;
            if (dv < 250) {
                handler.postDelayed(showRunnable, 250 - dv);
            } else {
                showRunnable.run();
            }
            timerView.setText(formatTime(frame.getPosition()));
        }
        if (host != null) {
            // nextPos now holds the resolved frame position, converted to milliseconds.
            host.onKeyFrameSelected(nextPos * 1000);
        }
    }

    /**
     * Does nothing when the state is unchanged; otherwise shows the arrow matching the held
     * direction and hides the other.
     */
    private void updateArrows(int newState) {
        if (keyState == newState) {
            return;
        }
        keyState = newState;
        if (keyState == stateNone) {
            forwardView.setVisibility(View.GONE);
            backwardView.setVisibility(View.GONE);
        } else if (keyState == stateBackward) {
            forwardView.setVisibility(View.GONE);
            backwardView.setVisibility(View.VISIBLE);
        } else if (keyState == stateForward) {
            forwardView.setVisibility(View.VISIBLE);
            backwardView.setVisibility(View.GONE);
        }
    }
}
