/*
 * Wraps the Yfnet P2P SDK in a process-wide singleton that turns a source video URL into a local
 * P2P playback URL. init loads the SDK version, picks an external or else internal cache and
 * config directory, starts the SDK and sizes its cache. createTask and createTaskAsync init on
 * demand, pause the previous task, then create and run a new one whose URL is kept in taskUrl. SDK
 * notifications arrive through the callback field, which reports HTTP errors and sums traffic
 * counters into flowInfo until takeFlowInfo drains them. checkResult turns the SDK's known failure
 * codes into P2pException for reporting; release tears the SDK down so a later init can start it
 * again.
 */
package com.cyvenor.tv.lib.coreplayer.p2p;

import android.content.Context;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.playerutil.MediaUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.coreplayer.report.PlayerReporter;
import com.cyvenor.tv.lib.coreplayer.p2p.model.P2pErrInfo;
import com.cyvenor.tv.lib.coreplayer.p2p.model.P2pFlowInfo;
import com.yunfan.net.IYfCallBack;
import com.yunfan.net.Yfnet;

/** P2P管理类 */
public class P2pManager {

  /**
   * Created lazily inside the class-locked getInstance, so concurrent first calls share one
   * instance.
   */
  private static P2pManager instance;

  public static synchronized P2pManager getInstance() {
    if (instance == null) {
      instance = new P2pManager();
    }
    return instance;
  }

  /**
   * Set only when Yfnet.JGetP2pSdkVersion returns without throwing; until then init does not touch
   * the SDK and returns -1.
   */
  private boolean sdkVersionLoaded;
  private final String logTag = "YfP2pManager";

  /**
   * Traffic counters gathered from flow-info callbacks since the last takeFlowInfo; read and
   * written only under the P2pManager.class lock, because the SDK callback and the caller may run
   * on different threads.
   */
  private P2pFlowInfo flowInfo;

  private class P2pException extends Exception {
    P2pException(String msg) {
      super(msg);
    }
  }

  public interface P2pCallback {
    /**
     * 转码成功
     *
     * @param finalOriginUrl 最终原始Url(重定向后)
     * @param p2pUrl 转码后url
     */
    void onSuccess(String finalOriginUrl, String p2pUrl);

    /**
     * 转码失败
     *
     * @param message 错误信息
     */
    void onError(String message);
  }

  /**
   * True once JInit passes checkResult and false again after release; while false, createTaskAsync
   * and setVideoDuration call init, and pauseTask does nothing.
   */
  private boolean initialized;
  private Yfnet yfNet;
  private IYfCallBack callback =
      new IYfCallBack() {
        @Override
        public void CallBack(int nNotDataType, String buf) {
          P2pErrInfo err;
          switch (nNotDataType) {
            case 18117:
              // HTTP错误
              err = null;
              try {
                err = JSON.parseObject(buf, P2pErrInfo.class);
              } catch (Exception e) {
                e.printStackTrace();
              }
              if (err != null) {
                // Error types are moved into the 100000 range before reporting, e.g. error_type -3
                // gives 100003; abs makes -3 and 3 report alike.
                int type = Math.abs(err.getError_type()) + 100000;
                String code = err.getError_code();
                PlayerReporter.reportP2pError(getSdkVersion(), type, code);
              }
              Logger.i(logTag, "CallBack HTTP_ERROR, buf=" + buf);
              break;
            case 18718:
              // P2P日志
              Logger.i(logTag, "CallBack P2P_LOG, buf=" + buf);
              break;
            case 19212:
              // 流量信息
              P2pFlowInfo info = null;
              try {
                info = JSON.parseObject(buf, P2pFlowInfo.class);
              } catch (Exception e) {
                e.printStackTrace();
              }
              synchronized (P2pManager.class) {
                if (info != null) {
                  // The first parsed report becomes the accumulator itself, and later reports only
                  // add their CDN and P2P download sizes to it, so its other fields keep the first
                  // report's values.
                  if (flowInfo == null) {
                    flowInfo = info;
                  } else {
                    flowInfo.addCdnDownSize(info.getCdn_down_size());
                    flowInfo.addP2pDownSize(info.getP2p_down_size());
                  }
                }
              }
              Logger.i(logTag, "CallBack FLOW_INFO, buf=" + buf);
              break;
            default:
              Logger.i(logTag, "CallBack OTHER, id=" + nNotDataType + " buf=" + buf);
              break;
          }
        }
      };

  /**
   * P2P URL of the single task this manager tracks; set by createTask after a create result of 0
   * or 1, cleared by pauseTask, and the target of setVideoDuration.
   */
  private String taskUrl;

  private P2pManager() {}

