/*
 * Wraps another PlayerInfo and lets integer flags from PlaybackPosition override it setting by
 * setting. For most switches, a flag of 0 means false, 1 means true, and any other value defers to
 * the wrapped config. applySource records the current item's path and marks whether its path or
 * video format is flagged by PlayerUtils. getPlayerInfo then uses those marks to force the self
 * player or to throw when only the system player is available. For this reason applySource should
 * run for an item before getPlayerInfo is asked about it. The DRM session is only held here for
 * callers to set and fetch.
 */
package com.cyvenor.tv.lib.coreplayer.config;

import android.util.Pair;

import com.rallerel.media.drm.IDrmSession;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlaybackPosition;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerException;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

public class FlaggedPlayerConfig implements PlayerInfo {
    /**
     * Receives every call that no flag decides. Only isCompleted checks it for null, so the other
     * methods need a non-null origin.
     */
    private PlayerInfo fallbackConfig;
    /**
     * Set together with pathUnsupported by each non-null applySource call, and kept until the next
     * one.
     */
    private boolean formatUnsupported;
    private boolean pathUnsupported;
    private String sourcePath;

    private IDrmSession drmSession;

    public void applySource(MediaItem item) {
        // A null item changes nothing, so the path and marks from the previous item stay in force.
        if (item == null) {
            return;
        }

        sourcePath = item.getPath();
        // PlayerUtils decides both marks: the test video check on the path, and the codec check on
        // the video format.
        if (PlayerUtils.isTestVideo(item.getPath())) {
            pathUnsupported = true;
        } else {
            pathUnsupported = false;
        }

        if (PlayerUtils.isHevcCodec(item.getVideoFormat())) {
            formatUnsupported = true;
        } else {
            formatUnsupported = false;
        }
    }

    public FlaggedPlayerConfig(PlayerInfo origin) {
        this.fallbackConfig = origin;
    }

    /**
     * The address of the current source (set by applySource); the players build a 4K-capable
     * core for a test video.
     */
    public String getSourcePath() {
        return sourcePath;
    }

    public void setDrmSession(IDrmSession drmSession) {
        this.drmSession = drmSession;
    }

    public IDrmSession getDrmSession() {
        return drmSession;
    }

