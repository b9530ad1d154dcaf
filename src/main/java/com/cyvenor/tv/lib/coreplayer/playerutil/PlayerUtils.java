/*
 * Holds the player's shared enums and static decisions: which player to use, whether switching is
 * allowed, buffer sizing, cache directories, codec and view-type checks and decoder size limits.
 * getPlayerType walks configuration sources from the user's choice down to the server default,
 * filling the player type only while it is still null and clearing changeability when a source
 * forces it. shouldSwitchPlayer reads a type and changeability pair from FlaggedPlayerConfig and
 * combines it with the decoding settings.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.Pair;

import com.rallerel.media.global.MgtvPlayerCapabilities;
import com.rallerel.media.player.utils.Size;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.PlayerSettings;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;

import java.io.File;

/**
 * 播放器内部使用的一些常量
 */
public class PlayerUtils {

    /**
     * File name suffixes that isTestVideo matches at the end of a URL.
     */
    private static final String[] testVideoNames = {
            "nc-toast.mp4", "ip-vod-20.mp4",
            "ip-rolling-2.mp4", "drm-vod-20.mp4", "drm-rolling-2.mp4"};

    /**
     * @Description: 切换播放标识
     */
    public enum SwitchMode {
        NORMAL, CHANGE_DEFINITION
    }

    /**
     * @Description: 播放的内容类别
     */
    public enum ContentType {
        NONE, AD_BOOT, AD_PRE, AD_MID, VOD, LIVE, CAROUSEL, INSTANT
    }

    /**
     * 说明：播放结束的原因
     * <p>
     * status:播放结束的reason [0-视频正常播完,1-销毁和重新load,2-切换清晰度,3-通知收尾,9-播放错误]
     */
    public enum PlayEndReason {
        COMPLETION(0), //视频正常播完
        STOP_PLAY(1),// 销毁和重新load
        CHANGE_DEFINITION(2), //切换清晰度
        MEDIA_STOP(3), // 通知收尾
        PLAY_ERR(9);//播放错误;

        /**
         * The numeric reason is kept as its decimal string, e.g. PLAY_ERR holds "9".
         */
        String code;

        PlayEndReason(int code) {
            this.code = String.valueOf(code);
        }
    }

    /**
     * 计算出的缓存大小跟配置的最大缓存大小比较，得出合适的缓存大小
     *
     * @param available 可用存储空间
     */
    public static int calculateBufferSize(long available) {
        int maxSize = PlayerConfigHolder.getCacheSize();
        float cachePercent = PlayerConfigHolder.getCachePercent();

        // A cap of zero or less means no cap, so the raw share of the available space is returned.
        if (maxSize <= 0) {
            return (int) (cachePercent * available);
        }

        // E.g. available 2,000,000,000, percent 0.05 and cap 52,428,800: the share 100,000,000
        // exceeds the cap, so 52,428,800 is returned; a share above Integer.MAX_VALUE narrows to
        // Integer.MAX_VALUE by Java's float-to-int rule.
        return Math.min((int) (cachePercent * available), maxSize);
    }

    public static int getBufferSizeLimit() {
        return PlayerConfigHolder.getP2pDayWriteMax();
    }


