/*
 * EpisodeSync does the work for both entry points. start sizes the list from the helper's count
 * and the pull collection's page size, applies the page already held, and calls pullNext. pullNext
 * asks for one page at a time, and each onResult applies that page under askedPage before asking
 * for the next one. Pages run forward from the first page to the last, then backward from the page
 * before the first down to page 0. An error or cancel stops the chain. The poster variant also
 * fills a massive area wrapper; the numeric variant passes a null wrapper, so only the helper is
 * told.
 */
package com.dalnorix.helper.player;

import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.utils.XulCancelable;
import com.dalnorix.xulapp.utils.XulMassiveHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fills the VOD page's episode lists from the paged episode query: the page already fetched is
 * shown at once, the other pages are pulled one after another (those after it first), and the
 * page's helper hears of each page that arrived (update, with its first position). The poster
 * list holds one item an episode, a placeholder until its page arrives; the numeric list is drawn
 * by the page itself from what the helper keeps.
 */
public class XulVodMassiveHelper {

    /**
     * update gets the position of the page's first item in ascending terms (page times page size),
     * even when a poster list is mirrored. It is called only for pages that carry a list node.
     */
    public abstract static class XulDataNodeVodHelper extends XulMassiveHelper.XulDataNodeHelperEx {
        /** The episodes from that position on have arrived. */
        public abstract void update(int idx);
    }

    public static XulCancelable syncPosterEpisodeContent(XulUiBehavior behavior, XulDataNodeVodHelper helper, XulArea area,
                                                         XulPullDataCollection pullDS, XulDataNode data, int page, int prefetch, boolean desc) {
        return new EpisodeSync(helper, XulMassiveAreaWrapper.fromXulView(area), pullDS, desc).start(data, page);
    }

    public static XulCancelable syncNumEpisodeContent(XulUiBehavior behavior, XulDataNodeVodHelper helper, XulArea area, XulView tab,
                                                      XulPullDataCollection pullDS, XulDataNode data, int page, int prefetch, int pageSize) {
        return new EpisodeSync(helper, null, pullDS, false).start(data, page);
    }

    private static class EpisodeSync extends XulDataCallback implements XulCancelable {
        private final XulDataNodeVodHelper helper;
        private final XulMassiveAreaWrapper wrapper;
        private final XulPullDataCollection pullDS;
        private final boolean desc;
        private int total;
        private int pageCount;
        private int firstPage;
        private int askedPage;
        private boolean canceled;

        EpisodeSync(XulDataNodeVodHelper helper, XulMassiveAreaWrapper wrapper, XulPullDataCollection pullDS, boolean desc) {
            this.helper = helper;
            this.wrapper = wrapper;
            this.pullDS = pullDS;
            this.desc = desc;
        }

        EpisodeSync start(XulDataNode data, int page) {
            total = helper.getDataCollectionSize(pullDS, data);
            int pageSize = pullDS == null ? 0 : pullDS.pageSize();
            // This is ceiling division: 23 episodes with pages of 10 give 3 pages. With no page
            // size, one page is assumed.
            pageCount = pageSize > 0 ? (total + pageSize - 1) / pageSize : 1;
            if (wrapper != null) {
                wrapper.clear();
                // One placeholder per episode gives every position a slot before its page arrives,
                // and updateItems replaces it in place later.
                for (int i = 0; i < total; i++) {
                    wrapper.addItem(helper.getPlaceholder(i));
                }
            }
            firstPage = page;
            askedPage = page;
            apply(data, page);
            pullNext();
            return this;
        }

        private void apply(XulDataNode root, int page) {
            XulDataNode list = helper.getData(root);
            // With no pull collection, start is 0, so only the given page can be placed.
            int start = page * (pullDS == null ? 0 : pullDS.pageSize());
            if (list == null) {
                return;
            }
            if (wrapper != null) {
                ArrayList<XulDataNode> items = new ArrayList<XulDataNode>();
                for (XulDataNode item = list.getFirstChild(); item != null; item = item.getNext()) {
                    items.add(item);
                }
                // Items past total are dropped, so a page longer than the announced count cannot
                // write beyond the placeholders.
                for (int i = 0; i < items.size() && start + i < total; i++) {
                    // Descending lists mirror positions: with a total of 23, item 0 of page 0 goes
                    // to position 22 and item 2 goes to 20.
                    int pos = desc ? total - 1 - (start + i) : start + i;
                    wrapper.updateItems(pos, Collections.singletonList(items.get(i)));
                }
                wrapper.syncContentView();
            }
            helper.update(start);
        }

        /** The next page not fetched yet: those after the first one, then those before it. */
        private void pullNext() {
            // With 3 pages and firstPage 1, the order is: after page 1 comes 2. At page 2 the end
            // is reached, so next becomes 0. From page 0, which is below firstPage, next is -1 and
            // the chain stops.
            int next = askedPage + 1;
            if (askedPage >= firstPage && next >= pageCount) {
                next = firstPage - 1;
            } else if (askedPage < firstPage) {
                next = askedPage - 1;
            }
            if (canceled || pullDS == null || next < 0 || next == firstPage) {
                return;
            }
            // askedPage is set before pulling, because onResult applies the answer at askedPage.
            askedPage = next;
            pullDS.reset(next);
            // If the collection refuses the pull, the chain ends and the collection is cancelled.
            if (!pullDS.pull(this)) {
                cancel();
            }
        }

        @Override
        public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
            // After cancel, a late answer is ignored, so it cannot overwrite the area or start
            // another pull.
            if (!canceled) {
                apply(data, askedPage);
                pullNext();
            }
        }

        @Override
        public void onError(XulDataService.Clause clause, int code) {
            // An error only marks the sync as canceled. Pages already applied stay, and the
            // remaining pages are never asked for.
            canceled = true;
        }

        @Override
        public void cancel() {
            canceled = true;
            if (pullDS != null) {
                pullDS.cancel();
            }
        }
    }
}
