/*
 * Embeds a media player in a page and keeps it in step with the page's life cycle and screen
 * layout. setComponentReady calls createPlayer, which builds a "media_player" behavior, attaches
 * its render view to the root view and places it below the page behavior on the builder's stack,
 * hidden at the small rect. onScreenChange moves the player between the full-screen rect and the
 * small rect, and passes key input and visibility between the player and its parent behavior. The
 * isCancel flag pairs onPageStop with onPageStart, so the adapter is suspended and resumed once
 * per cycle. Subclasses fill in getPlayerView, addPlayerBkg, preBuildBehavior and the onPlay*
 * hooks, which the player listener calls.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.behavior.BehaviorBuilder;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.XulExUiBehavior;
import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.behavior.player.BasePlayerController;
import com.dalnorix.behavior.player.MgtvUiSwitcher;
import com.dalnorix.behavior.player.PlayerController;
import com.dalnorix.behavior.player.PlayerUiSwitcher;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.hunan.ExXulBaseActivity;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.refactor.player.XulPlayerListener;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.message.XulMessageCenter;

public class BasePlayerModule extends AbstractBasePresenter<ChannelContract.IPlayerModuleView> implements ChannelContract.ISeamlessPlayer {
	public static final String TAG = BasePlayerModule.class.getSimpleName();
	protected String playMediaId = DataModelUtils.buildMgtvMediaId("", "", "live");
	protected BehaviorContent playBehaviorContainer;
	/**
	 * Built once from App.SCREEN_WIDTH and App.SCREEN_HEIGHT; isFullScreen checks the current
	 * screen against these same two sizes.
	 */
	protected Rect fullRect = new Rect(0, 0, App.SCREEN_WIDTH, App.SCREEN_HEIGHT);
	/**
	 * Starts empty; getSmallRect fills it from the player's focus rect the first time that rect is
	 * available and returns the cached value after that.
	 */
	protected Rect smallRect = new Rect();
	/**
	 * Fallback returned by getSmallRect while no focus rect can be read; it is never copied into
	 * smallRect, so later calls try the lookup again.
	 */
	private Rect defRect = new Rect(App.Operation(502), App.Operation(176), App.Operation(1235), App.Operation(593));
	protected boolean isComponentReady = false;
	/**
	 * True after a stop or destroy; onPageStart resumes only while it is true and onPageStop acts
	 * only while it is false.
	 */
	protected boolean isCancel = false;
	protected XulArea playerArea;
	protected XulArea root;
	protected XulArea playerSlider;
	protected MediaPlayerBehavior.PlayerAdapter adapter;
	/**
	 * Set at the end of createPlayer even when no presenter was found or the build returned null,
	 * but not when the builder was null.
	 */
	private boolean isPlayerCreated = false;
	/**
	 * Horizontal pixel offset built up by handleScrollXEvent; both screen changes set it back to
	 * zero.
	 */
	protected int _pageOffsetX;
	/**
	 * Reused scratch rect for scroll positions, so scrolling does not allocate a new Rect each
	 * time.
	 */
	private Rect pageRect = new Rect();

	public BasePlayerModule(ChannelContract.IPlayerModuleView view) {
		super(view);
		// Stays registered until onPageDestroy unregisters it.
		XulMessageCenter.getDefault().register(this);
	}

	public void setId(String id) {
		playMediaId = id;
	}

	public BehaviorContent getBehaviorContent() {
		return playBehaviorContainer;
	}

	protected void addPlayerBkg(FrameLayout playerLayout) {
	}


	@Override
	public void createPlayer() {
		if (isPlayerCreated) {
			return;
		}
		Logger.i(TAG, "createPlayer.");
		BehaviorBuilder builder = getBehaviorBuilder();
		// Returning here leaves isPlayerCreated false, so a later call tries again.
		if (builder == null) {
			return;
		}
		XulPresenter presenter = getPresenter();
		if (presenter != null) {
			// Called only to update the activity intent's behavior params; the returned Intent is
			// not used here.
			initPlayerIntent();

			FrameLayout playerLayout = new FrameLayout(getPresenter().xulGetContext());
			// The subclass hook adds its background before the layout is attached and given to the
			// player.
			addPlayerBkg(playerLayout);

			preBuildBehavior();
			playBehaviorContainer = builder.buildBehavior("media_player", presenter.xulGetContext());
			if (playBehaviorContainer != null) {
				// The cast assumes the "media_player" behavior is a MediaPlayerBehavior.
				MediaPlayerBehavior mediaPlayerBehavior = (MediaPlayerBehavior) playBehaviorContainer.uiBehavior;
				ViewGroup viewGroup = GetRootView();
				viewGroup.addView(playerLayout);
				mediaPlayerBehavior.addRenderContextView(playerLayout);
				adapter = mediaPlayerBehavior.getPlayerAdapter();
				// Routes player events to the onPlay* hooks and the back-key handling below.
				adapter.setPlayerListener(xulPlayerListener);
				// Reorders the behavior stack and sets the player's start state; this needs the
				// adapter and layout already in place.
				onBehaviorBuild(playBehaviorContainer);
			}
		}
		// Marks the player as created no matter how the build ended, so a failed build is not
		// retried.
		isPlayerCreated = true;
	}

	protected Intent initPlayerIntent() {
		// Casting to ExXulBaseActivity throws ClassCastException if the presenter's context is any
		// other type.
		Intent intent = ((ExXulBaseActivity) getPresenter().xulGetContext()).getIntent();
		Bundle bundle = intent.getBundleExtra("xul_behavior_params");
		// Reuses the intent's existing bundle when there is one, so keys already in it are kept
		// and only "mediaId" and "page" are overwritten.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("mediaId", getPlayMedia());
		bundle.putString("page", "page_main");
		intent.putExtra("xul_behavior_params", bundle);
		return intent;
	}

	protected String getPlayMedia() {
		return playMediaId;
	}


	@Override
	public boolean isFullScreen() {
		if (playBehaviorContainer != null) {
			Logger.i(TAG, "isFullScreen.");
			XulExUiBehavior uiBehavior = playBehaviorContainer.uiBehavior;
			if (uiBehavior != null) {
				Rect rect = uiBehavior.getScreen();
				// Only width and height are compared, so a screen-sized rect at any offset still
				// counts as full screen.
				return rect != null && rect.width() == App.SCREEN_WIDTH && rect.height() == App.SCREEN_HEIGHT;
			}
		}
		return false;
	}

	@Override
	public void changeFullScreen() {
		Logger.i(TAG, "changeFullScreen.");
		// Resets the scroll offset so the next horizontal scroll starts from the small rect's own
		// position.
		_pageOffsetX = 0;
		onScreenChange(true);
	}

	@Override
	public void changeSmallScreen() {
		// Does nothing until the player has been built.
		if (playBehaviorContainer != null) {
			Logger.i(TAG, "changeSmallScreen.");
			_pageOffsetX = 0;
			onScreenChange(false);
		}
	}

	@Override
	public Rect getSmallRect() {
		// Returns the cached rect once it has been measured.
		if (smallRect != null && !smallRect.isEmpty()) {
			return smallRect;
		}
		Logger.i(TAG, "getSmallRect.");
		XulArea playView = getPlayerView();
		if (playView == null) {
			return defRect;
		}
		XulView view = playView.findItemById("player");
		if (view == null) {
			return defRect;
		}

		XulViewRender xulViewRender = view.getRender();
		if (xulViewRender == null) {
			return defRect;
		}
		RectF rect = xulViewRender.getFocusRect();
		// An empty focus rect means the view has not been laid out yet, so the default is used and
		// nothing is cached.
		if (rect.isEmpty()) {
			return defRect;
		}
		AppTraceLogger.logPlayerKeyInfo(TAG, String.format("小窗口位置:%s", rect));

		// The casts truncate each float, so 502.7 becomes 502.
		smallRect.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
		return smallRect;
	}

	@Override
	public void onPageStart() {
		if (playBehaviorContainer != null && adapter != null) {
			Logger.i(TAG, "onPageStart:" + isCancel);
			// Acts only after a stop, so repeated start calls do not resume the player twice.
			if (isCancel) {
				isCancel = false;
				showBehavior();
				adapter.suspend(false);

				PlayerController controller = adapter.getController();
				if (controller != null) {
					controller.resume();
				}
			}
		}
	}

	@Override
	public PageReportInfo getCurPageInfo() {
		if (adapter != null) {
			PlayerController controller = adapter.getController();
			// Page info comes from the controller only when it is a BasePlayerController; any
			// other controller gives null.
			return controller != null && controller instanceof BasePlayerController
					? ((BasePlayerController) controller).getCurPageInfo()
					: null;
		}
		// A new PageReportInfo is made here only when no adapter exists.
		return new PageReportInfo("");
	}

	@Override
	public void onPageStop(boolean isFinish) {
		if (playBehaviorContainer != null && adapter != null) {
			// Only the first stop after a start has any effect.
			if (!isCancel) {
				Logger.i(TAG, "onPageStop.");
				isCancel = true;
				// The player is hidden only when the page is finishing; otherwise it stays visible
				// but suspended and paused.
				if (isFinish) {
					hideBehavior();
				}
				adapter.suspend(true);

				PlayerController controller = adapter.getController();
				if (controller != null) {
					controller.pause();
				}
			}
		}
	}

	/**
	 * Unregistering from the message center always happens; the rest runs only when a player and
	 * adapter were built.
	 */
	@Override
	public void onPageDestroy() {
		if (playBehaviorContainer != null && adapter != null) {
			Logger.i(TAG, "onPageDestroy.");
			isCancel = true;
			// Drops the cached areas, then takes the player off the builder's stack so the stack
			// no longer holds it once the page is gone.
			reset();
			BehaviorBuilder builder = getBehaviorBuilder();
			if (builder != null && builder.getBehaviorStack() != null) {
				builder.getBehaviorStack().remove(playBehaviorContainer);
				Logger.i(TAG, "onPageDestroy-->" + builder.getBehaviorStack().size());
			}
		}
		XulMessageCenter.getDefault().unregister(this);//取消bus监听
	}

	/**
	 * Unlike onPageStop, it acts on every call and hides the player even when no adapter exists.
	 */
	public void forceStop() {
		Logger.i(TAG, "forceStop.");
		isCancel = true;
		hideBehavior();
		if (adapter != null) {
			adapter.suspend(true);

			PlayerController controller = adapter.getController();
			if (controller != null) {
				controller.pause();
			}
		}
	}

	@Override
	public void reset() {
		Logger.i(TAG, "reset.");
		// Clears only the cached area references; the player, adapter and cached smallRect are
		// kept.
		playerArea = null;
		root = null;
	}

	protected void setComponentReady() {
		AppTraceLogger.logPlayerKeyInfo(TAG, String.format("setComponentReady"));
		// Clears stale areas before the ready flag is set; createPlayer does nothing if a player
		// already exists.
		reset();
		isComponentReady = true;
		createPlayer();//创建播放器
		playerArea = getPlayerView();//获取控件
		if (playerArea != null) {
			// Finds the slider among the player area's ancestors, sets its focus padding to zero
			// and rebuilds its render so the new style takes effect.
			playerSlider = playerArea.findParentById("page_ver_slider");
			if (playerSlider != null) {
				playerSlider.setStyle("preferred-focus-padding", "0,0,0,0");
				playerSlider.resetRender();
			}
		}
	}

	@Override
	public boolean isComponentReady() {
		return isComponentReady;
	}

	@Override
	public boolean doPlay(XulDataNode mediaDatas) {
		Logger.i(TAG, "doPlay.");
		// The base version does not play anything and always returns false.
		return false;
	}


	private XulPlayerListener xulPlayerListener = new XulPlayerListener() {
		@Override
		public boolean onPlayEnd(XulDataNode XulDataNode) {
			return BasePlayerModule.this.onPlayEnd(XulDataNode);
		}

		@Override
		public boolean onPlayStart(XulDataNode XulDataNode) {
			return BasePlayerModule.this.onPlayStart(XulDataNode);
		}

		@Override
		public boolean onPlayError(XulDataNode XulDataNode) {
			return BasePlayerModule.this.onPlayError(XulDataNode);
		}

		@Override
		public boolean onFirstFrame(XulDataNode XulDataNode) {
			return BasePlayerModule.this.onFirstFrame(XulDataNode);
		}

		@Override
		public boolean onPlayStop(XulDataNode XulDataNode) {
			return BasePlayerModule.this.onPlayStop(XulDataNode);
		}

		@Override
		public boolean onBackPressed() {
			// Hides every player overlay, then returns to the small window if full screen; it
			// always returns true, so the back key is consumed.
			if (adapter != null) {
				PlayerUiSwitcher uiSwitcher = adapter.getUiSwitcher();
				if (uiSwitcher != null) {
					uiSwitcher.showAllUI(false);
					uiSwitcher.showPlayList(false);
					uiSwitcher.showConPlayView(false);
					uiSwitcher.showToast(false, "");
				}
			}
			if (isFullScreen()) {
				changeSmallScreen();
				onBackToSmall();
			}
			return true;
		}

		@Override
		public boolean onDismiss(String errorType) {
			BasePlayerModule.this.onDismiss(errorType);
			// The hook's result is ignored, and false is always passed back to the player.
			return false;
		}
	};


	/**
	 * Needs both the player behavior and the parent behavior to exist. Only one of them takes keys
	 * at a time: in full screen the player takes keys and the parent is hidden, in small screen
	 * the parent takes keys and the player stays visible without them.
	 */
	private void onScreenChange(boolean isFullScreen) {
		XulExUiBehavior playerUiBehavior = playBehaviorContainer.uiBehavior;
		BehaviorContent parentBehaviorContainer = getParentBehavior();
		XulExUiBehavior parentUiBehavior = parentBehaviorContainer.uiBehavior;
		if (isFullScreen) {
			playerUiBehavior.setResponseKey(true);
			playerUiBehavior.setVisibility(true);
			playerUiBehavior.changeScreen(fullRect);

			parentUiBehavior.setResponseKey(false);
			parentUiBehavior.setVisibility(false);
		} else {
			playerUiBehavior.setResponseKey(false);
			playerUiBehavior.setVisibility(true);
			playerUiBehavior.changeScreen(getSmallRect());

			parentUiBehavior.setResponseKey(true);
			parentUiBehavior.setVisibility(true);
		}
		playBehaviorContainer.invalidate();
		parentBehaviorContainer.invalidate();
	}


	public boolean handleScrollXEvent(float dx) {
		// A zero delta ends the scroll: the offset is cleared, the player goes back to the small
		// rect, and false is returned.
		if (dx == 0) {
			_pageOffsetX = 0;
			XulExUiBehavior playerUiBehavior = playBehaviorContainer.uiBehavior;
			playerUiBehavior.changeScreen(getSmallRect());
			return false;
		} else {
			// With small rect (502,176,1235,593), offset 0 and dx -30.4, the offset becomes -30
			// and pageRect spans 472 to 1205 horizontally, keeping the width of 733.
			_updatePageOffsetX(_pageOffsetX + dx);
			Rect rect = getSmallRect();
			pageRect.left = rect.left + _pageOffsetX;
			pageRect.right = pageRect.left + rect.width();
			XulExUiBehavior playerUiBehavior = playBehaviorContainer.uiBehavior;
			// A negative top from the current screen, such as one set by movePlayerOut, is kept;
			// otherwise the small rect's top is used. The height always stays the small rect's
			// height.
			if (playerUiBehavior.getScreen().top < 0) {
				pageRect.top = playerUiBehavior.getScreen().top;
			} else {
				pageRect.top = rect.top;
			}
			pageRect.bottom = pageRect.top + rect.height();
			playerUiBehavior.changeScreen(pageRect);
			Logger.i(TAG, "handleScrollXEvent:" + pageRect + "," + _pageOffsetX + "," + dx);
		}
		return true;
	}

	public boolean handleScrollYEvent(float dy) {
		// Vertical scroll is reported as handled but does not move the player.
		return true;
	}

	private void _updatePageOffsetX(float fx) {
		// Rounds the running total, so an offset of 10 plus dx 2.6 gives 13.
		_pageOffsetX = XulUtils.roundToInt(fx);
	}

	protected void onBackToSmall() {

	}

	/**
	 * 播放器小窗显示
	 */
	protected void showBehavior() {
		if (playBehaviorContainer != null && playBehaviorContainer.uiBehavior != null) {
			XulExUiBehavior playerUiBehavior = playBehaviorContainer.uiBehavior;
			// A player moved off-screen by movePlayerOut has a negative left and stays hidden; the
			// container is invalidated in every case.
			if (playerUiBehavior.getScreen().left >= 0) {
				playerUiBehavior.setVisibility(true);
			}
			playBehaviorContainer.invalidate();
		}
	}

	protected void hideBehavior() {
		if (playBehaviorContainer != null && playBehaviorContainer.uiBehavior != null) {
			playBehaviorContainer.uiBehavior.setVisibility(false);
			playBehaviorContainer.invalidate();
		}
	}

	protected void movePlayerOut() {
		if (playBehaviorContainer != null && playBehaviorContainer.uiBehavior != null) {
			// Off-screen rect left of and above the origin, as wide as the small rect's left edge
			// and as tall as the small rect. For example, small rect (502,176,1235,593) gives
			// (-512,-427,-10,-10). The rect returned by getSmallRect() is used for both the left
			// edge and the height.
			Rect small = getSmallRect();
			Rect rect = new Rect(-small.left - 10, -small.height() - 10, -10, -10);
			XulExUiBehavior uiBehavior = playBehaviorContainer.uiBehavior;
			if (uiBehavior != null) {
				uiBehavior.setFlags(2);
				uiBehavior.changeScreen(rect);
			}
			if (adapter != null) {
				// The ad player is hidden together with the moved-out main player.
				adapter.getAdPlayer().setVisibility(View.INVISIBLE);
			}
			playBehaviorContainer.invalidate();
		}
	}

	protected void movePlayerIn() {
		if (playBehaviorContainer != null) {
			XulExUiBehavior uiBehavior = playBehaviorContainer.uiBehavior;
			if (uiBehavior != null) {
				// Makes the player visible and puts it back at the small rect, which undoes
				// movePlayerOut's position.
				uiBehavior.setVisibility(true);
				uiBehavior.changeScreen(getSmallRect());
			}
			playBehaviorContainer.invalidate();
		}
	}


	@Override
	public boolean xulDoAction(XulView view, String action, String type, String param, Object userdata) {
		return false;
	}

	@Override
	public boolean xulOnDispatchKeyEvent(KeyEvent ev) {
		return false;
	}

	public boolean onPlayEnd(XulDataNode XulDataNode) {
		return false;
	}

	public boolean onPlayStart(XulDataNode XulDataNode) {
		return false;
	}

	public boolean onPlayError(XulDataNode XulDataNode) {
		dismissLoading();
		return false;
	}

	public boolean onFirstFrame(XulDataNode XulDataNode) {
		return false;
	}

	public boolean onPlayStop(XulDataNode XulDataNode) {
		return false;
	}

	public boolean onDismiss(String errorType) {
		return false;
	}


	protected boolean isSuspend() {
		// Needs a non-null presenter; there is no null check here.
		return getPresenter().xulGetRenderContext().isSuspended();
	}

	protected XulPresenter getPresenter() {
		return getView() != null ? getView().getPresenter() : null;
	}

	protected BehaviorContent getParentBehavior() {
		return getView() != null ? getView().getParentBehavior() : null;
	}

	protected BehaviorBuilder getBehaviorBuilder() {
		return getView() != null ? getView().getBehaviorBuilder() : null;
	}

	public void preBuildBehavior() {

	}

	/**
	 * Pops the top entry, pushes the player, then pushes the popped entry back, so the player ends
	 * up directly under it. The player then starts hidden, without key input, at the small rect,
	 * and the parent's render view is brought to the front.
	 */
	protected void onBehaviorBuild(BehaviorContent playBehaviorContainer) {
		BehaviorBuilder builder = getBehaviorBuilder();
		BehaviorContent pageBehavior = null;
		if (builder != null) {
			// If the stack was empty, null is pushed back at the end of these steps.
			pageBehavior = builder.pop();//pop pageBehavior
		}
		if (builder != null) {
			builder.push(playBehaviorContainer);//push playerBehavior
		}
		if (builder != null) {
			builder.push(pageBehavior);
		}
		playBehaviorContainer.uiBehavior.setVisibility(false);
		playBehaviorContainer.uiBehavior.setResponseKey(false);
		playBehaviorContainer.uiBehavior.changeScreen(getSmallRect());
		if (builder != null) {
			Logger.d(TAG, "onBehaviorBuild:" + playBehaviorContainer + "," + builder.getBehaviorStack() + "," + builder.getBehaviorStack().size());
		}
		BehaviorContent parent = getParentBehavior();
		if (parent != null) {
			parent.uiBehavior.xulGetRenderContextView().bringToFront();
		}
	}

	protected ViewGroup GetRootView() {
		return getView() != null ? getView().xulGetRootView() : null;
	}

	protected XulArea getRoot() {
		return getView().getPageView();
	}

	protected XulArea getPlayerView() {
		// The base returns null, so getSmallRect falls back to defRect and setComponentReady skips
		// the slider setup unless a subclass overrides this.
		return null;
	}

	public void showLoading() {
		ChannelContract.IPlayerModuleView view = getView();
		if (view != null) {
			view.showLoading();
		}
	}

	public void dismissLoading() {
		ChannelContract.IPlayerModuleView view = getView();
		if (view != null) {
			view.dismissLoading();
		}
	}

	public MgtvUiSwitcher getUiSwitcher() {
		// The cast throws ClassCastException if the adapter holds any other kind of switcher.
		return adapter != null ? (MgtvUiSwitcher) adapter.getUiSwitcher() : null;
	}
}
