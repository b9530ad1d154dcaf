/*
 * Routes play-history writes from the player to one HistorySender, picked by app flavor when the
 * lazily built singleton is created. saveWrapperIfEnabled hands a record to the sender, uploads
 * it, and remembers it as the playing record. onSeek then rewrites that record's watch time and
 * saves it again, until release drops it. The static enabled flag gates only calls that pass
 * enabled as true, while counting, deleting, model saves and flush go straight to the sender.
 */
package com.cyvenor.tv.sdk.history;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;
import com.cyvenor.tv.sdk.history.dalnorix.ChHistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.CooCaaHistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.DefaultHistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.HistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.HmdHistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.KjHistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.LetvHistorySender;
import com.cyvenor.tv.sdk.history.dalnorix.TcPlayHistorySync;

/**
 * 播放历史管理类
 */

public class HistoryManager {

    /**
     * Starts false, so gated saves are skipped until setEnabled(true).
     */
    private static boolean enabled = false;

    private HistorySender sender;

    /**
     * The record last handed to the sender, while its player plays.
     */
    private PlayHistoryWrapper playingWrapper;

    private HistoryManager() {
        initSender();
    }

    public static HistoryManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setEnabled(boolean enabled) {
        HistoryManager.enabled = enabled;
    }

    public void saveWrapper(PlayHistoryWrapper playHistoryWrapper) {
        // Passes false, so this save reaches the sender whatever the flag holds.
        saveWrapperIfEnabled(playHistoryWrapper, false);
    }

    /**
     * 保存播放历史数据
     *
     * @param wrapper  所需要保存的数据
     * @param enabled  为true时，仍须看HistoryManager#enabled的状态，未开启时直接返回
     */
    public void saveWrapperIfEnabled(PlayHistoryWrapper wrapper, boolean enabled) {
        // Only a gated call with the flag off returns here: enabled true with the flag off skips,
        // and any other pair saves.
        if (enabled && !HistoryManager.enabled) {
            return;
        }
        // Kept so that a later seek rewrites this same record.
        playingWrapper = wrapper;
        sender.saveWrapper(wrapper);
        sender.upload(enabled);
    }

    public int getCount() {
        return sender.getCount();
    }

    public void deleteById(long id) {
        sender.deleteById(id);
    }

    public void saveModel(PlayHistoryModel model) {
        String flavor = AppUtils.getFlavor();
        sender.saveModel(model);
    }

    public void flush() {
        sender.flush();
    }

    /**
     * A drag moved play to another position (ms): the box's history gets the playing record with
     * that watch time (seconds) at once, not only at the next save.
     */
    public void onSeek(long position) {
        PlayHistoryWrapper wrapper = playingWrapper;
        if (wrapper == null || position < 0L) {
            return;
        }
        // Integer division drops the remainder, so 90500 ms becomes 90 s; a seek saves without
        // uploading.
        wrapper.setWatchTime(position / 1000L);
        sender.saveWrapper(wrapper);
    }

    /**
     * The player is gone: a later seek has no record to move.
     */
    public void release() {
        playingWrapper = null;
    }


    private void initSender() {
        String flavor = AppUtils.getFlavor();
        // Case is ignored, so "hmd" matches too; a null or unknown flavor gets
        // DefaultHistorySender.
        if ("HMD".equalsIgnoreCase(flavor)) {
            sender = new HmdHistorySender();
        } else if ("COOCAA".equalsIgnoreCase(flavor)) {
            sender = new CooCaaHistorySender();
        } else if ("TC".equalsIgnoreCase(flavor)) {
            sender = new TcPlayHistorySync();
        } else if ("KJ".equalsIgnoreCase(flavor)) {
            sender = new KjHistorySender();
        } else if ("LETV".equalsIgnoreCase(flavor)) {
            sender = new LetvHistorySender();
        } else if ("CH".equalsIgnoreCase(flavor)) {
            sender = new ChHistorySender();
        } else {
            sender = new DefaultHistorySender();
        }
    }

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call; class initialization runs it once, even across
         * threads.
         */
        private static final HistoryManager instance = new HistoryManager();
    }

}