  /**
   * Returns the raw JInit result, or -1 when the SDK version cannot be read, no cache or config
   * directory is found, or JInit throws. A code that checkResult rejects is still returned but
   * leaves initialized false. Every call ends with one load-detail report.
   */
  public int init() {
    if (!sdkVersionLoaded) {
      getSdkVersion();
    }
    int ret = -1;
    long availableSize = 0;
    int cacheSize = 0;
    String cachePath = null;
    if (sdkVersionLoaded) {
      Context context = AppContext.getContext();

      Yfnet.JSetAppVersion(PlayerConfigHolder.getDeviceIdentity());
      Yfnet.JSetAppContext(context);
      yfNet = new Yfnet();

      String configPath = null;

      // External storage is tried first, and internal storage only when no external cache path is
      // available. Free space is converted from bytes to megabytes, e.g. 2147483648 bytes gives
      // 2048, and that figure sets the cache size.
      if ((cachePath = PlayerUtils.getExternalDirPath("/yfnet/cache/", 0)) != null) {
        availableSize = FileUtils2.getExternalAvailableSize() / (1024 * 1024);
        cacheSize = PlayerUtils.calculateBufferSize(availableSize);
        configPath = PlayerUtils.getExternalDirPath("/yfnet/config/", 0);
      } else if ((cachePath = PlayerUtils.getInternalDirPath("/yfnet/cache/", 0))
          != null) {
        availableSize = FileUtils2.getDataAvailableSize() / (1024 * 1024);
        cacheSize = PlayerUtils.calculateBufferSize(availableSize);
        configPath = PlayerUtils.getInternalDirPath("/yfnet/config/", 0);
      }
      if (cachePath != null && configPath != null) {
        ret = initSdk(configPath, cachePath);
        // Logging starts right after JInit whatever its result, before checkResult can throw.
        startLog();
        Logger.i(logTag, "p2p cache path:" + cachePath + ",ret:" + ret);
        try {
          checkResult("JInit", ret);
          // Cache size and the daily disk limit are applied only after checkResult accepts the
          // JInit code; a rejected code skips both.
          initialized = true;
          Logger.i(logTag, "p2p cache size is " + cacheSize + " M");
          yfNet.JSetCacheSize(cacheSize);
          setMaxDiskOneDay(PlayerUtils.getBufferSizeLimit());
        } catch (P2pException e) {
          reportException(e.getMessage());
          Logger.e(logTag, e.getMessage());
        }
      }
    }
    PlayerReporter.reportSdkLoadDetail(
        String.valueOf(ret), getSdkVersion(), initialized, availableSize, cacheSize);
    return ret;
  }

  /**
   * Queries the SDK again on each call; any Throwable, such as an Error from loading the native
   * library, is reported with an empty version and yields null instead of propagating.
   */
  public String getSdkVersion() {
    String version = null;
    try {
      version = Yfnet.JGetP2pSdkVersion();
      sdkVersionLoaded = true;
    } catch (Exception e) {
      reportStageError("", "getVerError,detail:" + PlayerUtils.getCauseString(e));
      e.printStackTrace();
    } catch (Throwable e) {
      reportStageError("", "getVerThrowable,detail:" + PlayerUtils.getCauseString(e));
      e.printStackTrace();
    }

    return version;
  }

  /**
   * 创建P2P任务
   *
   * @param url 源Url
   * @param callback 回调
   */
  public void createTaskAsync(final String url, final P2pCallback callback) {
    if (!initialized) {
      init();
    }
    // A failed init is reported to the callback at once on the calling thread. Otherwise the
    // callback runs on the IO thread, and neither method runs when createTask returns null.
    if (!initialized) {
      callback.onError("P2P not init!");
      return;
    }
    ThreadUtils2.runOnIoThread(
        new Runnable() {
          @Override
          public void run() {
            Pair<String, String> result = createTask(url);
            if (result != null) {
              if (result.first != null) {
                callback.onSuccess(result.first, result.second);
              } else {
                callback.onError(result.second);
              }
            }
          }
        });
  }

