/*
 * Hosts a bound Android service that exposes one ITvApiManager binder through which clients reach
 * the TV middleware's feature modules. On creation it takes the shared MiddleWareApi instance,
 * passes it any config path the platform supplies, and then lets the subclass register its
 * implementation classes through apiRegisterImplClz. Each module getter on the stub asks
 * MiddleWareApi.checkSupportable about the matching functions-package interface. On success it
 * lazily builds one TVApi...Service object, keeps it in an outer-class field and returns it;
 * otherwise it throws a RemoteException carrying TVAPI_NOFOUND_ERROR. Reset, key, listener and
 * config-path calls are forwarded to MiddleWareApi, and reset is also delegated to the subclass.
 */
package com.evrebex.tv.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.INotifyListener;
import com.evrebex.tv.api.aidl.ITVApiAtvAfcAidl;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;
import com.evrebex.tv.api.aidl.ITVApiBluetoothAidl;
import com.evrebex.tv.api.aidl.ITVApiDataImportsAndExportsAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvCiInformationAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl;
import com.evrebex.tv.api.aidl.ITVApiFactoryAutoTestAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureColorCorrectionAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureColorEnhanceAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureGammaAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureMpegNrAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DTo2DAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenCaptureAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenCropAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenKeystoneAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenMemcAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenMirrorAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundLineOutAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundPowerLimitControlAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundPreScaleAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSrsAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSurroundAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemAgingAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCiPlusAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemFactoryDataAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemHdcp1xKeyAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemHdcp2xKeyAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLedLightAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAlpdAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemMacAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemMiuAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemNetworkUpgradeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemOadUpgradeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemParentalControlAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemRemoteControlAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelEditChNameAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelFavoriteAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelMoveSwapSkipDeleteAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITVApiTvFrontEndAidl;
import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;
import com.evrebex.tv.api.aidl.ITVApiTvPvrAidl;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.api.aidl.ITVApiUsbAidl;
import com.evrebex.tv.api.aidl.ITVApiWifiAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.functions.ITVApiAtvAfc;
import com.evrebex.tv.api.functions.ITVApiAtvNicamMts;
import com.evrebex.tv.api.functions.ITVApiBluetooth;
import com.evrebex.tv.api.functions.ITVApiDataImportsAndExports;
import com.evrebex.tv.api.functions.ITVApiDtvAudioDescription;
import com.evrebex.tv.api.functions.ITVApiDtvAudioLanguage;
import com.evrebex.tv.api.functions.ITVApiDtvAudioLanguagePreference;
import com.evrebex.tv.api.functions.ITVApiDtvCiInformation;
import com.evrebex.tv.api.functions.ITVApiDtvEpg;
import com.evrebex.tv.api.functions.ITVApiDtvHearingImpaired;
import com.evrebex.tv.api.functions.ITVApiDtvSubtitle;
import com.evrebex.tv.api.functions.ITVApiDtvSubtitlePreference;
import com.evrebex.tv.api.functions.ITVApiFactoryAutoTest;
import com.evrebex.tv.api.functions.ITVApiPictureAdc;
import com.evrebex.tv.api.functions.ITVApiPictureColorCorrection;
import com.evrebex.tv.api.functions.ITVApiPictureColorEnhance;
import com.evrebex.tv.api.functions.ITVApiPictureColorTemp;
import com.evrebex.tv.api.functions.ITVApiPictureControl;
import com.evrebex.tv.api.functions.ITVApiPictureDbc;
import com.evrebex.tv.api.functions.ITVApiPictureDlc;
import com.evrebex.tv.api.functions.ITVApiPictureGamma;
import com.evrebex.tv.api.functions.ITVApiPictureHdmiVideoPcMode;
import com.evrebex.tv.api.functions.ITVApiPictureMpegNr;
import com.evrebex.tv.api.functions.ITVApiPictureNr;
import com.evrebex.tv.api.functions.ITVApiScreen2DTo3D;
import com.evrebex.tv.api.functions.ITVApiScreen3DGeneral;
import com.evrebex.tv.api.functions.ITVApiScreen3DTo2D;
import com.evrebex.tv.api.functions.ITVApiScreenAspect;
import com.evrebex.tv.api.functions.ITVApiScreenCapture;
import com.evrebex.tv.api.functions.ITVApiScreenCrop;
import com.evrebex.tv.api.functions.ITVApiScreenFreeze;
import com.evrebex.tv.api.functions.ITVApiScreenKeystone;
import com.evrebex.tv.api.functions.ITVApiScreenMemc;
import com.evrebex.tv.api.functions.ITVApiScreenMirror;
import com.evrebex.tv.api.functions.ITVApiScreenWindow;
import com.evrebex.tv.api.functions.ITVApiSoundArc;
import com.evrebex.tv.api.functions.ITVApiSoundAvl;
import com.evrebex.tv.api.functions.ITVApiSoundEq;
import com.evrebex.tv.api.functions.ITVApiSoundLineOut;
import com.evrebex.tv.api.functions.ITVApiSoundPowerLimitControl;
import com.evrebex.tv.api.functions.ITVApiSoundPreScale;
import com.evrebex.tv.api.functions.ITVApiSoundSpdifOut;
import com.evrebex.tv.api.functions.ITVApiSoundSpeakerOut;
import com.evrebex.tv.api.functions.ITVApiSoundSrs;
import com.evrebex.tv.api.functions.ITVApiSoundSurround;
import com.evrebex.tv.api.functions.ITVApiSystemAging;
import com.evrebex.tv.api.functions.ITVApiSystemBacklight;
import com.evrebex.tv.api.functions.ITVApiSystemBlueScreen;
import com.evrebex.tv.api.functions.ITVApiSystemBoardSn;
import com.evrebex.tv.api.functions.ITVApiSystemCec;
import com.evrebex.tv.api.functions.ITVApiSystemCiPlus;
import com.evrebex.tv.api.functions.ITVApiSystemCountry;
import com.evrebex.tv.api.functions.ITVApiSystemDateTime;
import com.evrebex.tv.api.functions.ITVApiSystemDebug;
import com.evrebex.tv.api.functions.ITVApiSystemFactoryData;
import com.evrebex.tv.api.functions.ITVApiSystemHdcp1xKey;
import com.evrebex.tv.api.functions.ITVApiSystemHdcp2xKey;
import com.evrebex.tv.api.functions.ITVApiSystemInformation;
import com.evrebex.tv.api.functions.ITVApiSystemInputSource;
import com.evrebex.tv.api.functions.ITVApiSystemKeyPad;
import com.evrebex.tv.api.functions.ITVApiSystemLedLight;
import com.evrebex.tv.api.functions.ITVApiSystemLock;
import com.evrebex.tv.api.functions.ITVApiSystemLvds;
import com.evrebex.tv.api.functions.ITVApiSystemLvdsFrc;
import com.evrebex.tv.api.functions.ITVApiSystemLvdsFrcAlpd;
import com.evrebex.tv.api.functions.ITVApiSystemMac;
import com.evrebex.tv.api.functions.ITVApiSystemMiu;
import com.evrebex.tv.api.functions.ITVApiSystemNetworkUpgrade;
import com.evrebex.tv.api.functions.ITVApiSystemNoActionAutoPowerOff;
import com.evrebex.tv.api.functions.ITVApiSystemOadUpgrade;
import com.evrebex.tv.api.functions.ITVApiSystemOnOffTime;
import com.evrebex.tv.api.functions.ITVApiSystemOsdLanguage;
import com.evrebex.tv.api.functions.ITVApiSystemParentalControl;
import com.evrebex.tv.api.functions.ITVApiSystemProperties;
import com.evrebex.tv.api.functions.ITVApiSystemRemoteControl;
import com.evrebex.tv.api.functions.ITVApiSystemSignal;
import com.evrebex.tv.api.functions.ITVApiSystemSleepTime;
import com.evrebex.tv.api.functions.ITVApiTvAntennaType;
import com.evrebex.tv.api.functions.ITVApiTvAtsc;
import com.evrebex.tv.api.functions.ITVApiTvAtv;
import com.evrebex.tv.api.functions.ITVApiTvChannelEditChName;
import com.evrebex.tv.api.functions.ITVApiTvChannelFavorite;
import com.evrebex.tv.api.functions.ITVApiTvChannelLock;
import com.evrebex.tv.api.functions.ITVApiTvChannelMoveSwapSkipDelete;
import com.evrebex.tv.api.functions.ITVApiTvChannels;
import com.evrebex.tv.api.functions.ITVApiTvDtmb;
import com.evrebex.tv.api.functions.ITVApiTvDvbc;
import com.evrebex.tv.api.functions.ITVApiTvDvbt;
import com.evrebex.tv.api.functions.ITVApiTvFrontEnd;
import com.evrebex.tv.api.functions.ITVApiTvLcn;
import com.evrebex.tv.api.functions.ITVApiTvPvr;
import com.evrebex.tv.api.functions.ITVApiTvTeletext;
import com.evrebex.tv.api.functions.ITVApiUsb;
import com.evrebex.tv.api.functions.ITVApiWifi;

