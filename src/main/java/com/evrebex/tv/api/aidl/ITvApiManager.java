/*
 * Gives clients one Binder entry point to the TV service. It covers a global reset, listener
 * registration, a global key hook, a config path and two version queries, followed by getters that
 * each return the binder of a separate module interface. Stub.onTransact on the service side and
 * Proxy on the client side agree on DESCRIPTOR, on the codes 1 to 101 and on the order fields are
 * written. For each module getter the service writes the module object's binder into the reply,
 * and the client wraps it with that module's own Stub.asInterface. Later module calls go straight
 * to that binder, not through this interface.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TV platform service's entry point: reset, notify listeners, the global key hook, the
 * library version, then one getter per function module. Codes 1 to N are wire values.
 */
public interface ITvApiManager extends IInterface
{
	/**
	 * The level is optional on the wire. Null is sent as a lone 0 flag and reaches the service as
	 * null; a value is sent as 1 followed by the enum's own parcel form. The boolean reply crosses
	 * as 1 or 0.
	 */
	boolean resetAllFunction(EnumResetLevel level) throws RemoteException;

	/**
	 * Only the listener's binder is sent, so the service receives an INotifyListener built over
	 * that binder that calls back into the client's process. A null listener becomes a null
	 * binder.
	 */
	void addNotifyListener(INotifyListener listener) throws RemoteException;

	/**
	 * The service gets a wrapper rebuilt from the binder on each call, and it may be a different
	 * object from the one built on add. The binder behind it keeps its identity across the trip,
	 * so matching a removal to an earlier add should go through asBinder().
	 */
	void removeNotifyListener(INotifyListener listener) throws RemoteException;

	/**
	 * All three values travel as ints in parameter order, with the flag as 1 or 0. Example:
	 * keyCode 24, pressed, first press crosses as 24, 1, 0.
	 */
	boolean onGlobalKeyEvent(int keyCode, boolean bKeyDown, int pressRepeatCount) throws RemoteException;

	/**
	 * Carried with writeString and readString, so a null path from the service arrives at the
	 * caller as null.
	 */
	String getCVTEConfigPath() throws RemoteException;

	/**
	 * A bare int in the reply. Unlike the enum results there is no presence flag, because an int
	 * cannot be null.
	 */
	int getRemoteLibraryVersionCode() throws RemoteException;

	/**
	 * Uses the same string encoding as getCVTEConfigPath, so null also comes through as null.
	 */
	String getRemoteLibraryVersionName() throws RemoteException;

	/**
	 * Each getter from here to getTVApiWifi takes no argument and returns another remote
	 * interface, handed over as a binder. Their codes run from 8 here to 101, in declaration
	 * order.
	 */
	ITVApiAtvAfcAidl getTVApiAtvAfc() throws RemoteException;

	ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() throws RemoteException;

	ITVApiBluetoothAidl getTVApiBluetooth() throws RemoteException;

	ITVApiDataImportsAndExportsAidl getTVApiDataImportsAndExports() throws RemoteException;

	ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() throws RemoteException;

	ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() throws RemoteException;

	ITVApiDtvAudioLanguagePreferenceAidl getTVApiDtvAudioLanguagePreference() throws RemoteException;

	ITVApiDtvCiInformationAidl getTVApiDtvCiInformation() throws RemoteException;

	ITVApiDtvEpgAidl getTVApiDtvEpg() throws RemoteException;

	ITVApiDtvHearingImpairedAidl getTVApiDtvHearingImpaired() throws RemoteException;

	ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() throws RemoteException;

	ITVApiDtvSubtitlePreferenceAidl getTVApiDtvSubtitlePreference() throws RemoteException;

	ITVApiFactoryAutoTestAidl getTVApiFactoryAutoTest() throws RemoteException;

	ITVApiPictureAdcAidl getTVApiPictureAdc() throws RemoteException;

	ITVApiPictureColorCorrectionAidl getTVApiPictureColorCorrection() throws RemoteException;

	ITVApiPictureColorEnhanceAidl getTVApiPictureColorEnhance() throws RemoteException;

	ITVApiPictureColorTempAidl getTVApiPictureColorTemp() throws RemoteException;

	ITVApiPictureControlAidl getTVApiPictureControl() throws RemoteException;

	ITVApiPictureDbcAidl getTVApiPictureDbc() throws RemoteException;

	ITVApiPictureDlcAidl getTVApiPictureDlc() throws RemoteException;

	ITVApiPictureGammaAidl getTVApiPictureGamma() throws RemoteException;

	ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() throws RemoteException;

	ITVApiPictureMpegNrAidl getTVApiPictureMpegNr() throws RemoteException;

	ITVApiPictureNrAidl getTVApiPictureNr() throws RemoteException;

	ITVApiScreen2DTo3DAidl getTVApiScreen2DTo3D() throws RemoteException;

	ITVApiScreen3DGeneralAidl getTVApiScreen3DGeneral() throws RemoteException;

	ITVApiScreen3DTo2DAidl getTVApiScreen3DTo2D() throws RemoteException;

	ITVApiScreenAspectAidl getTVApiScreenAspect() throws RemoteException;

	ITVApiScreenCaptureAidl getTVApiScreenCapture() throws RemoteException;

	ITVApiScreenCropAidl getTVApiScreenCrop() throws RemoteException;

	ITVApiScreenFreezeAidl getTVApiScreenFreeze() throws RemoteException;

	ITVApiScreenKeystoneAidl getTVApiScreenKeystone() throws RemoteException;

	ITVApiScreenMemcAidl getTVApiScreenMemc() throws RemoteException;

	ITVApiScreenMirrorAidl getTVApiScreenMirror() throws RemoteException;

	ITVApiScreenWindowAidl getTVApiScreenWindow() throws RemoteException;

	/**
	 * The sound getters keep the shape of every module getter: an empty request and one binder
	 * back, under codes 43 to 52.
	 */
	ITVApiSoundArcAidl getTVApiSoundArc() throws RemoteException;

	ITVApiSoundAvlAidl getTVApiSoundAvl() throws RemoteException;

	ITVApiSoundEqAidl getTVApiSoundEq() throws RemoteException;

	ITVApiSoundLineOutAidl getTVApiSoundLineOut() throws RemoteException;

	ITVApiSoundPowerLimitControlAidl getTVApiSoundPowerLimitControl() throws RemoteException;

	ITVApiSoundPreScaleAidl getTVApiSoundPreScale() throws RemoteException;

	ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() throws RemoteException;

	ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() throws RemoteException;

	ITVApiSoundSrsAidl getTVApiSoundSrs() throws RemoteException;

	ITVApiSoundSurroundAidl getTVApiSoundSurround() throws RemoteException;

	ITVApiSystemAgingAidl getTVApiSystemAging() throws RemoteException;

	ITVApiSystemBacklightAidl getTVApiSystemBacklight() throws RemoteException;

	ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() throws RemoteException;

	ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() throws RemoteException;

	ITVApiSystemCecAidl getTVApiSystemCec() throws RemoteException;

	ITVApiSystemCiPlusAidl getTVApiSystemCiPlus() throws RemoteException;

	ITVApiSystemCountryAidl getTVApiSystemCountry() throws RemoteException;