    /**
     * 获取外部存储路径
     *
     * @param subDirName    次级文件夹文件名称
     * @param bufferSizeMin 缓存大小
     */
    public static String getExternalDirPath(String subDirName, int bufferSizeMin) {
        File f = null;
        Context mContext = AppContext.getContext();
        // External cache is used only when storage is mounted, write permission is granted and
        // free space exceeds bufferSizeMin; otherwise f stays null and null is returned.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && FileUtils2.getExternalAvailableSize() > bufferSizeMin) {
            f = FileUtils2.getExternalCacheFile(mContext, subDirName);
            // Creates the directory when missing; a failed mkdirs returns null rather than a path
            // that does not exist.
            if (null != f && !f.exists() && !f.mkdirs()) {
                return null;
            }
        }
        return (f != null && f.getParentFile().exists()) ? f.getAbsolutePath() : null;
    }

    /**
     * 获取内部存储空间
     *
     * @param subDirName    次级文件夹文件名称
     * @param bufferSizeMin 缓存大小
     */
    public static String getInternalDirPath(String subDirName, int bufferSizeMin) {
        File f = null;
        Context mContext = AppContext.getContext();
        // Internal storage needs only enough free data space; no mount or permission check
        // applies.
        if (FileUtils2.getDataAvailableSize() > bufferSizeMin) {
            f = FileUtils2.getCacheFile(mContext, subDirName);
            if (null != f && !f.exists() && !f.mkdirs()) {
                return null;
            }
        }
        return (f != null && f.getParentFile().exists()) ? f.getAbsolutePath() : null;
    }

    /**
     * Returns the chosen type and whether it may change later. Sources are consulted in priority
     * order and the first to set a type wins: user setting, server force, device model, build
     * default, server default. The server default step assigns a type in both branches, so the
     * type is never null on return.
     */
    public static Pair<PlayerInfo.PlayerType, Boolean> getPlayerType() {
        PlayerInfo.PlayerType playerType = null;
        boolean playerChangeable = true;
        int playType = PlayerSettings.getInstance().getPlayType();
        if (playType == 1) { // 用户选择了系统播放器, 则播放器类型为系统播放器
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
            }
        } else if (playType == 2) { //用户选择了自研播放器
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
            }
        }

        Logger.d("PlayerConstants", "getPlayerType:user,type:" + playerType + " ,change:" + (playerChangeable ? -1 : 0));

        // A forced player also freezes the choice: playType 1 with forcePlayer "2" keeps SYSTEM
        // from the user step but still sets changeable to false.
        String forcePlayer = PlayerConfigHolder.getForcePlayer();
        if ("1".equals(forcePlayer)) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
            }
            playerChangeable = false; // 不再查找其它配置
        } else if ("2".equals(forcePlayer)) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
            }
            playerChangeable = false; // 不再查找其它配置
        }

        Logger.d("PlayerConstants", "getPlayerType:server force,type:" + playerType + " ,change:" + (playerChangeable ? -1 : 0));

        // Magic box devices lean to the self player and Q5 to the system player, only when no
        // earlier source chose.
        if (DeviceChecker.isMagicBoxDevice()) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
            }
        } else if (DeviceChecker.isHimediaQ5Device()) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
            }
        }

        if (DeviceChecker.isSpecialBox()) {
            // isUnchanged receives -1 while changeable is still true, so special boxes always end
            // up not changeable.
            if (isUnchanged(playerChangeable ? -1 : 0)) {
                playerChangeable = false;
            }
        }
        Logger.d("PlayerConstants", "getPlayerType:app,type:" + playerType + " ,change:" + (playerChangeable ? -1 : 0));

        // gradle配置
        int defPlayerType = PlayerConfigHolder.getDefaultPlayerType();
        if (defPlayerType == 1) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
            }
        } else if (defPlayerType == 2) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
            }
        }
        Logger.d("PlayerConstants", "getPlayerType:gradle,type:" + playerType + " ,change:" + (playerChangeable ? -1 : 0));

        // 服务器默认配置
        if (PlayerConfigHolder.isSelfPlayerEnable()) {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
            }
        } else {
            if (isPlayerTypeUnset(playerType)) {
                playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
            }
        }
        Logger.d("PlayerConstants", "getPlayerType:server def,type:" + playerType + " ,change:"
                + (playerChangeable ? -1 : 0));

        Pair<PlayerInfo.PlayerType, Boolean> playerConfig = new Pair<>(playerType, playerChangeable);
        return playerConfig;
    }

    /**
     * Takes the -1/0 form used in the logs, where -1 means still changeable.
     */
    private static boolean isUnchanged(int playerChangeable) {
        return playerChangeable == -1;
    }

    private static boolean isPlayerTypeUnset(PlayerInfo.PlayerType playerType) {
        return playerType == null;
    }

    /**
     * 当前是否支持播放
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * 播放类型判定
     */
    public static boolean shouldSwitchPlayer(PlayerInfo playerInfo) {
        // A null config is replaced by DefaultPlayerConfig so the flagged wrapper always has a
        // source.
        if (null == playerInfo) {
            playerInfo = new DefaultPlayerConfig();
        }

        PlayerInfo configInfo = new FlaggedPlayerConfig(playerInfo);

        boolean playerChangeable = true;
        PlayerInfo.PlayerType playerType = null;
        // If the lookup throws or returns null, the type stays null and changeable stays true,
        // which counts as not the self player.
        try {
            Pair<PlayerInfo.PlayerType, Boolean> playerTypeInfo = configInfo.getPlayerInfo();
            if (null != playerTypeInfo) {
                playerType = playerTypeInfo.first;
                playerChangeable = playerTypeInfo.second;
            }
        } catch (PlayerException e) {
            e.printStackTrace();
        }

        boolean softDecode = configInfo.isSoftDecode();

        // Decision order: the self player with soft decoding returns true; a non-self player whose
        // choice is frozen also returns true; otherwise the codec setting decides, with 1 meaning
        // true. E.g. a changeable system player with codec setting 0 gives false.
        boolean isI6Player = (null != playerType && playerType == PlayerInfo.PlayerType.PLAYER_TYPE_SELF);
        // i6 软解播放可以切换
        if (isI6Player && softDecode) {
            return true;
        }

        // 系统播放固定播放模式不可切换
        if (!isI6Player && !playerChangeable) {
            return true;
        }

        int codecSetting = PlayerSettings.getInstance().getVideoCoding();

        return codecSetting == 1;
    }

    public static String codecAvc = "AVC";
    public static String codecHevc = "HEVC";

    /**
     * 是否为HEVC编码
     *
     * @param mimeType 编码类型
     */
    public static boolean isHevcCodec(String mimeType) {
        // Exact, case-sensitive match against codecHevc, a public non-final field, so "hevc" does
        // not match.
        boolean isAceCodec = codecHevc.equals(mimeType);
        return isAceCodec;
    }


    /**
     * 线上测试片判定
     */
    public static boolean isTestVideo(String url) {
        // Test videos are recognised only in the Pbs flavor; a null URL is never a test video.
        if (!AppUtils.isPbsFlavor() || null == url) {
            return false;
        }

        for (String name : testVideoNames) {
            if (url.endsWith(name)) {
                return true;
            }
        }

        return false;
    }

    public static int getSurfaceType(PlayerInfo.ViewType viewType) {
        // A null viewType throws NullPointerException here; TEXTURE_VIEW gives 2 and every other
        // type 1.
        switch (viewType) {
            case TYPE_TEXTURE_VIEW:
                return 2;
            default:
                return 1;
        }
    }

    public static boolean isTextureView(PlayerInfo.ViewType viewType) {
        switch (viewType) {
            case TYPE_TEXTURE_VIEW:
                return true;
            default:
                return false;
        }
    }

    /**
     * h264最大支持图层大小获取
     *
     * @param mContext mContext
     */
    public static Rect getH264MaxRect(Context mContext) {
        // A null size from the capabilities gives a 0 by 0 rect anchored at the origin.
        Size size = MgtvPlayerCapabilities.getAlphaCapabilities(mContext).getH264MaxSize();
        return new Rect(0, 0, size != null ? size.getWidth() : 0, size != null ? size.getHeight() : 0);
    }

    /**
     * h265最大支持图层大小获取
     *
     * @param mContext mContext
     */
    public static Rect getH265MaxRect(Context mContext) {
        Size size = MgtvPlayerCapabilities.getAlphaCapabilities(mContext).getH265MaxSize();
        return new Rect(0, 0, size != null ? size.getWidth() : 0, size != null ? size.getHeight() : 0);
    }

    public static String getCauseString(Throwable throwable) {
        // Returns the cause's text, not the throwable's own, and null when there is no throwable
        // or no cause.
        if (throwable != null && throwable.getCause() != null) {
            return throwable.getCause().toString();
        }
        return null;
    }
}
