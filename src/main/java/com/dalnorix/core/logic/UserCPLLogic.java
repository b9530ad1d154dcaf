/*
 * Holds the user's three server lists and this device's play states behind one instance lock. Each
 * refresh replaces a list with a copy and marks it ready, and each getter returns a copy. Each
 * delete removes items by id or clears a list, then may post a content change notice for that
 * list's path. Play states are kept newest first, and episode lookups try them before the server's
 * play records.
 */
package com.dalnorix.core.logic;

import android.net.Uri;
import android.text.TextUtils;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.utils.MyMediaListProvider;
import com.dalnorix.hunan.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's collect, play-record and catch-up ("trace play") lists as the server last gave them,
 * with whether each has arrived, and the play states saved on this device since (an episode and
 * how far it was played, newest first). Times are in seconds.
 */
public class UserCPLLogic {
    /** Seconds before its end at which an episode counts as watched (the next-episode notice). */
    private static final int FINISHED_MARGIN = 9;
    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final UserCPLLogic instance = new UserCPLLogic();

    /**
     * These three are replaced whole by the refresh methods, so they are not final.
     */
    private List<CollectListItem> playRecordList = new ArrayList<CollectListItem>();
    private List<CollectListItem> collectList = new ArrayList<CollectListItem>();
    private List<CollectListItem> tracePlayList = new ArrayList<CollectListItem>();
    /**
     * Only changed in place (add, remove, clear), never replaced.
     */
    private final List<CollectListItem> playStateList = new ArrayList<CollectListItem>();
    /**
     * Once set true by a refresh, no method of this class sets them back to false.
     */
    private boolean playRecordListReady;
    private boolean collectListReady;
    private boolean tracePlayListReady;
    private String lastPlayMgtvFileId;

    public static UserCPLLogic getInstance() {
        return instance;
    }

    public synchronized void refreshPlayRecordList(List<CollectListItem> list) {
        // A null list becomes an empty one and still marks the list ready, so "arrived but empty"
        // and "arrived" read the same.
        playRecordList = copy(list);
        playRecordListReady = true;
    }

    public synchronized void refreshCollectList(List<CollectListItem> list) {
        collectList = copy(list);
        collectListReady = true;
    }

    public synchronized void refreshTracePlayList(List<CollectListItem> list) {
        tracePlayList = copy(list);
        tracePlayListReady = true;
    }

    public synchronized boolean isPlayRecordListReady() {
        return playRecordListReady;
    }

    public synchronized boolean isCollectListReady() {
        return collectListReady;
    }

    public synchronized boolean isTracePlayListReady() {
        return tracePlayListReady;
    }

    public synchronized List<CollectListItem> getPlayRecordList() {
        // A copy is returned so the caller can iterate or change it without holding the lock.
        return new ArrayList<CollectListItem>(playRecordList);
    }

    public synchronized List<CollectListItem> getCollectList() {
        return new ArrayList<CollectListItem>(collectList);
    }

    public synchronized List<CollectListItem> getTracePlayList() {
        return new ArrayList<CollectListItem>(tracePlayList);
    }

    /** Removes a favourite the server has deleted; notify tells the list's readers. */
    public void delectCollect(String id, boolean notify) {
        // Matches CollectListItem.id, the record's own id, not video_id.
        remove(collectList, id, "collectlist", notify);
    }

    public void deletePlayRecord(String id, boolean notify) {
        remove(playRecordList, id, "playlist", notify);
    }

    public void delectTracePlay(String id, boolean notify) {
        remove(tracePlayList, id, "afterplaylist", notify);
    }

    public void deleteAllCollect(boolean notify) {
        remove(collectList, null, "collectlist", notify);
    }

    public void deleteAllPlayRecord(boolean notify) {
        synchronized (this) {
            // Clearing all play records also drops every local play state, so the IncludeLocal
            // lookups find nothing for any episode afterwards.
            playStateList.clear();
        }
        remove(playRecordList, null, "playlist", notify);
    }

    public void deleteAllTracePlay(boolean notify) {
        remove(tracePlayList, null, "afterplaylist", notify);
    }

