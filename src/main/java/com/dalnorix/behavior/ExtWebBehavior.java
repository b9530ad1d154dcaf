/*
 * Hosts a full-screen web page inside a presenter-driven page, stacking an ExtWebView over the
 * rendered context view. On start-up the URL and page name come from the behavior params bundle,
 * and the page loads while a loading indicator shows. The WebViewClient reports the first finished
 * load and asks the Handler to hide the loading state a second later. Back walks the web history
 * before falling back to the presenter, and other keys go to the page's JavaScript keymove
 * function. A broadcast receiver, registered when the page asks for it, passes remote data to a
 * JavaScript callback and is unregistered on finish and destroy.
 */
package com.dalnorix.behavior;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.widget.ExtWebView;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.utils.XulLog;

import org.json.JSONObject;

public class ExtWebBehavior extends BaseBehavior {
	/**
	 * Sent 1000 ms after every finished page load; its handling stops the dark background fill and
	 * hides the loading indicator.
	 */
	private static final int MESSAGE_DISMISS_DIALOG = 1000;
	public static final String PAGE_ID = "page_ext_web";
	public final static String NAME = ExtWebBehavior.class.getSimpleName();
	private static final String TAG = NAME;
	private FrameLayout _viewRoot;
	private BroadcastReceiver remoteDataReceiver = null;
	/**
	 * Starts true and is set false by any onReceivedError and never set back here; once false,
	 * handleKey stops claiming key-down events.
	 */
	private boolean isOpenPageSuccess = true;
	private String pageName;
	private ExtWebView mWeb;
	/**
	 * Set in appOnStartUp and cleared after the first reported load, so later navigation inside
	 * the page reports nothing.
	 */
	private boolean isNeedReportLoad = false;
	private String webUrl;
	/**
	 * Handled in mHandler only when the message carries a non-null obj.
	 */
	private static final int MESSAGE_GET_VIDEO_ID = 1;
	private static final int MESSAGE_GET_VIDEO_INFO = 2;

	public ExtWebBehavior(XulPresenter xulPresenter) {
		super(xulPresenter);
	}

	/**
	 * The factory is registered under the simple class name, and the manager calls createBehavior
	 * with the presenter to build each instance.
	 */
	public static void register() {
		XulBehaviorManager.registerBehavior(
				NAME,
				new XulBehaviorManager.IBehaviorFactory() {
					@Override
					public XulUiBehavior createBehavior(XulPresenter xulActivity) {
						return new ExtWebBehavior(xulActivity);
					}

					@Override
					public Class getBehaviorClass() {
						return ExtWebBehavior.class;
					}
				}
		);
	}

