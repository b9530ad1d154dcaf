/*
 * Exposes app state and actions to other processes through the RemoteH5Manager binder returned by
 * onBind. Each binder method hands its work to a helper: play URLs and PV/VV reports go to a
 * VodPlayPresenter, APK downloads to an ApkDownManager, device fields to the DeviceInfoManager2
 * singleton, and play progress to HttpReporter. getParameter with key AppConfigData gathers server
 * config, player config and user pay state into one RemoteConfigInfo and returns it as JSON. Calls
 * from other processes arrive on binder threads, so the shared presenter and managers may be
 * reached from several threads.
 */
package com.cyvenor.tv.h5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.h5.aidl.GetVodPlayUrlCallback;
import com.cyvenor.tv.h5.aidl.RemoteH5Manager;
import com.cyvenor.tv.h5.apkdown.ApkDownManager;
import com.cyvenor.tv.h5.bean.RemoteConfigInfo;
import com.cyvenor.tv.h5.bean.RemoteConfigManagerInfo;
import com.cyvenor.tv.h5.bean.RemoteUserPayInfo;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.PlayerSettings;
import com.cyvenor.tv.lib.coreplayer.config.bean.LibPlayerInitModel;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;

public class RemoteH5Service extends Service {
    /**
     * One download manager per service instance, shared by every bound client.
     */
    private final ApkDownManager apkDownManager = new ApkDownManager();
    /**
     * A single presenter shared by all clients; getVodPlayUrl and the PV/VV reports all go through
     * it.
     */
    private VodPlayPresenter vodPlayPresenter = new VodPlayPresenter();

    private final RemoteH5Manager.Stub binder = new RemoteH5Manager.Stub() {
        @Override
        public void getVodPlayUrl(int streamType, int fmt, int dynamicFps, GetVodPlayUrlCallback callback)
                throws RemoteException {
            // The result reaches the client through the callback, not as a return value.
            vodPlayPresenter.getVodPlayUrl(streamType, fmt, dynamicFps, callback);
        }

        @Override
        public void setEnabled(boolean enabled) throws RemoteException {
            // true triggers reportLoadPV and false triggers reportExitPV; nothing else changes.
            if (enabled) {
                vodPlayPresenter.reportLoadPV();
            } else {
                vodPlayPresenter.reportExitPV();
            }
        }

        @Override
        public void release() throws RemoteException {
            // Only reports VV; nothing is freed here.
            vodPlayPresenter.reportVV();
        }

        @Override
        public void setParameter(String key, String value) throws RemoteException {
            // The key becomes the device id and the value the device model, and the built
            // DeviceInfo is handed to the singleton through setInfo.
            DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder info = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
            info.withDeviceId(key);
            info.withDeviceModel(value);
            DeviceInfoManager2.getInstance().setInfo(info.build());
        }

        @Override
        public String[] getPlayList() throws RemoteException {
            // Five entries in a fixed order: device id, model, OS version, region, MAC address, so
            // callers read them by position.
            return new String[] {
                    DeviceInfoManager2.getInstance().getDeviceId(),
                    DeviceInfoManager2.getInstance().getDeviceModel(),
                    DeviceInfoManager2.getInstance().getOsVersion(),
                    DeviceInfoManager2.getInstance().getRegion(),
                    DeviceInfoManager2.getInstance().getMacAddress()
            };
        }

        @Override
        public void notifyEvent(String apkDownJson, String callbackJson) {
            // Both JSON strings are passed on to ApkDownManager unparsed.
            apkDownManager.startDownload(apkDownJson, callbackJson);
        }

        @Override
        public void reportPlayProgress(long duration, boolean buffering, String currentVV, String currentCID)
                throws RemoteException {
            // cpn and cpid carry the caller's VV and CID, the fp fields and cid carry device data,
            // and staytime is the duration as decimal text (1500 becomes "1500").
            PageViewReport.PageViewBuilder pageViewbuilder = new PageViewReport.PageViewBuilder();
            pageViewbuilder.cpn(currentVV);
            pageViewbuilder.cpid(currentCID);
            pageViewbuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
            pageViewbuilder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
            pageViewbuilder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
            pageViewbuilder.fpos(DeviceInfoManager2.getInstance().getRegion());
            pageViewbuilder.cid(DeviceInfoManager2.getInstance().getMacAddress());
            pageViewbuilder.staytime(String.valueOf(duration));
            // Buffering is encoded as "1", otherwise "2".
            pageViewbuilder.lot(buffering ? "1" : "2");
            // Sent to ReportUrls.dispatcherUrl through the shared HttpReporter instance.
            HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, pageViewbuilder.build());
        }

