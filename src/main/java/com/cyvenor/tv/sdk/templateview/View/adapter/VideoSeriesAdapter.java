/*
 * Pages a flat list of ItemData into a RecyclerView twenty entries at a time, showing each entry's
 * videoNo text, a playing flag and an optional corner tag. pageIndex picks the slice, and
 * getItemCount and bindPageItem both map a slot to the dataList index pageIndex * pageSize +
 * position. D-pad handling treats a page as rows of ten. Edge slots get key listeners that turn
 * the page through the PageController, or shake when there is no page beyond. Down keys from the
 * bottom row hand focus to a view the controller supplies. Click and page-turn handlers set
 * focusIndex so that the next bind requests focus on a chosen slot.
 */
package com.cyvenor.tv.sdk.templateview.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.View.holder.PageItemViewHolder;
import com.cyvenor.tv.sdk.templateview.card.pager.PagerCard;
import com.cyvenor.tv.sdk.templateview.model.corner.CornerInfo;
import com.cyvenor.tv.sdk.templateview.data.ItemData;
import com.cyvenor.tv.sdk.templateview.data.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class VideoSeriesAdapter extends RecyclerView.Adapter {
    private static final String TAG = "VideoSeriesAdapter";
    /**
     * Items per page. initKeyListener tests rows with a fixed 10 alongside this value, so a page
     * is two rows of ten.
     */
    private int pageSize = 20;
    private List<ItemData> dataList = new ArrayList<>();
    /**
     * Zero-based page being shown. The key listeners step it directly, and setPageIndex sets it
     * from outside.
     */
    private int pageIndex = 0;
    /**
     * Page-relative slot that requests focus when it is next bound; -1 means none.
     */
    private int focusIndex = -1;
    /**
     * Page-relative slot that last gained focus, returned by getFocusedPosition.
     */
    private int focusedPosition = -1;
    /**
     * Absolute dataList index of the last click, clamped to the list.
     */
    private int clickedPosition = -1;
    private OnItemClick itemClickListener;
    private PagerCard.PageVisibilityListener focusChangeListener;
    private PageController pageController;
    /**
     * Animation-clock time of the last shake, used to throttle playShakeAnimation.
     */
    private long lastShakeTime = 0;
    /**
     * When false, binding never pulls focus to focusIndex.
     */
    private boolean focusEnabled = true;

    /**
     * The owner implements this to move between pages and to supply the view that takes focus on a
     * down key from the bottom row. getFocusableItem is passed the current pageIndex, not a slot.
     */
    public interface PageController {
        void setPageIndex(int pageIndex);

        boolean hasNextPage();

        View getFocusableItem(int position);

        boolean hasPrevPage();
    }

    public VideoSeriesAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids are page slots, so slot 3 has id 3 on every page, and a page turn rebinds the same
        // ids with new data.
        return position;
    }

    /**
     * A null list is ignored and the old one is kept. No notify call is made here, so the view
     * shows the new list only after a later rebind.
     */
    public void setDataList(List<ItemData> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
    }

    /**
     * Switching pages clears any pending focus slot and rebinds every visible item.
     */
    public void setPageIndex(int pageIndex) {
        Logger.d(TAG, "setPageIndex pageIndex = "+pageIndex);

        this.pageIndex = pageIndex;
        focusIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Only stores the slot. It takes effect on the next bind of that position.
     */
    public void setFocusIndex(int index) {
        Logger.d(TAG, "setFocusIndex focusIndex = "+index);

        focusIndex = index;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * Ceiling division. 45 items give 45 / 20 = 2, plus 1 for the remainder, so 3 pages. An empty
     * list gives 0.
     */
    public int getPageCount() {
        if (dataList.size() % pageSize == 0) {
            return dataList.size() / pageSize;
        }
        return dataList.size() / pageSize + 1;
    }

    public void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPageItem((PageItemViewHolder) holder, position);
    }

    /**
     * Inflates the page item layout and wraps it in a holder that looks up its child views once.
     */
    public PageItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_temptaleview_page_item, null);
        return new PageItemViewHolder(view);
    }

    public void bindPageItem(PageItemViewHolder pageItemViewHolder, int position) {
        // Listeners are rebound on every bind because the key routing depends on the slot, the
        // page and the list size.
        initKeyListener(pageItemViewHolder, position);
        bindFocusListener(pageItemViewHolder, position);
        bindClickListener(pageItemViewHolder, position);

        if (dataList == null) {
            return;
        }

        Logger.d(TAG, "onBindViewHolder mFocusIndex = " + focusIndex + ", position = " + position);

        // Maps the slot to a list index, so page 1 slot 3 reads dataList[23]. getItemCount keeps
        // the slot inside this page's share of the list.
        ItemData itemData = dataList.get(pageIndex * pageSize + position);

        pageItemViewHolder.itemView.setTag(itemData);
        if (!StringUtils2.isEmpty(itemData.getVideoNo())) {
            pageItemViewHolder.getItemText().setText(itemData.getVideoNo());
        } else {
            pageItemViewHolder.getItemText().setText("");
        }
        // Focus is pulled only to the pending slot, which lets a page turn or a click land on a
        // chosen item.
        if (focusIndex == position && focusEnabled) {
            Logger.d(TAG, "data.isPlaying mFocusIndex = " + focusIndex);

            pageItemViewHolder.itemView.requestFocus();
        }
        if (itemData.isPlaying()) {
            pageItemViewHolder.getPlayingFlag().setVisibility(View.VISIBLE);
        } else {
            pageItemViewHolder.getPlayingFlag().setVisibility(View.GONE);
        }

        CornerInfo cornerInfo = itemData.getItemCorner();
        // The tag is hidden first so that a recycled holder never keeps a previous item's tag.
        if (pageItemViewHolder.getVipTag() != null) {
            pageItemViewHolder.getVipTag().setVisibility(View.GONE);
        }
        if (cornerInfo != null) {
            // Only corner type 1 updates the tag. Other types leave it hidden.
            if (cornerInfo.getType() == 1 && pageItemViewHolder.getVipTag() != null) {
                pageItemViewHolder.getVipTag().setSolidColor(cornerInfo.getColor());
                if (!StringUtils2.isEmpty(cornerInfo.getText())) {
                    pageItemViewHolder.getVipTag().setText(cornerInfo.getText());
                    pageItemViewHolder.getVipTag().setVisibility(View.VISIBLE);
                } else {
                    pageItemViewHolder.getVipTag().setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Full pages hold pageSize items and the last page holds the remainder. With 45 items,
        // pages 0 and 1 show 20 each and page 2 shows 45 - 40 = 5.
        int itemCount;
        if ((pageIndex + 1) * pageSize > dataList.size()) {
            itemCount = dataList.size() - pageIndex * pageSize;
        } else {
            itemCount = pageSize;
        }
        return itemCount;
    }

    private void initKeyListener(PageItemViewHolder itemHolder, int position) {
        Logger.d(TAG, "initKeyListener position = " + position + ", pageSize = " + this.pageSize + ", pageIndex = " + pageIndex + ", totalPage = " + getPageCount() + ", mDataList.size() = " + dataList.size());

        // Cleared first because a recycled holder may still carry a listener from another slot,
        // and some slots below get none.
        itemHolder.itemView.setOnKeyListener(null);
        // A last page of ten items or fewer is a single row. Its first slot can go left or down,
        // its last slot right or down, and the rest only down. With 45 items, page 2 slot 4 gets
        // rightDownKeyListener because 5 % 20 - 1 = 4.
        if (pageIndex == getPageCount() - 1 && getItemCount() <= 10) {
            if (position == 0) {
                itemHolder.itemView.setOnKeyListener(leftDownKeyListener);
            } else if (position == getItemCount() % pageSize - 1) {
                itemHolder.itemView.setOnKeyListener(rightDownKeyListener);
            } else {
                itemHolder.itemView.setOnKeyListener(downKeyListener);
            }
        } else if ((position + 1) % 10 == 1) {
            if ((position + 1) % pageSize == 1) {
                itemHolder.itemView.setOnKeyListener(leftKeyListener);

            } else {
                itemHolder.itemView.setOnKeyListener(leftDownKeyListener);
            }
        } else if ((position + 1) % 10 == 0) {
            if ((position + 1) % pageSize == 0) {
                itemHolder.itemView.setOnKeyListener(rightDownKeyListener);
            } else {
                itemHolder.itemView.setOnKeyListener(rightKeyListener);
            }
        } else if ((position + 1) > 10) {
            itemHolder.itemView.setOnKeyListener(downKeyListener);

            if (dataList != null && (position + 1) + pageIndex * pageSize == dataList.size()) {
                itemHolder.itemView.setOnKeyListener(rightDownKeyListener);
            }
        } else if (dataList != null && (position + 1) + pageIndex * pageSize == dataList.size()) {
            itemHolder.itemView.setOnKeyListener(rightKeyListener);
        }
    }

    private void bindClickListener(final PageItemViewHolder pageItemViewHolder, final int position) {
        pageItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the slot to a list index and clamps it to 0 .. size - 1, so page 1 slot
                // 3 gives 23.
                clickedPosition = pageIndex * pageSize + position;
                if (clickedPosition < 0) {
                    clickedPosition = 0;
                } else if (clickedPosition > dataList.size() - 1) {
                    clickedPosition = dataList.size() - 1;
                }
                // The clicked slot becomes the pending focus slot, so the rebind below requests
                // focus back on it.
                focusIndex = position;

                if (itemClickListener != null) {
                    itemClickListener.onClick(AppContext.getContext(), dataList.get(clickedPosition));
                }
                notifyDataSetChanged();
            }
        });
    }

    private void bindFocusListener(final PageItemViewHolder pageItemViewHolder, final int position) {
        pageItemViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gains are recorded, so focusedPosition keeps the last focused slot
                    // after focus leaves the list.
                    focusedPosition = position;
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onVisibilityChanged(v, hasFocus);
                }
            }
        });
    }

    /**
     * Serves slot 0 of a full page. Left goes to the previous page and lands on slot 9, the end of
     * its top row, or shakes when there is no previous page. The key is consumed either way, so
     * focus does not leave the list to the left.
     */
    private View.OnKeyListener leftKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (pageController != null && pageController.hasPrevPage()) {
                    // pageIndex is stepped before the controller is told. focusIndex is set after
                    // both calls, so a setPageIndex call made during the controller call cannot
                    // wipe it.
                    pageController.setPageIndex(--pageIndex);
                    notifyDataSetChanged();
                    focusIndex = 9;
                } else if (view != null) {
                    playShakeAnimation(view, view.getContext());
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Serves the start of the bottom row, or the first slot of a single-row last page. Left goes
     * back to slot 19 of the previous page, which is always full because only the last page can be
     * short.
     */
    private View.OnKeyListener leftDownKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (pageController != null && pageController.hasPrevPage()) {
                        pageController.setPageIndex(--pageIndex);
                        notifyDataSetChanged();
                        focusIndex = 19;
                    } else if (v != null) {
                        playShakeAnimation(v, v.getContext());
                    }
                    return true;
                }
                //最后一列以0结尾的，及最后一个，都要特殊处理
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down moves focus to the view the controller gives for this page. Without
                    // one, the parent is made to take focus instead and the key is not consumed.
                    if (pageController != null && pageController.getFocusableItem(pageIndex) != null) {
                        pageController.getFocusableItem(pageIndex).requestFocus();
                        return true;
                    } else {
                        enableParentFocus(v);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Serves slots that only hand off on down. It returns whether the controller's view accepted
     * focus.
     */
    private View.OnKeyListener downKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (pageController != null && pageController.getFocusableItem(pageIndex) != null) {
                    return pageController.getFocusableItem(pageIndex).requestFocus();
                } else {
                    // The key passes on unconsumed after the parent is made focusable.
                    enableParentFocus(v);
                }
            }
            return false;
        }
    };

    /**
     * Serves the end of the top row or a top-row last item. Right goes to the next page and lands
     * on slot 0, or shakes when there is no next page, and the key is consumed either way.
     */
    private View.OnKeyListener rightKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (pageController != null && pageController.hasNextPage()) {
                    pageController.setPageIndex(++pageIndex);
                    notifyDataSetChanged();
                    focusIndex = 0;
                } else if (view != null) {
                    playShakeAnimation(view, view.getContext());
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Serves slot 19, a last item on the bottom row, or the last slot of a single-row last page.
     * Right turns the page forward, and down hands off the same way as leftDownKeyListener.
     */
    private View.OnKeyListener rightDownKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (pageController != null && pageController.hasNextPage()) {
                        pageController.setPageIndex(++pageIndex);
                        notifyDataSetChanged();
                        // Lands on slot 10, the start of the bottom row. If the new page has 10
                        // items or fewer it has no bottom row, so focus lands on slot 0. With 45
                        // items, page 2 holds 5, so slot 0.
                        if (dataList != null && dataList.size() - pageIndex * pageSize <= 10) {
                            focusIndex = 0;
                        } else {
                            focusIndex = 10;
                        }
                    } else if (v != null) {
                        playShakeAnimation(v, v.getContext());
                    }
                    return true;
                }
                //最后一列以0结尾的，及最后一个，都要特殊处理
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                    if (pageController != null && pageController.getFocusableItem(pageIndex) != null) {
                        pageController.getFocusableItem(pageIndex).requestFocus();
                        return true;
                    } else {
                        enableParentFocus(v);
                    }
                }
            }
            return false;
        }
    };

    public void playShakeAnimation(View view, Context context) {
        // A press within 500 ms of the last shake is ignored, so repeated key events do not
        // restart the animation each time.
        if (AnimationUtils.currentAnimationTimeMillis() - lastShakeTime > 500) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.sdk_templateview_shake);//动画资源文件
            view.startAnimation(shake);
            lastShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }


    public void setPageController(PageController pageController) {
        this.pageController = pageController;
    }

    /**
     * Makes the item's parent focusable and blocks its children, so the parent itself, not an item
     * inside it, can take focus next.
     */
    private void enableParentFocus(View view){
        if(view==null){
            return;
        }
        ViewGroup parent=(ViewGroup)view.getParent();
        if(parent==null){
            return;
        }
        parent.setFocusable(true);
        parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