	ITVApiSystemDateTimeAidl getTVApiSystemDateTime() throws RemoteException;

	ITVApiSystemDebugAidl getTVApiSystemDebug() throws RemoteException;

	ITVApiSystemFactoryDataAidl getTVApiSystemFactoryData() throws RemoteException;

	ITVApiSystemHdcp1xKeyAidl getTVApiSystemHdcp1xKey() throws RemoteException;

	ITVApiSystemHdcp2xKeyAidl getTVApiSystemHdcp2xKey() throws RemoteException;

	ITVApiSystemInformationAidl getTVApiSystemInformation() throws RemoteException;

	ITVApiSystemInputSourceAidl getTVApiSystemInputSource() throws RemoteException;

	ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() throws RemoteException;

	ITVApiSystemLedLightAidl getTVApiSystemLedLight() throws RemoteException;

	ITVApiSystemLockAidl getTVApiSystemLock() throws RemoteException;

	ITVApiSystemLvdsAidl getTVApiSystemLvds() throws RemoteException;

	ITVApiSystemLvdsFrcAidl getTVApiSystemLvdsFrc() throws RemoteException;

	ITVApiSystemLvdsFrcAlpdAidl getTVApiSystemLvdsFrcAlpd() throws RemoteException;

	ITVApiSystemMacAidl getTVApiSystemMac() throws RemoteException;

	ITVApiSystemMiuAidl getTVApiSystemMiu() throws RemoteException;

	ITVApiSystemNetworkUpgradeAidl getTVApiSystemNetworkUpgrade() throws RemoteException;

	ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() throws RemoteException;

	ITVApiSystemOadUpgradeAidl getTVApiSystemOadUpgrade() throws RemoteException;

	ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() throws RemoteException;

	ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() throws RemoteException;

	ITVApiSystemParentalControlAidl getTVApiSystemParentalControl() throws RemoteException;

	ITVApiSystemPropertiesAidl getTVApiSystemProperties() throws RemoteException;

	ITVApiSystemRemoteControlAidl getTVApiSystemRemoteControl() throws RemoteException;

	ITVApiSystemSignalAidl getTVApiSystemSignal() throws RemoteException;

	ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() throws RemoteException;

	/**
	 * Codes 85 to 101 cover the remaining getters, down to getTVApiWifi.
	 */
	ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() throws RemoteException;

	ITVApiTvAtscAidl getTVApiTvAtsc() throws RemoteException;

	ITVApiTvAtvAidl getTVApiTvAtv() throws RemoteException;

	ITVApiTvChannelEditChNameAidl getTVApiTvChannelEditChName() throws RemoteException;

	ITVApiTvChannelFavoriteAidl getTVApiTvChannelFavorite() throws RemoteException;

	ITVApiTvChannelLockAidl getTVApiTvChannelLock() throws RemoteException;

	ITVApiTvChannelMoveSwapSkipDeleteAidl getTVApiTvChannelMoveSwapSkipDelete() throws RemoteException;

	ITVApiTvChannelsAidl getTVApiTvChannels() throws RemoteException;

	ITVApiTvDtmbAidl getTVApiTvDtmb() throws RemoteException;

	ITVApiTvDvbcAidl getTVApiTvDvbc() throws RemoteException;

	ITVApiTvDvbtAidl getTVApiTvDvbt() throws RemoteException;

	ITVApiTvFrontEndAidl getTVApiTvFrontEnd() throws RemoteException;

	ITVApiTvLcnAidl getTVApiTvLcn() throws RemoteException;

	ITVApiTvPvrAidl getTVApiTvPvr() throws RemoteException;

	/**
	 * Code 99. The client wraps the reply with ITVApiTvTeletextAidl.Stub.asInterface, which maps a
	 * null binder to null, so when the service returns null the caller gets null and must check
	 * for it.
	 */
	ITVApiTvTeletextAidl getTVApiTvTeletext() throws RemoteException;

	ITVApiUsbAidl getTVApiUsb() throws RemoteException;

	/**
	 * Last getter, code 101. New getters appended after it leave every existing code unchanged.
	 */
	ITVApiWifiAidl getTVApiWifi() throws RemoteException;

