/*
 * Runs the app's startup sequence as a data provider and reports one success or failure to every
 * caller waiting on it. The first request runs three stages, each tracked by its own
 * XulHttpTaskBarrier. The front stage runs in order: SDK encryption handshake, live business id
 * lookup, optional terminal ability settings, then device authentication. When it completes, the
 * secondary stage fires many independent config and user queries in parallel. When all of those
 * finish, a handler wrapped by the startup barrier completes it, which delivers the success
 * result. A failure in any barrier delivers an error through the shared sticky callback, using the
 * code the auth step left on the clause.
 */
package com.dalnorix.provider;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalnorix.SyncTimeHelper;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.net.NetTools;
import com.dalnorix.core.utils.CacheUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalPlayerConfig;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.GlobalUrlDefine;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.UserPrivateDataSyncHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.helper.third.MangoHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.ads.bootAd.BootAdManager;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.thirdProvider.ThirdMediaProvider;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.OttApi;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.BaseRequestParam;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.http.XulHttpRequest;
import com.dalnorix.xulapp.http.XulHttpResponse;
import com.dalnorix.xulapp.http.XulHttpStack;
import com.dalnorix.xulapp.http.XulHttpTaskBarrier;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulStickyDataCallback;
import com.dalnorix.xulapp.utils.XulTime;
import com.yf.p2p.YfP2p;
import com.yf.p2p.YfP2pException;
import com.yunfan.net.Yfnet;

import java.io.File;

/**
 * Extends TestProvider, from which it takes the DP_* target names, notifyEvent, reportErrInfo,
 * getApiCollectInfo and TAG.
 */
public class StartUpProvider extends TestProvider {
	/**
	 * Cached license validity window in milliseconds: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms.
	 */
	private static final long LICENCE_CACHE_LIFETIME = 30L * 24 * 60 * 60 * 1000;  //30天

	/**
	 * Attribute names used in the persisted "mgtv_timestamp_cache_licence" node, which holds the
	 * last license value and the time it was stored.
	 */
	public static final String PERSISTENT_LICENSE_KEY = "licence_key";
	public static final String PERSISTENT_LICENSE_TIME = "licence_time";

	/**
	 * Static and shared by all instances: doAuth's error path sets it, and ApiErrorOperation uses
	 * it as the error message for the generic 2010203 failure. It stays null until an auth error
	 * has happened.
	 */
	private static String requestUrl = null;

	public final static String TARGET_NAME = DP_STARTUP;

	/**
	 * Collects every caller of the startup clause so that one startup run answers all of them. It
	 * is replaced only when a request carries restart=true.
	 */
	XulStickyDataCallback _stickyDataCallback;

	/**
	 * Registers a new instance as the provider for the startup target name.
	 */
	public static void register() {
		XulDataService.registerDataProvider(TARGET_NAME, 1, new StartUpProvider());
	}

	@Override
	public XulDataOperation execClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
		// Clauses with a verb other than 1 get no operation, and null is returned.
		XulDataOperation o = null;
		//调用开始
		//task 完成后结束 并进行回调
		if (clauseInfo.getVerb() == 1) {

			// A "restart" condition of "true" drops the current sticky callback. A fresh one is
			// then created, and the next exec becomes its first registrant and starts a new
			// startup run.
			XulClauseInfo.Conditions conditions = clauseInfo.getCondition("restart");
			if (conditions != null) {
				if ("true".equals(conditions.getValue())) {
					_stickyDataCallback = null;
				}
			}

			if (_stickyDataCallback == null) {
				_stickyDataCallback = new XulStickyDataCallback();
			}

			o = new XulDataOperation() {
				@Override
				public boolean exec(final XulDataCallback callback) {
					// addCallback returns the number of callbacks now registered. Only the first
					// one starts the work. Later callers just wait for the result that the first
					// run delivers.
					int num = _stickyDataCallback.addCallback(ctx, clauseInfo.getClause(), callback);
					if (num != 1) {
						return true;
					}

					// Event 4096 is raised before app initialisation. startUpSuccess raises 4097
					// once startup completes.
					notifyEvent(4096);

					AppTraceLogger.logApiStart("dalnorix_startup", "startupOperation EVENT_STARTUP_BEGIN 应用开始启动！");

					// App initialisation must run before the startup API chain is started below.
					App.getInstance().initApp();

					prepareStartUpDataNew(ctx, clauseInfo);

					return true;
				}
			};
		}

