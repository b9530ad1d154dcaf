/*
 * Drives the app side of patch delivery through HotfixSdkManager. The lazily created singleton
 * installs a reporter in its constructor that forwards SDK events and errors to the app's HTTP and
 * error reporters. registerListener and checkNewPatches must be called to get patch callbacks and
 * start a download check. The apply callback saves the patch's update notes in the hotfix_cache
 * preferences, and loadUpdateNotes later reads them back and opens the intro screen, which fetches
 * them via getUpdateNotes. A static pending flag, set on apply or rollback, is combined with the
 * SDK's stored rollback flag to answer isRollBackRequired.
 */
package com.cyvenor.tv.hotfix;

import com.alibaba.fastjson.JSON;
import com.cyvenor.nunai.hotfix.HotfixListener;
import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.app.ApplicationHelper;
import com.cyvenor.nunai.hotfix.app.HotfixSharePref;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.nunai.hotfix.network.IReqConfig;
import com.cyvenor.nunai.hotfix.network.IReqPatchParams;
import com.cyvenor.nunai.hotfix.reporter.IHotFixReporter;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.model.ApiPathInfo;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.bean.HotfixErrorObject;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hotfix Manager
 */

public class HotfixManager {
    private static final String TAG = "HotfixModule";
    /**
     * Created on the first getInstance call; the synchronized accessor keeps two racing first
     * calls from building two instances, each of which would register a reporter.
     */
    private static HotfixManager instance;
    /**
     * Stays null until loadUpdateNotes parses a cached value; HotfixIntroActivity closes itself
     * when it reads null here.
     */
    private UpdateNotes updateNotes;
    /**
     * Static, so it is shared across instances; onApplySuccess and onPatchRollback set it to true
     * and isRollBackRequired reads it.
     */
    private static boolean rollBackPending = false;

    private HotfixManager() {
        //初始化上报
        registerReporter();
    }

    public static synchronized HotfixManager getInstance() {
        if (instance == null) {
            instance = new HotfixManager();
        }
        return instance;
    }

