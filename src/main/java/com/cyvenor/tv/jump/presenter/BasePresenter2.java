/*
 * Turns an incoming Intent into a jump Uri and then either plays it through a PlaybackController
 * or hands it to PageDispatcher. handleIntent asks the subclass's dispatch for a Uri, and
 * jumpToUri receives it through a callback. jumpToUri stores the Uri, and initData reads its
 * "from" parameter to set fromApp and the shared config. When fromApp is true, a
 * PlaybackController is opened and later driven by reportProgress, startView and releaseView.
 * Otherwise PageDispatcher performs the jump and the view is closed when it reports back.
 */
package com.cyvenor.tv.jump.presenter;

import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.jump.callback.UriCallback;
import com.cyvenor.tv.jump.uri.PageDispatcher;
import com.cyvenor.tv.jump.view.JumpView;
import com.cyvenor.tv.jump.view.PlaybackController;
import com.cyvenor.tv.sdk.burrow.tvapp.callback.JumpCallback;

public abstract class BasePresenter2<V extends JumpView> {
  private static final String ACTION_SOURCE_ID_PARAM = "actionSourceId";
  private static final String ACTION_SOURCE_ID_SNAKE_PARAM = "action_source_id";
  private static final String FROM_PARAM = "from";
  private static final String MGUI_PACKAGE = "com.cyvenor.mgui";
  private static final String TAG = "BasePresenter";

  /**
   * Non-null only while a PlaybackController is in use (the fromApp path), so reportProgress and
   * startView do nothing on the direct-jump path.
   */
  private PlaybackController jumpView;
  private Uri uri;
  private boolean fromApp;
  private V view;

  public BasePresenter2(V view) {
    this.view = view;
  }

  /**
   * Implementations resolve the intent and pass the resulting Uri to callback.onUriResolved; a
   * null Uri makes jumpToUri close the view.
   */
  protected abstract void dispatch(Intent intent, UriCallback callback);

  /**
   * A null intent closes the view at once, so dispatch is only ever given a non-null intent.
   */
  public final void handleIntent(final Intent intent) {
    if (intent == null) {
      closeView();
      return;
    }
    dispatch(intent, new UriCallback() {
      @Override
      public void onUriResolved(Uri result) {
        jumpToUri(result);
      }
    });
  }

  private void jumpToUri(Uri result) {
    // Kept in a field because initData and jumpToPlayer both read it after this point.
    uri = result;
    if (uri == null) {
      closeView();
      return;
    }
    if (!initData()) {
      closeView();
      return;
    }
    // fromApp is only valid here because initData has just set it from this Uri.
    if (fromApp) {
      if (view != null) {
        view.showLoading();
      }
      jumpView = new PlaybackController();
      // The presenter passes itself so the controller can refer back to it; any earlier controller
      // reference is simply replaced.
      jumpView.open(uri, this);
    } else {
      jumpView = null;
      jumpToPlayer();
    }
  }

  public final void reportProgress(long progress, boolean readyToShow) {
    if (jumpView != null) {
      jumpView.reportProgress(progress, readyToShow);
    }
  }

  public final void startView() {
    if (jumpView != null) {
      jumpView.start();
    }
  }

  public final void releaseView() {
    if (jumpView != null) {
      jumpView.release();
    }
    // Both references are cleared, so later progress, start or close calls have nothing to act on.
    jumpView = null;
    view = null;
  }

  public void jumpToPlayer() {
    JumpCallback callback = new JumpCallback() {
      @Override
      public void onResult(boolean success) {
        closeView();
      }
    };
    PageDispatcher.dispatchJumpToPage(uri, callback);
  }

  public void closeView() {
    if (view != null) {
      view.close();
    }
    // Clearing view makes repeated closeView calls harmless: only the first one calls close.
    view = null;
  }

  private boolean initData() {
    String from = uri.getQueryParameter(FROM_PARAM);
    ConfigManager.getInstance().initBurrowFrom(from);
    String packageName = AppUtils.getPackageName(AppContext.getContext());
    // For example, a missing "from" gives true, and a "from" equal to this app's own package gives
    // false, which routes to jumpToPlayer.
    fromApp = StringUtils2.isEmpty(from) || !from.equals(packageName);
    Logger.i(TAG, "initData from: " + from + ", mIsFromApp:" + fromApp);
    if (fromApp) {
      // The source id is looked up in order: camelCase parameter, then snake_case, then "0" only
      // when launched from com.cyvenor.mgui.
      String sourceId = uri.getQueryParameter(ACTION_SOURCE_ID_PARAM);
      if (StringUtils2.isEmpty(sourceId)) {
        sourceId = uri.getQueryParameter(ACTION_SOURCE_ID_SNAKE_PARAM);
      }
      if (StringUtils2.isEmpty(sourceId) && MGUI_PACKAGE.equals(from)) {
        sourceId = "0";
      }
      ConfigManager.getInstance().initActionSourceId(sourceId);
      // The back handler is enabled only for launches marked fromApp; PageDispatcher.playVod
      // checks this flag before finishing existing VodDynamicActivity instances.
      BackHandlerManager.getInstance().setEnabled(true);
    }
    return true;
  }
}