	/**
	 * Base class for the service implementation. It owns the dispatch from wire code to method, so
	 * a subclass only provides the method bodies, including the one object returned by each module
	 * getter.
	 */
	public static abstract class Stub extends Binder implements ITvApiManager
	{
		/**
		 * Must be identical on both ends. Proxy writes it as the token, enforceInterface compares
		 * it, and queryLocalInterface finds the local object by it.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITvApiManager";
		/**
		 * Codes 1 to 7 cover the calls that do not return a module. A peer built with a different
		 * numbering would dispatch a request to the wrong method, and its reply would be read with
		 * the wrong layout.
		 */
		static final int TRANSACTION_resetAllFunction = 1;
		static final int TRANSACTION_addNotifyListener = 2;
		static final int TRANSACTION_removeNotifyListener = 3;
		static final int TRANSACTION_onGlobalKeyEvent = 4;
		static final int TRANSACTION_getCVTEConfigPath = 5;
		static final int TRANSACTION_getRemoteLibraryVersionCode = 6;
		static final int TRANSACTION_getRemoteLibraryVersionName = 7;
		/**
		 * Module getters start at 8 and follow declaration order. So getTVApiBluetooth is 8 + 2 =
		 * 10, and getTVApiTvTeletext ends up at 99.
		 */
		static final int TRANSACTION_getTVApiAtvAfc = 8;
		static final int TRANSACTION_getTVApiAtvNicamMts = 9;
		static final int TRANSACTION_getTVApiBluetooth = 10;
		static final int TRANSACTION_getTVApiDataImportsAndExports = 11;
		static final int TRANSACTION_getTVApiDtvAudioDescription = 12;
		static final int TRANSACTION_getTVApiDtvAudioLanguage = 13;
		static final int TRANSACTION_getTVApiDtvAudioLanguagePreference = 14;
		static final int TRANSACTION_getTVApiDtvCiInformation = 15;
		static final int TRANSACTION_getTVApiDtvEpg = 16;
		static final int TRANSACTION_getTVApiDtvHearingImpaired = 17;
		static final int TRANSACTION_getTVApiDtvSubtitle = 18;
		static final int TRANSACTION_getTVApiDtvSubtitlePreference = 19;
		static final int TRANSACTION_getTVApiFactoryAutoTest = 20;
		static final int TRANSACTION_getTVApiPictureAdc = 21;
		static final int TRANSACTION_getTVApiPictureColorCorrection = 22;
		static final int TRANSACTION_getTVApiPictureColorEnhance = 23;
		static final int TRANSACTION_getTVApiPictureColorTemp = 24;
		static final int TRANSACTION_getTVApiPictureControl = 25;
		static final int TRANSACTION_getTVApiPictureDbc = 26;
		static final int TRANSACTION_getTVApiPictureDlc = 27;
		static final int TRANSACTION_getTVApiPictureGamma = 28;
		static final int TRANSACTION_getTVApiPictureHdmiVideoPcMode = 29;
		static final int TRANSACTION_getTVApiPictureMpegNr = 30;
		static final int TRANSACTION_getTVApiPictureNr = 31;
		static final int TRANSACTION_getTVApiScreen2DTo3D = 32;
		static final int TRANSACTION_getTVApiScreen3DGeneral = 33;
		static final int TRANSACTION_getTVApiScreen3DTo2D = 34;
		static final int TRANSACTION_getTVApiScreenAspect = 35;
		static final int TRANSACTION_getTVApiScreenCapture = 36;
		static final int TRANSACTION_getTVApiScreenCrop = 37;
		static final int TRANSACTION_getTVApiScreenFreeze = 38;
		static final int TRANSACTION_getTVApiScreenKeystone = 39;
		static final int TRANSACTION_getTVApiScreenMemc = 40;
		static final int TRANSACTION_getTVApiScreenMirror = 41;
		static final int TRANSACTION_getTVApiScreenWindow = 42;
		static final int TRANSACTION_getTVApiSoundArc = 43;
		static final int TRANSACTION_getTVApiSoundAvl = 44;
		static final int TRANSACTION_getTVApiSoundEq = 45;
		static final int TRANSACTION_getTVApiSoundLineOut = 46;
		static final int TRANSACTION_getTVApiSoundPowerLimitControl = 47;
		static final int TRANSACTION_getTVApiSoundPreScale = 48;
		static final int TRANSACTION_getTVApiSoundSpdifOut = 49;
		static final int TRANSACTION_getTVApiSoundSpeakerOut = 50;
		static final int TRANSACTION_getTVApiSoundSrs = 51;
		static final int TRANSACTION_getTVApiSoundSurround = 52;
		static final int TRANSACTION_getTVApiSystemAging = 53;
		static final int TRANSACTION_getTVApiSystemBacklight = 54;
		static final int TRANSACTION_getTVApiSystemBlueScreen = 55;
		static final int TRANSACTION_getTVApiSystemBoardSn = 56;
		static final int TRANSACTION_getTVApiSystemCec = 57;
		static final int TRANSACTION_getTVApiSystemCiPlus = 58;
		static final int TRANSACTION_getTVApiSystemCountry = 59;
		static final int TRANSACTION_getTVApiSystemDateTime = 60;
		static final int TRANSACTION_getTVApiSystemDebug = 61;
		static final int TRANSACTION_getTVApiSystemFactoryData = 62;
		static final int TRANSACTION_getTVApiSystemHdcp1xKey = 63;
		static final int TRANSACTION_getTVApiSystemHdcp2xKey = 64;
		static final int TRANSACTION_getTVApiSystemInformation = 65;
		static final int TRANSACTION_getTVApiSystemInputSource = 66;
		static final int TRANSACTION_getTVApiSystemKeyPad = 67;
		static final int TRANSACTION_getTVApiSystemLedLight = 68;
		static final int TRANSACTION_getTVApiSystemLock = 69;
		static final int TRANSACTION_getTVApiSystemLvds = 70;
		static final int TRANSACTION_getTVApiSystemLvdsFrc = 71;
		static final int TRANSACTION_getTVApiSystemLvdsFrcAlpd = 72;
		static final int TRANSACTION_getTVApiSystemMac = 73;
		static final int TRANSACTION_getTVApiSystemMiu = 74;
		static final int TRANSACTION_getTVApiSystemNetworkUpgrade = 75;
		static final int TRANSACTION_getTVApiSystemNoActionAutoPowerOff = 76;
		static final int TRANSACTION_getTVApiSystemOadUpgrade = 77;
		static final int TRANSACTION_getTVApiSystemOnOffTime = 78;
		static final int TRANSACTION_getTVApiSystemOsdLanguage = 79;
		static final int TRANSACTION_getTVApiSystemParentalControl = 80;
		static final int TRANSACTION_getTVApiSystemProperties = 81;
		static final int TRANSACTION_getTVApiSystemRemoteControl = 82;
		static final int TRANSACTION_getTVApiSystemSignal = 83;
		static final int TRANSACTION_getTVApiSystemSleepTime = 84;
		static final int TRANSACTION_getTVApiTvAntennaType = 85;
		static final int TRANSACTION_getTVApiTvAtsc = 86;
		static final int TRANSACTION_getTVApiTvAtv = 87;
		static final int TRANSACTION_getTVApiTvChannelEditChName = 88;
		static final int TRANSACTION_getTVApiTvChannelFavorite = 89;
		static final int TRANSACTION_getTVApiTvChannelLock = 90;
		static final int TRANSACTION_getTVApiTvChannelMoveSwapSkipDelete = 91;
		static final int TRANSACTION_getTVApiTvChannels = 92;
		static final int TRANSACTION_getTVApiTvDtmb = 93;
		static final int TRANSACTION_getTVApiTvDvbc = 94;
		static final int TRANSACTION_getTVApiTvDvbt = 95;
		static final int TRANSACTION_getTVApiTvFrontEnd = 96;
		static final int TRANSACTION_getTVApiTvLcn = 97;
		static final int TRANSACTION_getTVApiTvPvr = 98;
		/**
		 * Example of the table in use: a client asking for the teletext module sends 99 with only
		 * the token, and onTransact answers from the TRANSACTION_getTVApiTvTeletext case.
		 */
		static final int TRANSACTION_getTVApiTvTeletext = 99;
		static final int TRANSACTION_getTVApiUsb = 100;
		/**
		 * New calls belong after 101. Reusing or shifting a number breaks clients built against
		 * the current table.
		 */
		static final int TRANSACTION_getTVApiWifi = 101;

