/*
 * Embeds a media player behavior in a host page as a player that switches between a small window
 * and the full page. createPlayer builds the "media_player" behavior through the host presenter's
 * builder. It stacks a plain player layout and a scaled render layout in the root view, registers
 * a back-key listener and starts in window mode. changeState then flips key handling, the play
 * list and the overlay views, notifies the window listener and resizes the player screen.
 * setHostPresenter and setRootView must be called before createPlayer, or it returns null.
 */
package com.dalnorix.behavior.player.vod;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.behavior.BehaviorBuilder;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.player.PlayerUiSwitcher;
import com.dalnorix.behavior.player.VodPlayerController;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.hunan.ExXulBaseActivity;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.XulPlayerListener;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;

public class VodWindowPlayer implements IWindowPlayer {
	private static final String NAME = VodWindowPlayer.class.getSimpleName();

	public interface IWindowListener {
		void onFullMode();

		void onWindowMode();
	}

	private XulPresenter hostPresenter;
	/**
	 * Package-visible custom layout that draws the player's XUL render context scaled to the root
	 * view's size.
	 */
	FrameLayout renderLayout;
	private ViewGroup rootView;
	private MediaPlayerBehavior playerBehavior;
	private MediaPlayerBehavior.PlayerAdapter playerAdapter;
	private PlayerUiSwitcher switcher;
	private IWindowListener windowListener;
	private VodPlayerController playerController;

	@Override
	public void setHostPresenter(XulPresenter _presenter) {
		hostPresenter = _presenter;
	}

	@Override
	public void setWindowListener(IWindowListener listener) {
		windowListener = listener;
	}

	@Override
	public void setRootView(ViewGroup view) {
		rootView = view;
	}

	/**
	 * The rect's values are not used; any non-empty rect just reapplies the current aspect ratio
	 * so the player refits.
	 */
	@Override
	public void setUpdateRect(Rect rect) {
		if (rect != null && !rect.isEmpty()) {
			if (playerBehavior != null && playerAdapter != null) {
				playerAdapter.setAspectRatio(playerAdapter.getAspectRatio());
			}
		}
	}

	@Override
	public XulRenderContext getPlayerRenderContext() {
		return playerBehavior != null ? playerBehavior.xulGetRenderContext() : null;
	}

