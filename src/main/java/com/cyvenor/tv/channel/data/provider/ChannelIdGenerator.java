package com.cyvenor.tv.channel.data.provider;

import android.view.View;

import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View ids of the home's navigation tabs. A tab keeps its id while its channel (vclassId) stays in
 * the title list, so the pager's up-focus target finds the same tab after the titles reload.
 */
public class ChannelIdGenerator {
    private static ChannelIdGenerator instance;
    private final Map<String, Integer> ids = new HashMap<>();
    private List<TitleDataModel> titles = new ArrayList<>();

    private ChannelIdGenerator() {
    }

    public static synchronized ChannelIdGenerator getInstance() {
        if (instance == null) {
            instance = new ChannelIdGenerator();
        }
        return instance;
    }

    public synchronized void setTitles(List<TitleDataModel> titles) {
        this.titles = titles == null ? new ArrayList<TitleDataModel>() : titles;
    }

    /**
     * The id of the tab at position; a position without a title is keyed by the position itself.
     */
    public synchronized int generateTabId(int position) {
        String key = "#" + position;
        if (position >= 0 && position < titles.size() && titles.get(position) != null) {
            key = titles.get(position).getVclassId();
        }
        Integer id = ids.get(key);
        if (id == null) {
            id = View.generateViewId();
            ids.put(key, id);
        }
        return id;
    }

    /**
     * The view that focus moves to going up from the page at position: its tab.
     */
    public int getFocusUpId(int position) {
        return generateTabId(position);
    }
}