  /**
   * 创建P2P任务
   *
   * @param url 源Url
   * @return first:最终原始url，second:p2pUrl。当为null：first:null，second:错误信息
   */
  public Pair<String, String> createTask(String url) {
    try {
      // One-element arrays serve as out-parameters that JCreateTask fills with the P2P URL and the
      // source URL after redirects.
      String outPath[] = new String[1];
      String realOrgUrl[] = new String[1];
      int ret;
      if (yfNet != null) {
        // 3: IPv6, 1: IPv4
        int type = PlayerConfigHolder.isIpv6Enable() ? 3 : 1;
        Logger.i(logTag, "getP2pPath pauseP2pTask");
        // Pausing the tracked task first keeps at most one task running, since taskUrl holds only
        // one URL.
        pauseTask(null);
        ret = yfNet.JCreateTask(url, type, outPath, realOrgUrl);
        checkResult("JCreateTask", ret);
        // Only 0 (created) and 1 (created and already fully cached) start the task; any other code
        // that checkResult does not reject skips JRunTask but still returns the out-parameter
        // pair.
        if (ret == 0 || 1 == ret) {
          taskUrl = outPath[0];
          if (yfNet == null) {
            return null;
          }
          ret = yfNet.JRunTask(taskUrl);
          checkResult("JRunTask", ret);
        }

        Logger.i(
            logTag,
            String.format(
                "[p2p创建在线视频任务] 原始url: %s，转换后url: %s", url, realOrgUrl[0]));

        return new Pair<>(realOrgUrl[0], outPath[0]);
      }
    } catch (P2pException e) {
      reportException(e.getMessage());
      return new Pair<>(null, e.getMessage());
    }
    return null;
  }

  /**
   * 暂停P2P任务
   *
   * @param p2PUrl 转码后地址
   */
  public void pauseTask(String p2PUrl) {
    // A null argument targets the tracked task, while an explicit URL is ignored unless it equals
    // taskUrl, so an older player cannot pause a newer task.
    if (p2PUrl == null) {
      p2PUrl = taskUrl;
    } else if (!isCurrentTask(p2PUrl)) {
      return;
    }

    if (!initialized || StringUtils2.isEmpty(p2PUrl)) {
      return;
    }
    if (yfNet != null) {
      int ret = yfNet.JPauseTask(p2PUrl);
      Logger.i(logTag, "p2p JPauseTask" + p2PUrl + "," + ret);
      try {
        checkResult("JPauseTask", ret);
      } catch (P2pException e) {
        reportException(e.getMessage());
        e.printStackTrace();
      }
      // Cleared even when JPauseTask reports a failure, because the checkResult exception is
      // caught above.
      taskUrl = null;
    }
  }

  /**
   * 设置视频时长
   *
   * @param url 原始视频地址
   * @param duration 影片时长
   */
  public void setVideoDuration(String url, int duration) {
    if (!initialized) {
      init();
    }
    if (!initialized || StringUtils2.isEmpty(taskUrl) || StringUtils2.isEmpty(url)) {
      return;
    }
    // The url argument is checked only for being M3U8; the duration itself always goes to the
    // tracked task.
    if (MediaUtils.isM3u8Url(url)) {
      Logger.d(logTag, "[p2p设置影片时长] 视频格式为m3u8，不需要设置时长");
      return;
    }
    Logger.d(logTag, "[p2p设置影片时长] duration:" + duration);
    if (yfNet != null) {
      yfNet.JSetVideoDuration(taskUrl, duration);
    }
  }

  /**
   * Takes the accumulated counters and resets them under one lock, so each flow report lands in
   * exactly one returned object; null when no report arrived since the last take.
   */
  public P2pFlowInfo takeFlowInfo() {
    P2pFlowInfo info;
    synchronized (P2pManager.class) {
      info = flowInfo;
      flowInfo = null;
    }
    return info;
  }

  /** 释放 */
  public void release() {
    if (!initialized) {
      return;
    }
    // Logging stops before JClear, and yfNet is set to null, so createTask returns null and
    // pauseTask does nothing until init runs again.
    initialized = false;
    stopLog();
    if (yfNet != null) {
      yfNet.JClear();
      yfNet = null;
    }
    synchronized (P2pManager.class) {
      flowInfo = null;
    }
  }

  /**
   * 判断是否为当前播放的P2P任务
   *
   * @param p2pUrl 转码后url
   */
  public boolean isCurrentTask(String p2pUrl) {
    return p2pUrl != null && p2pUrl.equals(taskUrl);
  }

  /** 返回当前任务地址 */
  public String getCurrentTaskUrl() {
    return taskUrl;
  }

  private void startLog() {
    // Both logging helpers do nothing when PlayerUtils.isSupported is false, and they report and
    // swallow any Throwable.
    if (!PlayerUtils.isSupported()) {
      return;
    }
    try {
      yfNet.JStartLog();
    } catch (Exception e) {
      reportStageError("", "startLogError,detail:" + PlayerUtils.getCauseString(e));
      e.printStackTrace();
    } catch (Throwable e) {
      reportStageError("", "startLogThrowable,detail:" + PlayerUtils.getCauseString(e));
      e.printStackTrace();
    }
  }