		/**
		 * attachInterface ties DESCRIPTOR to this object, which lets asInterface skip the Proxy
		 * inside the service's own process.
		 */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, and the object itself when it lives in this process and
		 * implements ITvApiManager. Any other binder gets a new Proxy.
		 */
		public static ITvApiManager asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// queryLocalInterface only finds an object registered in this process. For a remote
			// binder it yields null, and the Proxy branch is taken.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITvApiManager)
			{
				return (ITvApiManager) iin;
			}
			// A new Proxy is built on every call for a remote binder; the Proxy holds nothing but
			// that binder.
			return new ITvApiManager.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			// The Stub is its own binder, so the service can hand this object out wherever an
			// IBinder is expected.
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// For remote callers this runs on a Binder thread of the service process. Same-process
			// callers got the object from asInterface and call the methods directly, so they never
			// reach this switch.
			switch (code)
			{
				// The descriptor query carries no interface token, so it is answered without
				// enforceInterface.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_resetAllFunction:
				{
					// Every other case checks the token first. A request written for another
					// interface fails here, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag means the caller passed null; otherwise EnumResetLevel is rebuilt
					// from the data that follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.resetAllFunction(_arg0);
					reply.writeNoException();
					// Writes the boolean as 1 or 0 after the no-exception marker, which is the
					// order Proxy reads.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_addNotifyListener:
				{
					data.enforceInterface(DESCRIPTOR);
					// Rebuilds an INotifyListener from the received binder; a null binder from the
					// client is passed to INotifyListener.Stub.asInterface as it is.
					INotifyListener _arg0 = INotifyListener.Stub.asInterface(data.readStrongBinder());
					this.addNotifyListener(_arg0);
					reply.writeNoException();
					// Void calls still write the no-exception marker, because Proxy calls
					// readException on every reply.
					return true;
				}
				case TRANSACTION_removeNotifyListener:
				{
					data.enforceInterface(DESCRIPTOR);
					// Decodes the same way as the add case. When the client passes the listener it
					// registered before, the service sees the same binder again.
					INotifyListener _arg0 = INotifyListener.Stub.asInterface(data.readStrongBinder());
					this.removeNotifyListener(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onGlobalKeyEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the three ints in the order Proxy writes them, and any non-zero middle
					// value counts as key down. Example: 24, 1, 0 arrive as keyCode 24, bKeyDown
					// true, pressRepeatCount 0.
					int _arg0 = data.readInt();
					boolean _arg1 = data.readInt() != 0;
					int _arg2 = data.readInt();
					boolean _result = this.onGlobalKeyEvent(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_getCVTEConfigPath:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getCVTEConfigPath();
					reply.writeNoException();
					// writeString accepts null, and the client's readString returns it as null.
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getRemoteLibraryVersionCode:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getRemoteLibraryVersionCode();
					reply.writeNoException();
					// The version code goes back as a bare int after the marker, with no presence
					// flag.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getRemoteLibraryVersionName:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getRemoteLibraryVersionName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getTVApiAtvAfc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiAtvAfcAidl _result = this.getTVApiAtvAfc();
					reply.writeNoException();
					// When the module getter returns null, a null binder is written. Otherwise the
					// module object's own binder is sent, and from then on the client talks to
					// that object directly.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiAtvNicamMts:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiAtvNicamMtsAidl _result = this.getTVApiAtvNicamMts();
					reply.writeNoException();
					// Same shape as every module case below: token check, call the subclass
					// getter, no-exception marker, then exactly one binder.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiBluetooth:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiBluetoothAidl _result = this.getTVApiBluetooth();
					reply.writeNoException();
					// Binder keeps the object behind a sent binder alive for as long as the client
					// still holds a proxy to it, so the Bluetooth module object outlives this
					// transaction.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDataImportsAndExports:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDataImportsAndExportsAidl _result = this.getTVApiDataImportsAndExports();
					reply.writeNoException();
					// Only asBinder() is sent, not the object's state. The client rebuilds a typed
					// wrapper from it with the module's own Stub.asInterface.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvAudioDescription:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvAudioDescriptionAidl _result = this.getTVApiDtvAudioDescription();
					reply.writeNoException();
					// Reached with code 12. The subclass getter runs on the Binder thread that
					// received the request, not on the service's main thread.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvAudioLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvAudioLanguageAidl _result = this.getTVApiDtvAudioLanguage();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvAudioLanguagePreference:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvAudioLanguagePreferenceAidl _result = this.getTVApiDtvAudioLanguagePreference();
					reply.writeNoException();
					// Code 14 lands here. The reply layout matches the other module cases, so the
					// client reads it with the same readException and readStrongBinder sequence.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvCiInformation:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvCiInformationAidl _result = this.getTVApiDtvCiInformation();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvEpg:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvEpgAidl _result = this.getTVApiDtvEpg();
					reply.writeNoException();
					// Nothing is cached in this class. Each request calls getTVApiDtvEpg() on the
					// subclass again and sends whatever binder it returns this time.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvHearingImpaired:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvHearingImpairedAidl _result = this.getTVApiDtvHearingImpaired();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvSubtitle:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvSubtitleAidl _result = this.getTVApiDtvSubtitle();
					reply.writeNoException();
					// Code 18; the null check keeps a missing subtitle module from becoming a
					// NullPointerException on asBinder().
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiDtvSubtitlePreference:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiDtvSubtitlePreferenceAidl _result = this.getTVApiDtvSubtitlePreference();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiFactoryAutoTest:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiFactoryAutoTestAidl _result = this.getTVApiFactoryAutoTest();
					reply.writeNoException();
					// Returning true tells Binder the code was handled, so the reply built above
					// goes back to the caller.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureAdc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureAdcAidl _result = this.getTVApiPictureAdc();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureColorCorrection:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureColorCorrectionAidl _result = this.getTVApiPictureColorCorrection();
					reply.writeNoException();
					// Code 22. A client that keeps the returned interface never comes back through
					// this case for later module calls.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureColorEnhance:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureColorEnhanceAidl _result = this.getTVApiPictureColorEnhance();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureColorTemp:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureColorTempAidl _result = this.getTVApiPictureColorTemp();
					reply.writeNoException();
					// Code 24; the module getter takes no argument, so nothing is read from data
					// after the token.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureControl:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureControlAidl _result = this.getTVApiPictureControl();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureDbc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureDbcAidl _result = this.getTVApiPictureDbc();
					reply.writeNoException();
					// Code 26. The reply carries only the marker and a binder reference; the
					// module's own calls will use that module's descriptor and codes, not these.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureDlc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureDlcAidl _result = this.getTVApiPictureDlc();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureGamma:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureGammaAidl _result = this.getTVApiPictureGamma();
					reply.writeNoException();
					// Code 28; if enforceInterface rejects the token, the getter is never called
					// and the reply gets no binder.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureHdmiVideoPcMode:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureHdmiVideoPcModeAidl _result = this.getTVApiPictureHdmiVideoPcMode();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureMpegNr:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureMpegNrAidl _result = this.getTVApiPictureMpegNr();
					reply.writeNoException();
					// Code 30. One Binder thread serves this request, so a slow getter delays only
					// this caller while other threads keep serving.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiPictureNr:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiPictureNrAidl _result = this.getTVApiPictureNr();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreen2DTo3D:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreen2DTo3DAidl _result = this.getTVApiScreen2DTo3D();
					reply.writeNoException();
					// Code 32. Sending the same module object twice sends the same binder, so
					// clients that compare asBinder() results see the same module.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreen3DGeneral:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreen3DGeneralAidl _result = this.getTVApiScreen3DGeneral();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreen3DTo2D:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreen3DTo2DAidl _result = this.getTVApiScreen3DTo2D();
					reply.writeNoException();
					// Code 34; the order, marker first and binder second, is shared by all 94
					// module cases.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenAspect:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenAspectAidl _result = this.getTVApiScreenAspect();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenCapture:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenCaptureAidl _result = this.getTVApiScreenCapture();
					reply.writeNoException();
					// Code 36; the subclass decides what object, or null, stands behind this
					// reply.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenCrop:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenCropAidl _result = this.getTVApiScreenCrop();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenFreeze:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenFreezeAidl _result = this.getTVApiScreenFreeze();
					reply.writeNoException();
					// Code 38. A null binder written here reaches the client as a null IBinder
					// before its asInterface runs.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenKeystone:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenKeystoneAidl _result = this.getTVApiScreenKeystone();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenMemc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenMemcAidl _result = this.getTVApiScreenMemc();
					reply.writeNoException();
					// Code 40; the pattern is the same as code 8, so adding a new module case
					// means copying this block with a new constant.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenMirror:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenMirrorAidl _result = this.getTVApiScreenMirror();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiScreenWindow:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiScreenWindowAidl _result = this.getTVApiScreenWindow();
					reply.writeNoException();
					// Code 42, the last of the screen getters. The result goes out as a binder and
					// is not flattened into the parcel.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundArc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundArcAidl _result = this.getTVApiSoundArc();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundAvl:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundAvlAidl _result = this.getTVApiSoundAvl();
					reply.writeNoException();
					// Code 44. The service hands out a reference, so later calls on it act on the
					// live service-side object.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundEq:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundEqAidl _result = this.getTVApiSoundEq();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundLineOut:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundLineOutAidl _result = this.getTVApiSoundLineOut();
					reply.writeNoException();
					// Code 46; no state of this Stub changes when the getter is served.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundPowerLimitControl:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundPowerLimitControlAidl _result = this.getTVApiSoundPowerLimitControl();
					reply.writeNoException();
					// Code 47: a client calling getTVApiSoundPowerLimitControl sends 47 with only
					// the token and gets this binder back.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundPreScale:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundPreScaleAidl _result = this.getTVApiSoundPreScale();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundSpdifOut:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundSpdifOutAidl _result = this.getTVApiSoundSpdifOut();
					reply.writeNoException();
					// Code 49; the module object is only sent, so its lifetime stays with the
					// service and the references clients hold.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundSpeakerOut:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundSpeakerOutAidl _result = this.getTVApiSoundSpeakerOut();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundSrs:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundSrsAidl _result = this.getTVApiSoundSrs();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSoundSurround:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSoundSurroundAidl _result = this.getTVApiSoundSurround();
					reply.writeNoException();
					// Code 52, last of the sound range 43 to 52.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemAging:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemAgingAidl _result = this.getTVApiSystemAging();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemBacklight:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemBacklightAidl _result = this.getTVApiSystemBacklight();
					reply.writeNoException();
					// Code 54. Like every module case, this one writes nothing but the marker and
					// one binder.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemBlueScreen:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemBlueScreenAidl _result = this.getTVApiSystemBlueScreen();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemBoardSn:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemBoardSnAidl _result = this.getTVApiSystemBoardSn();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemCec:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemCecAidl _result = this.getTVApiSystemCec();
					reply.writeNoException();
					// Code 57; a failure inside the subclass getter happens before
					// writeNoException, so no binder reaches the reply.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemCiPlus:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemCiPlusAidl _result = this.getTVApiSystemCiPlus();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemCountry:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemCountryAidl _result = this.getTVApiSystemCountry();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemDateTime:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemDateTimeAidl _result = this.getTVApiSystemDateTime();
					reply.writeNoException();
					// Code 60. Each request is served independently, and the reply is built fresh
					// every time.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemDebug:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemDebugAidl _result = this.getTVApiSystemDebug();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemFactoryData:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemFactoryDataAidl _result = this.getTVApiSystemFactoryData();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemHdcp1xKey:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemHdcp1xKeyAidl _result = this.getTVApiSystemHdcp1xKey();
					reply.writeNoException();
					// Code 63; the binder reference itself is all that travels, never any data
					// behind it.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemHdcp2xKey:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemHdcp2xKeyAidl _result = this.getTVApiSystemHdcp2xKey();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemInformation:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemInformationAidl _result = this.getTVApiSystemInformation();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemInputSource:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemInputSourceAidl _result = this.getTVApiSystemInputSource();
					reply.writeNoException();
					// Code 66. Clients that ask twice get the binder of whatever object the
					// subclass returns on each call.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemKeyPad:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemKeyPadAidl _result = this.getTVApiSystemKeyPad();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemLedLight:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemLedLightAidl _result = this.getTVApiSystemLedLight();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemLock:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemLockAidl _result = this.getTVApiSystemLock();
					reply.writeNoException();
					// Code 69; the dispatch needs an exact code match, so a client using other
					// numbering would reach a different getter.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemLvds:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemLvdsAidl _result = this.getTVApiSystemLvds();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemLvdsFrc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemLvdsFrcAidl _result = this.getTVApiSystemLvdsFrc();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemLvdsFrcAlpd:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemLvdsFrcAlpdAidl _result = this.getTVApiSystemLvdsFrcAlpd();
					reply.writeNoException();
					// Code 72; the null guard is the same as in the other module cases.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemMac:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemMacAidl _result = this.getTVApiSystemMac();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemMiu:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemMiuAidl _result = this.getTVApiSystemMiu();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemNetworkUpgrade:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemNetworkUpgradeAidl _result = this.getTVApiSystemNetworkUpgrade();
					reply.writeNoException();
					// Code 75. The reply is small and fixed in layout, no matter what the module
					// offers.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemNoActionAutoPowerOff:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemNoActionAutoPowerOffAidl _result = this.getTVApiSystemNoActionAutoPowerOff();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemOadUpgrade:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemOadUpgradeAidl _result = this.getTVApiSystemOadUpgrade();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemOnOffTime:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemOnOffTimeAidl _result = this.getTVApiSystemOnOffTime();
					reply.writeNoException();
					// Code 78; the subclass getter is invoked while the calling thread in the
					// client blocks waiting for this reply.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemOsdLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemOsdLanguageAidl _result = this.getTVApiSystemOsdLanguage();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemParentalControl:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemParentalControlAidl _result = this.getTVApiSystemParentalControl();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemProperties:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemPropertiesAidl _result = this.getTVApiSystemProperties();
					reply.writeNoException();
					// Code 81. The marker precedes the binder here as everywhere, because Proxy
					// reads in that order.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemRemoteControl:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemRemoteControlAidl _result = this.getTVApiSystemRemoteControl();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemSignal:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemSignalAidl _result = this.getTVApiSystemSignal();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiSystemSleepTime:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiSystemSleepTimeAidl _result = this.getTVApiSystemSleepTime();
					reply.writeNoException();
					// Code 84, last of the System getters that start at 53.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvAntennaType:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvAntennaTypeAidl _result = this.getTVApiTvAntennaType();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvAtsc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvAtscAidl _result = this.getTVApiTvAtsc();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvAtv:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvAtvAidl _result = this.getTVApiTvAtv();
					reply.writeNoException();
					// Code 87; the module binder stays valid for the client only as long as the
					// service side object is reachable through it.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvChannelEditChName:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvChannelEditChNameAidl _result = this.getTVApiTvChannelEditChName();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvChannelFavorite:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvChannelFavoriteAidl _result = this.getTVApiTvChannelFavorite();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvChannelLock:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvChannelLockAidl _result = this.getTVApiTvChannelLock();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvChannelMoveSwapSkipDelete:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvChannelMoveSwapSkipDeleteAidl _result = this.getTVApiTvChannelMoveSwapSkipDelete();
					reply.writeNoException();
					// Code 91. As for every getter, nothing is read from data beyond the token.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvChannels:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvChannelsAidl _result = this.getTVApiTvChannels();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvDtmb:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvDtmbAidl _result = this.getTVApiTvDtmb();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvDvbc:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvDvbcAidl _result = this.getTVApiTvDvbc();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvDvbt:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvDvbtAidl _result = this.getTVApiTvDvbt();
					reply.writeNoException();
					// Code 95; the returned object is passed by reference, so both sides act on
					// one object.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvFrontEnd:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvFrontEndAidl _result = this.getTVApiTvFrontEnd();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvLcn:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvLcnAidl _result = this.getTVApiTvLcn();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvPvr:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvPvrAidl _result = this.getTVApiTvPvr();
					reply.writeNoException();
					// Code 98. A client that caches this result will not send code 98 again for
					// the same module.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiTvTeletext:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiTvTeletextAidl _result = this.getTVApiTvTeletext();
					reply.writeNoException();
					// Code 99. The client wraps this binder with
					// ITVApiTvTeletextAidl.Stub.asInterface, so teletext calls then carry that
					// interface's own descriptor and codes 1 to 8.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiUsb:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiUsbAidl _result = this.getTVApiUsb();
					reply.writeNoException();
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
				case TRANSACTION_getTVApiWifi:
				{
					data.enforceInterface(DESCRIPTOR);
					ITVApiWifiAidl _result = this.getTVApiWifi();
					reply.writeNoException();
					// Code 101, the highest one handled.
					reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
					return true;
				}
			}
			// Anything not matched above, including codes above 101, goes to Binder's default
			// handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side, built by asInterface only when the manager lives in another process. Every
		 * method blocks in transact with flags 0 until the service has replied.
		 */
		private static class Proxy implements ITvApiManager
		{
			/**
			 * The only state: the manager's remote binder, used for all 101 calls and never
			 * replaced.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				// Returns the remote binder rather than this wrapper, so two Proxies over one
				// service compare equal through asBinder().
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean resetAllFunction(EnumResetLevel level) throws RemoteException
			{
				// Both parcels come from the pool and are returned in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 plus the enum for a value, or just 0 for null; onTransact reads the
					// flag before deciding whether to build an EnumResetLevel.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Sends code 1 and waits for the reply; if the service process has died this
					// throws a RemoteException, and finally still recycles.
					mRemote.transact(Stub.TRANSACTION_resetAllFunction, _data, _reply, 0);
					// Must run before the result is read: it consumes the marker and rethrows an
					// exception reported by the service.
					_reply.readException();
					// Any non-zero int counts as true; the service writes 1 or 0.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Reply first, then data. Neither parcel may be used after recycle, so _result
					// is taken out inside the try.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void addNotifyListener(INotifyListener listener) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends only the listener's binder; the listener object stays in this process
					// and receives calls through it.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_addNotifyListener, _data, _reply, 0);
					// No result follows, but readException still surfaces any exception the
					// service reported for the registration.
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void removeNotifyListener(INotifyListener listener) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Passing the same listener used for add sends the same binder, which is what
					// lets the service find the registered entry.
					_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_removeNotifyListener, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean onGlobalKeyEvent(int keyCode, boolean bKeyDown, int pressRepeatCount) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Parameter order here must equal read order in onTransact. Example: (24,
					// false, 3) becomes 24, 0, 3.
					_data.writeInt(keyCode);
					_data.writeInt(bKeyDown ? 1 : 0);
					_data.writeInt(pressRepeatCount);
					mRemote.transact(Stub.TRANSACTION_onGlobalKeyEvent, _data, _reply, 0);
					_reply.readException();
					// The service writes 1 or 0 for its return value.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getCVTEConfigPath() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCVTEConfigPath, _data, _reply, 0);
					_reply.readException();
					// The string written by the service, or null when it sent null.
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getRemoteLibraryVersionCode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRemoteLibraryVersionCode, _data, _reply, 0);
					_reply.readException();
					// Read straight after the marker; no flag precedes it.
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getRemoteLibraryVersionName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRemoteLibraryVersionName, _data, _reply, 0);
					_reply.readException();
					// Decoded the same way as the config path, so null also passes through.
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiAtvAfcAidl getTVApiAtvAfc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiAtvAfcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiAtvAfc, _data, _reply, 0);
					_reply.readException();
					// readStrongBinder returns null when the service sent null; otherwise the
					// binder goes to ITVApiAtvAfcAidl's own Stub.asInterface.
					_result = ITVApiAtvAfcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiAtvNicamMtsAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiAtvNicamMts, _data, _reply, 0);
					_reply.readException();
					// The reply holds the marker and one binder; readException has already
					// consumed the marker, so this read lands on the binder.
					_result = ITVApiAtvNicamMtsAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiBluetoothAidl getTVApiBluetooth() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiBluetoothAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiBluetooth, _data, _reply, 0);
					_reply.readException();
					// Later Bluetooth calls go to the returned interface's binder directly;
					// mRemote is not involved again.
					_result = ITVApiBluetoothAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDataImportsAndExportsAidl getTVApiDataImportsAndExports() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDataImportsAndExportsAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDataImportsAndExports, _data, _reply, 0);
					_reply.readException();
					// Only the token was written, because module getters take no arguments: the
					// whole request is the token plus code 11.
					_result = ITVApiDataImportsAndExportsAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvAudioDescriptionAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvAudioDescription, _data, _reply, 0);
					_reply.readException();
					// One blocking round trip per call. A caller that keeps the returned interface
					// avoids repeating it.
					_result = ITVApiDtvAudioDescriptionAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvAudioLanguageAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvAudioLanguage, _data, _reply, 0);
					_reply.readException();
					// _result is assigned only on the success path. If transact or readException
					// throws, the exception propagates after finally and nothing is returned.
					_result = ITVApiDtvAudioLanguageAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvAudioLanguagePreferenceAidl getTVApiDtvAudioLanguagePreference() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvAudioLanguagePreferenceAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvAudioLanguagePreference, _data, _reply, 0);
					_reply.readException();
					// Code 14 went out; the binder read here is whatever the service's
					// getTVApiDtvAudioLanguagePreference returned.
					_result = ITVApiDtvAudioLanguagePreferenceAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvCiInformationAidl getTVApiDtvCiInformation() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvCiInformationAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvCiInformation, _data, _reply, 0);
					_reply.readException();
					// The binder stays usable after the parcels are recycled, since
					// readStrongBinder hands out an independent reference.
					_result = ITVApiDtvCiInformationAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvEpgAidl getTVApiDtvEpg() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvEpgAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvEpg, _data, _reply, 0);
					_reply.readException();
					// Nothing is cached here, so each call sends code 16 again and returns a
					// wrapper for the binder the service sends this time.
					_result = ITVApiDtvEpgAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvHearingImpairedAidl getTVApiDtvHearingImpaired() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvHearingImpairedAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvHearingImpaired, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiDtvHearingImpairedAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvSubtitleAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvSubtitle, _data, _reply, 0);
					_reply.readException();
					// Typed by the module's own Stub.asInterface, not by this class; a wrong
					// interface on the service side is not detected here.
					_result = ITVApiDtvSubtitleAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiDtvSubtitlePreferenceAidl getTVApiDtvSubtitlePreference() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiDtvSubtitlePreferenceAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiDtvSubtitlePreference, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiDtvSubtitlePreferenceAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiFactoryAutoTestAidl getTVApiFactoryAutoTest() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiFactoryAutoTestAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiFactoryAutoTest, _data, _reply, 0);
					_reply.readException();
					// Code 20; the wait lasts as long as the service's getter takes to return.
					_result = ITVApiFactoryAutoTestAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureAdcAidl getTVApiPictureAdc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureAdcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureAdc, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiPictureAdcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureColorCorrectionAidl getTVApiPictureColorCorrection() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureColorCorrectionAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureColorCorrection, _data, _reply, 0);
					_reply.readException();
					// Same three steps as every getter: token, transact with the fixed code, read
					// marker then binder.
					_result = ITVApiPictureColorCorrectionAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureColorEnhanceAidl getTVApiPictureColorEnhance() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureColorEnhanceAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureColorEnhance, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiPictureColorEnhanceAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureColorTempAidl getTVApiPictureColorTemp() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureColorTempAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureColorTemp, _data, _reply, 0);
					_reply.readException();
					// Code 24 on the wire; the number must match the
					// TRANSACTION_getTVApiPictureColorTemp constant the service dispatches on.
					_result = ITVApiPictureColorTempAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureControlAidl getTVApiPictureControl() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureControlAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureControl, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiPictureControlAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureDbcAidl getTVApiPictureDbc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureDbcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureDbc, _data, _reply, 0);
					_reply.readException();
					// The binder read here refers to an object in the service process, so calls
					// through it are remote calls in their own right.
					_result = ITVApiPictureDbcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureDlcAidl getTVApiPictureDlc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureDlcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureDlc, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiPictureDlcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureGammaAidl getTVApiPictureGamma() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureGammaAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureGamma, _data, _reply, 0);
					_reply.readException();
					// Code 28; the interface returned may be null, so callers check before using
					// it.
					_result = ITVApiPictureGammaAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureHdmiVideoPcModeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureHdmiVideoPcMode, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiPictureHdmiVideoPcModeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureMpegNrAidl getTVApiPictureMpegNr() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureMpegNrAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureMpegNr, _data, _reply, 0);
					_reply.readException();
					// The returned wrapper does not go through mRemote, so later calls on it use
					// the module's own descriptor.
					_result = ITVApiPictureMpegNrAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiPictureNrAidl getTVApiPictureNr() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiPictureNrAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiPictureNr, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiPictureNrAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreen2DTo3DAidl getTVApiScreen2DTo3D() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreen2DTo3DAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreen2DTo3D, _data, _reply, 0);
					_reply.readException();
					// Code 32. Recycling happens only after the binder has been read into _result.
					_result = ITVApiScreen2DTo3DAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreen3DGeneralAidl getTVApiScreen3DGeneral() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreen3DGeneralAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreen3DGeneral, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiScreen3DGeneralAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreen3DTo2DAidl getTVApiScreen3DTo2D() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreen3DTo2DAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreen3DTo2D, _data, _reply, 0);
					_reply.readException();
					// Code 34; both parcels return to the pool in the finally block.
					_result = ITVApiScreen3DTo2DAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenAspectAidl getTVApiScreenAspect() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenAspectAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenAspect, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiScreenAspectAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenCaptureAidl getTVApiScreenCapture() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenCaptureAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenCapture, _data, _reply, 0);
					_reply.readException();
					// The request carries the manager descriptor, while calls on the returned
					// interface carry the module's descriptor.
					_result = ITVApiScreenCaptureAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenCropAidl getTVApiScreenCrop() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenCropAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenCrop, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiScreenCropAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenFreezeAidl getTVApiScreenFreeze() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenFreezeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenFreeze, _data, _reply, 0);
					_reply.readException();
					// Code 38; a RemoteException from transact skips this line and propagates to
					// the caller.
					_result = ITVApiScreenFreezeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenKeystoneAidl getTVApiScreenKeystone() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenKeystoneAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenKeystone, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiScreenKeystoneAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenMemcAidl getTVApiScreenMemc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenMemcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenMemc, _data, _reply, 0);
					_reply.readException();
					// Each call returns whatever wrapper the module's asInterface builds over the
					// received binder.
					_result = ITVApiScreenMemcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenMirrorAidl getTVApiScreenMirror() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenMirrorAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenMirror, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiScreenMirrorAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiScreenWindowAidl getTVApiScreenWindow() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiScreenWindowAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiScreenWindow, _data, _reply, 0);
					_reply.readException();
					// Code 42, the last screen getter; the layout is identical to code 32.
					_result = ITVApiScreenWindowAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundArcAidl getTVApiSoundArc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundArcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundArc, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundArcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundAvlAidl getTVApiSoundAvl() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundAvlAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundAvl, _data, _reply, 0);
					_reply.readException();
					// Code 44. The result refers to the live object on the service side, so its
					// state is not copied.
					_result = ITVApiSoundAvlAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundEqAidl getTVApiSoundEq() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundEqAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundEq, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundEqAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundLineOutAidl getTVApiSoundLineOut() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundLineOutAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundLineOut, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundLineOutAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundPowerLimitControlAidl getTVApiSoundPowerLimitControl() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundPowerLimitControlAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundPowerLimitControl, _data, _reply, 0);
					_reply.readException();
					// Code 47: the service answers from its getTVApiSoundPowerLimitControl case
					// with the marker and one binder.
					_result = ITVApiSoundPowerLimitControlAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundPreScaleAidl getTVApiSoundPreScale() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundPreScaleAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundPreScale, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundPreScaleAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundSpdifOutAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundSpdifOut, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundSpdifOutAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundSpeakerOutAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundSpeakerOut, _data, _reply, 0);
					_reply.readException();
					// Code 50; the call blocks until the reply arrives, like every method in this
					// class.
					_result = ITVApiSoundSpeakerOutAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundSrsAidl getTVApiSoundSrs() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundSrsAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundSrs, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundSrsAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSoundSurroundAidl getTVApiSoundSurround() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSoundSurroundAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSoundSurround, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSoundSurroundAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemAgingAidl getTVApiSystemAging() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemAgingAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemAging, _data, _reply, 0);
					_reply.readException();
					// Code 53, the first of the System getters, which run to 84.
					_result = ITVApiSystemAgingAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemBacklightAidl getTVApiSystemBacklight() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemBacklightAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemBacklight, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemBacklightAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemBlueScreenAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemBlueScreen, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemBlueScreenAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemBoardSnAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemBoardSn, _data, _reply, 0);
					_reply.readException();
					// Code 56; a null from the service reaches the module's Stub.asInterface as a
					// null binder.
					_result = ITVApiSystemBoardSnAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemCecAidl getTVApiSystemCec() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemCecAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemCec, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemCecAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemCiPlusAidl getTVApiSystemCiPlus() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemCiPlusAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemCiPlus, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemCiPlusAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemCountryAidl getTVApiSystemCountry() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemCountryAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemCountry, _data, _reply, 0);
					_reply.readException();
					// Code 59. Order of work: token, transact, readException, then
					// readStrongBinder, and nothing else is in the reply.
					_result = ITVApiSystemCountryAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemDateTimeAidl getTVApiSystemDateTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemDateTimeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemDateTime, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemDateTimeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemDebugAidl getTVApiSystemDebug() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemDebugAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemDebug, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemDebugAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemFactoryDataAidl getTVApiSystemFactoryData() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemFactoryDataAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemFactoryData, _data, _reply, 0);
					_reply.readException();
					// Code 62; the returned interface is a reference into the service, not a copy
					// of any data.
					_result = ITVApiSystemFactoryDataAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemHdcp1xKeyAidl getTVApiSystemHdcp1xKey() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemHdcp1xKeyAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemHdcp1xKey, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemHdcp1xKeyAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemHdcp2xKeyAidl getTVApiSystemHdcp2xKey() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemHdcp2xKeyAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemHdcp2xKey, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemHdcp2xKeyAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemInformationAidl getTVApiSystemInformation() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemInformationAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemInformation, _data, _reply, 0);
					_reply.readException();
					// Code 65. Callers on the main thread block for this round trip like any
					// other.
					_result = ITVApiSystemInformationAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemInputSourceAidl getTVApiSystemInputSource() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemInputSourceAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemInputSource, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemInputSourceAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemKeyPadAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemKeyPad, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemKeyPadAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemLedLightAidl getTVApiSystemLedLight() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemLedLightAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemLedLight, _data, _reply, 0);
					_reply.readException();
					// Code 68; reads one binder and nothing more, matching the one write on the
					// service side.
					_result = ITVApiSystemLedLightAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemLockAidl getTVApiSystemLock() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemLockAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemLock, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemLockAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemLvdsAidl getTVApiSystemLvds() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemLvdsAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemLvds, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemLvdsAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemLvdsFrcAidl getTVApiSystemLvdsFrc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemLvdsFrcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemLvdsFrc, _data, _reply, 0);
					_reply.readException();
					// Code 71; a dead service makes transact throw before this line runs.
					_result = ITVApiSystemLvdsFrcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemLvdsFrcAlpdAidl getTVApiSystemLvdsFrcAlpd() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemLvdsFrcAlpdAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemLvdsFrcAlpd, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemLvdsFrcAlpdAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemMacAidl getTVApiSystemMac() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemMacAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemMac, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemMacAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemMiuAidl getTVApiSystemMiu() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemMiuAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemMiu, _data, _reply, 0);
					_reply.readException();
					// Code 74. The binder is read while the reply parcel is still live, before it
					// is recycled.
					_result = ITVApiSystemMiuAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemNetworkUpgradeAidl getTVApiSystemNetworkUpgrade() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemNetworkUpgradeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemNetworkUpgrade, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemNetworkUpgradeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemNoActionAutoPowerOffAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemNoActionAutoPowerOff, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemNoActionAutoPowerOffAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemOadUpgradeAidl getTVApiSystemOadUpgrade() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemOadUpgradeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemOadUpgrade, _data, _reply, 0);
					_reply.readException();
					// Code 77; a fresh request is built for each call, and no parcel is reused
					// between calls.
					_result = ITVApiSystemOadUpgradeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemOnOffTimeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemOnOffTime, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemOnOffTimeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemOsdLanguageAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemOsdLanguage, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemOsdLanguageAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemParentalControlAidl getTVApiSystemParentalControl() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemParentalControlAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemParentalControl, _data, _reply, 0);
					_reply.readException();
					// Code 80; the caller checks for null before using the returned interface.
					_result = ITVApiSystemParentalControlAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemPropertiesAidl getTVApiSystemProperties() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemPropertiesAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemProperties, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemPropertiesAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemRemoteControlAidl getTVApiSystemRemoteControl() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemRemoteControlAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemRemoteControl, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemRemoteControlAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemSignalAidl getTVApiSystemSignal() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemSignalAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemSignal, _data, _reply, 0);
					_reply.readException();
					// Code 83. This getter has the same layout as code 8, so both decode alike.
					_result = ITVApiSystemSignalAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiSystemSleepTimeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiSystemSleepTime, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiSystemSleepTimeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvAntennaTypeAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvAntennaType, _data, _reply, 0);
					_reply.readException();
					// Code 85, the first getter after the System range.
					_result = ITVApiTvAntennaTypeAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvAtscAidl getTVApiTvAtsc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvAtscAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvAtsc, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvAtscAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvAtvAidl getTVApiTvAtv() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvAtvAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvAtv, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvAtvAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvChannelEditChNameAidl getTVApiTvChannelEditChName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvChannelEditChNameAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvChannelEditChName, _data, _reply, 0);
					_reply.readException();
					// Code 88; the module's own Stub.asInterface decides what wrapper the caller
					// gets.
					_result = ITVApiTvChannelEditChNameAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvChannelFavoriteAidl getTVApiTvChannelFavorite() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvChannelFavoriteAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvChannelFavorite, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvChannelFavoriteAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvChannelLockAidl getTVApiTvChannelLock() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvChannelLockAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvChannelLock, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvChannelLockAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvChannelMoveSwapSkipDeleteAidl getTVApiTvChannelMoveSwapSkipDelete() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvChannelMoveSwapSkipDeleteAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvChannelMoveSwapSkipDelete, _data, _reply, 0);
					_reply.readException();
					// Code 91. The reply carries only a binder reference and no channel data.
					_result = ITVApiTvChannelMoveSwapSkipDeleteAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvChannelsAidl getTVApiTvChannels() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvChannelsAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvChannels, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvChannelsAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvDtmbAidl getTVApiTvDtmb() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvDtmbAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvDtmb, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvDtmbAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvDvbcAidl getTVApiTvDvbc() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvDvbcAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvDvbc, _data, _reply, 0);
					_reply.readException();
					// Code 94; readException guarantees the binder read next is at the right
					// position.
					_result = ITVApiTvDvbcAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvDvbtAidl getTVApiTvDvbt() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvDvbtAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvDvbt, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvDvbtAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvFrontEndAidl getTVApiTvFrontEnd() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvFrontEndAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvFrontEnd, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvFrontEndAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvLcnAidl getTVApiTvLcn() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvLcnAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvLcn, _data, _reply, 0);
					_reply.readException();
					// Code 97; each call costs one round trip to the service.
					_result = ITVApiTvLcnAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvPvrAidl getTVApiTvPvr() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvPvrAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvPvr, _data, _reply, 0);
					_reply.readException();
					_result = ITVApiTvPvrAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiTvTeletextAidl getTVApiTvTeletext() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiTvTeletextAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiTvTeletext, _data, _reply, 0);
					_reply.readException();
					// Code 99. ITVApiTvTeletextAidl.Stub.asInterface returns null for a null
					// binder, the local Stub in the same process, and a new teletext Proxy
					// otherwise.
					_result = ITVApiTvTeletextAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiUsbAidl getTVApiUsb() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiUsbAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiUsb, _data, _reply, 0);
					_reply.readException();
					// Code 100; the decoding is the same as every other module getter.
					_result = ITVApiUsbAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ITVApiWifiAidl getTVApiWifi() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				ITVApiWifiAidl _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTVApiWifi, _data, _reply, 0);
					_reply.readException();
					// Code 101, the last entry in the code table; new getters added after it need
					// their own constants, a case in onTransact, and a method here.
					_result = ITVApiWifiAidl.Stub.asInterface(_reply.readStrongBinder());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
