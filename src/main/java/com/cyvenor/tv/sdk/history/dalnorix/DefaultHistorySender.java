package com.cyvenor.tv.sdk.history.dalnorix;

import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;

/**
 * A box with no history of its own: the app's play history (PlayHistoryDataManager) is the only
 * one, so nothing is handed on.
 */
public class DefaultHistorySender extends HistorySender {

    @Override
    public void addHistory(PlayHistoryWrapper wrapper) {
    }

    @Override
    public void deleteHistory(PlayHistoryModel model) {
    }
}