/**
 * 平台一般必须实现的系统服务
 */
public abstract class TvApiManagerService extends Service {
    public static final String TVAPI_SERVICE = "TV_API_SERVCE";

    /**
     * 服务端接口未实现的异常代码
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * Each field in this block caches the binder-side object for one module. It stays null until
     * the stub's matching getter first finds that module supported, and after that the same object
     * is returned on every supported request for the life of this service instance.
     */
    private TVApiAtvAfcService cvteTVApiAtvAfcService = null;
    private TVApiAtvNicamMtsService cvteTVApiAtvNicamMtsService = null;
    private TVApiBluetoothService cvteTVApiBluetoothService = null;
    private TVApiDataImportsAndExportsService cvteTVApiDataImportsAndExportsService = null;
    private TVApiDtvAudioDescriptionService cvteTVApiDtvAudioDescriptionService = null;
    private TVApiDtvAudioLanguageService cvteTVApiDtvAudioLanguageService = null;
    private TVApiDtvAudioLanguagePreferenceService cvteTVApiDtvAudioLanguagePreferenceService = null;
    private TVApiDtvCiInformationService cvteTVApiDtvCiInformationService = null;
    private TVApiDtvEpgService cvteTVApiDtvEpgService = null;
    private TVApiDtvHearingImpairedService cvteTVApiDtvHearingImpairedService = null;
    private TVApiDtvSubtitleService cvteTVApiDtvSubtitleService = null;
    private TVApiDtvSubtitlePreferenceService cvteTVApiDtvSubtitlePreferenceService = null;
    private TVApiFactoryAutoTestService cvteTVApiFactoryAutoTestService = null;
    private TVApiPictureAdcService cvteTVApiPictureAdcService = null;
    private TVApiPictureColorCorrectionService cvteTVApiPictureColorCorrectionService = null;
    private TVApiPictureColorEnhanceService cvteTVApiPictureColorEnhanceService = null;
    private TVApiPictureColorTempService cvteTVApiPictureColorTempService = null;
    /**
     * Like every cache field here, this one is assigned in exactly one place, the matching getter
     * in the stub, and never set back to null.
     */
    private TVApiPictureControlService cvteTVApiPictureControlService = null;
    private TVApiPictureDbcService cvteTVApiPictureDbcService = null;
    private TVApiPictureDlcService cvteTVApiPictureDlcService = null;
    private TVApiPictureGammaService cvteTVApiPictureGammaService = null;
    private TVApiPictureHdmiVideoPcModeService cvteTVApiPictureHdmiVideoPcModeService = null;
    private TVApiPictureMpegNrService cvteTVApiPictureMpegNrService = null;
    private TVApiPictureNrService cvteTVApiPictureNrService = null;
    private TVApiScreen2DTo3DService cvteTVApiScreen2DTo3DService = null;
    private TVApiScreen3DGeneralService cvteTVApiScreen3DGeneralService = null;
    private TVApiScreen3DTo2DService cvteTVApiScreen3DTo2DService = null;
    private TVApiScreenAspectService cvteTVApiScreenAspectService = null;
    private TVApiScreenCaptureService cvteTVApiScreenCaptureService = null;
    private TVApiScreenCropService cvteTVApiScreenCropService = null;
    private TVApiScreenFreezeService cvteTVApiScreenFreezeService = null;
    private TVApiScreenKeystoneService cvteTVApiScreenKeystoneService = null;
    private TVApiScreenMemcService cvteTVApiScreenMemcService = null;
    private TVApiScreenMirrorService cvteTVApiScreenMirrorService = null;
    private TVApiScreenWindowService cvteTVApiScreenWindowService = null;
    private TVApiSoundArcService cvteTVApiSoundArcService = null;
    private TVApiSoundAvlService cvteTVApiSoundAvlService = null;

    /**
     * Sound EQ cache, filled only by getTVApiSoundEq; the blank lines around it do not set it
     * apart from its neighbours in any way.
     */
    private TVApiSoundEqService cvteTVApiSoundEqService = null;

