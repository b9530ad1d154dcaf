/*
 * Binds a pager view to a list of video items that is filled page by page. Page requests go to an
 * external PageLoader with a tag naming the request kind. Results arrive as EventBus events on the
 * main thread, are merged into items at the page's position and trigger bind again. An event with
 * a tag but no data counts as a failed request and is retried, at most three times per page
 * number, with the counts kept in loadCounts.
 */
package com.cyvenor.tv.sdk.templateview.card.pager;

import android.util.SparseIntArray;
import android.view.View;

import com.cyvenor.tv.sdk.templateview.View.PageCardView;
import com.cyvenor.tv.sdk.templateview.View.adapter.VideoSeriesAdapter;
import com.cyvenor.tv.sdk.templateview.card.CardBase;
import com.cyvenor.tv.sdk.templateview.data.ItemData;
import com.cyvenor.tv.sdk.templateview.data.PagerCardData;
import com.cyvenor.tv.sdk.templateview.data.message.PageCardMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerCard extends CardBase {
    private PageCardView pageView;
    private PagerCard.PageLoader pageLoader;
    private List<ItemData> items;
    private VideoSeriesAdapter pagerAdapter;
    /**
     * Retry counts keyed by page number; both request kinds share one count per page.
     */
    private SparseIntArray loadCounts;
    private int pageSize;

    public PagerCard() {
    }

    /**
     * Creates and attaches the adapter on the first bind that has both a view and card data; later
     * binds hand it the current items and notify it. Returns the view, which may be null.
     */
    @Override
    public Object bind() {
        if (this.pageView != null && this.getCardData() != null) {
            this.pageView.setTitle(this.getCardData().getTitle());
            if (this.pagerAdapter == null) {
                this.pagerAdapter = new VideoSeriesAdapter();
                this.pagerAdapter.setDataList(this.items);
                this.pageView.setPagerAdapter(this.pagerAdapter);
            } else {
                this.pagerAdapter.setDataList(this.items);
                this.pagerAdapter.notifyDataSetChanged();
            }
        }
        return this.pageView;
    }


    private void loadPage(int pageNo) {
        PagerCardData cardData = (PagerCardData)this.getCardData();
        if (cardData != null) {
            // Index of the last zero-based page: 25 videos with pageSize 10 give 24 / 10 = 2, so a
            // request for page 3 is ignored; 0 videos give -1 / 10 = 0 under Java's truncating
            // division.
            int totalPage = (cardData.getTotalVideoNo() - 1) / this.pageSize;
            if (pageNo <= totalPage && this.pageLoader != null) {
                PagerCard.PageRequest request = new PagerCard.PageRequest("load-page", pageNo);
                this.pageLoader.loadPage(pageNo, request);
            }
        }
    }

    private void loadToPage(int pageNo) {
        if (this.pageLoader != null) {
            PagerCard.PageRequest request = new PagerCard.PageRequest("load-to-page", pageNo);
            this.pageLoader.loadToPage(pageNo, request);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLoadMoreData(PageCardMessageEvent messageEvent) {
        if (messageEvent != null) {
            if (this.getCardData() != null) {
                int position = messageEvent.getLoadPageNo();
                if (messageEvent.getData() == null && messageEvent.getTag() != null) {
                    // A request without data failed; retry it
                    this.handleLoadEvent(messageEvent);
                } else {
                    PagerCardData cardData = (PagerCardData)this.getCardData();
                    int totalCount = cardData.getTotalVideoNo();
                    List<ItemData> pageData = (List)messageEvent.getData();
                    List<ItemData> mergingData;
                    // load-to-page replaces everything up to and including the requested page:
                    // with pageSize 10, position 2 and total 50 the returned data is followed by
                    // the old items from index 30 on. The card's own item model list ends up
                    // holding only the returned data.
                    if ("load-to-page".equals(messageEvent.getTag())) {
                        mergingData = new ArrayList<>();
                        mergingData.addAll(pageData);
                        if ((position + 1) * this.pageSize < totalCount) {
                            mergingData.addAll(this.items.subList((position + 1) * this.pageSize, this.items.size()));
                        }

                        cardData.getItemModelList().clear();
                        cardData.getItemModelList().addAll(pageData);
                        this.items.clear();
                        this.items.addAll(mergingData);
                        this.bind();
                    } else if ("load-page".equals(messageEvent.getTag())) {
                        // load-page splices one page in: with pageSize 10, position 1 and total 35
                        // the result is old items 0 to 9, then the page data, then old items from
                        // 20 on. When the tail is kept, subList needs items to already hold at
                        // least (position + 1) * pageSize entries.
                        mergingData = new ArrayList<>();
                        // For page 0 the list becomes the page data alone, without the items after
                        // it.
                        if (position == 0) {
                            mergingData.addAll(pageData);
                        } else {
                            mergingData.addAll(this.items.subList(0, position * this.pageSize));
                            mergingData.addAll(pageData);
                            if ((position + 1) * this.pageSize < totalCount) {
                                mergingData.addAll(this.items.subList((position + 1) * this.pageSize, this.items.size()));
                            }
                        }

                        this.items.clear();
                        this.items.addAll(mergingData);
                        this.bind();
                    }
                }
            }
        }
    }

    private void handleLoadEvent(PageCardMessageEvent messageEvent) {
        int loadIndex = messageEvent.getLoadPageNo();
        // SparseIntArray returns 0 for a page never seen, so a page is retried while its count is
        // 0, 1 or 2 and stops once it reaches 3.
        int loadCount = this.loadCounts.get(loadIndex);
        if (loadCount < 3) {
            if (messageEvent.getTag().equals("load-page")) {
                this.loadPage(loadIndex);
            } else if (messageEvent.getTag().equals("load-to-page")) {
                this.loadToPage(loadIndex);
            }

            ++loadCount;
            this.loadCounts.put(loadIndex, loadCount);
        }

    }

    /**
     * onLoadMoreData merges results only for events tagged "load-page" or "load-to-page", the same
     * tags these calls carry in their PageRequest.
     */
    public interface PageLoader {
        void loadPage(int pageNo, RequestToken request);
        void loadToPage(int pageNo, RequestToken request);
    }

    public interface PageVisibilityListener {
        void onVisibilityChanged(View view, boolean visible);
    }

    /**
     * Carries the request kind tag and the page number to the loader.
     */
    private class PageRequest implements RequestToken {
        private String tag;
        private int pageNo;

        PageRequest(String tag, int pageNo) {
            this.tag = tag;
            this.pageNo = pageNo;
        }
    }

    public interface RequestToken {
    }
}
