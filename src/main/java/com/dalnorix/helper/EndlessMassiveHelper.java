/*
 * Drives endless paging for a massive list view. syncEndlessHelper first shows the rows from the
 * given data, then appends a page of placeholder items and registers a focus filter. When focus
 * lands on a placeholder, or on the page just before the last one, the pull data source is reset
 * to that page and pulled on the main looper. onResult then writes the returned rows over the
 * placeholders. A page shorter than the page size marks the end, and that page's leftover
 * placeholders are removed. The helper interface supplies row extraction, placeholders and the
 * placeholder test.
 */
package com.dalnorix.helper;

import android.util.Log;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulLayout;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.utils.XulCancelable;

import java.util.Iterator;

public class EndlessMassiveHelper {
    private static final String TAG = "EndlessMassiveHelper";

    /**
     * Returns null and does nothing when the view, data source, data or helper is null. Otherwise
     * it returns the running sync helper, whose cancel stops pulling and unregisters the filter.
     */
    public static XulCancelable syncEndlessHelper(XulUiBehavior behavior,
                                                XulDataNodeHelperEx helper,
                                                XulView massiveView,
                                                XulPullDataCollection pullDS,
                                                XulDataNode data) {
        if (massiveView == null || pullDS == null || data == null || helper == null) {
            return null;
        }
        // A local class that captures behavior and serves as the data callback, the cancel handle,
        // the Runnable posted to pull, and the focus filter at once.
        class EndlessSyncHelper extends XulDataCallback implements XulCancelable, Runnable, XulUiBehavior.XulActionFilter {

            private final XulView _massiveView;
            private XulPullDataCollection _dataSource;
            private final XulMassiveAreaWrapper _massiveAreaWrapper;
            private XulDataNodeHelperEx _dataHelper;
            private boolean _cancelFlag = false;
            /**
             * True while a pull is scheduled or in flight. accept ignores focus changes during
             * that time, so a new pull is not started on top of it.
             */
            private boolean _running = false;
            /**
             * Index where onResult writes the next page's rows. It starts after the first page's
             * rows and advances by each returned page's size.
             */
            private int syncPos;
            /**
             * Set once a short page has been seen. It stops trySyncData from appending further
             * placeholder pages.
             */
            private boolean _endReached = false;

            public EndlessSyncHelper(XulView view, XulPullDataCollection pullDS, XulDataNode data, XulDataNodeHelperEx helper) {
                _dataHelper = helper;
                _massiveView = view;
                _dataSource = pullDS;
                _massiveAreaWrapper = XulMassiveAreaWrapper.fromXulView(_massiveView);
                // Registered right away so that focus actions reach accept; cancel removes it
                // again.
                behavior.xulAddActionFilter(this);

                XulDataNode nodes = helper.getData(data);
                // syncPos starts at the first page's row count, so 20 rows put the next page at
                // index 20.
                syncPos = nodes.size();
                appendData(nodes, _massiveAreaWrapper);

                _dataHelper.onSyncDone(0, nodes.size());
                // placeholder items for the second page
                for (int i = 0; i < _dataSource.pageSize(); i++) {
                    // Each holder is tagged with page 2. With a page size of 20, this adds 20
                    // items after the first page's rows.
                    _massiveAreaWrapper.addItem(_dataHelper.getHolder(2));
                }
                _massiveAreaWrapper.syncContentView();
                // Called with null data, so no rows are written and the end test is skipped
                // because dataSize stays -1. The call only looks up focus and refreshes the view.
                doSyncData(0, null);
            }

            @Override
            public void cancel() {
                // The guard stops repeated cancels from cancelling the source or removing the
                // filter a second time.
                if (!_cancelFlag) {
                    _cancelFlag = true;
                    _dataSource.cancel();
                    behavior.xulDelActionFilter(this);
                    _running = false;
                }
            }

            @Override
            public void onResult(XulDataService.Clause clause, int result, XulDataNode data) {
                // Clears _running first so that accept reacts to focus again, then writes the
                // returned rows at syncPos.
                _running = false;
                doSyncData(syncPos, data);
            }

            private void doSyncData(int pos, XulDataNode data) {
                // Results that arrive after cancel are dropped.
                if (_cancelFlag) {
                    return;
                }
                // -1 marks the no-data call made from the constructor, which the end test below
                // excludes.
                int dataSize = -1;
                if (data != null) {
                    data = _dataHelper.getData(data);
                    dataSize = data.size();
                    Logger.i("lzx", "doSyncData, pos = " + pos + ", current total = " + _massiveAreaWrapper.itemNum() + ", dataSize = " + dataSize);
                    // Overwrites the items starting at pos with the returned rows.
                    updateData(data, pos, _massiveAreaWrapper);
                    // An empty page reports nothing to the helper.
                    if (dataSize != 0) {
                        _dataHelper.onSyncDone(syncPos, dataSize);
                    }
                    syncPos += dataSize;
                }
                XulView view;
                int nowFocusIndex = 0;

                // Walks up from the focused view to the direct child of the massive view to get
                // the focused item index. The index stays 0 when nothing inside the view has
                // focus.
                XulLayout layout = _massiveView.getRootLayout();
                if (layout != null) {
                    view = layout.getFocus();
                    while (view != null) {
                        if (view.getParent() == _massiveView) {
                            nowFocusIndex = _massiveAreaWrapper.getItemIdx(view);
                            break;
                        }
                        view = view.getParent();
                    }
                }

                // a short page means the end was reached: drop the remaining placeholders of that page
                if (dataSize < _dataSource.pageSize() && dataSize != -1 && (dataSize != 0 || pos < _massiveAreaWrapper.itemNum())) {
                    // Reached when a page comes back shorter than the page size. An empty page
                    // counts only while pos still lies inside the list. The page number comes from
                    // the first returned row, or from the item at pos for an empty page. For
                    // example, a page size of 20 with 7 rows returned removes that page's
                    // remaining 13 holders.
                    XulDataNode pageItem = dataSize != 0 ? data.getFirstChild() : _massiveAreaWrapper.getItem(pos);
                    nowFocusIndex = removeHolder(pos, XulUtils.tryParseInt(pageItem.getAttributeValue("pageNum")), nowFocusIndex);
                    _endReached = true;
                }

                // Refreshes the view even when nothing was written.
                _massiveAreaWrapper.syncContentView();
            }

            /**
             * Removes every holder at or after pos whose pageNum equals removePageNum, and returns
             * the focus index to use afterwards. If the focused item was among the removed
             * holders, focus moves to the last real item seen from pos on, or to pos-1 (at least
             * 0) when there is none. Otherwise the old index comes back unchanged.
             */
            private int removeHolder(int pos, int removePageNum, int nowFocusIndex) {
                int lostFocusItemIdx = Math.max(pos - 1, 0);
                boolean lostFocus = false;
                int removedCount = 0;
                for (int i = pos; i < _massiveAreaWrapper.itemNum(); i++) {
                    XulDataNode xulDataNode = _massiveAreaWrapper.getItem(i);
                    int pageNum = XulUtils.tryParseInt(xulDataNode.getAttributeValue("pageNum"));
                    if (_dataHelper.isHolder(xulDataNode)) {
                        if (removePageNum == pageNum) {
                            _massiveAreaWrapper.removeItem(i);
                            // i + removedCount maps the shrinking index back to the item's
                            // position before any removals. After two removals, i = 5 was
                            // originally index 7.
                            if (i + removedCount == nowFocusIndex) {
                                lostFocus = true;
                            }
                            removedCount++;
                            Log.i(TAG, "removeHolder: " + i);
                            // Steps back so that the item shifted into slot i is examined next.
                            i--;
                        }
                    } else {
                        // Remembers the latest real item as the fallback focus target.
                        lostFocusItemIdx = i;
                    }

                }
                // Synced before the focus request so that the view for lostFocusItemIdx reflects
                // the removals.
                _massiveAreaWrapper.syncContentView();
                if (lostFocus) {
                    _massiveAreaWrapper.getAsView().getRootLayout().requestFocus(_massiveAreaWrapper.getItemView(lostFocusItemIdx));
                } else {
                    lostFocusItemIdx = nowFocusIndex;
                }
                return lostFocusItemIdx;
            }

            @Override
            public void run() {
                // Runs on the main looper after the delay, with this as the callback that receives
                // onResult. If the source refuses the pull, the helper cancels itself.
                if (!_dataSource.pull(this)) {
                    cancel();
                }
            }

            /**
             * Treats the last item's pageNum as the newest page in the list. When focus is on that
             * page and the end has not been reached, another page of holders tagged pageNum + 1 is
             * appended. A pull is then scheduled for the focused page if the focused item is a
             * holder. Otherwise it is scheduled for syncPage when focus sits one page before it
             * and the list still ends in a holder. For example, focus on page 3 while the list
             * ends at page 3 appends holders for page 4.
             */
            private void trySyncData(int nowFocusIndex, int pageNum, int delay) {
                int len = _massiveAreaWrapper.itemNum() - 1;
                XulDataNode xulDataNode = _massiveAreaWrapper.getItem(len);
                int syncPage = XulUtils.tryParseInt(xulDataNode.getAttributeValue("pageNum"));
                if (pageNum == syncPage && !_endReached) {
                    for (int i = 0; i <_dataSource.pageSize(); i++){
                        _massiveAreaWrapper.addItem(_dataHelper.getHolder(pageNum + 1));
                    }
                    _massiveAreaWrapper.syncContentView();
                }
                XulDataNode item = _massiveAreaWrapper.getItem(nowFocusIndex);
                if (_dataHelper.isHolder(item)) {
                    Log.i(TAG, "trySyncData: index = " + nowFocusIndex + ", pageNum = " + pageNum + ", isHolder, start pull...");
                    // Resets the source with the focused page's number before the pull.
                    _dataSource.reset(pageNum);
                    // Set before posting so that accept ignores focus until onResult or cancel
                    // clears it.
                    _running = true;
                    // this is the Runnable, so run() performs the pull after delay milliseconds.
                    XulApplication.getAppInstance().postDelayToMainLooper(this, delay);
                } else {
                    if (pageNum == syncPage - 1) {
                        XulDataNode lastItem = _massiveAreaWrapper.getItem(_massiveAreaWrapper.itemNum() - 1);
                        if (_dataHelper.isHolder(lastItem)) {
                            Log.i(TAG, "trySyncData: index = " + nowFocusIndex + ", syncPage = " + syncPage);
                            _dataSource.reset(syncPage);
                            _running = true;
                            XulApplication.getAppInstance().postDelayToMainLooper(this, delay);
                        }
                    }
                }
            }

            @Override
            public boolean accept(XulView target, String position, String type, String command, Object userdata) {
                // Handles only focus actions inside the massive view, and none while a pull is
                // pending or after cancel.
                if (!_cancelFlag && !_running) {
                    if ("focus".equals(position)) {
                        if (target.isChildOf(_massiveView)) {
                            // Climbs from the target to the massive view's direct child, whose
                            // index is the focused item. The page number comes from the target's
                            // first binding data.
                            XulArea m = target.getParent();
                            XulView pre = target;
                            while (m != _massiveView) {
                                pre = m;
                                m = m.getParent();
                            }
                            int nowFocusIndex = _massiveAreaWrapper.getItemIdx(pre);
                            int pageNum = XulUtils.tryParseInt(target.getBindingData(0).getAttributeValue("pageNum"));
                            // A delay of 0 posts the pull to run as soon as the main looper
                            // reaches it.
                            trySyncData(nowFocusIndex, pageNum, 0);
                        }
                    }
                }
                return false;
            }
        }
        // Construction shows the first page, registers the filter and requests no data yet, so the
        // returned handle is already live.
        return new EndlessSyncHelper(massiveView, pullDS, data, helper);
    }