    /**
     * Line-out cache; the stub reads and writes it directly as an outer-class field, because the
     * stub is an anonymous inner class.
     */
    private TVApiSoundLineOutService cvteTVApiSoundLineOutService = null;
    private TVApiSoundPowerLimitControlService cvteTVApiSoundPowerLimitControlService = null;
    private TVApiSoundPreScaleService cvteTVApiSoundPreScaleService = null;
    private TVApiSoundSpdifOutService cvteTVApiSoundSpdifOutService = null;
    private TVApiSoundSpeakerOutService cvteTVApiSoundSpeakerOutService = null;
    private TVApiSoundSrsService cvteTVApiSoundSrsService = null;
    private TVApiSoundSurroundService cvteTVApiSoundSurroundService = null;
    /**
     * The system module caches start here and follow the same rule: null until the first supported
     * request, then kept.
     */
    private TVApiSystemAgingService cvteTVApiSystemAgingService = null;
    private TVApiSystemBacklightService cvteTVApiSystemBacklightService = null;
    private TVApiSystemBlueScreenService cvteTVApiSystemBlueScreenService = null;
    private TVApiSystemBoardSnService cvteTVApiSystemBoardSnService = null;
    private TVApiSystemCecService cvteTVApiSystemCecService = null;
    private TVApiSystemCiPlusService cvteTVApiSystemCiPlusService = null;
    private TVApiSystemCountryService cvteTVApiSystemCountryService = null;
    private TVApiSystemDateTimeService cvteTVApiSystemDateTimeService = null;
    private TVApiSystemDebugService cvteTVApiSystemDebugService = null;
    private TVApiSystemFactoryDataService cvteTVApiSystemFactoryDataService = null;
    private TVApiSystemHdcp1xKeyService cvteTVApiSystemHdcp1xKeyService = null;
    private TVApiSystemHdcp2xKeyService cvteTVApiSystemHdcp2xKeyService = null;
    private TVApiSystemInformationService cvteTVApiSystemInformationService = null;
    private TVApiSystemInputSourceService cvteTVApiSystemInputSourceService = null;
    private TVApiSystemKeyPadService cvteTVApiSystemKeyPadService = null;
    private TVApiSystemLedLightService cvteTVApiSystemLedLightService = null;
    private TVApiSystemLockService cvteTVApiSystemLockService = null;
    private TVApiSystemLvdsService cvteTVApiSystemLvdsService = null;
    private TVApiSystemLvdsFrcService cvteTVApiSystemLvdsFrcService = null;
    private TVApiSystemLvdsFrcAlpdService cvteTVApiSystemLvdsFrcAlpdService = null;
    private TVApiSystemMacService cvteTVApiSystemMacService = null;
    private TVApiSystemMiuService cvteTVApiSystemMiuService = null;
    private TVApiSystemNetworkUpgradeService cvteTVApiSystemNetworkUpgradeService = null;
    private TVApiSystemNoActionAutoPowerOffService cvteTVApiSystemNoActionAutoPowerOffService = null;
    private TVApiSystemOadUpgradeService cvteTVApiSystemOadUpgradeService = null;
    private TVApiSystemOnOffTimeService cvteTVApiSystemOnOffTimeService = null;
    private TVApiSystemOsdLanguageService cvteTVApiSystemOsdLanguageService = null;
    private TVApiSystemParentalControlService cvteTVApiSystemParentalControlService = null;
    private TVApiSystemPropertiesService cvteTVApiSystemPropertiesService = null;
    private TVApiSystemRemoteControlService cvteTVApiSystemRemoteControlService = null;
    private TVApiSystemSignalService cvteTVApiSystemSignalService = null;
    private TVApiSystemSleepTimeService cvteTVApiSystemSleepTimeService = null;
    /**
     * The TV tuning and channel caches follow; nothing in onDestroy clears them, so they are
     * dropped only with the service object itself.
     */
    private TVApiTvAntennaTypeService cvteTVApiTvAntennaTypeService = null;
    private TVApiTvAtscService cvteTVApiTvAtscService = null;
    private TVApiTvAtvService cvteTVApiTvAtvService = null;
    private TVApiTvChannelEditChNameService cvteTVApiTvChannelEditChNameService = null;
    private TVApiTvChannelFavoriteService cvteTVApiTvChannelFavoriteService = null;
    private TVApiTvChannelLockService cvteTVApiTvChannelLockService = null;

    /**
     * Channel move, swap, skip and delete cache, written only inside
     * getTVApiTvChannelMoveSwapSkipDelete once its support check passes.
     */
    private TVApiTvChannelMoveSwapSkipDeleteService cvteTVApiTvChannelMoveSwapSkipDeleteService = null;
    private TVApiTvChannelsService cvteTVApiTvChannelsService = null;
    private TVApiTvDtmbService cvteTVApiTvDtmbService = null;
    private TVApiTvDvbcService cvteTVApiTvDvbcService = null;
    private TVApiTvDvbtService cvteTVApiTvDvbtService = null;
    private TVApiTvFrontEndService cvteTVApiTvFrontEndService = null;
    private TVApiTvLcnService cvteTVApiTvLcnService = null;
    private TVApiTvPvrService cvteTVApiTvPvrService = null;
    private TVApiTvTeletextService cvteTVApiTvTeletextService = null;
    private TVApiUsbService cvteTVApiUsbService = null;
    private TVApiWifiService cvteTVApiWifiService = null;

    /**
     * Runs setup in a fixed order: the shared MiddleWareApi is obtained with this service as
     * context, then the platform config path is pushed in, and only then does the subclass
     * register its module implementations, so those registrations run with the path already set.
     * super.onCreate() is called last.
     */
    @Override
    public void onCreate() {
        // The context-taking getInstance overload is used only here. Every other call in this
        // class uses the no-argument form, and this local reference is what apiRegisterImplClz
        // receives.
        MiddleWareApi mwApi = MiddleWareApi.getInstance(this);
        //设置配置文件路径的注册
        String platfromConfigPath = apiConfigPath();
        // A null or empty result from apiConfigPath leaves the middleware's path untouched, so a
        // platform with no config file may return either one.
        if ( platfromConfigPath != null && !platfromConfigPath.isEmpty() ) {    //平台提供了配置路径时才使用
            MiddleWareApi.getInstance().setCVTEConfigPath(platfromConfigPath);
        }
        //功能模块实现类的注册
        apiRegisterImplClz(mwApi);
        super.onCreate();
    }

    /**
     * START_STICKY asks the system to recreate the service after its process is killed. The
     * intent, flags and id are all ignored, so the null intent a sticky restart can deliver needs
     * no handling.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Every bind, whatever its intent, receives the same mBinder stub, so all clients share one
     * set of module caches.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Only chains to the base Service; the cached module objects live as long as this service
     * object does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 平台实现相关功能模块的有效注册
     * @param mwApi 中间件api接口实例
     */
    public abstract void apiRegisterImplClz(MiddleWareApi mwApi);

    /**
     * 配置文件的路径
     * @return 平台配置文件路径注册
     */
    public abstract String apiConfigPath();

    /**
     * 恢复系统设置(用户重置)
     * @return 是否成功    true 成功    false 失败
     */
    public abstract boolean apiOnResetSystemSettings(EnumResetLevel level);

