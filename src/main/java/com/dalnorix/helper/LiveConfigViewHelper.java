package com.dalnorix.helper;

import com.dalnorix.behavior.player.Player;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room's control config ("@liveControlConfig": the player's icons the room hides, by the
 * room and its owner): each hidden element of the player's title is hidden, and a hidden
 * "playbill" keeps the play bill from being shown.
 */
public class LiveConfigViewHelper {
    private static final String TAG = LiveConfigViewHelper.class.getSimpleName();
    private final Player player;
    private XulDataService.Clause clause;
    private boolean forceHidPlayBill;
    private final List<XulView> hiddenViews = new ArrayList<XulView>();

    public LiveConfigViewHelper(Player player) {
        this.player = player;
    }

    /** Asks the config of the room (its "id" and owner "uid"); nothing for no room. */
    public void fetchLiveControlConfig(XulDataNode roomInfo) {
        reset();
        if (roomInfo == null) {
            return;
        }
        final XulDataService.Clause asked = player.getDataService().query(TestProvider.DP_CATALOGS)
                .where("category").is("@liveControlConfig")
                .where("house-owner-id").is(roomInfo.getAttributeValue("uid"))
                .where("live_room").is(roomInfo.getAttributeValue("id"));
        clause = asked;
        asked.exec(new XulDataCallback() {
            @Override
            public void onResult(XulDataService.Clause c, int code, XulDataNode hiddenIcons) {
                if (asked == clause) {
                    applyConfig(hiddenIcons);
                }
            }

            @Override
            public void onError(XulDataService.Clause c, int code) {
                Logger.e(TAG, "fetchLiveControlConfig error " + code);
            }
        });
    }

    private void applyConfig(XulDataNode hiddenIcons) {
        XulView title = player.getUiComponent("TitleFrame");
        for (XulDataNode icon = hiddenIcons == null ? null : hiddenIcons.getFirstChild(); icon != null; icon = icon.getNext()) {
            String id = icon.getValue();
            if ("playbill".equals(id)) {
                forceHidPlayBill = true;
            }
            XulView view = title == null || id == null ? null : title.findItemById(id);
            if (view != null) {
                view.setStyle("display", "none");
                view.resetRender();
                hiddenViews.add(view);
            }
        }
    }

    public boolean isForceHidPlayBill() {
        return forceHidPlayBill;
    }

    /** A new room: the last one's config no longer applies. */
    public void reset() {
        forceHidPlayBill = false;
        for (XulView view : hiddenViews) {
            view.setStyle("display", "block");
            view.resetRender();
        }
        hiddenViews.clear();
        if (clause != null) {
            clause.cancel();
            clause = null;
        }
    }

    public void destroy() {
        reset();
    }
}