    @Override
    public boolean isUseP2p() {
        // For example, a flag of 1 returns true whatever the wrapped config says, while -1 or 5
        // asks the wrapped config.
        int useP2p = PlaybackPosition.getUseP2pFlag();
        switch (useP2p) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return fallbackConfig.isUseP2p();
        }
    }

    @Override
    public boolean isDrmSupported() {
        int drmSupported = PlaybackPosition.getDrmSupportedFlag();
        switch (drmSupported) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return fallbackConfig.isDrmSupported();
        }
    }

    @Override
    public boolean isCompleted() {
        return fallbackConfig != null && fallbackConfig.isCompleted();
    }

    @Override
    public boolean isMuted() {
        return fallbackConfig.isMuted();
    }

    @Override
    public Pair<PlayerType, Boolean> getPlayerInfo() throws PlayerException {
        // A player type flag of 1 picks the system player and 2 picks the self player; any other
        // value leaves type null, so the wrapped config decides unless a mark forces the self
        // player.
        PlayerType type = null;
        int playerType = PlaybackPosition.getPlayerTypeFlag();
        if (playerType == 1) {
            type = PlayerType.PLAYER_TYPE_SYSTEM;
        } else if (playerType == 2) {
            type = PlayerType.PLAYER_TYPE_SELF;
        }

        // The change player flag becomes the Boolean of a new pair: any nonzero value, including -1,
        // gives true.
        int changePlayer = PlaybackPosition.getChangePlayerFlag();
        // The wrapped pair is fetched even when the flag chose a type, because a marked source
        // needs it to tell whether the self player can be used.
        Pair<PlayerType, Boolean> fallbackInfo = fallbackConfig.getPlayerInfo();
        boolean hevcTest = formatUnsupported || pathUnsupported;
        // Either mark overrides the flag, even a flag of 1. For example, a wrapped (SYSTEM, true)
        // or (SELF, any) yields the self player, but a wrapped (SYSTEM, false) throws: 7002004
        // when the format is marked, otherwise 7002006 for a marked path.
        if (hevcTest) {
            // fallback to self player
            if (fallbackInfo.first == PlayerType.PLAYER_TYPE_SELF) {
                type = PlayerType.PLAYER_TYPE_SELF;
            } else if (fallbackInfo.first == PlayerType.PLAYER_TYPE_SYSTEM &&
                    fallbackInfo.second) {
                type = PlayerType.PLAYER_TYPE_SELF;
            } else {
                int errCode;
                if (formatUnsupported) {
                    errCode = 7002004;
                } else if (pathUnsupported) {
                    errCode = 7002006;
                } else {
                    errCode = 0;
                }
                throw new PlayerException(errCode, "can't use system player playing " +
                        "current video!");
            }
            // An unset change player flag of -1 becomes 0 here, so forced self play reports false.
            if (changePlayer == -1) {
                changePlayer = 0;
            }
        }

        // A flagged or forced type gets a new pair. Otherwise the fallback's pair is returned
        // unchanged and the change player flag is ignored.
        if (type != null) {
            // For example, a type flag of 2 with a change player flag of 1 gives (SELF, true), and
            // with a flag of 0 it gives (SELF, false).
            return new Pair<>(type, changePlayer != 0);
        }
        return fallbackInfo;
    }

    @Override
    public ViewType getViewType() {
        // A view type flag of 0 gives the surface view and 1 gives the texture view; other values
        // ask the wrapped config.
        int viewType = PlaybackPosition.getViewTypeFlag();
        switch (viewType) {
            case 0:
                return ViewType.TYPE_SURFACE_VIEW;
            case 1:
                return ViewType.TYPE_TEXTURE_VIEW;
            default:
                return fallbackConfig.getViewType();
        }
    }

    @Override
    public boolean isSoftDecode() {
        int soft = PlaybackPosition.getSoftFlag();
        switch (soft) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return fallbackConfig.isSoftDecode();
        }
    }

    @Override
    public void setRenderView(AdjustType options) {
        // Render options live in the wrapped config, so this setter and getRenderer read and write
        // the same stored value.
        fallbackConfig.setRenderView(options);
    }

    @Override
    public AdjustType getRenderer() {
        return fallbackConfig.getRenderer();
    }

    @Override
    public int getPlayerTimeout() {
        int playerTimeout = PlaybackPosition.getPlayerTimeout();
        // A zero or negative timeout counts as unset and defers to the fallback.
        if (playerTimeout > 0) {
            return playerTimeout;
        }
        return fallbackConfig.getPlayerTimeout();
    }

    @Override
    public boolean isReady() {
        return fallbackConfig.isReady();
    }

    @Override
    public boolean isVideoViewApi() {
        // Uses the same 0, 1 or defer mapping as the other flagged switches.
        int videoViewApi = PlaybackPosition.getVideoViewApiFlag();
        switch (videoViewApi) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return fallbackConfig.isVideoViewApi();
        }
    }

    @Override
    public boolean isCdnAuthSupported() {
        // This method and the four after it have no flag and always answer from the wrapped
        // config.
        return fallbackConfig.isCdnAuthSupported();
    }

    @Override
    public boolean isFallbackEnabled() {
        return fallbackConfig.isFallbackEnabled();
    }

    @Override
    public boolean isAlpha() {
        return fallbackConfig.isAlpha();
    }

    @Override
    public boolean isP2pEnabled() {
        return fallbackConfig.isP2pEnabled();
    }

    @Override
    public boolean resetSwitchState() {
        return fallbackConfig.resetSwitchState();
    }
}
