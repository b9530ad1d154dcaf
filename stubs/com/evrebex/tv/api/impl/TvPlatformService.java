package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.MiddleWareApi;
import com.evrebex.tv.api.TvApiManagerService;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.functions.ITVApiScreenWindow;
import com.evrebex.tv.api.functions.ITVApiSystemInputSource;
import com.evrebex.tv.api.functions.ITVApiSystemSignal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV platform service that the device provides (action
 * com.evrebex.tv.api.TV_API_SERVICE, package com.evrebex.tv.api.impl). It is the project's own
 * server skeleton, TvApiManagerService, with three function modules held in memory: the input
 * sources (ATV, AV, HDMI 1), the signal of the current source, and the TV window (full screen or
 * a picture-in-picture rectangle, and mute). Choosing a source broadcasts notifySystemSignalChange
 * to the clients' notify listeners, as the device does.
 */
public class TvPlatformService extends TvApiManagerService {

    private static final List<EntityInputSource> SOURCES = new ArrayList<EntityInputSource>();
    private static int current;
    private static int boot;
    /** Full screen while null; otherwise x, y, width and height of the small window. */
    private static int[] pip;
    private static boolean muted;

    static {
        SOURCES.add(source(0, "ATV", EnumInputSourceCategory.INPUTSOURCE_ATV));
        SOURCES.add(source(1, "AV", EnumInputSourceCategory.INPUTSOURCE_AV));
        SOURCES.add(source(2, "HDMI 1", EnumInputSourceCategory.INPUTSOURCE_HDMI));
    }

    private static EntityInputSource source(int id, String name, EnumInputSourceCategory category) {
        EntityInputSource s = new EntityInputSource();
        s.id = id;
        s.name = name;
        s.category = category;
        s.status = EnumInputStatus.INPUT_STATUS_CONNECTED;
        return s;
    }

    private static EntityInputSource find(int id) {
        for (EntityInputSource s : SOURCES) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** The window the TV picture is shown in: null for full screen. */
    public static int[] getPipWindow() {
        return pip;
    }

    @Override
    public void apiRegisterImplClz(MiddleWareApi mwApi) {
        mwApi.registerFunction(InputSources.class);
        mwApi.registerFunction(Signal.class);
        mwApi.registerFunction(Window.class);
    }

    @Override
    public String apiConfigPath() {
        return null;
    }

    @Override
    public boolean apiOnResetSystemSettings(EnumResetLevel level) {
        return true;
    }

    public static class InputSources implements ITVApiSystemInputSource {
        public List<EntityInputSource> eventSystemInputSourceGetList() {
            return new ArrayList<EntityInputSource>(SOURCES);
        }

        public EntityInputSource eventSystemInputSourceGetInputSource() {
            return find(current);
        }

        public boolean eventSystemInputSourceSetInputSource(int id) {
            EntityInputSource s = find(id);
            if (s == null || s.status == EnumInputStatus.INPUT_STATUS_LOCKED) {
                return false;
            }
            current = id;
            MiddleWareApi.getInstance().getTvApi(ITVApiSystemSignal.class).notifySystemSignalChange(EnumSignalStatus.SIGNAL_NORMAL);
            return true;
        }

        public boolean eventSystemInputSourceSetInputSourceName(int id, String newName) {
            EntityInputSource s = find(id);
            if (s == null) {
                return false;
            }
            s.name = newName;
            return true;
        }

        public boolean eventSystemInputSourceSetBootInputSource(int id) {
            if (find(id) == null) {
                return false;
            }
            boot = id;
            return true;
        }

        public EntityInputSource eventSystemInputSourceGetBootInputSource() {
            return find(boot);
        }

        public boolean eventSystemInputSourceSetLock(int id, boolean lock) {
            EntityInputSource s = find(id);
            if (s == null) {
                return false;
            }
            s.status = lock ? EnumInputStatus.INPUT_STATUS_LOCKED : EnumInputStatus.INPUT_STATUS_CONNECTED;
            return true;
        }

        public boolean eventSystemInputSourceReset(EnumResetLevel enumResetLevel) {
            current = 0;
            boot = 0;
            return true;
        }
    }

    public static class Signal implements ITVApiSystemSignal {
        private boolean lostPowerOff;

        public void notifySystemSignalLostPowerOffTimeRemaining(int seconds) {
        }

        public EnumSignalStatus eventSystemSignalGetSignalState() {
            return EnumSignalStatus.SIGNAL_NORMAL;
        }

        public EntityResolution eventSystemSignalGetResolution() {
            EntityResolution r = new EntityResolution();
            r.horizontal = 1920;
            r.vertical = 1080;
            r.isVideoType = true;
            return r;
        }

        public boolean eventSystemSignalReset(EnumResetLevel resetType) {
            lostPowerOff = false;
            return true;
        }

        public boolean eventSystemSignalLostPowerOffIsEnabled() {
            return lostPowerOff;
        }

        public boolean eventSystemSignalLostPowerOffSetEnable(boolean enable) {
            lostPowerOff = enable;
            return true;
        }

        public void notifySystemSignalChange(EnumSignalStatus enumSignalStatus) {
        }
    }

    public static class Window implements ITVApiScreenWindow {
        public boolean eventScreenWindowSetFull() {
            pip = null;
            return true;
        }

        public boolean eventScreenWindowSetPipValue(int x, int y, int w, int h) {
            pip = new int[]{x, y, w, h};
            return true;
        }

        public boolean eventScreenWindowMute(boolean open) {
            muted = open;
            return true;
        }

        public boolean eventScreenWindowGetMute() {
            return muted;
        }

        public boolean eventScreenWindowReset(EnumResetLevel resetType) {
            pip = null;
            muted = false;
            return true;
        }
    }
}
