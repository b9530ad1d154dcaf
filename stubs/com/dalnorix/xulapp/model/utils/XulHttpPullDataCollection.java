/*
 * Stand-in for the XUL framework's paged data operation over HTTP: each pull sends the task for
 * the next page and delivers the page that buildResult makes of the response.
 */
package com.dalnorix.xulapp.model.utils;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.http.XulHttpRequest;
import com.dalnorix.xulapp.http.XulHttpResponse;
import com.dalnorix.xulapp.http.XulHttpStack;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulPullDataCollection;

import java.io.InputStream;

public abstract class XulHttpPullDataCollection extends XulPullDataCollection {
    protected final XulDataServiceContext _ctx;
    protected final XulClauseInfo _clauseInfo;
    private int pageIdx;
    private final int pageSize = 20;

    public XulHttpPullDataCollection(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
        _ctx = ctx;
        _clauseInfo = clauseInfo;
    }

    protected abstract XulDataNode buildResult(InputStream data) throws XulPullCollectionException;

    protected abstract XulHttpStack.XulHttpTask createHttpTask(int curPageIdx, int curPageSize);

    @Override
    public boolean exec(XulDataCallback callback) {
        return pull(callback);
    }

    @Override
    public boolean pull(final XulDataCallback callback) {
        XulHttpStack.XulHttpTask task = createHttpTask(pageIdx, pageSize);
        if (task == null) {
            return false;
        }
        task.get(new XulHttpStack.XulHttpResponseHandler() {
            @Override
            public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
                try {
                    if (response.code < 0 || response.code >= 400) {
                        throw new XulPullCollectionException(response.code, response.message);
                    }
                    XulDataNode result = buildResult(response.data);
                    pageIdx++;
                    _ctx.deliverResult(callback, _clauseInfo.getClause(), result);
                } catch (XulPullCollectionException e) {
                    _clauseInfo.getClause().setError(e.getCode(), e.getMessage());
                    _ctx.deliverError(callback, _clauseInfo.getClause());
                }
                return 0;
            }
        });
        return true;
    }

    @Override
    public boolean reset(int pageIdx) {
        this.pageIdx = pageIdx;
        return true;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    protected void finishPullData() {
    }
}