    /**
     * Package-private stub built in a field initializer, so it exists before onCreate runs. Its
     * anonymous class reads and writes the outer module-cache fields and calls the outer abstract
     * apiOnResetSystemSettings.
     */
    ITvApiManager.Stub mBinder = new ITvApiManager.Stub(){
        /**
         * 携带参数的恢复出厂设置接口，具体参数等级定义为 {@link EnumResetLevel}
         */
        public boolean resetAllFunction(EnumResetLevel level) throws RemoteException {
            // The middleware-side module resets run first, with the same level the caller passed
            // in.
            boolean interfaceReset = MiddleWareApi.getInstance().invokeAllResetMethod(level);
            // Both results are stored before they are combined, so this subclass reset runs even
            // when the middleware reset reported false; the && below cannot skip it.
            boolean systemReset = apiOnResetSystemSettings(level);
            // True only if both steps succeeded. Example: interfaceReset false and systemReset
            // true gives false, yet both resets were still attempted.
            return interfaceReset && systemReset;
        }

        // The stub keeps no listener list of its own; the registration lives in the shared
        // MiddleWareApi, and removeNotifyListener is the matching call on this stub.
        @Override
        public void addNotifyListener(INotifyListener listener) throws RemoteException {
            MiddleWareApi.getInstance().addNotifyListener(listener);
        }

        // Removal is handed straight to the middleware with the same listener object that the
        // caller passed in.
        @Override
        public void removeNotifyListener(INotifyListener listener) throws RemoteException {
            MiddleWareApi.getInstance().removeNotifyListener(listener);
        }

        // Every call, whether key-down, key-up or a repeat, is logged at debug level and then
        // handed to the middleware's global key dispatch. Its boolean result goes back to the
        // caller unchanged.
        @Override
        public boolean onGlobalKeyEvent(int keyCode, boolean bKeyDown, int pressRepeatCount) throws RemoteException {
            Log.d("TvApiDebug", "onGlobalKeyEvent keycode=" + keyCode);
            return MiddleWareApi.getInstance().invokeGlobalKeyListener(keyCode, bKeyDown, pressRepeatCount);
        }

        // Reads back whatever path the middleware holds, which is the one onCreate set whenever
        // apiConfigPath returned a non-empty value.
        @Override
        public String getCVTEConfigPath() {
            return MiddleWareApi.getInstance().getCVTEConfigPath();
        }

        // Fixed constant paired with the version name below; it depends on no state, registration
        // or caller input.
        @Override
        public int getRemoteLibraryVersionCode() {
            return 1439013062;
        }

        // Returned verbatim as the library's version name, independent of which modules are
        // registered.
        @Override
        public String getRemoteLibraryVersionName() {
            return "1.0";
        }

        // Every module getter below has this shape: check support, build the binder object once,
        // return the cached one afterwards, or else throw. Here the support key is ITVApiAtvAfc,
        // while the object returned is typed ITVApiAtvAfcAidl.
        @Override
        public ITVApiAtvAfcAidl getTVApiAtvAfc() throws RemoteException {
            // The support query keys on the interface from the functions package, not on the Aidl
            // type. It runs on every call, so a cached object is handed out only while the
            // middleware still reports the module as supported.
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiAtvAfc.class)){
                // Lazy creation: a module that no caller ever asks for, or that is unsupported,
                // never gets a service object.
                if(cvteTVApiAtvAfcService == null){
                    cvteTVApiAtvAfcService = new TVApiAtvAfcService();
                }
                // Returning a TVApiAtvAfcService as ITVApiAtvAfcAidl compiles only because that
                // class is a subtype of the Aidl interface; the same holds for the service class
                // in every getter below.
                return cvteTVApiAtvAfcService;
            }
            // Reached only when the module is unsupported. The message is TVAPI_NOFOUND_ERROR, the
            // same string every getter uses, so callers cannot tell modules apart by the message
            // alone.
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Gated on ITVApiAtvNicamMts; the first supported call creates TVApiAtvNicamMtsService,
        // and later calls return that same object instead of a new one.
        @Override
        public ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiAtvNicamMts.class)){
                if(cvteTVApiAtvNicamMtsService == null){
                cvteTVApiAtvNicamMtsService = new TVApiAtvNicamMtsService();
                }
                return cvteTVApiAtvNicamMtsService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Bluetooth module: when ITVApiBluetooth is not reported as supported, nothing is created
        // and the call ends in a RemoteException carrying TVAPI_NOFOUND_ERROR.
        @Override
        public ITVApiBluetoothAidl getTVApiBluetooth() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiBluetooth.class)){
                if(cvteTVApiBluetoothService == null){
                cvteTVApiBluetoothService = new TVApiBluetoothService();
                }
                return cvteTVApiBluetoothService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Data import and export: the cache field is written only here, so this getter alone
        // decides when TVApiDataImportsAndExportsService comes into being.
        @Override
        public ITVApiDataImportsAndExportsAidl getTVApiDataImportsAndExports() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDataImportsAndExports.class)){
                if(cvteTVApiDataImportsAndExportsService == null){
                cvteTVApiDataImportsAndExportsService = new TVApiDataImportsAndExportsService();
                }
                return cvteTVApiDataImportsAndExportsService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Audio description: the support check comes before the null check, so an unsupported
        // module throws even if an object was cached earlier.
        @Override
        public ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvAudioDescription.class)){
                if(cvteTVApiDtvAudioDescriptionService == null){
                cvteTVApiDtvAudioDescriptionService = new TVApiDtvAudioDescriptionService();
                }
                return cvteTVApiDtvAudioDescriptionService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Gated on ITVApiDtvAudioLanguage; one TVApiDtvAudioLanguageService is shared by every
        // client bound to this stub.
        @Override
        public ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvAudioLanguage.class)){
                if(cvteTVApiDtvAudioLanguageService == null){
                cvteTVApiDtvAudioLanguageService = new TVApiDtvAudioLanguageService();
                }
                return cvteTVApiDtvAudioLanguageService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Audio language preference is a separate module from audio language above, with its own
        // support key and its own cache field.
        @Override
        public ITVApiDtvAudioLanguagePreferenceAidl getTVApiDtvAudioLanguagePreference() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvAudioLanguagePreference.class)){
                if(cvteTVApiDtvAudioLanguagePreferenceService == null){
                cvteTVApiDtvAudioLanguagePreferenceService = new TVApiDtvAudioLanguagePreferenceService();
                }
                return cvteTVApiDtvAudioLanguagePreferenceService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // CI information: built on first supported request and kept in the outer field for the
        // rest of the service's life.
        @Override
        public ITVApiDtvCiInformationAidl getTVApiDtvCiInformation() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvCiInformation.class)){
                if(cvteTVApiDtvCiInformationService == null){
                cvteTVApiDtvCiInformationService = new TVApiDtvCiInformationService();
                }
                return cvteTVApiDtvCiInformationService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // EPG module: the returned object must satisfy ITVApiDtvEpgAidl, which TVApiDtvEpgService
        // does by type.
        @Override
        public ITVApiDtvEpgAidl getTVApiDtvEpg() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvEpg.class)){
                if(cvteTVApiDtvEpgService == null){
                cvteTVApiDtvEpgService = new TVApiDtvEpgService();
                }
                return cvteTVApiDtvEpgService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Hearing-impaired module, gated on ITVApiDtvHearingImpaired; an unsupported result throws
        // rather than returning null.
        @Override
        public ITVApiDtvHearingImpairedAidl getTVApiDtvHearingImpaired() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvHearingImpaired.class)){
                if(cvteTVApiDtvHearingImpairedService == null){
                cvteTVApiDtvHearingImpairedService = new TVApiDtvHearingImpairedService();
                }
                return cvteTVApiDtvHearingImpairedService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Subtitle module: the first supported call constructs TVApiDtvSubtitleService with no
        // arguments, and later calls reuse it.
        @Override
        public ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvSubtitle.class)){
                if(cvteTVApiDtvSubtitleService == null){
                cvteTVApiDtvSubtitleService = new TVApiDtvSubtitleService();
                }
                return cvteTVApiDtvSubtitleService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Subtitle preference has its own support key and cache, apart from the subtitle module
        // just above.
        @Override
        public ITVApiDtvSubtitlePreferenceAidl getTVApiDtvSubtitlePreference() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiDtvSubtitlePreference.class)){
                if(cvteTVApiDtvSubtitlePreferenceService == null){
                cvteTVApiDtvSubtitlePreferenceService = new TVApiDtvSubtitlePreferenceService();
                }
                return cvteTVApiDtvSubtitlePreferenceService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Factory auto-test: nothing is constructed unless ITVApiFactoryAutoTest passes the
        // middleware's support check.
        @Override
        public ITVApiFactoryAutoTestAidl getTVApiFactoryAutoTest() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiFactoryAutoTest.class)){
                if(cvteTVApiFactoryAutoTestService == null){
                cvteTVApiFactoryAutoTestService = new TVApiFactoryAutoTestService();
                }
                return cvteTVApiFactoryAutoTestService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // ADC picture module; the cached TVApiPictureAdcService is handed back unchanged on every
        // supported call after the first.
        @Override
        public ITVApiPictureAdcAidl getTVApiPictureAdc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureAdc.class)){
                if(cvteTVApiPictureAdcService == null){
                cvteTVApiPictureAdcService = new TVApiPictureAdcService();
                }
                return cvteTVApiPictureAdcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Colour correction: the support key is the functions interface
        // ITVApiPictureColorCorrection, while the caller receives the Aidl-typed object.
        @Override
        public ITVApiPictureColorCorrectionAidl getTVApiPictureColorCorrection() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureColorCorrection.class)){
                if(cvteTVApiPictureColorCorrectionService == null){
                cvteTVApiPictureColorCorrectionService = new TVApiPictureColorCorrectionService();
                }
                return cvteTVApiPictureColorCorrectionService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Colour enhance: an unsupported module yields a RemoteException whose message is
        // TVAPI_NOFOUND_ERROR, not a null reference.
        @Override
        public ITVApiPictureColorEnhanceAidl getTVApiPictureColorEnhance() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureColorEnhance.class)){
                if(cvteTVApiPictureColorEnhanceService == null){
                cvteTVApiPictureColorEnhanceService = new TVApiPictureColorEnhanceService();
                }
                return cvteTVApiPictureColorEnhanceService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Colour temperature: created lazily, so an unsupported platform never pays for building
        // TVApiPictureColorTempService.
        @Override
        public ITVApiPictureColorTempAidl getTVApiPictureColorTemp() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureColorTemp.class)){
                if(cvteTVApiPictureColorTempService == null){
                cvteTVApiPictureColorTempService = new TVApiPictureColorTempService();
                }
                return cvteTVApiPictureColorTempService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Picture control module; one shared instance lives in the outer field once the first
        // supported request has been served.
        @Override
        public ITVApiPictureControlAidl getTVApiPictureControl() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureControl.class)){
                if(cvteTVApiPictureControlService == null){
                cvteTVApiPictureControlService = new TVApiPictureControlService();
                }
                return cvteTVApiPictureControlService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // DBC module: same check-create-return order as every getter, with ITVApiPictureDbc as the
        // support key.
        @Override
        public ITVApiPictureDbcAidl getTVApiPictureDbc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureDbc.class)){
                if(cvteTVApiPictureDbcService == null){
                cvteTVApiPictureDbcService = new TVApiPictureDbcService();
                }
                return cvteTVApiPictureDbcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // DLC module; the null test inside the supported branch is what makes
        // TVApiPictureDlcService a single instance per service object.
        @Override
        public ITVApiPictureDlcAidl getTVApiPictureDlc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureDlc.class)){
                if(cvteTVApiPictureDlcService == null){
                cvteTVApiPictureDlcService = new TVApiPictureDlcService();
                }
                return cvteTVApiPictureDlcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Gamma module: the support check is repeated on each request, not only on the first.
        @Override
        public ITVApiPictureGammaAidl getTVApiPictureGamma() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureGamma.class)){
                if(cvteTVApiPictureGammaService == null){
                cvteTVApiPictureGammaService = new TVApiPictureGammaService();
                }
                return cvteTVApiPictureGammaService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // HDMI video/PC mode module, gated on ITVApiPictureHdmiVideoPcMode; it throws
        // TVAPI_NOFOUND_ERROR when that interface is not supported.
        @Override
        public ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureHdmiVideoPcMode.class)){
                if(cvteTVApiPictureHdmiVideoPcModeService == null){
                cvteTVApiPictureHdmiVideoPcModeService = new TVApiPictureHdmiVideoPcModeService();
                }
                return cvteTVApiPictureHdmiVideoPcModeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // MPEG noise-reduction module, kept apart from the general NR module that follows, each
        // with its own cache field.
        @Override
        public ITVApiPictureMpegNrAidl getTVApiPictureMpegNr() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureMpegNr.class)){
                if(cvteTVApiPictureMpegNrService == null){
                cvteTVApiPictureMpegNrService = new TVApiPictureMpegNrService();
                }
                return cvteTVApiPictureMpegNrService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // NR module: once created, TVApiPictureNrService is not replaced for the remaining life of
        // this service.
        @Override
        public ITVApiPictureNrAidl getTVApiPictureNr() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiPictureNr.class)){
                if(cvteTVApiPictureNrService == null){
                cvteTVApiPictureNrService = new TVApiPictureNrService();
                }
                return cvteTVApiPictureNrService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // 2D-to-3D screen module; its cache stays null until ITVApiScreen2DTo3D is first found
        // supported.
        @Override
        public ITVApiScreen2DTo3DAidl getTVApiScreen2DTo3D() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreen2DTo3D.class)){
                if(cvteTVApiScreen2DTo3DService == null){
                cvteTVApiScreen2DTo3DService = new TVApiScreen2DTo3DService();
                }
                return cvteTVApiScreen2DTo3DService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // General 3D module: a supported call returns the cached object, building it first only
        // when the field is still null.
        @Override
        public ITVApiScreen3DGeneralAidl getTVApiScreen3DGeneral() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreen3DGeneral.class)){
                if(cvteTVApiScreen3DGeneralService == null){
                cvteTVApiScreen3DGeneralService = new TVApiScreen3DGeneralService();
                }
                return cvteTVApiScreen3DGeneralService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // 3D-to-2D module, a separate support key and cache from the 2D-to-3D one above.
        @Override
        public ITVApiScreen3DTo2DAidl getTVApiScreen3DTo2D() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreen3DTo2D.class)){
                if(cvteTVApiScreen3DTo2DService == null){
                cvteTVApiScreen3DTo2DService = new TVApiScreen3DTo2DService();
                }
                return cvteTVApiScreen3DTo2DService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Aspect module; failure to pass ITVApiScreenAspect's support check raises the shared
        // not-found RemoteException.
        @Override
        public ITVApiScreenAspectAidl getTVApiScreenAspect() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenAspect.class)){
                if(cvteTVApiScreenAspectService == null){
                cvteTVApiScreenAspectService = new TVApiScreenAspectService();
                }
                return cvteTVApiScreenAspectService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Screen capture: TVApiScreenCaptureService is created on demand and then shared by all
        // clients of this binder.
        @Override
        public ITVApiScreenCaptureAidl getTVApiScreenCapture() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenCapture.class)){
                if(cvteTVApiScreenCaptureService == null){
                cvteTVApiScreenCaptureService = new TVApiScreenCaptureService();
                }
                return cvteTVApiScreenCaptureService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Crop module: the object handed out is typed ITVApiScreenCropAidl, which the cached
        // service class implements by type.
        @Override
        public ITVApiScreenCropAidl getTVApiScreenCrop() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenCrop.class)){
                if(cvteTVApiScreenCropService == null){
                cvteTVApiScreenCropService = new TVApiScreenCropService();
                }
                return cvteTVApiScreenCropService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Freeze module; the check runs first, so no object is built when ITVApiScreenFreeze is
        // not supported.
        @Override
        public ITVApiScreenFreezeAidl getTVApiScreenFreeze() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenFreeze.class)){
                if(cvteTVApiScreenFreezeService == null){
                cvteTVApiScreenFreezeService = new TVApiScreenFreezeService();
                }
                return cvteTVApiScreenFreezeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Keystone module: a second supported call gets back exactly the object the first call
        // created.
        @Override
        public ITVApiScreenKeystoneAidl getTVApiScreenKeystone() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenKeystone.class)){
                if(cvteTVApiScreenKeystoneService == null){
                cvteTVApiScreenKeystoneService = new TVApiScreenKeystoneService();
                }
                return cvteTVApiScreenKeystoneService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // MEMC module, gated on ITVApiScreenMemc, with the same lazy single-instance rule as the
        // rest.
        @Override
        public ITVApiScreenMemcAidl getTVApiScreenMemc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenMemc.class)){
                if(cvteTVApiScreenMemcService == null){
                cvteTVApiScreenMemcService = new TVApiScreenMemcService();
                }
                return cvteTVApiScreenMemcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Mirror module: when the middleware reports it unsupported, the call throws
        // TVAPI_NOFOUND_ERROR instead of returning null.
        @Override
        public ITVApiScreenMirrorAidl getTVApiScreenMirror() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenMirror.class)){
                if(cvteTVApiScreenMirrorService == null){
                cvteTVApiScreenMirrorService = new TVApiScreenMirrorService();
                }
                return cvteTVApiScreenMirrorService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Window module, the last of the screen group; its cache field is written only in this
        // method.
        @Override
        public ITVApiScreenWindowAidl getTVApiScreenWindow() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiScreenWindow.class)){
                if(cvteTVApiScreenWindowService == null){
                cvteTVApiScreenWindowService = new TVApiScreenWindowService();
                }
                return cvteTVApiScreenWindowService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // ARC sound module, the first of the sound group, built once on its first supported
        // request.
        @Override
        public ITVApiSoundArcAidl getTVApiSoundArc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundArc.class)){
                if(cvteTVApiSoundArcService == null){
                cvteTVApiSoundArcService = new TVApiSoundArcService();
                }
                return cvteTVApiSoundArcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // AVL module: support is rechecked on every call, so an earlier cached object does not
        // bypass the check.
        @Override
        public ITVApiSoundAvlAidl getTVApiSoundAvl() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundAvl.class)){
                if(cvteTVApiSoundAvlService == null){
                cvteTVApiSoundAvlService = new TVApiSoundAvlService();
                }
                return cvteTVApiSoundAvlService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // EQ module; TVApiSoundEqService is created with no arguments and kept in the outer field.
        @Override
        public ITVApiSoundEqAidl getTVApiSoundEq() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundEq.class)){
                if(cvteTVApiSoundEqService == null){
                cvteTVApiSoundEqService = new TVApiSoundEqService();
                }
                return cvteTVApiSoundEqService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Line-out module: an unsupported ITVApiSoundLineOut means a RemoteException and no object
        // is constructed.
        @Override
        public ITVApiSoundLineOutAidl getTVApiSoundLineOut() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundLineOut.class)){
                if(cvteTVApiSoundLineOutService == null){
                cvteTVApiSoundLineOutService = new TVApiSoundLineOutService();
                }
                return cvteTVApiSoundLineOutService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Power-limit control module; the same instance serves every supported request after the
        // first.
        @Override
        public ITVApiSoundPowerLimitControlAidl getTVApiSoundPowerLimitControl() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundPowerLimitControl.class)){
                if(cvteTVApiSoundPowerLimitControlService == null){
                cvteTVApiSoundPowerLimitControlService = new TVApiSoundPowerLimitControlService();
                }
                return cvteTVApiSoundPowerLimitControlService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Pre-scale module, keyed on ITVApiSoundPreScale, while the caller receives
        // ITVApiSoundPreScaleAidl.
        @Override
        public ITVApiSoundPreScaleAidl getTVApiSoundPreScale() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundPreScale.class)){
                if(cvteTVApiSoundPreScaleService == null){
                cvteTVApiSoundPreScaleService = new TVApiSoundPreScaleService();
                }
                return cvteTVApiSoundPreScaleService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // SPDIF output module: lazy creation means it is only built when a client first asks for
        // it and it is supported.
        @Override
        public ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundSpdifOut.class)){
                if(cvteTVApiSoundSpdifOutService == null){
                cvteTVApiSoundSpdifOutService = new TVApiSoundSpdifOutService();
                }
                return cvteTVApiSoundSpdifOutService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Speaker output module, with its own support key and cache apart from line-out and SPDIF
        // output.
        @Override
        public ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundSpeakerOut.class)){
                if(cvteTVApiSoundSpeakerOutService == null){
                cvteTVApiSoundSpeakerOutService = new TVApiSoundSpeakerOutService();
                }
                return cvteTVApiSoundSpeakerOutService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // SRS module: a refused support check ends the call with the shared not-found exception
        // message.
        @Override
        public ITVApiSoundSrsAidl getTVApiSoundSrs() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundSrs.class)){
                if(cvteTVApiSoundSrsService == null){
                cvteTVApiSoundSrsService = new TVApiSoundSrsService();
                }
                return cvteTVApiSoundSrsService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Surround module, the last sound getter; once cached, its object is never replaced.
        @Override
        public ITVApiSoundSurroundAidl getTVApiSoundSurround() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSoundSurround.class)){
                if(cvteTVApiSoundSurroundService == null){
                cvteTVApiSoundSurroundService = new TVApiSoundSurroundService();
                }
                return cvteTVApiSoundSurroundService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Aging module, the first system getter; it is created only after ITVApiSystemAging passes
        // the check.
        @Override
        public ITVApiSystemAgingAidl getTVApiSystemAging() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemAging.class)){
                if(cvteTVApiSystemAgingService == null){
                cvteTVApiSystemAgingService = new TVApiSystemAgingService();
                }
                return cvteTVApiSystemAgingService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Backlight module: the cached TVApiSystemBacklightService is returned to every client
        // that asks while it stays supported.
        @Override
        public ITVApiSystemBacklightAidl getTVApiSystemBacklight() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemBacklight.class)){
                if(cvteTVApiSystemBacklightService == null){
                cvteTVApiSystemBacklightService = new TVApiSystemBacklightService();
                }
                return cvteTVApiSystemBacklightService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Blue-screen module; it throws TVAPI_NOFOUND_ERROR when the middleware reports no
        // support.
        @Override
        public ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemBlueScreen.class)){
                if(cvteTVApiSystemBlueScreenService == null){
                cvteTVApiSystemBlueScreenService = new TVApiSystemBlueScreenService();
                }
                return cvteTVApiSystemBlueScreenService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Board serial module: built lazily on the first supported call and cached in the outer
        // field after that.
        @Override
        public ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemBoardSn.class)){
                if(cvteTVApiSystemBoardSnService == null){
                cvteTVApiSystemBoardSnService = new TVApiSystemBoardSnService();
                }
                return cvteTVApiSystemBoardSnService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // CEC module, keyed on ITVApiSystemCec; the null check keeps it at a single instance.
        @Override
        public ITVApiSystemCecAidl getTVApiSystemCec() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemCec.class)){
                if(cvteTVApiSystemCecService == null){
                cvteTVApiSystemCecService = new TVApiSystemCecService();
                }
                return cvteTVApiSystemCecService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // CI Plus module, separate in key and cache from the DTV CI information module.
        @Override
        public ITVApiSystemCiPlusAidl getTVApiSystemCiPlus() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemCiPlus.class)){
                if(cvteTVApiSystemCiPlusService == null){
                cvteTVApiSystemCiPlusService = new TVApiSystemCiPlusService();
                }
                return cvteTVApiSystemCiPlusService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Country module: an unsupported check throws before the cache field is touched at all.
        @Override
        public ITVApiSystemCountryAidl getTVApiSystemCountry() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemCountry.class)){
                if(cvteTVApiSystemCountryService == null){
                cvteTVApiSystemCountryService = new TVApiSystemCountryService();
                }
                return cvteTVApiSystemCountryService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Date and time module; later supported calls skip construction and return the stored
        // object.
        @Override
        public ITVApiSystemDateTimeAidl getTVApiSystemDateTime() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemDateTime.class)){
                if(cvteTVApiSystemDateTimeService == null){
                cvteTVApiSystemDateTimeService = new TVApiSystemDateTimeService();
                }
                return cvteTVApiSystemDateTimeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Debug module: gated like the rest, so it stays unavailable unless the platform's
        // registration makes it supported.
        @Override
        public ITVApiSystemDebugAidl getTVApiSystemDebug() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemDebug.class)){
                if(cvteTVApiSystemDebugService == null){
                cvteTVApiSystemDebugService = new TVApiSystemDebugService();
                }
                return cvteTVApiSystemDebugService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Factory data module; its object is typed ITVApiSystemFactoryDataAidl when returned
        // across the binder.
        @Override
        public ITVApiSystemFactoryDataAidl getTVApiSystemFactoryData() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemFactoryData.class)){
                if(cvteTVApiSystemFactoryDataService == null){
                cvteTVApiSystemFactoryDataService = new TVApiSystemFactoryDataService();
                }
                return cvteTVApiSystemFactoryDataService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // HDCP 1.x key module, separate from the 2.x one below, each with its own support key.
        @Override
        public ITVApiSystemHdcp1xKeyAidl getTVApiSystemHdcp1xKey() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemHdcp1xKey.class)){
                if(cvteTVApiSystemHdcp1xKeyService == null){
                cvteTVApiSystemHdcp1xKeyService = new TVApiSystemHdcp1xKeyService();
                }
                return cvteTVApiSystemHdcp1xKeyService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // HDCP 2.x key module: created once on the first supported call and returned from the
        // cache afterwards.
        @Override
        public ITVApiSystemHdcp2xKeyAidl getTVApiSystemHdcp2xKey() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemHdcp2xKey.class)){
                if(cvteTVApiSystemHdcp2xKeyService == null){
                cvteTVApiSystemHdcp2xKeyService = new TVApiSystemHdcp2xKeyService();
                }
                return cvteTVApiSystemHdcp2xKeyService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // System information module; on a failed support check the caller gets the not-found
        // RemoteException.
        @Override
        public ITVApiSystemInformationAidl getTVApiSystemInformation() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemInformation.class)){
                if(cvteTVApiSystemInformationService == null){
                cvteTVApiSystemInformationService = new TVApiSystemInformationService();
                }
                return cvteTVApiSystemInformationService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Input source module: TVApiSystemInputSourceService exists only after a supported request
        // has reached this getter.
        @Override
        public ITVApiSystemInputSourceAidl getTVApiSystemInputSource() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemInputSource.class)){
                if(cvteTVApiSystemInputSourceService == null){
                cvteTVApiSystemInputSourceService = new TVApiSystemInputSourceService();
                }
                return cvteTVApiSystemInputSourceService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Keypad module; its cache field is assigned only here and never reset.
        @Override
        public ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemKeyPad.class)){
                if(cvteTVApiSystemKeyPadService == null){
                cvteTVApiSystemKeyPadService = new TVApiSystemKeyPadService();
                }
                return cvteTVApiSystemKeyPadService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // LED light module, keyed on ITVApiSystemLedLight, with the usual check before any
        // creation.
        @Override
        public ITVApiSystemLedLightAidl getTVApiSystemLedLight() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemLedLight.class)){
                if(cvteTVApiSystemLedLightService == null){
                cvteTVApiSystemLedLightService = new TVApiSystemLedLightService();
                }
                return cvteTVApiSystemLedLightService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // System lock module, kept apart from the channel lock module further down.
        @Override
        public ITVApiSystemLockAidl getTVApiSystemLock() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemLock.class)){
                if(cvteTVApiSystemLockService == null){
                cvteTVApiSystemLockService = new TVApiSystemLockService();
                }
                return cvteTVApiSystemLockService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // LVDS module: one shared object per service instance, built on demand.
        @Override
        public ITVApiSystemLvdsAidl getTVApiSystemLvds() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemLvds.class)){
                if(cvteTVApiSystemLvdsService == null){
                cvteTVApiSystemLvdsService = new TVApiSystemLvdsService();
                }
                return cvteTVApiSystemLvdsService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // LVDS FRC module, with its own support key distinct from both the plain LVDS and the ALPD
        // variants.
        @Override
        public ITVApiSystemLvdsFrcAidl getTVApiSystemLvdsFrc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemLvdsFrc.class)){
                if(cvteTVApiSystemLvdsFrcService == null){
                cvteTVApiSystemLvdsFrcService = new TVApiSystemLvdsFrcService();
                }
                return cvteTVApiSystemLvdsFrcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // LVDS FRC ALPD module; when unsupported it throws TVAPI_NOFOUND_ERROR like every other
        // getter.
        @Override
        public ITVApiSystemLvdsFrcAlpdAidl getTVApiSystemLvdsFrcAlpd() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemLvdsFrcAlpd.class)){
                if(cvteTVApiSystemLvdsFrcAlpdService == null){
                cvteTVApiSystemLvdsFrcAlpdService = new TVApiSystemLvdsFrcAlpdService();
                }
                return cvteTVApiSystemLvdsFrcAlpdService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // MAC module: the support check, not the cache state, decides whether the call succeeds.
        @Override
        public ITVApiSystemMacAidl getTVApiSystemMac() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemMac.class)){
                if(cvteTVApiSystemMacService == null){
                cvteTVApiSystemMacService = new TVApiSystemMacService();
                }
                return cvteTVApiSystemMacService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // MIU module; created lazily and cached in the outer field once supported.
        @Override
        public ITVApiSystemMiuAidl getTVApiSystemMiu() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemMiu.class)){
                if(cvteTVApiSystemMiuService == null){
                cvteTVApiSystemMiuService = new TVApiSystemMiuService();
                }
                return cvteTVApiSystemMiuService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Network upgrade module, separate from the OAD upgrade module below in both key and
        // cache.
        @Override
        public ITVApiSystemNetworkUpgradeAidl getTVApiSystemNetworkUpgrade() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemNetworkUpgrade.class)){
                if(cvteTVApiSystemNetworkUpgradeService == null){
                cvteTVApiSystemNetworkUpgradeService = new TVApiSystemNetworkUpgradeService();
                }
                return cvteTVApiSystemNetworkUpgradeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // No-action auto power-off module: the same object is returned to later callers while it
        // stays supported.
        @Override
        public ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemNoActionAutoPowerOff.class)){
                if(cvteTVApiSystemNoActionAutoPowerOffService == null){
                cvteTVApiSystemNoActionAutoPowerOffService = new TVApiSystemNoActionAutoPowerOffService();
                }
                return cvteTVApiSystemNoActionAutoPowerOffService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // OAD upgrade module; nothing is built when ITVApiSystemOadUpgrade is reported
        // unsupported.
        @Override
        public ITVApiSystemOadUpgradeAidl getTVApiSystemOadUpgrade() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemOadUpgrade.class)){
                if(cvteTVApiSystemOadUpgradeService == null){
                cvteTVApiSystemOadUpgradeService = new TVApiSystemOadUpgradeService();
                }
                return cvteTVApiSystemOadUpgradeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // On/off time module, constructed with no arguments on its first supported request.
        @Override
        public ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemOnOffTime.class)){
                if(cvteTVApiSystemOnOffTimeService == null){
                cvteTVApiSystemOnOffTimeService = new TVApiSystemOnOffTimeService();
                }
                return cvteTVApiSystemOnOffTimeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // OSD language module: the returned object must be, and by type is, an
        // ITVApiSystemOsdLanguageAidl.
        @Override
        public ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemOsdLanguage.class)){
                if(cvteTVApiSystemOsdLanguageService == null){
                cvteTVApiSystemOsdLanguageService = new TVApiSystemOsdLanguageService();
                }
                return cvteTVApiSystemOsdLanguageService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Parental control module; it throws the shared not-found exception when its support check
        // fails.
        @Override
        public ITVApiSystemParentalControlAidl getTVApiSystemParentalControl() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemParentalControl.class)){
                if(cvteTVApiSystemParentalControlService == null){
                cvteTVApiSystemParentalControlService = new TVApiSystemParentalControlService();
                }
                return cvteTVApiSystemParentalControlService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Properties module: cached after first creation, and the cache field is written nowhere
        // else.
        @Override
        public ITVApiSystemPropertiesAidl getTVApiSystemProperties() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemProperties.class)){
                if(cvteTVApiSystemPropertiesService == null){
                cvteTVApiSystemPropertiesService = new TVApiSystemPropertiesService();
                }
                return cvteTVApiSystemPropertiesService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Remote control module, gated on ITVApiSystemRemoteControl before any object is created.
        @Override
        public ITVApiSystemRemoteControlAidl getTVApiSystemRemoteControl() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemRemoteControl.class)){
                if(cvteTVApiSystemRemoteControlService == null){
                cvteTVApiSystemRemoteControlService = new TVApiSystemRemoteControlService();
                }
                return cvteTVApiSystemRemoteControlService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Signal module; a second supported call returns the same TVApiSystemSignalService as the
        // first.
        @Override
        public ITVApiSystemSignalAidl getTVApiSystemSignal() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemSignal.class)){
                if(cvteTVApiSystemSignalService == null){
                cvteTVApiSystemSignalService = new TVApiSystemSignalService();
                }
                return cvteTVApiSystemSignalService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Sleep time module, the last system getter, following the same check, create-once and
        // return order.
        @Override
        public ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiSystemSleepTime.class)){
                if(cvteTVApiSystemSleepTimeService == null){
                cvteTVApiSystemSleepTimeService = new TVApiSystemSleepTimeService();
                }
                return cvteTVApiSystemSleepTimeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Antenna type module, the first TV getter; its object is created only after a supported
        // check.
        @Override
        public ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvAntennaType.class)){
                if(cvteTVApiTvAntennaTypeService == null){
                cvteTVApiTvAntennaTypeService = new TVApiTvAntennaTypeService();
                }
                return cvteTVApiTvAntennaTypeService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // ATSC module: an unsupported result means a RemoteException, never a null return.
        @Override
        public ITVApiTvAtscAidl getTVApiTvAtsc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvAtsc.class)){
                if(cvteTVApiTvAtscService == null){
                cvteTVApiTvAtscService = new TVApiTvAtscService();
                }
                return cvteTVApiTvAtscService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // ATV module, distinct from the ATV AFC and NICAM/MTS modules near the top, each with its
        // own cache.
        @Override
        public ITVApiTvAtvAidl getTVApiTvAtv() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvAtv.class)){
                if(cvteTVApiTvAtvService == null){
                cvteTVApiTvAtvService = new TVApiTvAtvService();
                }
                return cvteTVApiTvAtvService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Channel name editing module; TVApiTvChannelEditChNameService is built on demand and then
        // shared.
        @Override
        public ITVApiTvChannelEditChNameAidl getTVApiTvChannelEditChName() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvChannelEditChName.class)){
                if(cvteTVApiTvChannelEditChNameService == null){
                cvteTVApiTvChannelEditChNameService = new TVApiTvChannelEditChNameService();
                }
                return cvteTVApiTvChannelEditChNameService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Channel favourite module: support is checked on each call before the cache is consulted.
        @Override
        public ITVApiTvChannelFavoriteAidl getTVApiTvChannelFavorite() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvChannelFavorite.class)){
                if(cvteTVApiTvChannelFavoriteService == null){
                cvteTVApiTvChannelFavoriteService = new TVApiTvChannelFavoriteService();
                }
                return cvteTVApiTvChannelFavoriteService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Channel lock module, with a key and cache separate from the system lock module.
        @Override
        public ITVApiTvChannelLockAidl getTVApiTvChannelLock() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvChannelLock.class)){
                if(cvteTVApiTvChannelLockService == null){
                cvteTVApiTvChannelLockService = new TVApiTvChannelLockService();
                }
                return cvteTVApiTvChannelLockService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Channel move, swap, skip and delete module; its single instance lives in the outer field
        // once created.
        @Override
        public ITVApiTvChannelMoveSwapSkipDeleteAidl getTVApiTvChannelMoveSwapSkipDelete() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvChannelMoveSwapSkipDelete.class)){
                if(cvteTVApiTvChannelMoveSwapSkipDeleteService == null){
                cvteTVApiTvChannelMoveSwapSkipDeleteService = new TVApiTvChannelMoveSwapSkipDeleteService();
                }
                return cvteTVApiTvChannelMoveSwapSkipDeleteService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Channel list module: when ITVApiTvChannels is not supported, the call throws
        // TVAPI_NOFOUND_ERROR.
        @Override
        public ITVApiTvChannelsAidl getTVApiTvChannels() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvChannels.class)){
                if(cvteTVApiTvChannelsService == null){
                cvteTVApiTvChannelsService = new TVApiTvChannelsService();
                }
                return cvteTVApiTvChannelsService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // DTMB module; it is built lazily, so it costs nothing until a supported request arrives.
        @Override
        public ITVApiTvDtmbAidl getTVApiTvDtmb() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvDtmb.class)){
                if(cvteTVApiTvDtmbService == null){
                cvteTVApiTvDtmbService = new TVApiTvDtmbService();
                }
                return cvteTVApiTvDtmbService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // DVB-C module, gated on ITVApiTvDvbc and returned as ITVApiTvDvbcAidl.
        @Override
        public ITVApiTvDvbcAidl getTVApiTvDvbc() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvDvbc.class)){
                if(cvteTVApiTvDvbcService == null){
                cvteTVApiTvDvbcService = new TVApiTvDvbcService();
                }
                return cvteTVApiTvDvbcService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // DVB-T module: the cached object is handed back unchanged on every supported call after
        // the first.
        @Override
        public ITVApiTvDvbtAidl getTVApiTvDvbt() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvDvbt.class)){
                if(cvteTVApiTvDvbtService == null){
                cvteTVApiTvDvbtService = new TVApiTvDvbtService();
                }
                return cvteTVApiTvDvbtService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Front-end module; an unsupported check ends the call before any construction takes
        // place.
        @Override
        public ITVApiTvFrontEndAidl getTVApiTvFrontEnd() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvFrontEnd.class)){
                if(cvteTVApiTvFrontEndService == null){
                cvteTVApiTvFrontEndService = new TVApiTvFrontEndService();
                }
                return cvteTVApiTvFrontEndService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // LCN module: a single TVApiTvLcnService per service instance, created on first supported
        // use.
        @Override
        public ITVApiTvLcnAidl getTVApiTvLcn() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvLcn.class)){
                if(cvteTVApiTvLcnService == null){
                cvteTVApiTvLcnService = new TVApiTvLcnService();
                }
                return cvteTVApiTvLcnService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // PVR module; its cache field is set only here and is never cleared afterwards.
        @Override
        public ITVApiTvPvrAidl getTVApiTvPvr() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvPvr.class)){
                if(cvteTVApiTvPvrService == null){
                cvteTVApiTvPvrService = new TVApiTvPvrService();
                }
                return cvteTVApiTvPvrService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Teletext module: the support check is repeated on each call, even after the object has
        // been cached.
        @Override
        public ITVApiTvTeletextAidl getTVApiTvTeletext() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiTvTeletext.class)){
                if(cvteTVApiTvTeletextService == null){
                cvteTVApiTvTeletextService = new TVApiTvTeletextService();
                }
                return cvteTVApiTvTeletextService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // USB module; when it is unsupported the caller receives the shared not-found
        // RemoteException.
        @Override
        public ITVApiUsbAidl getTVApiUsb() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiUsb.class)){
                if(cvteTVApiUsbService == null){
                cvteTVApiUsbService = new TVApiUsbService();
                }
                return cvteTVApiUsbService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Wi-Fi module, the last getter; it has the same check, create-once and return shape as
        // all the getters above.
        @Override
        public ITVApiWifiAidl getTVApiWifi() throws RemoteException {
            if(MiddleWareApi.getInstance().checkSupportable(ITVApiWifi.class)){
                if(cvteTVApiWifiService == null){
                cvteTVApiWifiService = new TVApiWifiService();
                }
                return cvteTVApiWifiService;
            }
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    };
}
