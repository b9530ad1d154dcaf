package com.cyvenor.tv.sdk.history.dalnorix;

import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;

import java.util.List;

/**
 * Hands the played records on to the box's own history (its launcher), per flavor. A record about
 * to be deleted is kept first (saveModel), so that deleteById can tell the launcher which one.
 */
public abstract class HistorySender {
    private PlayHistoryModel pendingModel;

    public abstract void addHistory(PlayHistoryWrapper wrapper);

    public abstract void deleteHistory(PlayHistoryModel model);

    public void saveWrapper(PlayHistoryWrapper wrapper) {
        addHistory(wrapper);
    }

    /**
     * Senders that collect records before handing them on send them here.
     */
    public void upload(boolean enabled) {
    }

    /**
     * The number of records of the local play history.
     */
    public int getCount() {
        List<PlayHistoryModel> list = PlayHistoryDataManager.getInstance().getLocalList();
        return list == null ? 0 : list.size();
    }

    public void saveModel(PlayHistoryModel model) {
        pendingModel = model;
    }

    /**
     * Deletes the kept record when its video or album id is the given one.
     */
    public void deleteById(long id) {
        PlayHistoryModel model = pendingModel;
        if (model != null && (model.getVid() == id || model.getPid() == id)) {
            pendingModel = null;
            deleteHistory(model);
        }
    }

    public void flush() {
        pendingModel = null;
    }
}