	/**
	 * Returns null without a host presenter or root view; without a builder it returns whatever
	 * playerAdapter already holds.
	 */
	@Override
	public MediaPlayerBehavior.PlayerAdapter createPlayer() {
		if (hostPresenter != null && rootView != null) {
			BehaviorBuilder builder = getBehaviorBuilder();
			if (builder != null) {
				BehaviorContent player = builder.buildBehavior("media_player", hostPresenter.xulGetContext());
				playerBehavior = (MediaPlayerBehavior) player.uiBehavior;
				renderLayout = new FrameLayout(hostPresenter.xulGetContext()) {
					XulRenderContext xulRenderContext;
					Rect updateRc = new Rect();

					@Override
					protected void dispatchDraw(Canvas canvas) {
						if (playerBehavior == null) {
							super.dispatchDraw(canvas);
							return;
						}
						// Fetched lazily on the first draw and cached, since the render context is
						// read only when drawing starts.
						if (xulRenderContext == null) {
							xulRenderContext = playerBehavior.xulGetRenderContext();
						}
						FrameLayout.LayoutParams layoutParams = null;
						if (rootView != null) {
							layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
						}
						if (layoutParams != null) {
							// MATCH_PARENT or WRAP_CONTENT sizes are negative, which makes the
							// rect empty, so the next step falls back to the layout's own drawing
							// rect.
							updateRc.set(0, 0, layoutParams.width, layoutParams.height);
						}
						if (updateRc == null || updateRc.isEmpty()) {
							renderLayout.getDrawingRect(updateRc);
						}
						float fx = 0.0f;
						float fy = 0.0f;


						if (updateRc != null) {
							// Maps page coordinates to view pixels: a 640x360 root on a 1280x720
							// page gives fx = fy = 0.5.
							fx = (float) updateRc.width() / (float) XulManager.getPageWidth();
						}
						if (updateRc != null) {
							fy = (float) updateRc.height() / (float) XulManager.getPageHeight();
						}
						canvas.scale(fx, fy);

						if (xulRenderContext != null) {
							// endDraw runs only when beginDraw succeeded; otherwise children are
							// drawn plainly, though the scale stays on the canvas.
							if (xulRenderContext.beginDraw(canvas, updateRc)) {
								super.dispatchDraw(canvas);
								xulRenderContext.endDraw();
								return;
							}
						}
						super.dispatchDraw(canvas);
					}
				};

				// Points the player presenter's render-context view at renderLayout, so the
				// invalidate in changeState redraws this layout.
				ExXulBaseActivity.DefXulPresenter presenter = (ExXulBaseActivity.DefXulPresenter) playerBehavior.getPresenter();
				if (presenter != null) {
					presenter.setRenderContextView(renderLayout);
				}

				FrameLayout playerLayout = new FrameLayout(hostPresenter.xulGetContext());
				playerBehavior.addRenderContextView(playerLayout);
				rootView.addView(playerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Added after playerLayout, so the XUL render layout draws above the video
				// surface.
				rootView.addView(renderLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				builder.push(player);

				// The player starts hidden and ignores keys; changeState(false) below then applies
				// the window-mode layout.
				playerBehavior.setResponseKey(false);
				playerBehavior.setVisibility(false);

				playerAdapter = playerBehavior.getPlayerAdapter();
				if (playerAdapter != null) {
					playerAdapter.setPlayerListener(listener);
					if (playerAdapter.getMediaPlayer() != null) {
						playerAdapter.getMediaPlayer().show();
					}
					switcher = playerAdapter.getUiSwitcher();
					playerController = (VodPlayerController) playerAdapter.getController();
				}
				changeState(false);
			}
			Logger.i(NAME, "createPlayer:" + renderLayout);
			return playerAdapter;
		}
		return null;
	}

	@Override
	public void changeState(boolean isFull) {
		// Does nothing until createPlayer has set the behavior, switcher and adapter.
		if (playerBehavior == null || switcher == null || playerAdapter == null) {
			return;
		}
		if (isFull) {
			playerBehavior.setResponseKey(true);
			switcher.showToast(false, "");
			switcher.isFull = true;
			switcher.showPlayList(false);
			if (windowListener != null) {
				windowListener.onFullMode();
			}
			// Full mode gives the player the whole page rect.
			playerBehavior.changeScreen(new Rect(0, 0, XulManager.getPageWidth(), XulManager.getPageHeight()));
			restoreView();
		} else {
			switcher.showToast(false, "");
			switcher.showPlayList(true);
			switcher.isFull = false;
			playerBehavior.setResponseKey(false);
			if (windowListener != null) {
				windowListener.onWindowMode();
			}
			// Needs FrameLayout params on the root view; the rect reaches from the origin to
			// margin plus size, so leftMargin 100 and width 640 give a right edge of 740.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			playerBehavior.changeScreen(new Rect(0, 0, layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height));
			hideFullView();
		}
		XulPresenter presenter = playerBehavior.getPresenter();
		if (presenter != null) {
			// Invalidate and relayout so the new screen size and view visibility are drawn.
			presenter.xulGetRenderContextView().invalidate();
		}
		if (renderLayout != null) {
			renderLayout.requestLayout();
		}
		if (rootView != null) {
			rootView.requestLayout();
		}
	}

	/**
	 * Sets the load type on the controller before the page-view report so the report carries it.
	 */
	public void reportPv(String type) {
		setLoadType(type);
		reportPv();
	}

	private BehaviorBuilder getBehaviorBuilder() {
		// A builder exists only when the host presenter is a DefXulPresenter; otherwise
		// createPlayer builds nothing.
		return hostPresenter instanceof ExXulBaseActivity.DefXulPresenter ? ((ExXulBaseActivity.DefXulPresenter) hostPresenter).getBehaviorBuilder() : null;
	}

	private void reportPv() {
		if (playerController != null) {
			playerController.notifyPvPageChanged();
			playerController.reportLoadPageInfo();
		}
	}

	private void setLoadType(String type) {
		if (playerController != null) {
			playerController.setLotType(type);
		}
	}

	/**
	 * Toggles only when the player is not playing, so this call never pauses playback.
	 */
	private void resumePlay() {
		if (playerController != null && playerAdapter != null) {
			XulMediaPlayer mediaPlayer = playerAdapter.getMediaPlayer();
			if (!mediaPlayer.isPlaying()) {
				playerController.doTogglePlayPause();
			}
		}
	}

	/**
	 * Every callback returns false except onBackPressed, which returns true after dropping back to
	 * window mode.
	 */
	private XulPlayerListener listener = new XulPlayerListener() {
		@Override
		public boolean onPlayStart(XulDataNode data) {
			return false;
		}

		@Override
		public boolean onPlayEnd(XulDataNode data) {
			return false;
		}

		@Override
		public boolean onPlayError(XulDataNode data) {
			return false;
		}

		@Override
		public boolean onFirstFrame(XulDataNode data) {
			return false;
		}

		@Override
		public boolean onPlayStop(XulDataNode data) {
			return false;
		}

		@Override
		public boolean onDismiss(String info) {
			return false;
		}

		@Override
		public boolean onBackPressed() {
			Logger.i(NAME, "onBackPressed.");
			// changeState(false) also calls hideFullView, so the overlays are hidden twice on this
			// path.
			hideFullView();
			changeState(false);
			// Reports a page view with load type "2" before playback resumes.
			reportPv(String.valueOf(2));
			resumePlay();
			return true;
		}
	};
	/**
	 * Overlay ids shown in full mode and hidden in window mode; hideFullView and restoreView both
	 * walk this list.
	 */
	private String[] views = {"player-ad-view", "ok_buy_tip", "pay-tips", "episode_tip", "control_bar"};

	/**
	 * 窗口模式下隐藏全屏UI元素,显示小窗支付提示并缩小预览区域
	 */
	private void hideFullView() {
		if (playerAdapter != null) {
			PlayerUiSwitcher switcher = playerAdapter.getUiSwitcher();
			if (switcher != null) {
				switcher.showAllUI(false);
				switcher.showConPlayView(false);
				switcher.showToast(false, "");
			}
		}
		// Ids missing from the layout are skipped; resetRender makes each style or attribute
		// change take effect on the next draw.
		XulRenderContext renderContext = getPlayerRenderContext();
		if (renderContext != null) {
			XulArea root = renderContext.getLayout();
			if (root != null) {
				int length = views.length;
				for (int i = 0; i < length; i++) {
					XulView view = root.findItemById(views[i]);
					if (view != null) {
						view.setStyle("display", "none");
						view.resetRender();
					}
				}
				XulView view = root.findItemById("pay-tip-small");
				if (view != null) {
					view.setStyle("display", "block");
					view.resetRender();
				}
				view = root.findItemById("preview_area");
				if (view != null) {
					// The window-mode preview height; restoreView puts back 255 for full mode.
					view.setAttr("height", "196");
					view.resetRender();
				}
			}
		}
	}

	/**
	 * Mirror of hideFullView for full mode: shows the overlay list, hides the small pay tip and
	 * restores the preview height, without changing the switcher's other UI.
	 */
	private void restoreView() {
		if (playerAdapter != null) {
			PlayerUiSwitcher switcher = playerAdapter.getUiSwitcher();
			if (switcher != null) {
				switcher.showToast(false, "");
			}
		}
		XulRenderContext renderContext = getPlayerRenderContext();
		if (renderContext != null) {
			XulArea root = renderContext.getLayout();
			if (root != null) {
				int length = views.length;
				for (int i = 0; i < length; i++) {
					XulView view = root.findItemById(views[i]);
					if (view != null) {
						view.setStyle("display", "block");
						view.resetRender();
					}
				}
				XulView view = root.findItemById("pay-tip-small");
				if (view != null) {
					view.setStyle("display", "none");
					view.resetRender();
				}
				view = root.findItemById("preview_area");
				if (view != null) {
					view.setAttr("height", "255");
					view.resetRender();
				}
			}
		}
	}
}
