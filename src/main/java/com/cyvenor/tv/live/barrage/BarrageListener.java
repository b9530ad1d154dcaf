/*
 * Turns the server's live control config into barrage switches and applies them to incoming
 * barrage data. parseConfig marks a type as off when its icon description appears among the hidden
 * icons. applyConfig turns the off types into a blocked list for the filter registered under
 * TYPE_FILTER, and records whether the online count is shown. onBarrageResponse then runs every
 * response through the filter manager.
 */
package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.live.barrage.filter.BarrageFilter;
import com.cyvenor.tv.live.barrage.filter.BarrageFilterManager;
import com.cyvenor.tv.live.barrage.options.LiveBarrageConfig;
import com.cyvenor.tv.live.data.model.barragemodel.BarrageResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.LiveControlConfigModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's barrage switches: the server's control config hides icons ("chat", "gift",
 * "online"), which turns those barrage types off; each arriving response is filtered by them
 * before it is shown.
 */
public class BarrageListener {
    /**
     * Key under which the type filter is looked up in filterManager.
     */
    private static final String TYPE_FILTER = "barrage_type_filter";
    private static final String CHAT = "chat";
    private static final String GIFT = "gift";
    private static final String ONLINE = "online";

    private final BarrageFilterManager filterManager = new BarrageFilterManager();
    private boolean onlineEnabled = true;

    /**
     * Everything is on unless its icon is hidden; no config gives none.
     */
    public LiveBarrageConfig parseConfig(LiveControlConfigModel model) {
        if (model == null) {
            return null;
        }
        List<String> hidden = hiddenTypes(model);
        LiveBarrageConfig config = new LiveBarrageConfig();
        config.setChatEnabled(!hidden.contains(CHAT));
        // Call barrage has no icon of its own and follows the chat icon. Hiding "chat" turns off
        // both chat and call.
        config.setCallEnabled(!hidden.contains(CHAT));
        config.setGiftEnabled(!hidden.contains(GIFT));
        config.setOnlineEnabled(!hidden.contains(ONLINE));
        return config;
    }

    @SuppressWarnings("unchecked")
    public void applyConfig(LiveBarrageConfig config) {
        // For example, hidden icons {"gift", "online"} give a blocked list of ["gift", "online"].
        // A null config blocks nothing and leaves online on. The call switch does not affect this
        // list.
        List<String> blocked = new ArrayList<>();
        if (config != null) {
            if (!config.isChatEnabled()) {
                blocked.add(CHAT);
            }
            if (!config.isGiftEnabled()) {
                blocked.add(GIFT);
            }
        }
        onlineEnabled = config == null || config.isOnlineEnabled();
        if (!onlineEnabled) {
            blocked.add(ONLINE);
        }
        // If no filter is registered under TYPE_FILTER, only onlineEnabled changes. The cast is
        // unchecked, so the registered filter must accept a list of strings.
        BarrageFilter<List<String>> filter = (BarrageFilter<List<String>>) filterManager.getFilter(TYPE_FILTER);
        if (filter != null) {
            filter.configure(blocked);
        }
    }

    /**
     * True only after a config with online off has been applied.
     */
    public boolean isOnlineCountDisabled() {
        return !onlineEnabled;
    }

    public void onBarrageResponse(BarrageResponseModel data) {
        filterManager.applyFilters(data);
    }

    /**
     * Null entries and null descriptions are skipped. Duplicates do no harm, because callers only
     * use contains.
     */
    private List<String> hiddenTypes(LiveControlConfigModel model) {
        List<String> types = new ArrayList<>();
        if (model.getHiddenIcons() != null) {
            for (LiveControlConfigModel.HiddenIconsBean icon : model.getHiddenIcons()) {
                if (icon != null && icon.getIcon_desc() != null) {
                    types.add(icon.getIcon_desc());
                }
            }
        }
        return types;
    }
}