    /** Saves how far an episode was played on this device; it replaces that episode's last state. */
    public synchronized void addPlayState(CollectListItem item) {
        if (item == null) {
            return;
        }
        // Identity is video_id plus video_index. For example, with states [A ep2, B ep1], adding A
        // ep2 again removes the old entry and puts the new one first: [A ep2, B ep1].
        CollectListItem old = find(playStateList, item.video_id, item.video_index);
        if (old != null) {
            playStateList.remove(old);
        }
        playStateList.add(0, item);
    }

    public synchronized int getPlayedTimeInPlayStateList(String videoId, int index) {
        CollectListItem item = find(playStateList, videoId, index);
        // An unknown episode gives 0, the same as one not yet started.
        return item == null ? 0 : item.played_time;
    }

    public synchronized int getPlayedTimeInPlayRecordListIncludeLocal(String videoId, int index) {
        CollectListItem item = findIncludeLocal(videoId, index);
        return item == null ? 0 : item.played_time;
    }

    public synchronized int getDurtionInPlayRecordListIncludeLocal(String videoId, int index) {
        CollectListItem item = findIncludeLocal(videoId, index);
        return item == null ? 0 : item.duration;
    }

    public synchronized boolean isPlayRecordExistsIncludeLocal(String videoId, int index) {
        return findIncludeLocal(videoId, index) != null;
    }

    /** The episode index of the video's newest play (this device's first), or -1. */
    public synchronized int GetLastPlayRecord(String videoId) {
        // findVideo takes the first match. Since play states are newest first, that is this
        // device's last-played episode of the video; only when the device has none is the server
        // list's order used.
        CollectListItem item = findVideo(playStateList, videoId);
        if (item == null) {
            item = findVideo(playRecordList, videoId);
        }
        return item == null ? -1 : item.video_index;
    }

    /** Whether the episode was played to within FINISHED_MARGIN seconds of its end. */
    public synchronized boolean isEpisodeFinished(String videoId, int index) {
        CollectListItem item = findIncludeLocal(videoId, index);
        // With duration 2700, a played_time of 2691 counts as finished (2691 >= 2691) and 2690
        // does not. A duration of 0 or less never counts.
        return item != null && item.duration > 0 && item.played_time >= item.duration - FINISHED_MARGIN;
    }

    /** The media file now playing, which the next episode's request names. */
    public synchronized void setLastPlayMgtvFileId(String fileId) {
        lastPlayMgtvFileId = fileId;
    }

    private CollectListItem findIncludeLocal(String videoId, int index) {
        CollectListItem item = find(playStateList, videoId, index);
        // A local state wins over the server's record for the same episode.
        return item != null ? item : find(playRecordList, videoId, index);
    }

    private static CollectListItem find(List<CollectListItem> list, String videoId, int index) {
        for (CollectListItem item : list) {
            // TextUtils.equals also matches a null videoId with an item whose video_id is null.
            if (TextUtils.equals(videoId, item.video_id) && index == item.video_index) {
                return item;
            }
        }
        return null;
    }

    private static CollectListItem findVideo(List<CollectListItem> list, String videoId) {
        for (CollectListItem item : list) {
            if (TextUtils.equals(videoId, item.video_id)) {
                return item;
            }
        }
        return null;
    }

    private void remove(List<CollectListItem> list, String id, String path, boolean notify) {
        synchronized (this) {
            // A null id clears the whole list, and the loop below then finds nothing. A non-null
            // id removes every item with that id, not only the first.
            if (id == null) {
                list.clear();
            }
            Iterator<CollectListItem> it = list.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(id, it.next().id)) {
                    it.remove();
                }
            }
        }
        if (notify && App.getInstance() != null) {
            App.getInstance().getContentResolver().notifyChange(
                    Uri.parse("content://" + MyMediaListProvider.AUTOHORITY + "/" + path), null);
        }
    }

    private static List<CollectListItem> copy(List<CollectListItem> list) {
        return list == null ? new ArrayList<CollectListItem>() : new ArrayList<CollectListItem>(list);
    }
}
