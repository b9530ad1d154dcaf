/*
 * Bridges analog-TV scanning calls from binder clients to the ITVApiTvAtv implementation that
 * MiddleWareApi returns. The methods cover scan control (start, stop, poll), manual-scan tuning
 * (frequency, video and audio standard, saving the result to a channel), channel-number bounds and
 * frequency lookup, and reset. Each call looks the implementation up again, throws a
 * RemoteException with TVAPI_NOFOUND_ERROR if it is null, and otherwise returns its answer
 * unchanged. No state is kept between calls, so any required order, such as scanning before saving
 * a manual result, is enforced, if at all, by the implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAtvScanType;
import com.evrebex.tv.api.aidl.EnumAudioStandard;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumVideoStandard;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.functions.ITVApiTvAtv;

import java.util.List;

/**
 * TV Atv ApiService
 */
public class TVApiTvAtvService extends ITVApiTvAtvAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 判断ATV是否正在搜台
     *
     * @return 判断结果
     */
    @Override
    public boolean eventTvScanAtvIsScanning() throws RemoteException {
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvIsScanning();
        }
    }

    /**
     * 开始ATV自动搜台或者手动搜台
     *
     * @param mode 手动或者自动搜台模式
     * @return OK or Fail
     */
    @Override
    public boolean eventTvScanAtvStartScan(EnumAtvScanType mode) throws RemoteException {
        // mode selects manual or automatic scanning and is passed on without a null check.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvStartScan(mode);
        }
    }

    /**
     * 停止ATV自动搜台或者手动搜台
     *
     * @return result
     */
    @Override
    public boolean eventTvScanAtvStopScan() throws RemoteException {
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvStopScan();
        }
    }

    /**
     * ATV手动搜台结束，将结果保存到指定频道
     *
     * @param chNum 频道号
     * @return result
     */
    @Override
    public boolean eventTvScanAtvSaveManualScanResultToChannel(int chNum) throws RemoteException {
        // chNum is not checked against eventTvScanAtvGetMinChNum or eventTvScanAtvGetMaxChNum
        // here; an out-of-range number reaches the implementation as is.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvSaveManualScanResultToChannel(chNum);
        }
    }

    /**
     * 设置ATV当前中心频率（单位kHz）
     *
     * @param frequency 频率（单位kHz）
     * @return OK or Fail
     */
    @Override
    public boolean eventTvScanAtvSetFrequency(int frequency) throws RemoteException {
        // The value is in kHz per the existing doc, so 55.25 MHz would be passed as 55250; it is
        // not validated here.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvSetFrequency(frequency);
        }
    }

    /**
     * 根据频道号获取频率
     *
     * @param channelNumber 频道号
     * @return 中心频率
     */
    @Override
    public int eventTvScanAtvGetFrequencyByChannel(int channelNumber) throws RemoteException {
        // The returned int comes straight from the implementation; any value meaning an unknown
        // channel is defined there, not here.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetFrequencyByChannel(channelNumber);
        }
    }

    /**
     * 获取atv最小频点号
     *
     * @return atv最小频点号
     */
    @Override
    public int eventTvScanAtvGetMinChNum() throws RemoteException {
        // Together with eventTvScanAtvGetMaxChNum this gives the channel-number range a client can
        // offer; this class neither combines nor caches the two bounds.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetMinChNum();
        }
    }

    /**
     * 获取atv最大频点号
     *
     * @return atv最大频点号
     */
    @Override
    public int eventTvScanAtvGetMaxChNum() throws RemoteException {
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetMaxChNum();
        }
    }

    /**
     * 设置atv搜台中手动搜台的视频制式
     *
     * @param videoStandard EnumVideoStandard
     */
    @Override
    public boolean eventTvScanAtvSetManualScanVideoStandard(EnumVideoStandard videoStandard) throws RemoteException {
        // The chosen standard is forwarded without checking it against
        // eventTvScanAtvGetVideoStandardOptionsList.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvSetManualScanVideoStandard(videoStandard);
        }
    }

    /**
     * 获取atv搜台中手动搜台的视频制式
     *
     * @return EnumVideoStandard
     */
    @Override
    public EnumVideoStandard eventTvScanAtvGetManualScanVideoStandard() throws RemoteException {
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetManualScanVideoStandard();
        }
    }

    /**
     * 获取Atv支持的视频制式
     *
     * @return List<EnumVideoStandard>
     */
    @Override
    public List<EnumVideoStandard> eventTvScanAtvGetVideoStandardOptionsList() throws RemoteException {
        // The list is returned as received and parcelled back by the Stub.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetVideoStandardOptionsList();
        }
    }

    /**
     * 设置atv搜台中手动搜台的音频制式
     *
     * @param audioStandard EnumAudioStandard
     */
    @Override
    public boolean eventTvScanAtvSetManualScanAudioStandard(EnumAudioStandard audioStandard) throws RemoteException {
        // As with the video standard, membership in eventTvScanAtvGetAudioStandardOptionsList is
        // not checked here.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvSetManualScanAudioStandard(audioStandard);
        }
    }

    /**
     * 获取atv搜台中手动搜台的音频制式
     *
     * @return EnumAudioStandard
     */
    @Override
    public EnumAudioStandard eventTvScanAtvGetManualScanAudioStandard() throws RemoteException {
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetManualScanAudioStandard();
        }
    }

    /**
     * 获取Atv支持的音频制式
     *
     * @return List<EnumAudioStandard>
     */
    @Override
    public List<EnumAudioStandard> eventTvScanAtvGetAudioStandardOptionsList() throws RemoteException {
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvGetAudioStandardOptionsList();
        }
    }

    /**
     * 重置TV-ATV
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvScanAtvReset(EnumResetLevel eLevel) throws RemoteException {
        // A null lookup throws before eLevel is used, so no partial reset can start from this
        // class.
        ITVApiTvAtv object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtv.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvScanAtvReset(eLevel);
        }
    }
}