        @Override
        public int getStatus() throws RemoteException {
            // The status returned is the server-side play stop limit time.
            return ServerSideConfigs.getPlayStopLimitTime();
        }

        @Override public String getParameter(String key) throws RemoteException {
            // Any other key returns null, and so does a serialization failure.
            if ("AppConfigData".equals(key)) {
                RemoteConfigInfo configInfo = new RemoteConfigInfo();
                // Each part is read from its source at call time, so every call reflects current
                // values. The builders run outside the try, so their exceptions reach the caller.
                configInfo.setRemoteConfigManagerInfo(buildConfigManagerInfo());
                configInfo.setLibPlayerInitModel(buildPlayerInitModel());
                configInfo.setUserPayInfo(buildUserPayInfo());
                try {
                    return JSON.toJSONString(configInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private LibPlayerInitModel buildPlayerInitModel() {
        LibPlayerInitModel model = new LibPlayerInitModel();
        model.setAppConfigInfo(PlayerConfigHolder.getAppConfigInfo());
        model.setApiConfigData(PlayerConfigHolder.getApiConfigData());
        model.setSysConfigInfo(PlayerConfigHolder.getSysConfigInfo());
        model.setSysPlayerInfo(PlayerConfigHolder.getSysPlayerInfo());
        // Player settings are converted to config info at call time.
        model.setSettingConfigInfo(PlayerSettings.getInstance().toConfigInfo());
        return model;
    }

    private RemoteConfigManagerInfo buildConfigManagerInfo() {
        RemoteConfigManagerInfo info = new RemoteConfigManagerInfo();
        info.setSysPlayerInfo(ServerSideConfigs.getSysPlayerInfo());
        info.setAppConfigInfo(ServerSideConfigs.getAppInfo());
        info.setSysConfigInfo(ServerSideConfigs.getSysConfigInfo());
        // getData() is used without a null check.
        info.setApiConfigModel(ServerSideConfigs.getData().getApiConfigModel());
        info.setConfigManagerParameter(ConfigManager.getInstance().getConfigManagerParameter());
        return info;
    }

    private RemoteUserPayInfo buildUserPayInfo() {
        RemoteUserPayInfo info = new RemoteUserPayInfo();
        // Each pay field is filled from one UserPayManager getter, read fresh on every call;
        // setmUserPayRoute takes the pay type.
        info.setMineInfoShowType(UserPayManager.getInstance().getStatus());
        info.setNeedBindPhone(UserPayManager.getInstance().isLoaded());
        info.setNeedGotoApkPay(UserPayManager.getInstance().isReady());
        info.setNeedRefreshUserAssets(UserPayManager.getInstance().isSecure());
        info.setNeedShowBackIcon(UserPayManager.getInstance().isConnected());
        info.setNeedShowRole(UserPayManager.getInstance().isVipPending());
        info.setNeedUserCustomJump(UserPayManager.getInstance().isVerified());
        info.setShowBindFailRetryBtn(UserPayManager.getInstance().isLogged());
        info.setmUserPayRoute(UserPayManager.getInstance().getPayType());
        return info;
    }
}
