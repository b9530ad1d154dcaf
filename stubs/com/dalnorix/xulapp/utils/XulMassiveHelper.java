/*
 * Stand-in for the XUL framework's massive-list helper: it fills a list area with the items of a
 * paged result, and placeholders for the items not fetched yet.
 */
package com.dalnorix.xulapp.utils;

import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulPullDataCollection;

public class XulMassiveHelper {
    public static abstract class XulDataNodeHelperEx {
        public abstract int getDataCollectionSize(XulPullDataCollection dataCollection, XulDataNode node);

        public abstract XulDataNode getPlaceholder(int pos);

        public abstract boolean isPlaceHolder(int pos, XulDataNode node);

        public abstract XulDataNode getData(XulDataNode node);
    }

    public static XulCancelable syncContentEx(XulUiBehavior behavior, XulDataNodeHelperEx helper, XulArea area,
                                              XulPullDataCollection dataCollection, XulDataNode node, int pageSize) {
        XulMassiveAreaWrapper wrapper = XulMassiveAreaWrapper.fromXulView(area);
        int total = helper.getDataCollectionSize(dataCollection, node);
        int n = 0;
        XulDataNode items = helper.getData(node);
        for (XulDataNode c = items == null ? null : items.getFirstChild(); c != null; c = c.getNext()) {
            wrapper.addItem(c);
            n++;
        }
        for (; n < total; n++) {
            wrapper.addItem(helper.getPlaceholder(n));
        }
        wrapper.syncContentView();
        // The items are synced at once: nothing is left to cancel.
        return new XulCancelable() {
            @Override
            public void cancel() {
            }
        };
    }
}
