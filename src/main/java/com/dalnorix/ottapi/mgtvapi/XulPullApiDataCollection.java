/*
 * Runs a pull query as one asynchronous API request. pull(), which exec() also calls, stores the
 * callback, marks the query running and calls the subclass's request(). request() must send with a
 * listener from getListener(). That listener clears the running flag on its first answer, so a
 * request delivers at most one answer. A success goes through buildResult() and reaches the
 * context as a result or as an error on the clause; a failure goes as an error.
 */
package com.dalnorix.ottapi.mgtvapi;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.model.utils.XulPullCollectionException;

/**
 * A data query answered by one API request: request() sends it with getListener() as its
 * listener, which turns the answer into a node through buildResult() and delivers it to the
 * query's callback. Answers that come after cancel() are dropped.
 */
public abstract class XulPullApiDataCollection extends XulPullDataCollection {
	protected final XulDataServiceContext _ctx;
	protected final XulClauseInfo _clauseInfo;
	private XulDataCallback callback;
	/**
	 * The listener reads this flag; pull() and cancel() write it. Being volatile, each write is
	 * seen at once by the other threads.
	 */
	private volatile boolean running;

	public XulPullApiDataCollection(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		_ctx = ctx;
		_clauseInfo = clauseInfo;
	}

	protected abstract XulDataNode buildResult(String data) throws XulPullCollectionException;

	protected abstract void request();

	@Override
	public boolean exec(XulDataCallback callback) {
		return pull(callback);
	}

	@Override
	public boolean pull(XulDataCallback callback) {
		this.callback = callback;
		// The flag is set before request(), so an answer that arrives within request() itself is
		// not dropped.
		running = true;
		request();
		return true;
	}

	@Override
	public boolean cancel() {
		running = false;
		return true;
	}

	protected boolean isApiRunning() {
		return running;
	}

	protected MgtvApiResultListener getListener(boolean onMainThread) {
		return new MgtvApiResultListener(onMainThread) {
			@Override
			public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
				if (!running) {
					return;
				}
				// The flag is cleared before building, so any second answer to the same request is
				// dropped.
				running = false;
				try {
					XulDataNode result = buildResult(data);
					if (result == null) {
						// A null node from buildResult() fails with the same code, -3, as a thrown
						// parse exception.
						_clauseInfo.getClause().setError(-3, "empty result");
						_ctx.deliverError(callback, _clauseInfo.getClause());
					} else {
						_ctx.deliverResult(callback, _clauseInfo.getClause(), result);
					}
				} catch (XulPullCollectionException e) {
					// String.valueOf turns a null message into the text "null" instead of passing
					// null as the error text.
					_clauseInfo.getClause().setError(-3, String.valueOf(e.getMessage()));
					_ctx.deliverError(callback, _clauseInfo.getClause());
				}
			}

			@Override
			public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
				if (!running) {
					return;
				}
				running = false;
				_clauseInfo.getClause().setError(errNo, errMsg);
				_ctx.deliverError(callback, _clauseInfo.getClause());
			}
		};
	}
}
