package com.dalnorix.hunan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.domain.ReportData;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonMethod;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.hunan.widget.MyProgressDialog;
import com.dalnorix.hunan.widget.WebDialogBase;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportArea;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;

import java.io.InputStream;

/**
 * Base of the legacy client's View-drawn screens: the XUL page that holds a screen's title and
 * tips (initXul; xulOnRenderIsReady once it is ready), the loading dialog (dialog id 5), the way
 * back to the main page for a screen an outside command opened, and the jump to a video's detail
 * page.
 */
public class BaseActivity extends Activity {
	private static final String TAG = BaseActivity.class.getSimpleName();
	public static final int DIALOG_LOADING = 5;

	/** The XUL file of the View-drawn screens' pages (CommonPage). */
	private static final String PAGES_FILE = "xul_layouts/pages/xul_common_page.xml";

	/** Whether the loading dialog is up. */
	protected boolean hasDialog;
	/** The screen itself, for its views and adapters. */
	protected Context context = this;
	private XulRenderContext xulRenderContext;
	private boolean xulReady;
	/** The address the screen's web dialog opens. */
	protected String url;
	/** The screen's content when its XUL page draws it: the page's external views are put in it. */
	private FrameLayout xulContentView;
	/** Set when the screen must be set up again after the CH network guide. */
	protected boolean chNetRefreshflag;

	/** Builds the screen's XUL page; xulOnRenderIsReady follows on the main thread. */
	public void initXul(String pageId) {
		App.getInstance().xulLoadLayouts(PAGES_FILE);
		xulRenderContext = XulManager.createXulRender(pageId, new RenderHandler());
		if (xulRenderContext == null) {
			Logger.e(TAG, "no XUL page " + pageId);
		}
	}

	/**
	 * As initXul(pageId); when the page is the screen (isContent), the screen shows the page's views:
	 * each external element gets the Android view xulCreateExternalView makes for its class.
	 */
	public void initXul(String pageId, boolean isContent) {
		if (isContent) {
			xulContentView = new FrameLayout(this);
			setContentView(xulContentView);
		}
		initXul(pageId);
	}

	/**
	 * The view of a page's external element: a view of the class its class attribute names (made with
	 * the screen as context), placed at the element's place; null when there is none.
	 */
	protected IXulExternalView xulCreateExternalView(String cls, int x, int y, int width, int height, XulView view) {
		if (xulContentView == null) {
			return null;
		}
		try {
			Object ext = Class.forName(cls).getConstructor(Context.class).newInstance(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
					height > 0 ? height : FrameLayout.LayoutParams.MATCH_PARENT);
			lp.leftMargin = x;
			lp.topMargin = y;
			xulContentView.addView((android.view.View) ext, lp);
			return (IXulExternalView) ext;
		} catch (Exception e) {
			Logger.e(TAG, "no external view " + cls + ": " + e);
			return null;
		}
	}

	/** Whether the app's message pop-ups may show over this screen. */
	protected boolean needShowPopupDialog() {
		return true;
	}

	protected void xulOnRenderIsReady() {
	}

	/** Whether the screen's XUL page is ready (xulOnRenderIsReady has run). */
	public boolean xulIsReady() {
		return xulReady;
	}

	/** Shows the screen's data again (after the user or the app's state changed). */
	public void refreshViews() {
	}