	@Override
	public View initRenderContextView(View renderContextView) {
		// The render view is added first, so the web view added by createWebView draws on top of
		// it and covers it.
		_viewRoot = new FrameLayout(_presenter.xulGetContext());
		_viewRoot.addView(renderContextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		createWebView(_viewRoot);
		return _viewRoot;
	}

	@Override
	protected void appOnStartUp(boolean success) {
		// With no params bundle nothing loads; mWeb must already exist from initRenderContextView.
		Bundle bundle = xulGetBehaviorParams();
		if (bundle != null) {
			pageName = bundle.getString("pagename");
			if (!isFinishing()) {
				showLoading();
			}
			webUrl = bundle.getString("ex_url");
			mWeb.loadUrl(webUrl);
			if (curPageInfo != null) {
				ReportInfo.getInstance().updatePlaySrc(curPageInfo.getPage());
			}
			ReportInfo.getInstance().setWebUrl(webUrl);
			isNeedReportLoad = true;
		}
	}

	private void createWebView(final ViewGroup parent) {
		mWeb = new ExtWebView(_presenter.xulGetContext()) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// A Back press with web history is consumed on both down and up, but goBack runs
				// only on up, so one press steps back one page.
				boolean ret = true;
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					Logger.d("dispatchKeyEvent KEYCODE_BACK：" + this.canGoBack());
					//单击返回键判断当前是否是在web页面
					if (this.canGoBack()) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							this.goBack();
						}
					} else {
						ret = xulOnDispatchKeyEvent(event);
					}
				} else {
					// Other keys run through handleKey and the superclass handler; the event
					// counts as unhandled only when both return false, e.g. a key-up when super
					// also declines.
					boolean expRet = ExtWebBehavior.this.handleKey(event.getKeyCode(), event);
					//处理web返回按键返回的boolean值
					boolean dispatchRet = super.handleKey(event);
					if (!dispatchRet && !expRet) {
						ret = false;
					}
				}
				return ret;
			}

			@Override
			public void onSetHandler(String handlerName, final JSCallback callback) {
				// Any earlier receiver is unregistered first so repeated requests leave only one
				// registered; the IllegalArgumentException unregisterReceiver throws for an
				// unregistered receiver is caught.
				if ("Broadcast".equals(handlerName)) {
					try {
						clearReceiver();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					remoteDataReceiver = new BroadcastReceiver() {
						public void onReceive(Context context, Intent intent) {
							if (callback != null) {
								String value = intent.getStringExtra("key");
								String from = intent.getStringExtra("from");
								// The callback gets the intent's "from" extra first and its "key"
								// extra second.
								callback.run(from, value);
							}
						}
					};

					try {
						IntentFilter remoteDataReceiverFilter = new IntentFilter("com.dalnorix.remoteDataCallback");
						_presenter.xulGetContext().registerReceiver(remoteDataReceiver, remoteDataReceiverFilter);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onReceiveMessage(String msg, Object info) {
				XulLog.d(TAG, msg + ":" + info.toString());

				if (msg.equals("onLogin")) {
					if (info instanceof JSONObject) {
						JSONObject obj = (JSONObject) info;
						String web_token = obj.optString("web_token");
						Logger.d("得到登录后的web_token=" + web_token);
					}
				} else if (msg.equals("onLogout")) {
					GlobalLogic.getInstance().userLogout();
				} else if (msg.equals("onPurchases")) {

				} else if (msg.equals("parent")) {
					// A "parent" message from a child view goes to its parent as "child", and a
					// "child" message from a non-child goes to its child as "parent"; only String
					// and JSONObject payloads are forwarded.
					if (isChild()) {
						ExtWebView parentWeb = this.getParentWeb();
						if (parentWeb == null) {
							return;
						}
						if (info instanceof String) {
							parentWeb.sendMessage("child", (String) info);
						} else if (info instanceof JSONObject) {
							parentWeb.sendMessage("child", (JSONObject) info);
						}
					}
				} else if (msg.equals("child")) {
					if (!isChild()) {
						ExtWebView childWeb = this.getChildWeb();
						if (childWeb == null) {
							return;
						}
						if (info instanceof String) {
							childWeb.sendMessage("parent", (String) info);
						} else if (info instanceof JSONObject) {
							childWeb.sendMessage("parent", (JSONObject) info);
						}
					}
				}
			}

			@Override
			public void onCloseBrowser(String reason) {
				XulLog.i(TAG, "close web reason :" + reason);
				// The main page opens only when checkBackToMainPage allows it, but finish runs
				// either way.
				if (checkBackToMainPage()) {
					UiManager.openUiPage(getContext(), "page_main");
				}
				finish();
			}

			@Override
			public void onShowBrowser(double miniwidth, double miniheight) {

			}

			// Resize and move requests are only logged; the view keeps its full-screen size.
			@Override
			public void onResizeBrowser(double width, double height) {
				XulLog.i(TAG, "full web activity cannot resize");
			}

			@Override
			public void onMoveBrowser(double x, double y) {
				XulLog.i(TAG, "full web activity cannot move");

			}

			@Override
			public void onMoveBrowser(double x, double y, double w, double h) {
				XulLog.i(TAG, "full web activity cannot move");
			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				// The dark fill covers the page content from creation until the dismiss message
				// clears needDrawWebViewBg.
				if (needDrawWebViewBg) {
					canvas.drawColor(0xFF252525);
				}
			}

		};
		mWeb.clearFocus();
		mWeb.setFocusable(true);
		mWeb.getSettings().setCacheMode(0);
		mWeb.setWebViewClient(mClient);
		mWeb.getSettings()
				.setJavaScriptEnabled(true);
		mWeb.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		parent.addView(mWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Set after the view is built so its first draws are covered by the fill.
		needDrawWebViewBg = true;
	}

	private boolean handleKey(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The key code is passed as a string, e.g. code 19 becomes javascript:keymove('19');
			// this happens only on ACTION_DOWN.
			mWeb.loadUrl("javascript:keymove(\'" + keyCode + "\')");
			if (isOpenPageSuccess) {
				handle = true;
			}
		}
		return handle;
	}

	private WebViewClient mClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			XulLog.i(TAG, "onPageFinished 加载了url" + url);
			if (mWeb == null) {
				return;
			}
			if (isNeedReportLoad) {
				if (!"about".equals(pageName)) {
					reportLoad(webUrl);
					isNeedReportLoad = false;
				}
			}
			// Every finished load, back navigation included, queues a dismissal; requesting focus
			// lets key events reach the web view.
			mHandler.sendEmptyMessageDelayed(MESSAGE_DISMISS_DIALOG, 1000);
			mWeb.requestFocus();
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			XulLog.i(TAG, "onLoadResource 加载了url" + url);
		}

		// Returns the text after '=' in the first segment starting at key, up to any '&'; e.g.
		// "a?id=5&x=1" with "id" gives "5", and an absent key gives "".
		public String subData(String url, String key) {
			String value = "";
			if (url.contains(key)) {
				String subAfter = url.substring(url.indexOf(key));
				if (subAfter.contains("&")) {
					value = subAfter.split("&")[0].split("=")[1];
				} else {
					value = subAfter.split("=")[1];
				}
			}
			return value;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for the two mangofunc schemes keeps the WebView from loading them;
			// any other URL returns false and loads normally.
			boolean ret = true;
			XulLog.i(TAG, "shouldOverrideUrlLoading overload=" + url);
			if (url.startsWith("mangofunc://product_content?")) {//产品内容列表

				XulLog.i(TAG, "shouldOverrideUrlLoading startVipListActivity!!");
			} else if (url.startsWith("mangofunc://open_video?")) {//点播
				XulLog.i(TAG, "shouldOverrideUrlLoading getVideoInfoById!!");
			} else {
				ret = false;
			}
			return ret;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			isOpenPageSuccess = false;
			XulLog.e(TAG, "onReceivedError!");
		}
	};
	private boolean needDrawWebViewBg;
	/**
	 * Built with no looper, so it runs on the looper of the thread that constructs the behavior.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_GET_VIDEO_ID && msg.obj != null) {
				getVideoInfo(msg);
			}
			if (msg.what == MESSAGE_GET_VIDEO_INFO && msg.obj != null) {
				playVideo(msg);
			}
			if (msg.what == MESSAGE_DISMISS_DIALOG) {
				// The flag is cleared before postInvalidate so the redraw paints without the dark
				// fill.
				needDrawWebViewBg=false;
				dismissLoading();
				if (mWeb != null) {
					mWeb.postInvalidate();
				}
			}
		}

		private void playVideo(Message msg) {

		}

		private void getVideoInfo(Message msg) {

		}
	};

	@Override
	public void xulOnRestart() {
		super.xulOnRestart();
		if (curPageInfo != null) {
			ReportInfo.getInstance().updatePlaySrc(curPageInfo.getPage());
		}
	}

	@Override
	public void finish() {
		try {
			// The IllegalArgumentException thrown for a receiver that is already unregistered is
			// caught so super.finish still runs.
			if (remoteDataReceiver != null) {
				_presenter.xulGetContext().unregisterReceiver(remoteDataReceiver);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void xulOnDestroy() {
		// Drops a queued dismissal so it cannot run after the views are torn down.
		mHandler.removeMessages(MESSAGE_DISMISS_DIALOG);
		try {
			// Any exception from teardown is swallowed so super.xulOnDestroy always runs.
			clearViews();
			clearReceiver();
		} catch (Exception e) {

		}
		super.xulOnDestroy();
	}

	private void clearViews() {
		// The web view is hidden and detached from the root before destroy, then the field is
		// nulled so later handler and client callbacks skip it.
		if (mWeb != null) {
			mWeb.setVisibility(View.GONE);
		}
		if (_viewRoot != null) {
			if (mWeb != null) {
				_viewRoot.removeView(mWeb);
			}
		}
		if (mWeb != null) {
			mWeb.destroy();
			mWeb = null;
		}
		if (_viewRoot != null) {
			_viewRoot.removeAllViews();
		}
	}

	private void clearReceiver() {
		if (remoteDataReceiver != null) {
			_presenter.xulGetContext().unregisterReceiver(remoteDataReceiver);
		}
	}

	@Override
	public boolean xulOnBackPressed() {
		return super.xulOnBackPressed();
	}
}
