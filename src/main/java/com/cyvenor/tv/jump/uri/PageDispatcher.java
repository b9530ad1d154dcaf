/*
 * Routes a jump Uri to the VOD, live-carousel or pianku page, or to UriJumpTools for any other
 * host and path, after first letting UserPayRouterJumper intercept it. Query parameters are copied
 * into typed jump params through a Uri model. When version_flag is version_4_x, VOD and pianku ids
 * are first translated by a network request before the jump. Outcomes go to the JumpCallback
 * through notifySuccess after a page jump, or through notifyFailure, which also clears the
 * channel. Loading the class registers its single instance as the global JumpListener, so onJump
 * calls from elsewhere arrive here too.
 */
package com.cyvenor.tv.jump.uri;

import android.net.Uri;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.jump.http.RSChannelIdByPktBean;
import com.cyvenor.tv.jump.http.RSChannelIdByPktIdParameter;
import com.cyvenor.tv.jump.http.RSChannelIdByPktIdRequest;
import com.cyvenor.tv.jump.http.RSClipIdByVidBean;
import com.cyvenor.tv.jump.http.RSClipIdByVidParameter;
import com.cyvenor.tv.jump.http.RSClipIdByVidRequest;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.sdk.burrow.tvapp.callback.JumpCallback;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.burrow.tvapp.jump2.JumpListener;
import com.cyvenor.tv.sdk.burrow.tvapp.jump2.JumpListenerHolder;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.userpay.UserPayRouterJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PiankuJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.BaseUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.LiveUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PiankuUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.VodUriModel;
import com.cyvenor.tv.vod.activity.VodDynamicActivity;

import java.util.Set;

public class PageDispatcher implements JumpListener {

  static {
    // Runs when the class is first used, for example on the first dispatchJumpToPage call, and
    // registers the only instance ever created.
    JumpListenerHolder.INSTANCE.setListener(new PageDispatcher());
  }

  private PageDispatcher() {
  }

  public static void dispatchJumpToPage(final Uri uri, final JumpCallback callback) {
    // A Uri without a host cannot be routed, so it fails early and the channel is cleared.
    if (uri == null || uri.getHost() == null) {
      Logger.e("BurrowModule", "---> dispatchJumpToPage failed, uri is null.");
      notifyFailure(callback);
      return;
    }
    Logger.i("BurrowModule", "---> dispatchJumpToPage, uri:" + uri.toString());
    // When the router takes the Uri it returns true, and the callback is left to it; nothing else
    // happens here.
    if (UserPayRouterJumper.jumpAgreementIfNeeded(uri.toString(), false, callback)) {
      return;
    }

    // Routes are matched by exact string equality, so any other value, including one that differs
    // only in case, goes to UriJumpTools.
    String hostAndPath = UriUtils.getHostAndPath(uri);
    if ("vod/player".equals(hostAndPath)) {
      jumpToVod(uri, callback);
    } else if ("live/carousel/player/full".equals(hostAndPath)) {
      jumpToLive(uri, callback);
    } else if ("pianku/ott/pianku".equals(hostAndPath)) {
      jumpToPianku(uri, callback);
    } else {
      UriJumpTools.jumpWithCallback(uri, false, callback);
    }
  }

  @Override
  public void onJump(Uri uri, JumpCallback callback) {
    dispatchJumpToPage(uri, callback);
  }

  private static void notifySuccess(JumpCallback callback) {
    if (callback != null) {
      callback.onResult(true);
    }
  }

  private static void notifyFailure(JumpCallback callback) {
    // Every failure resets the channel jump state before the callback hears false.
    clearChannel();
    if (callback != null) {
      callback.onResult(false);
    }
  }

  private static void jumpToVod(Uri uri, JumpCallback callback) {
    VodUriModel vodUriModel = new VodUriModel();
    final VodJumpParams vodParams = parseParams(uri, vodUriModel);

    String isFullScreen = vodUriModel.getFullScreen();
    boolean isCloseEpgFlag = isCloseEpgView();
    if (null != vodParams) {
      vodParams.setCloseEpg(isCloseEpgFlag);
    }
    // With the version flag, the id in the params' data is a video id that must first be exchanged
    // for a clip id on the server; data is cleared so the raw id is not used as data.
    if (hasVersionFlag(uri)) {
      String videoId = vodParams.getData();
      vodParams.setData(null);
      RSClipIdByVidParameter parameter = new RSClipIdByVidParameter(videoId);
      NetworkCallback<RSClipIdByVidBean> listener =
          new NetworkCallback<RSClipIdByVidBean>() {
            @Override
            public void onSuccess(NetworkResponse<RSClipIdByVidBean> response) {
              RSClipIdByVidBean bean = response.getData();
              if (bean == null || bean.getClipId() == null) {
                notifyFailure(callback);
              } else {
                // A clip type of "2" stores the returned id as pllid; any other type, including
                // null, stores it as clipId.
                if ("2".equals(bean.getClipType())) {
                  vodParams.setPllid(ParseUtils.parseInt(bean.getClipId()));
                } else {
                  vodParams.setClipId(ParseUtils.parseInt(bean.getClipId()));
                }
                // isFullScreen and isCloseEpgFlag were read before the request, so the
                // asynchronous result uses the values from the original Uri.
                playVod(isFullScreen, vodParams, callback);
              }
            }

            @Override
            public void onFailure(ErrorObject error, String response) {
              notifyFailure(callback);
            }
          };
      RSClipIdByVidRequest request = new RSClipIdByVidRequest(listener, parameter);
      request.execute();
    } else {
      playVod(isFullScreen, vodParams, callback);
    }
  }