	/** Whether the screen closes by itself when the app goes to the background. */
	public boolean isActivityAutoFinish() {
		return false;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** A screen an outside command opened, with no main page under it, ends the app with it. */
	public void endApp() {
		if (!TextUtils.isEmpty(getIntent().getStringExtra("cmd_is_from_out")) && !AppKiller.getInstance().isMainPageStarted()) {
			AppKiller.getInstance().killApp();
		}
	}

	public boolean xulRequestFocus(XulView view) {
		return xulRenderContext != null && xulRenderContext.getLayout().requestFocus(view);
	}

	/** A click of the page; a screen that takes it returns true. */
	protected boolean xulDoAction(XulView view, String action, String type, String command, Object userdata) {
		return false;
	}

	/** An action's argument list (children named by their name attribute, else their tag) as a bundle. */
	public Bundle xulArgListToBundle(XulDataNode args) {
		return XulUiBehavior.xulArgListToBundle(args);
	}

	/** The data the page asks the app for (its "app" sources) by path; null when the screen has none. */
	protected InputStream xulGetAppData(XulWorker.DownloadItem item, String path) {
		return null;
	}

	/** The page title and its second (English) line. */
	public void xulUpdateTitle(String title, String extTitle) {
		XulView name = xulFindViewById("page_title_name");
		XulView extName = xulFindViewById("page_title_ext_name");
		if (name != null && extName != null) {
			name.setAttr("text", title);
			extName.setAttr("text", extTitle);
			name.resetRender();
			extName.resetRender();
		}
	}

	/** Shows a web page (a purchase or sign-in page) in the UI version's web dialog. */
	public WebDialogBase showWebDialog(String url, WebDialogBase.onQuitWebListener listener) {
		WebDialogBase dialog = ActivityAdapter.getInstance().createWebDialog(this, 0);
		dialog.setOnQuitWebListener(listener);
		dialog.setURL(url);
		dialog.show();
		return dialog;
	}

	/** Text typed on an air mouse; a screen that takes it returns true. */
	public boolean onAirControlTextInput(String text) {
		return false;
	}

	public XulView xulFindViewById(String id) {
		return xulRenderContext == null ? null : xulRenderContext.findItemById(id);
	}

	public boolean showLoaddingDialog() {
		if (!hasDialog && !isFinishing()) {
			showDialog(DIALOG_LOADING);
			hasDialog = true;
		}
		return hasDialog;
	}

	public void dismissLoaddingDialog() {
		if (hasDialog) {
			hasDialog = false;
			dismissDialog(DIALOG_LOADING);
		}
	}

	/** The name the screen is reported under. */
	public String getCurPageName() {
		return getClass().getSimpleName();
	}

	/** Reports that the screen has loaded, coming from the page shown before it. */
	public void reportLoad() {
		PageReportHelper.reportLoad(PageReportInfo.obtain(ReportArea.getValue(getCurPageName())),
				ReportInfo.getInstance().getLastPageInfo(), null, false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_LOADING) {
			return new MyProgressDialog(this, false);
		}
		return super.onCreateDialog(id);
	}

	/** An outside command marks its intent with cmd_is_from_out: its screen goes back to the main page. */
	public void gotoMainActivityIfFromOut(boolean finish) {
		if (TextUtils.isEmpty(getIntent().getStringExtra("cmd_is_from_out"))) {
			return;
		}
		CommonMethod.startMainActivity();
		if (finish) {
			finish();
		}
	}

	/** Opens the detail page of a film chosen in a film list. */
	public void showDetailed(FilmListItem item, int orientation, FilmListView view) {
		MovieData movieData = new MovieData();
		movieData.videoId = item.video_id;
		movieData.videoType = item.video_type;
		movieData.name = item.film_name;
		startDetailPageActivity(movieData, new ReportData());
	}

	/**
	 * Opens the video's detail page (page_detail). A video of these lists is a whole one, with its
	 * episodes: the media server's collection of that id, whose info and episodes the page shows.
	 */
	public void startDetailPageActivity(MovieData movieData, ReportData reportData) {
		Logger.i(TAG, "startDetailPageActivity " + movieData.videoId + " special " + reportData.special_id);
		XulDataNode node = XulDataNode.obtainDataNode("ext_info");
		node.appendChild("assetId", movieData.videoId);
		node.appendChild("uiType", "2");
		UiManager.openUiPageByAction(this, "act_play_video_collection", node);
	}

	/** Opens the detail page of a video chosen in a list, in its media package when one is given. */
	public void showDetailedV3(FilmListItem item, int orientation, android.view.View view,
			com.dalnorix.core.domain.MetadataInfo metadata) {
		MovieData movieData = new MovieData();
		movieData.videoId = item.video_id;
		movieData.videoType = item.video_type;
		movieData.name = item.film_name;
		movieData.packageId = metadata == null ? null : metadata.packet_id;
		startDetailPageActivity(movieData, new ReportData());
	}

	/** The user's programme reservations changed: a screen that lists them shows them anew. */
	protected void reservationDataChage() {
	}

	/** Fetches a binding's data anew; the pages of these screens bind no data of the app's, so none comes. */
	public void xulRefreshBinding(String bindingId) {
	}

	private class RenderHandler implements XulRenderContext.IXulRenderHandler {
		private final Handler handler = new Handler();

		@Override
		public void invalidate(Rect rect) {
		}

		@Override
		public void uiRun(Runnable runnable) {
			handler.post(runnable);
		}

		@Override
		public void uiRun(Runnable runnable, int delayMs) {
			handler.postDelayed(runnable, delayMs);
		}

		@Override
		public void onDoAction(XulView view, String action, String type, String command, Object userdata) {
			xulDoAction(view, action, type, command, userdata);
		}

		@Override
		public IXulExternalView createExternalView(String cls, int x, int y, int width, int height, XulView view) {
			return xulCreateExternalView(cls, x, y, width, height, view);
		}

		@Override
		public String resolve(XulWorker.DownloadItem item, String path) {
			return path;
		}

		@Override
		public InputStream getAssets(XulWorker.DownloadItem item, String path) {
			try {
				return BaseActivity.this.getAssets().open(path);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		public InputStream getAppData(XulWorker.DownloadItem item, String path) {
			return xulGetAppData(item, path);
		}

		@Override
		public InputStream getSdcardData(XulWorker.DownloadItem item, String path) {
			return null;
		}

		@Override
		public void onRenderIsReady() {
			xulReady = true;
			xulOnRenderIsReady();
		}

		@Override
		public void onRenderEvent(int eventId, int param1, int param2, Object msg) {
		}
	}
}