    /**
     * 获取灰度内容
     * 如果有灰度内容，则跳转到活动灰度的Activity
     */
    public void loadUpdateNotes() {
        try {
            // Reads the JSON written by onApplySuccess; a missing or unparsable value does not
            // reach the jump, because a null result fails the check below and a thrown exception
            // lands in the catch.
            String json = SharedPreferenceUtils2.getString2("hotfix_cache", "update_notes", null);
            updateNotes = JSON.parseObject(json, UpdateNotes.class);
            // The notes are shown only when they belong to the patch now running: a cached
            // patchVersion "3" with current patch version 3 passes, a cached "2" while patch 3
            // runs is skipped, and a non-numeric patchVersion throws here and is caught.
            if (updateNotes != null && HotfixSdkManager.getCurPatchVersion() == Integer.valueOf(updateNotes.patchVersion)) {
                if (updateNotes.picPaths != null && updateNotes.picPaths.size() > 0) {
                    Logger.i(TAG, "curPatchVersion=" + HotfixSdkManager.getCurPatchVersion()
                            + ",updatePatchVersion=" + updateNotes.patchVersion
                            + ",update image for patch size=" + updateNotes.picPaths.size());
                    // The intro screen reads these notes back through getUpdateNotes, so
                    // updateNotes must already be assigned when this runs.
                    TvAppJumper.jumpToHotfixIntro(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hotfix传输参数
     */
    private class HotfixPatchParams implements IReqPatchParams {

        @Override
        public String getMacId() {
            return ChannelUtils.getMacAddress();
        }

        @Override
        public String getNetId() {
            return ServerSideConfigs.getNetId();
        }

        @Override
        public String getDevice() {
            return ServerSideConfigs.getDeviceId();
        }

        @Override
        public String getUUid() {
            return UserPayManager.getInstance().getUuid();
        }

        @Override
        public String getVersion() {
            return ServerSideConfigs.getAppVerName();
        }

        @Override
        public String getBaseVersion() {
            return ServerSideConfigs.getAppVerName();
        }

        @Override
        public String getCode() {
            return String.valueOf(AppUtils.getVersionCode(AppContext.getContext()));
        }

        @Override
        public String getPackage() {
            return AppUtils.getPackageName(AppContext.getContext());
        }
    }

    /**
     * Apply and rollback outcomes are recorded only after this has been called; the download and
     * patch-start callbacks just log.
     */
    public void registerListener() {
        HotfixSdkManager.getInstance().setHotFixListener(new HotfixListener() {

            @Override
            public void onDownloadSuccess(String newPatchPath) {
                // 下载成功
                Logger.i(TAG, "hotfix onDownloadSuccess");
            }

            @Override
            public void onDownloadFailure(String msg) {
                // 下载失败
                Logger.e(TAG, "hotfix onDownloadFailure");
            }

            @Override
            public void onPatchStart() {
                // 补丁开始
                Logger.i(TAG, "hotfix onPatchStart");
            }

            @Override
            public void onApplySuccess(UpdateNotes notes) {
                // 热修复包应用完成
                Logger.i(TAG, "hotfix onApplySuccess");
                // Null notes are logged and not cached, so no intro screen appears for this patch
                // and rollBackPending is left as it was.
                if (notes == null) {
                    com.tencent.tinker.lib.util.TinkerLog.e(TAG, "hotfix notes==null");
                    return;
                }
                //保存活动灰度配置
                SharedPreferenceUtils2.put("hotfix_cache", "update_notes", JSON.toJSONString(notes));
                // A freshly applied patch also raises the pending flag, so isRollBackRequired
                // reports true while it stays set.
                rollBackPending = true;
            }

            @Override
            public void onApplyFailure(String msg) {
                // 补丁应用失败
                Logger.e(TAG, "hotfix onApplyFailure");
            }

            @Override
            public void onPatchRollback() {
                Logger.i(TAG, "hotfix onPatchRollback");
                rollBackPending = true;
            }
        });
    }

    /**
     * The request config tries the URL list from the server-side appupdate_api_addr entry and
     * falls back to the config's own default list when that entry is absent.
     */
    public void checkNewPatches() {
        HotfixSdkManager.getInstance().updateNewPatchs(ApplicationHelper.application,
                new HotfixPatchParams(), new IReqConfig() {
                    @Override
                    public List<String> getRetryDomainNameList() {
                        //多个域名服务
                        ApiPathInfo info = ServerSideConfigs.getPathInfo("appupdate_api_addr", null);
                        if (null != info) {
                            return info.getUrl();
                        }
                        return super.getRetryDomainNameList();
                    }
                });
    }

    /**
     * 根据标识判断是否需要回滚
     */
    public boolean isRollBackRequired() {
        // True if this process saw an apply or rollback callback, or if the SDK's preference marks
        // a rollback to the base version.
        return rollBackPending || isNeedRollBack();
    }

    // 获取补丁内容
    public UpdateNotes getUpdateNotes() {
        return this.updateNotes;
    }

    // 获取补丁版本号
    public String getPatchVersion() {
        // Prefers the id of a newly downloaded patch and falls back to the one currently loaded;
        // the result can still be empty if both are empty.
        String patchVersion = HotfixSdkManager.getNewTinkerId();
        if (StringUtils2.isEmpty(patchVersion)) {
            patchVersion = HotfixSdkManager.getTinkerId();
        }
        Logger.i(TAG, "getPatchVersion patchVersion = " + patchVersion);
        return patchVersion;
    }

    // 判断是否需要还原回基本版本
    public boolean isNeedRollBack() {
        boolean isNeedRollBackToBase = HotfixSharePref.isNeedRollBack(ApplicationHelper.context);
        Logger.i(TAG, "isNeedRollBackToBase = " + isNeedRollBackToBase);
        return isNeedRollBackToBase;
    }

    // 回滚到基本版本
    public void rollBackToBaseVersion() {
        Logger.i(TAG, "=======rollBackToBaseVersion====== ");
        HotfixSdkManager.rollBackToBaseVersion(true);
    }

    /**
     * 注册灰度上报
     */
    public void registerReporter() {
        HotfixSdkManager.getInstance().setHotfixReporter(new IHotFixReporter() {
            @Override
            public void onEventReport(String eventId, Map<String, String> eventMap) {
                // The event map is copied into a report object and sent as a GET to the dispatcher
                // URL.
                BaseCommonReport eventObject = new BaseCommonReport();
                eventObject.putAll(eventMap);
                HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, eventObject);
            }

            @Override
            public void onErrorReport(String exceptionId, String exception) {
                HotfixErrorObject errorObject = new HotfixErrorObject();
                errorObject.setErrorCode(exceptionId);
                errorObject.setErrorMsg(exception);
                ErrorReporter.getInstance().reportHotfixError(errorObject);
                Logger.e(TAG, "onErrorReport hotfix error，errorObject=" + errorObject);
            }

            @Override
            public void onErrorReport(String exceptionId, Map<String, String> exceptionMap) {
                // Only HashMap instances are forwarded, since reportErrorMap takes a HashMap; any
                // other Map type is neither reported nor logged.
                if (exceptionMap instanceof HashMap) {
                    ErrorReporter.getInstance().reportErrorMap((HashMap) exceptionMap);
                    Logger.e(TAG, "onErrorReport hotfix network or server error， params=" + exceptionMap);
                }
            }
        });
    }

    /**
     * 删除活动灰度缓存的图片
     */
    public void deleteCachedImages(final WeakReference<List<String>> pictureRefs) {

        // Deletion runs on the IO thread; the list is held weakly, so if it has been collected
        // before the task runs, nothing is deleted.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (pictureRefs == null) {
                    return;
                }
                List<String> pictures = pictureRefs.get();
                if (pictures == null || pictures.size() <= 0) {
                    return;
                }
                for (int i = 0; i < pictures.size(); i++) {
                    // Blank entries are skipped rather than passed to deleteFile.
                    if (StringUtils2.isEmpty(pictures.get(i))) {
                        continue;
                    }
                    FileUtils2.deleteFile(pictures.get(i));
                }
            }
        });
    }
}
