package com.dalnorix.hunan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.behavior.BehaviorBuilder;
import com.dalnorix.behavior.XulExUiBehavior;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The activity that hosts one XUL page: it loads the page's XUL file, makes its render context and
 * its behavior (by the names in the intent extras xul_page_id, xul_layout_file and
 * xul_page_behavior), and hands the activity's life and keys to the behavior and the page's
 * actions to it. The behaviors built into the page (its BehaviorBuilder's, e.g. the window
 * player) follow the activity's life as the page's behavior does.
 */
public class ExXulBaseActivity extends Activity {
	private static final String TAG = ExXulBaseActivity.class.getSimpleName();

	protected String _pageId;
	protected String _layoutFile;
	protected String _behaviorName;
	protected Bundle _behaviorParams;
	protected XulRenderContext _renderContext;
	protected XulUiBehavior _behavior;
	protected FrameLayout _rootView;
	protected final DefXulPresenter _presenter = new DefXulPresenter();
	private BehaviorBuilder _behaviorBuilder;
	private boolean alive;
	private boolean _renderReady;
	/** Whether the page of a screen without a behavior takes the keys (initXul(pageId, true)). */
	private boolean _handleKeyEvent;
	/** Where the pages of the screens that name their own page (initXul(pageId, ...)) are. */
	private static final String PAGES_DIR = "xul_layouts/pages";
	/** A page's own data, as its bindings name it (file:///.app/internal/...). */
	private static final String APP_DATA_PREFIX = "file:///.app/";

	/** The page host as its behavior sees it. */
	public class DefXulPresenter implements XulPresenter {
		private FrameLayout _renderContextView;

		@Override
		public Context xulGetContext() {
			return ExXulBaseActivity.this;
		}

		@Override
		public Bundle xulGetBehaviorParams() {
			return _behaviorParams;
		}

		@Override
		public XulRenderContext xulGetRenderContext() {
			return _renderContext;
		}

		@Override
		public FrameLayout xulGetRenderContextView() {
			return _renderContextView != null ? _renderContextView : _rootView;
		}

		public void setRenderContextView(FrameLayout view) {
			_renderContextView = view;
		}

		/** The behaviors built into this host, its own page's behavior at the bottom. */
		public BehaviorBuilder getBehaviorBuilder() {
			if (_behaviorBuilder == null) {
				_behaviorBuilder = new BehaviorBuilder(this);
				if (_behavior instanceof XulExUiBehavior) {
					_behaviorBuilder.push(new BehaviorContent((XulExUiBehavior) _behavior, _renderContext));
				}
			}
			return _behaviorBuilder;
		}

		@Override
		public String xulGetCurPageId() {
			return _pageId;
		}

		@Override
		public void xulDestroy() {
			finish();
		}

		@Override
		public boolean xulIsAlive() {
			return alive;
		}

		public ViewGroup xulGetRootView() {
			return _rootView;
		}

		public ExXulBaseActivity getActivity() {
			return ExXulBaseActivity.this;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alive = true;
		_rootView = new FrameLayout(this);
		Intent intent = getIntent();
		_pageId = intent.getStringExtra("xul_page_id");
		_layoutFile = intent.getStringExtra("xul_layout_file");
		_behaviorName = intent.getStringExtra("xul_page_behavior");
		_behaviorParams = intent.getBundleExtra("xul_behavior_params");
		if (_behaviorParams == null) {
			// Kept in the intent: the pages built in later (the window player) add their
			// parameters there and are built from these.
			_behaviorParams = new Bundle();
			intent.putExtra("xul_behavior_params", _behaviorParams);
		}
		initXul();
	}

	private void initXul() {
		if (_layoutFile != null && !App.getInstance().xulLoadLayouts(_layoutFile)) {
			Logger.e(TAG, "cannot load " + _layoutFile);
		}
		_behavior = _behaviorName == null ? null : XulBehaviorManager.obtainBehavior(_behaviorName, _presenter);
		_renderContext = _pageId == null ? null : XulManager.createXulRender(_pageId, new RenderHandler());
		Logger.i(TAG, "page " + _pageId + " behavior " + _behaviorName + " -> " + _behavior + ", render " + _renderContext);
		View content = _rootView;
		if (_behavior != null && _renderContext != null) {
			_behavior.xulSetRenderContext(_renderContext);
			if (_behavior instanceof XulExUiBehavior) {
				((XulExUiBehavior) _behavior).initBehavior();
			}
			// the behavior puts its own views (e.g. the player's) around the page's view
			View wrapped = _behavior.initRenderContextView(_rootView);
			content = wrapped != null ? wrapped : _rootView;
		}
		setContentView(content);
		if (_behavior != null && _renderContext != null) {
			_behavior.xulOnRenderCreated();
		}
	}

	/**
	 * A screen with a page of its own and no behavior: the page (found in the pages' XUL files),
	 * whose actions, data and readiness go to the screen's xulDoAction, xulGetAppData and
	 * xulOnRenderIsReady.
	 */
	public void initXul(String pageId, boolean handleKeyEvent) {
		_pageId = pageId;
		_handleKeyEvent = handleKeyEvent;
		_renderContext = XulManager.createXulRender(pageId, new RenderHandler());
		try {
			String[] files = getAssets().list(PAGES_DIR);
			for (int i = 0; _renderContext == null && files != null && i < files.length; i++) {
				App.getInstance().xulLoadLayouts(PAGES_DIR + "/" + files[i]);
				_renderContext = XulManager.createXulRender(pageId, new RenderHandler());
			}
		} catch (Exception e) {
			Logger.e(TAG, "cannot list " + PAGES_DIR);
		}
		if (_renderContext == null) {
			Logger.e(TAG, "no XUL page " + pageId);
		}
	}

