/*
 * Wraps the platform Scroller so that a listener learns when a scroll starts, finishes or is
 * cancelled. startScroll sets the scrolling flag, clears any earlier abort and reports the start
 * at once on the caller's thread. A caller then polls computeScrollOffset, which turns the shared
 * aborted and scrolling flags into a finish or cancel report. Finish and cancel are posted to the
 * main looper rather than called directly. Clearing scrolling after each report keeps one scroll
 * from being reported as ended twice.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 带有回调的scroller.
 * 
 */
public class CallbackScroller extends Scroller {

	/**
	 * 滚动状态的监听器.
	 * 
	 */
	public interface ScrollListener {
		/**
		 * 滚动开始.
		 */
		void onScrollStart();

		/**
		 * 滚动完成.
		 */
		void onScrollFinish();

		/**
		 * 滚动取消通知.
		 */
		void onScrollCancel();
	}

	/**
	 * 是否打断.
	 */
	private boolean aborted = false;

	/**
	 * 是否正在滚动.
	 */
	private boolean scrolling = false;

	/**
	 * 回调监听.
	 */
	private ScrollListener listener = null;

	/**
	 * handler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 构造函数.
	 * 
	 * @param context
	 *            上下文
	 * @param interpolator
	 *            插值器
	 */
	public CallbackScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * 设置监听器.
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setListener(ScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * 主动打断滚动.
	 */
	public void abort() {
		// The flag stays set until the next startScroll, so later computeScrollOffset calls return
		// false without moving; the base abortAnimation is not called.
		this.aborted = true;
		if (this.scrolling) {
			notifyCancel();
		}
		this.scrolling = false;
	}

	/**
	 * 是否被打断.
	 * 
	 * @return 是否被打断
	 */
	public boolean isAborted() {
		return this.aborted;
	}

	/**
	 * 是否正在滚动.
	 * 
	 * @return 是否正在滚动
	 */
	public boolean isScrolling() {
		return this.scrolling;
	}

	@Override
	public boolean computeScrollOffset() {
		if (isAborted()) {
			if (this.scrolling) {
				notifyCancel();
			}
			this.scrolling = false;
			return false;
		}

		// The base scroller sets its finished state on the step that reaches the end and still
		// returns true, so the finish report comes on the following poll, and only if scrolling
		// was still set.
		if (isFinished()) {
			if (this.scrolling) {
				notifyFinish();
			}
			this.scrolling = false;

			return false;
		}

		// The base call advances the current position; if it reports no more movement, the flag is
		// cleared here without any finish report.
		boolean result = super.computeScrollOffset();
		if (result == false) {
			this.scrolling = false;
		}
		return result;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		this.scrolling = true;
		this.aborted = false;
		notifyStart();
		super.startScroll(startX, startY, dx, dy);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		this.scrolling = true;
		this.aborted = false;
		notifyStart();
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * 开始滚动.
	 */
	private void notifyStart() {
		if (this.listener != null) {
			this.listener.onScrollStart();
		}
	}

	/**
	 * 取消滚动.
	 */
	private void notifyCancel() {
		if (this.listener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// The listener is read again when the posted task runs, so after
					// setListener(null) in the meantime no call is made.
					if (CallbackScroller.this.listener != null) {
						CallbackScroller.this.listener.onScrollCancel();
					}
				}
			});
		}
	}

	/**
	 * 完成滚动.
	 */
	private void notifyFinish() {
		if (this.listener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (CallbackScroller.this.listener != null) {
						CallbackScroller.this.listener.onScrollFinish();
					}
				}
			});
		}
	}
}