		return o;
	}

	/**
	 * Builds the three barriers and their completion and error hooks before any request is sent.
	 * The chain is front barrier OK, then secondary APIs, then secondary barrier OK, then the
	 * startup barrier's only wrapped handler completes, then startUpSuccess. Hooks are attached
	 * first so that no completion can arrive before its handler exists.
	 */
	private void prepareStartUpDataNew(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		final XulHttpTaskBarrier startUpApiBarrier = new XulHttpTaskBarrier();
		final XulHttpTaskBarrier frontApiBarrier = new XulHttpTaskBarrier();
		final XulHttpTaskBarrier secondaryApiBarrier = new XulHttpTaskBarrier();

		final XulDataService.Clause clause = clauseInfo.getClause();

		// All three error operations share the same clause, so the error code set by the auth
		// handler is what each of them reads and rewrites into a message.
		final Runnable apiErrOp = new ApiErrorOperation(ctx, clause, "startupOperation");
		final Runnable frontApiErrOp = new ApiErrorOperation(ctx, clause, "frontApi");
		final Runnable secondaryApiErrOp = new ApiErrorOperation(ctx, clause, "secondaryApi");

		startUpApiBarrier.onError(apiErrOp);
		frontApiBarrier.onError(frontApiErrOp);
		secondaryApiBarrier.onError(secondaryApiErrOp);

		// The only handler wrapped by the startup barrier. The startup barrier therefore completes
		// only when the secondary barrier's onOk invokes it.
		final XulHttpStack.XulHttpResponseHandler secondaryApiHandler = startUpApiBarrier.wrap(new DummyHandler("secondaryApi"));

		startUpApiBarrier.onOk(new Runnable() {
			@Override
			public void run() {
				// Marks the app interfaces ready just before the success result is delivered.
				GlobalLogic.getInstance().setAppInterfaceReady(true);

				AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "startupOperation EVENT_STARTUP_END 应用启动成功！");

				startUpSuccess(ctx, clauseInfo);
			}
		});

		frontApiBarrier.onOk(new Runnable() {
			@Override
			public void run() {
				AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "frontApiBarrier", "frontApiBarrier success");

				//执行后续的非阻塞api，stupapi的成功与否不影响
				startSecondaryApi(secondaryApiBarrier);

				AppTraceLogger.logApiStart("dalnorix_startup", "获取启动广告数据");
				BootAdManager.getInstance().notifyFetchBootAd(0, 60 * 60 * 1000);
			}
		});

		secondaryApiBarrier.onOk(new Runnable() {
			@Override
			public void run() {
				// Passes a synthetic 200 response into the wrapped handler. That completes the
				// startup barrier and triggers startUpSuccess.
				secondaryApiHandler.onResult(null, null, DummyResponse.getOKResponse());
			}
		});

		// With no network connection, the error 2010206 is delivered at once and no API is called,
		// so no barrier ever fires.
		if (NetTools.isNetworkConnected(App.getAppContext()) == false) {
			clause.setError(2010206, "开机启动网络异常");
			ctx.deliverError(_stickyDataCallback, clause);
		} else {
			startFrontApi(frontApiBarrier, clause);
		}
	}

	/**
	 * Creates the four front handlers in reverse order, because each one must capture the handler
	 * of the step after it. The run itself starts with the encryption handshake, then goes to
	 * liveBussHandler, then to settingApiHandler, then to doAuth, then to authApiHandler. All four
	 * are wrapped in the front barrier, so it waits for every one.
	 */
	private void startFrontApi(final XulHttpTaskBarrier frontApiBarrier, final XulDataService.Clause clause) {

		AppTraceLogger.logApiStart("dalnorix_startup", "runFrontApi runFrontApi");

		//认证api
		final XulHttpStack.XulHttpResponseHandler authApiHandler = frontApiBarrier.wrap(new XulHttpStack.XulHttpResponseHandler() {
			@Override
			public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
				// A null response leaves code 0.
				int i = 0;
				if (response != null) {
					i = response.code;
				}
				// Records the auth result code on the clause (200 on success, or the failure code
				// chosen by doAuth). ApiErrorOperation later reads it to pick the error message.
				clause.setError(i);
				return 0;
			}
		});

		//获取能力列表
		final XulHttpStack.XulHttpResponseHandler settingApiHandler = frontApiBarrier.wrap(new XulHttpStack.XulHttpResponseHandler() {
			@Override
			public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
				doAuth(authApiHandler);
				return 0;
			}
		});


		//获取直播业务号
		final XulHttpStack.XulHttpResponseHandler liveBussHandler = frontApiBarrier.wrap(new XulHttpStack.XulHttpResponseHandler() {
			@Override
			public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
				// When multi-ability is disabled, the settings step is skipped by feeding an
				// immediate OK into the next handler, so auth still runs.
				if (AppFuncCfg.FUNCTION_ENABLE_MULTI_ABILITY) {
					AppTraceLogger.logApiStart("dalnorix_startup", "runFrontApi getTerminalAbilitySetting");

					getTerminalAbilitySetting(settingApiHandler);

					AppTraceLogger.logApiStart("dalnorix_startup", "runFrontApi 222 getTerminalAbilitySetting");
				} else {
					settingApiHandler.onResult(null, null, DummyResponse.getOKResponse());
				}
				return 0;
			}
		});

		final XulHttpStack.XulHttpResponseHandler encryptTalkHandler = frontApiBarrier.wrap(new XulHttpStack.XulHttpResponseHandler() {
			@Override
			public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {

				getLiveBuss(liveBussHandler);

				return 0;
			}
		});

		//MgTVSDK 加密预处理
		turnplayEncryptTalk(encryptTalkHandler);
	}

	/**
	 * The listener passes an OK response on both error and success. A failed handshake or a
	 * non-"success" reply is logged or reported but never stops startup. A null handler skips the
	 * SDK call entirely, and nothing is called back.
	 */
	public static void turnplayEncryptTalk(final XulHttpStack.XulHttpResponseHandler encryptTalkHandler) {
		//MgTVSDK 加密预处理
		AppTraceLogger.logApiStart("dalnorix_startup", "turnplayEncryptTalk 芒果SDK加密");
		if (encryptTalkHandler != null) {
			MgtvApiSDK.getInstance().turnplayEncryptTalk(new MgtvApiResultListener() {
				@Override
				public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
					AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayEncryptTalk", errMsg + ",芒果SDK加密失败");
					encryptTalkHandler.onResult(null, null, DummyResponse.getOKResponse());
				}

				@Override
				public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
					// A success callback whose data is not exactly "success" is still treated as
					// handshake failure and reported with 2010205.
					if (!"success".equals(data)) {
						apiCollectInfo.appendErrorMsg("sEpgApiSDK.turnplayEncryptTalk 失败！");
						reportErrInfo("2010205", apiCollectInfo);

						AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayEncryptTalk芒果SDK加密失败", "ncryptTalk = " + data);

					} else {

						AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "turnplayEncryptTalk芒果SDK加密成功");
					}
					encryptTalkHandler.onResult(null, null, DummyResponse.getOKResponse());

					//加载播放记录
					AppTraceLogger.logApiStart("dalnorix_startup", "加载播放记录数据");
					// Play history is loaded only in this success path. It starts after the
					// handler has been notified, so it runs alongside the rest of startup.
					UserPrivateDataSyncHelper.getInstance().loadHistory();
				}
			});
		}
	}

	/**
	 * Queries the catalog provider for the live business id. Both outcomes continue the chain with
	 * OK. A failure is only reported, with an error code derived from the collected API info.
	 */
	private void getLiveBuss(final XulHttpStack.XulHttpResponseHandler liveBussHandler) {
		if (liveBussHandler != null) {
			AppTraceLogger.logApiStart("dalnorix_startup", "turnplayGetLiveBuss 获取直播业务号");
			//获取直播业务号
			XulDataService dataService = XulDataService.obtainDataService();
			final XulDataService.Clause clauseGetBussId = dataService.query(DP_CATALOGS)
					.where("category").is("get-buss-id");
			clauseGetBussId.exec(new DataCollectCallback() {
				@Override
				public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
					AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "turnplayGetLiveBuss 获取直播业务号成功");
					liveBussHandler.onResult(null, null, DummyResponse.getOKResponse());
				}

				@Override
				public void onError(XulDataService.Clause clause, int code) {
					ApiCollectInfo apiCollectInfo = getApiCollectInfo();

					AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayGetLiveBuss 获取直播业务号失败", clause.getMessage());
					apiCollectInfo.errorMsg = "获取直播业务号失败:" + clause.getMessage();
					reportErrInfo(ReportHelper.filterNetError(ReportHelper.getErrorCode(apiCollectInfo)), apiCollectInfo);

					liveBussHandler.onResult(null, null, DummyResponse.getOKResponse());
				}
			});
		}
	}

	/**
	 * Authenticates the device with MAC, device id, app version and user id. On success it passes
	 * OK. On failure it chooses a code for authApiHandler, which makes the front barrier fail
	 * through ApiErrorOperation.
	 */
	public static void doAuth(final XulHttpStack.XulHttpResponseHandler apiHandler) {
		BaseRequestParam r = new BaseRequestParam.Builder()
				.setParam("mac_id", DeviceInfo.getMac())
				.setParam("device_id", MgtvApiSDK.DEVICE_ID)
				.setParam("version", MgtvVersion.getVersion())
				.setParam("uuid", GlobalLogic.getInstance().getUserInfo().getUserId())
				.build();
		AppTraceLogger.logApiStart("turnplayStartAuth ", "request param is " + r);
		MgtvApiSDK.getInstance().turnplayStartAuth(r, new MgtvApiResultListener() {
			@Override
			public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
				DummyResponse response;
				// With the split-failure flag on, error 2040208 maps to -4001, the MAC failure.
				// Any other error is forgiven with OK if a cached license is still within its
				// 30-day window, and otherwise becomes 2010203. With the flag off, every error
				// becomes 2010203.
				if (AppFuncCfg.FUNCTION_DIVISION_START_UP_MAC_OR_NET_FAIL) {
					if (2040208 == errNo) {
						AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayStartAuth 设备MAC认证失败", errMsg);
						response = new DummyResponse(-4001);
					} else {
						String unExpiredLicense = getUnExpiredLicense();
						AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayStartAuth 接口失败 是否有未过期缓存:" + !TextUtils.isEmpty(unExpiredLicense), errMsg);
						if (!TextUtils.isEmpty(unExpiredLicense)) {
							response = DummyResponse.getOKResponse();
						} else {
							response = new DummyResponse(2010203);
						}
					}
				} else {
					AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayStartAuth 接口失败", errMsg);
					response = new DummyResponse(2010203);
				}

				// Saved for ApiErrorOperation, which uses it as the message for the generic
				// 2010203 failure.
				requestUrl = apiCollectInfo.requestUrl;
				// A lost network connection overrides every code chosen above, including the
				// cached-license OK, with 2010206.
				if (!NetTools.isNetworkConnected(App.getAppContext())) {
					response = new DummyResponse(2010206);
				}
				apiHandler.onResult(null, null, response);
			}

			// Returns the cached license while now minus the stored time is under 2,592,000,000
			// ms, and returns "" otherwise. When no node is cached, cachedDay stays 0, so the
			// difference is the full current epoch time. That exceeds the window, which takes the
			// expired branch.
			private String getUnExpiredLicense() {
				final XulDataNode cacheLicenseNode = ProviderCacheManager.loadPersistentXulDataNodeFromLocal("mgtv_timestamp_cache_licence");
				long today = XulTime.currentTimeMillis();
				long cachedDay = 0;
				if (cacheLicenseNode != null) {
					cachedDay = XulUtils.tryParseLong(cacheLicenseNode.getAttributeValue(PERSISTENT_LICENSE_TIME));
				}
				String s;
				if (today - cachedDay < LICENCE_CACHE_LIFETIME) {
					s = (cacheLicenseNode == null) ? "" : cacheLicenseNode.getAttributeValue(PERSISTENT_LICENSE_KEY);
				} else {
					// In the expired branch the node is rewritten with the current server time and
					// a null license value, and "" is returned.
					updateCacheLicenseTimestamp(null);

					// out time.
					s = "";
				}
				return s;
			}

			@Override
			public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
				final XulDataNode d = XulDataNode.buildFromJson(data);
				// Unparseable data is passed to onError with -3000, so it goes through the same
				// fallback rules, including the cached-license and network checks.
				if (d == null) {
					AppTraceLogger.logApiFinishFail("dalnorix_startup", "turnplayStartAuth 失败", "data == null");
					onError(-3000, "数据解析时出错", data, apiCollectInfo);
				} else {
					OttApi.syncAuthState(d);
					// Stores the fresh license and the current server time, which starts a new
					// 30-day fallback window for later auth failures.
					updateCacheLicenseTimestamp(d);
					AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "turnplayStartAuth license=" + GlobalProperty.getLicense());

					apiHandler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}

			// Persists a "license" node holding the current server time and the license from
			// srcData. A null srcData stores a null license.
			private void updateCacheLicenseTimestamp(XulDataNode srcData) {
				String attributeValue = null;
				if (srcData != null) {
					attributeValue = srcData.getAttributeValue("license");
				}
				Logger.i("turnplayStartAuth", "updateCacheLicenseTimestamp:" + attributeValue);
				final XulDataNode dataNode = XulDataNode.obtainDataNode("license");
				dataNode.setAttribute(PERSISTENT_LICENSE_TIME, SystemTimeManager.getCurrentServerTime() + "");
				dataNode.setAttribute(PERSISTENT_LICENSE_KEY, attributeValue);
				ProviderCacheManager.persistentXulDataNodeInLocal("mgtv_timestamp_cache_licence", dataNode);
			}
		});
	}

	/**
	 * Wraps one handler per secondary call, plus one for the terminal corner info when corner
	 * billing is enabled. The secondary barrier completes only after all of them have reported.
	 * Each call shown here answers its handler with an OK response on both success and failure, so
	 * these failures never stop startup.
	 */
	private void startSecondaryApi(final XulHttpTaskBarrier apiBarrier) {

		AppTraceLogger.logApiStart("startSecondaryApi ", "startSecondaryApi");

		final XulHttpStack.XulHttpResponseHandler channelListHandler = apiBarrier.wrap(new DummyHandler("getChannelList"));
		final XulHttpStack.XulHttpResponseHandler configuredHintHandler = apiBarrier.wrap(new DummyHandler("getConfiguredHint"));
		final XulHttpStack.XulHttpResponseHandler playerConfigHandler = apiBarrier.wrap(new DummyHandler("getPlayerConfig"));
		final XulHttpStack.XulHttpResponseHandler rollListHandler = apiBarrier.wrap(new DummyHandler("getRollList"));
		final XulHttpStack.XulHttpResponseHandler guidAndSysConfigHandler = apiBarrier.wrap(new DummyHandler("getGuidAndSysConfig"));
		final XulHttpStack.XulHttpResponseHandler verifyUserHandler = apiBarrier.wrap(new DummyHandler("verifyUserToken"));
		final XulHttpStack.XulHttpResponseHandler abTestHandler = apiBarrier.wrap(new DummyHandler("abTest"));

		getChannelList(channelListHandler);
		getConfiguredHint(configuredHintHandler);
		getPlayerConfig(playerConfigHandler);
		getRollList(rollListHandler);
		getABTest(abTestHandler);

		if (AppFuncCfg.FUNCTION_ENABLE_CORNER_BILLING) {
			getTerminalCornerTypeInfo(apiBarrier.wrap(new DummyHandler("getTerminalInfo")));
		}

		getGuidAndSysConfig(guidAndSysConfigHandler);
		verifyUserToken(verifyUserHandler);

		// The time sync is not wrapped in the barrier, so it does not hold up startup completion.
		SyncTimeHelper.getInstance().syncSysTimeMsg();
	}

	private void getChannelList(final XulHttpStack.XulHttpResponseHandler channelListHandler) {

		/**************************获取首页频道列表的直播标识数据**************************/

		AppTraceLogger.logApiStart("dalnorix_startup", "getChannelList 获取首页频道列表");
		final XulDataService dataService = XulDataService.obtainDataService();

		final XulDataService.Clause clause = dataService.query(DP_ASSETS_CHANNEL)
				.where("type").is("@assets-channels");

		//获取频道列表
		clause.exec(new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				// Saves the channel list locally under "main_page_channel_list"; an error only
				// logs and still counts as done.
				ProviderCacheManager.persistentXulDataNodeInLocal("main_page_channel_list", data);
				channelListHandler.onResult(null, null, DummyResponse.getOKResponse());
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				Logger.e("getChannelList", "error message:" + clause.getMessage());
				channelListHandler.onResult(null, null, DummyResponse.getOKResponse());
			}
		});
	}

	private void getABTest(final XulHttpStack.XulHttpResponseHandler handler) {

		/**************************获取AB值的数据**************************/
		AppTraceLogger.logApiStart("dalnorix_startup", "getABTest 获取AB值");
		final XulDataService dataService = XulDataService.obtainDataService();

		final XulDataService.Clause clause = dataService.query(DP_MESSAGE)
				.where("type").is("@app_outside_message_ab_test_type");

		clause.exec(new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				// The AB test result is not used here; the query only has to finish before the
				// barrier can complete.
				if (handler != null) {
					handler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				if (handler != null) {
					handler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}
		});
	}


	private void getConfiguredHint(final XulHttpStack.XulHttpResponseHandler configuredHintHandler) {

		/**************************获取可配提示语**************************/
		AppTraceLogger.logApiStart("dalnorix_startup", "getConfiguredHint 获取提示语");
		final XulDataService dataService = XulDataService.obtainDataService();

		final XulDataService.Clause clause = dataService.query(DP_MEDIAINFO)
				.where("type").is("cms-tips");

		//获取可配提示语
		clause.exec(new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				// Only non-empty tip strings replace the current ones, so missing tips keep
				// whatever GlobalTipsHelper already holds.
				if (data != null) {
					//弹窗提示语句
					String dialogStr = data.getChildNodeValue(GlobalTipsHelper.TRY_SEE_DIALOG_TIP);
					//未登录角标提示语句
					String playingStr = data.getChildNodeValue(GlobalTipsHelper.TRY_SEE_PLAYING_TIP);
					//首页顶部提示语句
					String headTopTips = data.getChildNodeValue(GlobalTipsHelper.HEAD_TOP_TOP);

					if (!TextUtils.isEmpty(dialogStr)) {
						GlobalTipsHelper.setTrySeeDialogTip(dialogStr);
					}
					if (!TextUtils.isEmpty(playingStr)) {
						GlobalTipsHelper.setTrySeePlayingTip(playingStr);
					}
					if (!TextUtils.isEmpty(headTopTips)) {
						GlobalTipsHelper.setHeadTopTip(headTopTips);
					}
				}
				configuredHintHandler.onResult(null, null, DummyResponse.getOKResponse());
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				configuredHintHandler.onResult(null, null, DummyResponse.getOKResponse());
			}
		});
	}

	private void getPlayerConfig(final XulHttpStack.XulHttpResponseHandler playerConfigHandler) {

		/**************************获取播放器配置**************************/
		AppTraceLogger.logApiStart("dalnorix_startup", "getPlayerConfig 获取播放器配置");
		final XulDataService dataService = XulDataService.obtainDataService();

		final XulDataService.Clause clause = dataService.query("media-player")
				.where("type").is("@player-config");

		//获取播放器配置
		clause.exec(new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				// Caches the player config when data arrives. A null result or an error resets it
				// instead.
				if (data != null) {
					GlobalPlayerConfig.cachePlayerConfig(data);
				} else {
					GlobalPlayerConfig.restPlayerConfig();
				}
				playerConfigHandler.onResult(null, null, DummyResponse.getOKResponse());
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				GlobalPlayerConfig.restPlayerConfig();
				playerConfigHandler.onResult(null, null, DummyResponse.getOKResponse());
			}
		});
	}

	private void getRollList(final XulHttpStack.XulHttpResponseHandler rollListHandler) {
		if (rollListHandler != null) {
			/**************************获取轮播频道列表数据 芒果9 应用业务号**************************/
			final String buss_id = ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id");
			// The business id and the category id both come from the same persisted
			// "mgtv_media_asset_id" value. The id is built from that value with "1000" and "live".
			final String assetId = DataModelUtils
					.buildCategoryId(ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id"), "1000", "live");
			// If either id is empty, the roll list query is skipped and OK is reported at once.
			if (TextUtils.isEmpty(buss_id) || TextUtils.isEmpty(assetId)) {
				rollListHandler.onResult(null, null, DummyResponse.getOKResponse());
				return;
			}

			AppTraceLogger.logApiStart("dalnorix_startup", "getRollList 获取轮播列表数据");
			//获取轮播频道列表数据
			final XulDataService roolListDataService = XulDataService.obtainDataService();

			final XulDataService.Clause getRollListClause = roolListDataService.query(DP_CATALOGS)
					.where("category").is("@channellist")
					.where("category-id").is(assetId);
			getRollListClause.exec(new XulDataCallback() {

				@Override
				public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
					rollListHandler.onResult(null, null, DummyResponse.getOKResponse());
				}

				@Override
				public void onError(XulDataService.Clause clause, int code) {
					rollListHandler.onResult(null, null, DummyResponse.getOKResponse());
				}
			});
		}
	}

	/**
	 * The system config request sends the guid, so a missing guid is fetched first over HTTP and
	 * synced before getSysConfig runs. A cached guid goes straight to getSysConfig.
	 */
	private void getGuidAndSysConfig(final XulHttpStack.XulHttpResponseHandler apiHandler) {
		if (!TextUtils.isEmpty(GlobalProperty.getMgtvGuid())) {
			getSysConfig(apiHandler);
		} else {
			AppTraceLogger.logApiStart("dalnorix_startup", "getGuidTask");
			XulHttpStack.newTask(GlobalUrlDefine.API_GUID_URL)
					.get(new XulHttpStack.XulHttpResponseHandler() {
						@Override
						public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
							Logger.e(TAG, "getGuidAndSysConfig onResult");
							OttApi.syncMgtvGuid(response.data);
							AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "getGuidTask 获取guid成功");

							getSysConfig(apiHandler);
							return 0;
						}
					});
		}
	}

	/**
	 * A user who is not logged in needs no token check, so OK is reported right away. In every
	 * shown outcome the handler gets OK. Failures only change the login state or the stored verify
	 * info.
	 */
	public static void verifyUserToken(final XulHttpStack.XulHttpResponseHandler responseHandler) {
		if (!GlobalLogic.getInstance().getUserInfo().isUserLogined()) {
			responseHandler.onResult(null, null, DummyResponse.getOKResponse());
			return;
		}

		AppTraceLogger.logApiStart("dalnorix_startup", "verifyUserToken  用户token鉴权");
		RequestParam r = new RequestParam.Builder()
				.setParam("invoker", "itvsdk")
				.setParam("ticket", GlobalLogic.getInstance().getUserInfo().getWebToken())
				.build();


		MgtvApiSDK.getInstance().passportGetUser(r, new MgtvApiResultListener() {
			@Override
			public void onError(int errorCode, String errMsg, String data, ApiCollectInfo apiCollectInfo) {

				AppTraceLogger.logApiStart("dalnorix_startup", "verifyUserToken 用户token鉴权失败:" + data);
				UserCenterLogin userCenterLogin = new UserCenterLogin();

				// Error 2040341 logs the user out. Error 2040342 leaves the user logged in but
				// stores status "0620" in the verify info. Other errors store an empty
				// UserCenterLogin.
				if ("2040341".equals(String.valueOf(errorCode))) {
					GlobalLogic.getInstance().userLogout();
				}

				if ("2040342".equals(String.valueOf(errorCode))) {
					userCenterLogin.status = "0620";
				}

				GlobalLogic.getInstance().setVerifyTokenInfo(userCenterLogin);

				responseHandler.onResult(null, null, DummyResponse.getOKResponse());
			}

			@Override
			public void onSuccess(final String data, boolean changed, final ApiCollectInfo apiCollectInfo) {
				// Any exception while parsing or syncing logs the user out. This includes a
				// missing or non-numeric "expire", which makes Integer.parseInt throw.
				try {
					final XulDataNode srcNode = XulDataNode.buildFromJson(data);
					syncUserTokenData(srcNode);
				} catch (Exception e) {
					GlobalLogic.getInstance().userLogout();
				}

				responseHandler.onResult(null, null, DummyResponse.getOKResponse());
			}
		});
	}

	/**
	 * Accepts the token only when status is "00000" and a ticket is present. It then fills the
	 * user fields from the "userinfo" child and logs the user in again. Any other status or an
	 * empty ticket logs out. The verify info is stored in both cases, and nothing happens for a
	 * null node.
	 */
	private static void syncUserTokenData(XulDataNode srcNode) {
		if (srcNode != null) {

			UserCenterLogin userCenterLogin = new UserCenterLogin();
			final String status = srcNode.getAttributeValue("status");
			String ticket = srcNode.getAttributeValue("ticket");
			int expire = Integer.parseInt(srcNode.getAttributeValue("expire"));
			int err = XulUtils.tryParseInt(srcNode.getAttributeValue("errno"), -1);

			userCenterLogin.status = status;
			userCenterLogin.err = err;

			if (!"00000".equals(status) || TextUtils.isEmpty(ticket)) {
				GlobalLogic.getInstance().userLogout();
			} else {
				final XulDataNode userinfoNode = srcNode.getChildNode("userinfo");
				// The new user data is written into the object returned by clone() of the current
				// user info before it is passed to userLogin.
				UserInfo userInfo = (UserInfo) GlobalLogic.getInstance().getUserInfo().clone();

				userInfo.user_id = userinfoNode.getAttributeValue("uid");
				userInfo.expires_in = expire;
				userInfo.name = userinfoNode.getAttributeValue("nickname");
				userInfo.account = userinfoNode.getAttributeValue("loginaccount");
				userInfo.mobile = userinfoNode.getAttributeValue("mobile");
				userInfo.status = status;
				userInfo.web_token = ticket;
				userInfo.avatar = userinfoNode.getAttributeValue("avatar");
				userInfo.wechat_type = userinfoNode.getAttributeValue("wechat_type");
				userInfo.rtype = userinfoNode.getAttributeValue("rtype");
				userInfo.email = userinfoNode.getAttributeValue("email");

				GlobalLogic.getInstance().userLogin(userInfo);
			}
			GlobalLogic.getInstance().setVerifyTokenInfo(userCenterLogin);
		}
	}

	/**
	 * Sends OS version, app version, P2P SDK version, guid, model and MAC. A fixed "1" goes as app
	 * and "wifi" as ws.
	 */
	private void getSysConfig(final XulHttpStack.XulHttpResponseHandler guidHandler) {
		AppTraceLogger.logApiStart("dalnorix_startup", "getSysConfig");
		BaseRequestParam param = new BaseRequestParam.Builder()
				.setParam("sysver", Build.VERSION.RELEASE)
				.setParam("version", MgtvVersion.getVersion())
				.setParam("sdkver", Yfnet.JGetP2pSdkVersion())
				.setParam("app", "1")
				.setParam("guid", GlobalProperty.getMgtvGuid())
				.setParam("model", Build.MODEL)
				.setParam("ws", "wifi")
				.setParam("mac", DeviceInfo.getMac())
				.build();

		MgtvApiSDK.getInstance().getSysConfig(param, new MgtvApiResultListener() {
			@Override
			public void onError(int errorCode, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
				AppTraceLogger.logApiFinishFail("dalnorix_startup", "getSysConfig: 获取芒果系统开关配置", errMsg);
				// On failure a P2P load status is reported: 503 when errorCode is -3, 502
				// otherwise. The chain still continues with OK.
				YfP2p.reportP2pSdkLoad((errorCode == -3) ? 503 : 502);

				guidHandler.onResult(null, null, DummyResponse.getOKResponse());
			}

			@Override
			public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
				AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "getSysConfig: 获取芒果系统开关配置", data);
				syncSysConfig(data);
				guidHandler.onResult(null, null, DummyResponse.getOKResponse());
			}
		});
	}

	/**
	 * Fetches terminal ability settings. Both outcomes pass OK, so this front step never blocks
	 * auth.
	 */
	private void getTerminalAbilitySetting(final XulHttpStack.XulHttpResponseHandler handler) {
		final XulDataService dataService = XulDataService.obtainDataService();

		final XulDataService.Clause clause = dataService.query(DP_TERMINAL)
				.where("type").is("get_terminal_setting");

		clause.exec(new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "sEpgApiSDK.getTerminalAbilitySetting 获取终端设置成功");
				OttApi.syncTerminalSetting(data);

				if (handler != null) {
					handler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				AppTraceLogger.logApiFinishFail("dalnorix_startup", "sEpgApiSDK.getTerminalAbilitySetting", "获取终端设置失败");

				if (handler != null) {
					handler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}
		});
	}

	/**
	 * Fetches terminal info for corner billing. It runs only when that feature is enabled, and
	 * both outcomes pass OK.
	 */
	private void getTerminalCornerTypeInfo(final XulHttpStack.XulHttpResponseHandler handler) {
		final XulDataService dataService = XulDataService.obtainDataService();

		final XulDataService.Clause clause = dataService.query(DP_TERMINAL)
				.where("type").is("get_terminal_info");

		clause.exec(new XulDataCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				AppTraceLogger.logApiFinishSuccess("dalnorix_startup", "sEpgApiSDK.getTerminalCornerTypeInfo 获取终端信息成功");
				OttApi.syncTerminalInfo(data);

				if (handler != null) {
					handler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				AppTraceLogger.logApiFinishFail("dalnorix_startup", "sEpgApiSDK.getTerminalCornerTypeInfo", "获取终端信息失败");

				if (handler != null) {
					handler.onResult(null, null, DummyResponse.getOKResponse());
				}
			}
		});
	}

	/**
	 * Applies the switches from the "data" child. If the JSON or that child is missing, nothing is
	 * applied and P2P load status 503 is reported.
	 */
	private static void syncSysConfig(String dataStr) {
		boolean isException = true;
		final XulDataNode resultNode = XulDataNode.buildFromJson(dataStr);
		if (resultNode != null) {
			final XulDataNode data = resultNode.getChildNode("data");
			if (data != null) {
				String bootChannelId = data.getAttributeValue("bootChannelId");//启动直播频道ID
				GlobalProperty.setMgtvBootChannelId(bootChannelId);
				// Each switch counts as enabled only when its value is exactly "0". For example,
				// httpdns="0" enables HTTP DNS, while "1", any other value or a missing attribute
				// disables it.
				boolean httpDnsEnable = "0".equals(data.getAttributeValue("httpdns"));
				GlobalProperty.enableHttpDns(httpDnsEnable);
				boolean liveP2PEnable = "0".equals(data.getAttributeValue("livep2p"));
				GlobalProperty.enableLiveP2P(liveP2PEnable);
				boolean carouselP2PEnable = "0".equals(data.getAttributeValue("turnp2p"));
				GlobalProperty.enableCarouselP2P(carouselP2PEnable);
				AppFuncCfg.FUNCTION_OTTTV_PROXY = "0".equals(data.getAttributeValue("isUsePlayMiddleware"));
				boolean vodP2PEnable = "0".equals(data.getAttributeValue("dibblep2p"));
				GlobalProperty.enableVodP2P(vodP2PEnable);
				boolean barrageEnable = "0".equals(data.getAttributeValue("showBarrage"));
				GlobalProperty.enableShowBarrage(barrageEnable);
				// P2P init must come after the P2P switches above, because initP2p reads them back
				// from GlobalProperty.
				initP2p(data);
				isException = false;
			}
		}
		if (isException) {
			YfP2p.reportP2pSdkLoad(503);
		}
	}

	/**
	 * Picks the P2P cache size in MB from free external storage, a percentage and an optional
	 * fixed size. Example: with 10240 MB free and the default 0.3, the result is 3072 MB. If
	 * cacheSize is "2000", the result is min(3072, 2000) = 2000.
	 */
	private static void setP2pCacheSize(XulDataNode data) {
		final float defaultCacheVale = (float) 0.3;
		float cachePercent = defaultCacheVale;//缓存比例
		String descendPercent = data.getAttributeValue("cachePercent");
		// An empty or missing cachePercent keeps 0.3, and an unparseable one falls back to 0.3
		// through tryParseFloat.
		if (!TextUtils.isEmpty(descendPercent)) {
			cachePercent = XulUtils.tryParseFloat(descendPercent, defaultCacheVale);
		}

		int validCacheSizeMb = 0;
		File file = new File(Environment.getExternalStorageDirectory().toString());
		// If the external storage path does not exist, free space stays 0, and the final size then
		// works out to 0 or a smaller configured value.
		if (file.exists()) {
			// Bytes are divided by 1024 * 1024 and truncated to whole megabytes.
			validCacheSizeMb = (int) (CacheUtils.getAvailableMemorySizeInBytes(file) / (1024.0 * 1024));///可用缓存MB
		}

		int cacheSizeMb;//下发缓存MB
		int finalCacheSize;// 最终选取的P2P缓存大小MB
		String descendcacheSize = data.getAttributeValue("cacheSize");
		cacheSizeMb = XulUtils.tryParseInt(descendcacheSize);
		if (TextUtils.isEmpty(descendcacheSize)) {//下发值为空
			finalCacheSize = (int) (validCacheSizeMb * cachePercent);//使用百分比
		} else {//下发值不为空，使用比例和下发值的最小值当做最终值
			finalCacheSize = Math.min((int) (validCacheSizeMb * cachePercent), cacheSizeMb);//下发缓存大小与剩余内存比例之间的比较，取数值较小的一个
		}

		Logger.i("startupProvider", "最终百分比=" + cachePercent + ",下发缓存大小MB="
				+ cacheSizeMb + ",可用缓存大小MB=" + validCacheSizeMb + ",P2P最终缓存大小=" + finalCacheSize);

		YfP2p.getInstance().setP2pCacheSize(finalCacheSize);
	}

	/**
	 * When carousel, live and VOD P2P are all disabled, only load status 500 is reported and the
	 * P2P SDK is not initialised. Otherwise the cache size is set before init(). A YfP2pException
	 * is logged and not passed on.
	 */
	private static void initP2p(XulDataNode data) {
		if (!GlobalProperty.carouselP2PEnable()
				&& !GlobalProperty.liveP2PEnable()
				&& !GlobalProperty.vodP2PEnable()) {
			YfP2p.reportP2pSdkLoad(500);
			return;
		}
		try {
			setP2pCacheSize(data);
			YfP2p.getInstance().init();
		} catch (YfP2pException e) {
			Logger.e(e.getMessage());
		}
	}

	/**
	 * Delivers a "dummy" node with startup="success" to every waiting caller. Then it starts the
	 * big data collection, asks for play history, and raises event 4097.
	 */
	private void startUpSuccess(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		/**************************启动成功**************************/

		XulDataNode dummy = XulDataNode.obtainDataNode("dummy");
		dummy.setAttribute("startup", "success");
		ctx.deliverResult(_stickyDataCallback, clauseInfo.getClause(), dummy);

		//初始化芒果大数据上报
		MangoHelper.initMgBigDataCollect();

		//通知开始获取播放历史记录
		ThirdMediaProvider.notifyFetchPlayHistory();

		notifyEvent(4097);
	}

	/**
	 * Synthetic response carrying only a status code. It lets SDK and data-service callbacks drive
	 * the barrier-wrapped HTTP handlers.
	 */
	private static final class DummyResponse extends XulHttpResponse {

		private static final int OK = 200;

		public DummyResponse(int code) {
			this.code = code;
		}

		public static DummyResponse getOKResponse() {
			return new DummyResponse(OK);
		}
	}

	/**
	 * Runs when a barrier reports an error. It turns the clause's current error code into a final
	 * code and message, then delivers the error to every waiting caller.
	 */
	private class ApiErrorOperation implements Runnable {
		public final XulDataServiceContext ctx;
		public final XulDataService.Clause clause;
		public final String where;

		public ApiErrorOperation(XulDataServiceContext ctx,
								 XulDataService.Clause clause, String where) {
			this.ctx = ctx;
			this.clause = clause;
			this.where = where;
		}

		@Override
		public void run() {
			int code = 0;
			if (clause != null) {
				code = clause.getError();
			}
			// Code -4001 keeps its code with a MAC message naming the failed stage, and 2010206
			// keeps its code with an interface message. Any other code, including a 200 left by a
			// successful auth, becomes 2010203 with the last failed auth URL as the message.
			if (-4001 == code) {
				clause.setError(-4001, String.format("%s MAC认证异常", where));
			} else if (2010206 == code) {
				clause.setError(2010206, String.format("%s 接口获取异常", where));
			} else {
				clause.setError(2010203, requestUrl);
			}
			AppTraceLogger.logApiFinishFail("dalnorix_startup", where, "startupOperation EVENT_STARTUP_END 开机启动网络异常");
			ctx.deliverError(_stickyDataCallback, clause);
		}
	}

	/**
	 * Terminal handler that only logs: it records success for a 200 response and failure for any
	 * other code.
	 */
	public final static class DummyHandler implements XulHttpStack.XulHttpResponseHandler {
		String apiName = null;

		public DummyHandler(String apiName) {
			this.apiName = apiName;
		}

		@Override
		public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
			if (response.code == DummyResponse.OK) {
				AppTraceLogger.logApiFinishSuccess("dalnorix_startup", apiName);
			} else {
				AppTraceLogger.logApiFinishFail("dalnorix_startup", apiName, "");
			}
			return 0;
		}
	}
}
