/*
 * Pulls go one at a time: running blocks a new pull until the subclass calls the inner callback. A
 * success there moves pageIdx on; an error only frees the gate, so the same page is retried.
 * cancel and reset bump generation, so callbacks built for an earlier pull ignore anything
 * arriving later. If a subclass never calls the inner callback, running stays set and every later
 * pull returns false until cancel or reset.
 */
package com.dalnorix.ottapi.mgtvapi;

import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulPullDataCollection;

/**
 * A paged data query over the API: each pull requests the current page (counted from 0); the
 * inner callback that request() is given moves on to the next page when a page arrived.
 */
public abstract class XulMgtvPullDataCollection extends XulPullDataCollection {
	private static final int DEFAULT_PAGE_SIZE = 20;
	protected final XulDataServiceContext _ctx;
	protected final XulClauseInfo _clauseInfo;
	private int pageIdx;
	private final int pageSize;
	private volatile boolean running;
	private volatile int generation;

	public XulMgtvPullDataCollection(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		this(ctx, clauseInfo, 0, DEFAULT_PAGE_SIZE);
	}

	public XulMgtvPullDataCollection(XulDataServiceContext ctx, XulClauseInfo clauseInfo, int pageIdx, int pageSize) {
		_ctx = ctx;
		_clauseInfo = clauseInfo;
		this.pageIdx = pageIdx;
		// A size of 0 or less becomes 20; the start page is taken as given.
		this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
	}

	protected abstract void request(int curPageIdx, int curPageSize, XulDataCallback callback, XulDataCallback innerCallback);

	@Override
	public boolean exec(XulDataCallback callback) {
		return pull(callback);
	}

	@Override
	public boolean pull(final XulDataCallback callback) {
		// Refused, not queued, while a page is in flight.
		if (running) {
			return false;
		}
		running = true;
		// Captured per pull and compared with the field when answers arrive.
		final int gen = generation;
		request(pageIdx, pageSize, new DataCollectCallback() {
			@Override
			public void setApiCollectInfo(ApiCollectInfo apiCollectInfo) {
				if (callback instanceof DataCollectCallback) {
					((DataCollectCallback) callback).setApiCollectInfo(apiCollectInfo);
				}
			}

			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				if (gen == generation) {
					callback.onResult(clause, code, data);
				}
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				if (gen == generation) {
					callback.onError(clause, code);
				}
			}
		}, new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				if (gen != generation) {
					return;
				}
				// Advances only for the current pull, e.g. once page 0 arrives the next pull asks
				// page 1.
				pageIdx++;
				running = false;
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				if (gen != generation) {
					return;
				}
				running = false;
			}
		});
		return true;
	}

	@Override
	public boolean cancel() {
		generation++;
		running = false;
		return true;
	}

	@Override
	public boolean reset(int pageIdx) {
		generation++;
		running = false;
		this.pageIdx = pageIdx;
		return true;
	}

	@Override
	public int pageSize() {
		return pageSize;
	}

	@Override
	public int currentPage() {
		return pageIdx;
	}

	protected boolean isApiRunning() {
		return running;
	}
}
