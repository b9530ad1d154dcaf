/*
 * Shows a titled card with a horizontal tab row above a ten-column vertical grid, where each tab
 * stands for one page of the grid. Tab selection reaches setCurrentPage through pagerListener, and
 * page changes coming from the grid adapter arrive through its PageController. Both paths update
 * currentIndex, may ask the OnLoadMoreListener for the next sublist, highlight the tab and move
 * the tab underline. focusPositions keeps the focused grid item per page and restores it when
 * focus comes back down to the grid. setPagerAdapter must run before setCurrentPage, because
 * pageCount stays 0 until then and every page index is rejected.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.listener.ChildViewProvider;
import com.cyvenor.tv.sdk.templateview.View.adapter.TabAdapter;
import com.cyvenor.tv.sdk.templateview.View.adapter.VideoSeriesAdapter;

public class PageCardView extends ScaleLinearLayout implements ChildViewProvider {
    private ScaleRecyclerView pageRecyclerView;
    private HistoryTabRecyclerView tabRecyclerView;
    private ScaleTextView titleText;

    private Context context;
    /**
     * Used as the item count of one page; together with pageRequestSize it turns a page index into
     * a sublist index in loadMoreIfNeeded.
     */
    private int pageSize;
    private int pageRequestSize;
    /**
     * Read from the adapter once in setPagerAdapter; 0 until then.
     */
    private int pageCount = 0;

    private VideoSeriesAdapter pagerAdapter;
    private TabAdapter pageIndicator;
    /**
     * Tab whose underline was last shown; -1 before the first updateFocusedItem call, which
     * matches no tab.
     */
    private int previousPosition = -1;
    /**
     * Page shown now and the key into focusPositions; -1 until a page is chosen.
     */
    private int currentIndex = -1;
    /**
     * Maps a page index to the adapter's focused item recorded by getFocusableItem for that page;
     * a page never recorded reads as 0 from SparseIntArray.get.
     */
    private SparseIntArray focusPositions = new SparseIntArray();
    /**
     * Page whose selection triggers the next load request; -1 means no loading until
     * setLoadMorePage, and loadMoreIfNeeded moves it forward after each request.
     */
    private int loadMorePage = -1;

    private RecyclerView.LayoutManager pageLayoutManager;

    public PageCardView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.sdk_templateview_tab_view_pager, this);
        initViews();
    }

    public PageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.sdk_templateview_tab_view_pager, this);
        initViews();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int sublistIndex);
    }


    /**
     * Null or empty titles keep the current text, which starts as the default title set in
     * initViews.
     */
    public void setTitle(String title) {
        if (!StringUtils2.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageRequestSize(int pageRequestSize) {
        this.pageRequestSize = pageRequestSize;
    }

    private OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMorePage(int loadMorePage) {
        this.loadMorePage = loadMorePage;
    }

    public void setPagerAdapter(VideoSeriesAdapter pagerAdapter) {
        if (pagerAdapter == null) {
            return;
        }

        this.pagerAdapter = pagerAdapter;
        // The page count is read only here, so a changed count on the same adapter is not seen
        // until this method is called again.
        pageCount = this.pagerAdapter.getPageCount();
        this.pagerAdapter.setPageController(new VideoSeriesAdapter.PageController() {
            @Override
            public boolean hasNextPage() {
                // With no indicator set, neither paging direction is allowed.
                if (pageIndicator != null) {
                    return pageIndicator.hasNext();
                }
                return false;
            }

            @Override
            public boolean hasPrevPage() {
                if (pageIndicator != null) {
                    return pageIndicator.hasPrevious();
                }
                return false;
            }


            @Override
            public void setPageIndex(final int index) {
                // Unlike setCurrentPage, this path does no range check and does not call
                // pagerAdapter.setPageIndex.
                currentIndex = index;
                loadMoreIfNeeded(index);
                onPageSelected(index);
                if (PageCardView.this.pagerAdapter != null) {
                    PageCardView.this.pagerAdapter.setFocusEnabled(true);
                }
                if (pageIndicator != null) {
                    pageIndicator.setFocusedIndex(index);
                }
                if (tabRecyclerView != null) {
                    tabRecyclerView.scrollToPosition(index);
                }


                // Posted so it runs after the tab row has handled the scroll just requested, when
                // the tab at index is more likely to be laid out and found by position.
                tabRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateFocusedItem(index);
                    }
                });

            }

            @Override
            public View getFocusableItem(int position) {
                // Stores the adapter's current focused item under this page (0 without an
                // adapter), lets the tab row's children take focus, and returns the tab view for
                // this page, or null when it is not laid out.
                int focusItem = 0;
                if (PageCardView.this.pagerAdapter != null) {
                    focusItem = PageCardView.this.pagerAdapter.getFocusedPosition();
                }
                focusPositions.put(position, focusItem);
                if (tabRecyclerView != null) {
                    tabRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    return tabRecyclerView.getLayoutManager().findViewByPosition(position);
                }
                return null;
            }
        });
        pageRecyclerView.setAdapter(this.pagerAdapter);
    }

    /**
     * Shows the tabs in the tab row; selecting one turns the grid to its page.
     */
    public void setPageIndicator(TabAdapter pageIndicator) {
        this.pageIndicator = pageIndicator;
        pageIndicator.setTabSelectListener(pagerListener);
        tabRecyclerView.setAdapter(pageIndicator);
    }


    public void setCurrentPage(int position) {
        // Out-of-range indexes are ignored; with no adapter set pageCount is 0, so every call
        // returns here.
        if (position >= pageCount || position < 0) {
            return;
        }
        currentIndex = position;
        if (pagerAdapter != null) {
            pagerAdapter.setPageIndex(position);
        }
        loadMoreIfNeeded(position);
        onPageSelected(position);

        // Called directly rather than posted, so the underline only changes if the target tab is
        // already laid out.
        updateFocusedItem(position);
        if (pageIndicator != null) {
            pageIndicator.setFocusedIndex(position);
        }

        if (tabRecyclerView != null) {
            tabRecyclerView.getLayoutManager().scrollToPosition(position);
        }

    }

    public void setFocusItem(int focusItem) {


        // Without an adapter the focus index is dropped, not kept for later.
        if (pagerAdapter != null) {
            Logger.d("PageCardView", " VideoSeriesAdapter setFocusItem focusItem = " + focusItem);
            pagerAdapter.setFocusIndex(focusItem);
        }
    }


    private void onPageSelected(int position) {

    }

    private void initViews() {
        titleText = (ScaleTextView) findViewById(R.id.sdk_templeteview_title_text);
        titleText.setText(context.getResources().getString(R.string.sdk_templateview_page_card_default_title));

        pageRecyclerView = (ScaleRecyclerView) findViewById(R.id.sdk_templeteview_page_recyclerview);
        // Ten columns per row, scrolling vertically.
        pageLayoutManager = new GridLayoutManager(context, 10, GridLayoutManager.VERTICAL, false);
        pageRecyclerView.setLayoutManager(pageLayoutManager);
        pageRecyclerView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the grid gains focus, the item saved for the current page becomes the
                // adapter's focus index and all items are rebound so it takes effect.
                if (hasFocus) {

                    if (pageRecyclerView != null) {
                        pageRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    }

                    if (pagerAdapter != null) {
                        Logger.d("PageCardView", " VideoSeriesAdapter initViews mFocusIndex = " + focusPositions.get(currentIndex));

                        pagerAdapter.setFocusIndex(focusPositions.get(currentIndex));
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        pageRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        pageRecyclerView.setClipChildren(false);
        pageRecyclerView.setClipToPadding(false);
        
        tabRecyclerView = (HistoryTabRecyclerView) findViewById(R.id.sdk_templeteview_recyclerview);

        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(context);
        localLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(localLinearLayoutManager);
        tabRecyclerView.setKeyListener(tabKeyListener);


    }

    private HistoryTabRecyclerView.KeyListener tabKeyListener = new HistoryTabRecyclerView.KeyListener() {

        @Override
        public void onDown() {
            // A down key from the tabs makes the grid focusable again and restores the focused
            // item saved for the current page, the same restore the grid's focus listener
            // performs.
            if (pageRecyclerView != null) {
                pageRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                pageRecyclerView.setFocusable(true);
            }


            if (pagerAdapter != null) {
                Logger.d("PageCardView", " VideoSeriesAdapter mTabKeyListener focusItem = " + focusPositions.get(currentIndex));
                pagerAdapter.setFocusIndex(focusPositions.get(currentIndex));
                pagerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onUp() {
        }
    };


    private TabAdapter.TabSelectListener pagerListener = new TabAdapter.TabSelectListener() {
        @Override
        public void onTabSelected(int index) {
            // setCurrentPage has already set previousPosition to index, so this second call
            // targets the same tab for both the fade-out and the fade-in.
            setCurrentPage(index);
            updateFocusedItem(index);
        }
    };





    /**
     * Fades a view over 100 ms; hiding sets INVISIBLE when the fade starts and showing sets
     * VISIBLE when it ends. A null view is ignored.
     */
    private void animateAlpha(final View view, final boolean show) {
        if (view == null) {
            return;
        }

        if (show) {
            view.animate()
                    .alpha(1.0f)
                    .setDuration(100)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            view.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
        } else {
            view.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            view.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
        }
    }

    private void loadMoreIfNeeded(int position) {
        // Load more when loadMorePage arrived
        if (position == loadMorePage && loadMoreListener != null) {
            // Example: pageSize 20, pageRequestSize 100, loadMorePage 4. Page 4 gives (4 * 20) /
            // 100 + 1 = 1, so sublist 1 is requested and the trigger moves to (1 * 100) / 20 = 5;
            // page 5 then requests sublist 2 and moves it to 10.
            int subListIndex = (position * pageSize) / pageRequestSize + 1;
            loadMoreListener.onLoadMore(subListIndex);
            loadMorePage = (subListIndex * pageRequestSize) / pageSize;
        }
    }

    private void updateFocusedItem(int position) {
        // Fades out the underline of the previously shown tab and fades in the one at position;
        // tabs that are not laid out are skipped.
        if (tabRecyclerView != null && tabRecyclerView.getLayoutManager() != null) {
            View previousItem = tabRecyclerView.getLayoutManager().findViewByPosition(previousPosition);
            if (previousItem != null) {
                RecyclerView.ViewHolder previousVh = tabRecyclerView.getChildViewHolder(previousItem);
                if (previousVh instanceof TabAdapter.NormalViewHolder) {
                    View underline = ((TabAdapter.NormalViewHolder) previousVh).getUnderline();
                    animateAlpha(underline, false);
                }
            }

            View currentItem = tabRecyclerView.getLayoutManager().findViewByPosition(position);
            if (currentItem != null) {
                RecyclerView.ViewHolder currentVh = tabRecyclerView.getChildViewHolder(currentItem);
                if (currentVh instanceof TabAdapter.NormalViewHolder) {
                    View underline = ((TabAdapter.NormalViewHolder) currentVh).getUnderline();
                    animateAlpha(underline, true);
                }
            }
        }
        // Recorded even when neither view was found.
        previousPosition = position;
    }


    @Override
    public View getChildView(View currentView, int direction) {
        // currentView and direction are not used: the tab row is offered whenever it is visible,
        // otherwise the grid.
        if (tabRecyclerView == null) {
            return null;
        } else {
            if (tabRecyclerView.getVisibility() == VISIBLE) {
                return tabRecyclerView;
            } else if (pageRecyclerView != null) {
                return pageRecyclerView;
            }
        }
        return null;
    }

}