  private static boolean isCloseEpgView() {
    String asid = ServerSideConfigs.getActionSourceId();
    Logger.d("PageDispatcher", "isCloseEpgView asid = " + asid);
    // True only when the server-side action source id is exactly "MGDQ".
    return !StringUtils2.isEmpty(asid) && asid.equals("MGDQ");
  }

  private static void playVod(String isFullScreen, VodJumpParams vodParams,
      JumpCallback callback) {
    if (vodParams == null) {
      return;
    }
    boolean needFullScreen = false;
    // Worked cases: "0" gives windowed and "1" gives full screen. Any other value, null included,
    // uses the server template, where 2 or 3 gives full screen and 1, empty or non-numeric (taken
    // as 1) gives windowed.
    if (!"0".equals(isFullScreen)) {
      if ("1".equals(isFullScreen)) {
        needFullScreen = true;
      } else {
        // falls back to the server-side template, defaulting to 1
        String outPlayTemplate = ServerSideConfigs.getOutPlayTemplate();
        int template;
        if (!StringUtils2.isEmpty(outPlayTemplate) && StringUtils2.isNumeric(outPlayTemplate)) {
          template = Integer.valueOf(outPlayTemplate);
        } else {
          template = 1;
        }
        if (template == 2 || template == 3) {
          needFullScreen = true;
        }
      }
    }
    vodParams.setFullScreen(needFullScreen);
    vodParams.setFromOut(true);
    // For a windowed jump during an external launch (the back handler was enabled by
    // BasePresenter2), existing VodDynamicActivity instances are finished before the new one
    // opens.
    if (!needFullScreen && BackHandlerManager.getInstance().isEnabled()) {
      ActivityTracker.finishInstancesOf(VodDynamicActivity.class);
    }

    TvAppJumper.jumpVod(vodParams);
    notifySuccess(callback);
  }

  private static void jumpToLive(final Uri uri, final JumpCallback callback) {
    LiveUriModel liveUriModel = new LiveUriModel();
    final LiveJumpParams liveParams = parseParams(uri, liveUriModel);
    // The live page opens only after carousel data reports success; a failure sends false and
    // clears the channel instead.
    LiveDataProvider.getInstance()
        .addCarouselCallback(
            new LiveDataProvider.Callback() {
              @Override
              public void onSuccess() {
                TvAppJumper.jumpLive(liveParams);
                notifySuccess(callback);
              }

              @Override
              public void onFailure() {
                notifyFailure(callback);
              }
            });
  }

  private static void clearChannel() {
    // The cast selects the ChannelJumpParams overload of jumpChannel for the null argument.
    TvAppJumper.jumpChannel((ChannelJumpParams) null);
  }

  /**
   * True only if a version_flag key exists and its first value is exactly "version_4_x"; for
   * example, version_flag=version_3 gives false. The loop stops at the first matching key.
   */
  private static boolean hasVersionFlag(Uri uri) {
    Set<String> keys = uri.getQueryParameterNames();
    if (!keys.isEmpty()) {
      for (String key : keys) {
        if ("version_flag".equals(key)) {
          if ("version_4_x".equals(uri.getQueryParameter(key))) {
            return true;
          }
          return false;
        }
      }
    }
    return false;
  }

  private static void jumpToPianku(final Uri uri, final JumpCallback callback) {
    final PiankuUriModel piankuUriModel = new PiankuUriModel();
    final PiankuJumpParams params = parseParams(uri, piankuUriModel);

    if (hasVersionFlag(uri)) {
      // The channel id parsed from the Uri is the lookup key; it is blanked until the server
      // returns the real channel id.
      final String videoId = params.getChannelId();
      RSChannelIdByPktIdParameter parameter = new RSChannelIdByPktIdParameter(videoId);
      params.setChannelId("");
      NetworkCallback<RSChannelIdByPktBean> listener =
          new NetworkCallback<RSChannelIdByPktBean>() {
            @Override
            public void onSuccess(NetworkResponse<RSChannelIdByPktBean> response) {
              RSChannelIdByPktBean bean = response.getData();
              // A null or empty channel id in the response counts as a failure, just like a
              // network error.
              if (bean == null || StringUtils2.isEmpty(bean.getChannelId())) {
                notifyFailure(callback);
              } else {
                params.setChannelId(bean.getChannelId());
                playPianku(params, callback);
              }
            }

            @Override
            public void onFailure(ErrorObject error, String response) {
              notifyFailure(callback);
            }
          };
      RSChannelIdByPktIdRequest request = new RSChannelIdByPktIdRequest(listener, parameter);
      request.execute();
    } else {
      playPianku(params, callback);
    }
  }

  private static void playPianku(PiankuJumpParams params, JumpCallback callback) {
    TvAppJumper.jumpPianku(params);
    notifySuccess(callback);
  }

  /**
   * Each distinct query name is passed to the model with its first value, since
   * Uri.getQueryParameter returns the first occurrence; the model then builds its typed params.
   */
  private static <T extends JumpParams2> T parseParams(Uri uri, BaseUriModel<T> model) {
    Set<String> set = uri.getQueryParameterNames();
    if (!set.isEmpty()) {
      for (String key : set) {
        String value = uri.getQueryParameter(key);
        model.setValue(key, value);
      }
    }
    return model.getParams();
  }
}