  private void stopLog() {
    if (!PlayerUtils.isSupported()) {
      return;
    }
    try {
      yfNet.JStopLog();
    } catch (Exception e) {
      reportStageError("", "stopLogError,detail:" + PlayerUtils.getCauseString(e));

      e.printStackTrace();
    } catch (Throwable e) {
      reportStageError("", "stopLogThrowable,detail:" + PlayerUtils.getCauseString(e));
      e.printStackTrace();
    }
  }

  /**
   * Returns -1 when JInit throws; checkResult maps -1 to its generic failure exception.
   */
  private int initSdk(String configPath, String cachPath) {

    try {

      return yfNet.JInit(configPath, cachPath, "YOUR_YFNET_APP_KEY", callback);

    } catch (Exception e) {
      reportStageError("", "initError,detail:" + PlayerUtils.getCauseString(e));

      e.printStackTrace();
    } catch (Throwable e) {
      reportStageError("", "initThrowable,detail:" + PlayerUtils.getCauseString(e));

      e.printStackTrace();
    }
    return -1;
  }

  /**
   * A limit of zero or less leaves the SDK's daily disk limit unchanged.
   */
  private void setMaxDiskOneDay(int maxSize) {
    if (maxSize <= 0) {
      return;
    }

    try {
      Logger.i(logTag, "p2p max disk OneDay size is " + maxSize + " M");

      yfNet.JSetMaxDiskOneDay(maxSize);

    } catch (Exception e) {
      reportStageError("", "setMaxDiskOneDayError,detail:" + PlayerUtils.getCauseString(e));

      e.printStackTrace();
    } catch (Throwable e) {
      reportStageError("", "setMaxDiskOneDayThrowable,detail:" + PlayerUtils.getCauseString(e));

      e.printStackTrace();
    }
  }

  /**
   * Reports code 100100 with the given version; every caller passes an empty string, while
   * reportException sends the same code with the looked-up SDK version.
   */
  private void reportStageError(String version, String detail) {
    PlayerReporter.reportP2pError(version, 100100, detail);
  }

  private void reportException(String detail) {
    PlayerReporter.reportP2pError(getSdkVersion(), 100100, detail);
  }

  /**
   * Codes not listed here, including other negative values, are returned unchanged without an
   * exception; only 0 and 1 also produce a success log line.
   */
  private int checkResult(String method, int ret) throws P2pException {
    if (ret == -17) {
      throw new P2pException(
          "异常位置：" + method + ", ret: " + ret + ", reason: 启用本地http代理时绑定端口失败，需要app申请访问网络权限");
    }
    if (ret == -5) {
      throw new P2pException("异常位置：" + method + ", ret: " + ret + ", reason: 参数不合法，参数为空");
    }
    if (ret == -1) {
      throw new P2pException("异常位置：" + method + ", ret: " + ret + ", reason: 创建任务失败，其他原因");
    }
    if (ret == -12) {
      throw new P2pException("异常位置：" + method + ", ret: " + ret + ", reason: 没有hash对应的任务");
    }
    if (ret == -13) {
      throw new P2pException(
          "异常位置：" + method + ", ret: " + ret + ", reason: 配置目录或缓存目录无法创建，app需要申请访问磁盘权限");
    }
    if (ret == -14) {
      throw new P2pException("异常位置：" + method + ", ret: " + ret + ", reason: sdk未初始化");
    }

    if (ret == -19) {
      throw new P2pException("异常位置：" + method + ", ret: " + ret + ", reason: 认证失败，无法创建任务");
    }

    if (ret == -20) {
      throw new P2pException(
          "异常位置：" + method + ", ret: " + ret + ", reason: 认证失败，当前用户数已经超过购买套餐的上限，无法创建任务");
    }

    if (ret == -21) {
      throw new P2pException(
          "异常位置："
              + method
              + ", ret: "
              + ret
              + ", reason: orgUrlStr中的域名不在白名单中，无法创建任务，白名单由客户在云帆加速提供的页面添加");
    }

    if (ret == 0) {
      Logger.i(logTag, method + " 设置成功!");
    } else if (ret == 1) {
      Logger.i(logTag, method + " 创建任务成功，且已经缓存完成!");
    }
    return ret;
  }

  public void onPlayerError(int errFrom, int what, String reason) {
    try {
      // Any Exception here, including a NullPointerException when yfNet is null after release, is
      // swallowed, so the player error is still reported below.
      yfNet.JNotifyPlayerErrorCode(errFrom);
    } catch (Exception e) {
      e.printStackTrace();
    }
    reportException("p2p播放出错,code:" + errFrom + ",what:" + what + ",extra:" + reason);
  }

  public void onPlayerStop() {}
}