    /**
     * Adds each child row of data in order, then syncs once. Null data adds nothing and skips the
     * sync.
     */
    public static void appendData(XulDataNode data, XulMassiveAreaWrapper massiveAreaWrapper) {
        if (data == null) {
            return;
        }
        for (XulDataNode row = data.getFirstChild(); row != null; row = row.getNext()) {
            massiveAreaWrapper.addItem(row);
        }
        massiveAreaWrapper.syncContentView();
    }

    /**
     * Writes data's children over the items starting at index, skipping none.
     */
    public static void updateData(XulDataNode data, int index, XulMassiveAreaWrapper massiveAreaWrapper) {
        updateData(data, 0, index, massiveAreaWrapper);
    }

    /**
     * Hands updateItems a lazy iterable over data's children that skips the first skipData of
     * them. With skipData 2 over rows a, b, c, d, only c and d are written, starting at index.
     * Each iterator() call builds a fresh iterator from the first child.
     */
    public static void updateData(final XulDataNode data, final int skipData, final int index, XulMassiveAreaWrapper massiveAreaWrapper) {
        if (data == null) {
            return;
        }
        massiveAreaWrapper.updateItems(index, new Iterable<XulDataNode>() {
            @Override
            public Iterator<XulDataNode> iterator() {
                return new Iterator<XulDataNode>() {
                    XulDataNode _dataNode = data.getFirstChild();
                    int _skipData = skipData;

                    @Override
                    public boolean hasNext() {
                        _doSkip();
                        return _dataNode != null;
                    }

                    private void _doSkip() {
                        // Skipping happens once, on the first hasNext or next call, and stops
                        // early if the children run out. The counter is then zeroed so that later
                        // calls never skip again.
                        while (_skipData > 0 && _dataNode != null) {
                            _skipData--;
                            _dataNode = _dataNode.getNext();
                        }
                        _skipData = 0;
                    }

                    @Override
                    public XulDataNode next() {
                        _doSkip();
                        XulDataNode next = _dataNode;
                        // next returns null past the end rather than throwing.
                        if (_dataNode != null) {
                            _dataNode = _dataNode.getNext();
                        }
                        return next;
                    }

                    @Override
                    public void remove() {

                    }
                };
            }
        });
    }

    /**
     * Supplies what the paging needs. getData pulls the row list out of a loaded node, getHolder
     * builds a placeholder for a page number, and isHolder tells placeholders from real rows.
     * onSyncDone receives a start index and a row count after rows are written. Rows and holders
     * are both read for a pageNum attribute, so each should carry one.
     */
    public interface XulDataNodeHelperEx {
        void onSyncDone(int pageNum, int dataSize);

        XulDataNode getData(XulDataNode data);

        XulDataNode getHolder(int pageNum);

        boolean isHolder(XulDataNode xulDataNode);
    }
}