	protected boolean xulDoAction(XulView view, String action, String type, String command, Object userdata) {
		return false;
	}

	protected InputStream xulGetAppData(XulWorker.DownloadItem item, String path) {
		return null;
	}

	protected void xulOnRenderIsReady() {
	}

	public boolean xulIsReady() {
		return _renderReady;
	}

	public XulView xulFindViewById(String id) {
		return _renderContext == null ? null : _renderContext.findItemById(id);
	}

	public XulArrayList<XulView> xulFindViewsByClass(String cls) {
		return _renderContext == null ? new XulArrayList<XulView>() : _renderContext.findItemsByClass(cls);
	}

	public XulView xulGetFocus() {
		return _renderContext == null ? null : _renderContext.getLayout().getFocus();
	}

	public boolean xulHasFocus(XulView view) {
		return view != null && view.hasFocus();
	}

	public boolean xulRequestFocus(XulView view) {
		return _renderContext != null && _renderContext.getLayout().requestFocus(view);
	}

	/** Binds the page's own data of the binding's name (file:///.app/internal/ID) anew. */
	public void xulRefreshBinding(String bindingId) {
		xulRefreshBinding(bindingId, APP_DATA_PREFIX + "internal/" + bindingId);
	}

	/** Binds the data at the url (the screen's own data for a file:///.app/ url) to the binding's views. */
	public void xulRefreshBinding(String bindingId, String url) {
		if (_renderContext != null) {
			_renderContext.refreshBinding(bindingId, url);
		}
	}

	/** An action's argument list (children named by their name attribute, else their tag) as a bundle. */
	public Bundle xulArgListToBundle(XulDataNode args) {
		return XulUiBehavior.xulArgListToBundle(args);
	}

	public XulUiBehavior getBehavior() {
		return _behavior;
	}

	private class RenderHandler implements XulRenderContext.IXulRenderHandler {
		private final Handler handler = new Handler();

		@Override
		public void invalidate(Rect rect) {
			_rootView.invalidate();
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
			if (_behavior != null) {
				_behavior.xulHandleAction(view, action, type, command, userdata);
			} else {
				xulDoAction(view, action, type, command, userdata);
			}
		}

		@Override
		public IXulExternalView createExternalView(String cls, int x, int y, int width, int height, XulView view) {
			return _behavior == null ? null : _behavior.xulCreateExternalView(cls, x, y, width, height, view);
		}

		@Override
		public String resolve(XulWorker.DownloadItem item, String path) {
			return path;
		}

		@Override
		public InputStream getAssets(XulWorker.DownloadItem item, String path) {
			try {
				return ExXulBaseActivity.this.getAssets().open(path);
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
			_renderReady = true;
			if (_behavior != null) {
				_behavior.xulOnRenderIsReady();
			} else {
				xulOnRenderIsReady();
			}
		}

		@Override
		public void onRenderEvent(int eventId, int param1, int param2, Object msg) {
		}
	}

	/** The behaviors built into the page, not the page's own, top first. */
	private ArrayList<XulExUiBehavior> builtInBehaviors() {
		ArrayList<XulExUiBehavior> behaviors = new ArrayList<XulExUiBehavior>();
		ArrayList<BehaviorContent> stack = _behaviorBuilder == null ? new ArrayList<BehaviorContent>() : _behaviorBuilder.getBehaviorStack();
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).uiBehavior != _behavior) {
				behaviors.add(stack.get(i).uiBehavior);
			}
		}
		return behaviors;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (_renderContext != null) {
			_renderContext.suspend(false);
		}
		if (_behavior != null) {
			_behavior.xulOnStart();
		}
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			behavior.xulOnStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_behavior != null) {
			_behavior.xulOnResume();
		}
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			behavior.xulOnResume();
		}
	}

	@Override
	protected void onPause() {
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			behavior.xulOnPause();
		}
		if (_behavior != null) {
			_behavior.xulOnPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (_renderContext != null) {
			_renderContext.suspend(true);
		}
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			behavior.xulOnStop();
		}
		if (_behavior != null) {
			_behavior.xulOnStop();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (_behavior != null) {
			_behavior.xulOnRestart();
		}
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			behavior.xulOnRestart();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (_behavior != null) {
			_behavior.xulOnNewIntent(intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (_behavior != null) {
			_behavior.xulOnSaveInstanceState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (_behavior != null) {
			_behavior.xulOnRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		alive = false;
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			behavior.xulOnDestroy();
		}
		if (_behavior != null) {
			_behavior.xulOnDestroy();
		}
		if (_renderContext != null) {
			_renderContext.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (_behavior == null || !_behavior.xulOnBackPressed()) {
			super.onBackPressed();
		}
	}

	/** Keys go to the built-in behaviors that take keys, top first, then to the page's behavior. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		for (XulExUiBehavior behavior : builtInBehaviors()) {
			if (behavior.isResponseKey() && behavior.xulOnDispatchKeyEvent(event)) {
				return true;
			}
		}
		return (_behavior != null && _behavior.xulOnDispatchKeyEvent(event))
				|| (_behavior == null && _handleKeyEvent && _renderContext != null && _renderContext.onKeyEvent(event))
				|| super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return (_behavior != null && _behavior.xulOnDispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev);
	}
}
