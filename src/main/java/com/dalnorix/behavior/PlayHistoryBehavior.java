/*
 * Lists the play history once the page is rendered. It asks the user-private-data provider for the
 * @play_history records and either binds them to history_list or shows the history_empty tip. A
 * click carrying the play_record command opens the media player at the record's media and offset.
 * All other actions go to the base behavior.
 */
package com.dalnorix.behavior;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The play history page (page_play_history), which the main page's play-history button opens: the
 * records of the media played on this device (user-private-data, "@play_history", newest first),
 * or its empty tip; a click on a record plays its media again where it was left.
 */
public class PlayHistoryBehavior extends XulUiBehavior {
    public static final String NAME = "PlayHistoryBehavior";
    private static final String TAG = NAME;

    /**
     * Maps NAME to a factory that builds a new PlayHistoryBehavior for each presenter it is given.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new PlayHistoryBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return PlayHistoryBehavior.class;
            }
        });
    }

    public PlayHistoryBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    public void xulOnRenderIsReady() {
        super.xulOnRenderIsReady();
        xulGetDataService().query(TestProvider.DP_USER_PRIVATE_DATA)
                .where("type").is("@play_history")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        showRecords(data);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        Logger.e(TAG, "play history error " + code);
                        // A failed query is shown as an empty history, so the user sees the tip
                        // rather than a blank list.
                        showRecords(null);
                    }
                });
    }

    private void showRecords(XulDataNode records) {
        // Empty means no result, or a result with no child record; e.g. an answer node with three
        // record children counts as full.
        boolean empty = records == null || records.getFirstChild() == null;
        XulView list = xulFindViewById("history_list");
        // On empty the list is not rebound and keeps whatever it held before; only the tip
        // changes.
        if (list != null && !empty) {
            list.setBindingCtx(records);
            list.getOwnerPage().rebindView(list, null);
        }
        XulView tip = xulFindViewById("history_empty");
        if (tip != null) {
            // The tip follows empty each time: block shows it, and none hides it behind a full
            // list.
            tip.setStyle("display", empty ? "block" : "none");
            tip.resetRender();
        }
    }

    @Override
    public void xulDoAction(XulView view, String action, String type, String command, Object userdata) {
        // Only a view bound to a record plays. A play_record click on an unbound view falls
        // through to the base behavior like any other action.
        if ("play_record".equals(command) && view.getBindingData(0) != null) {
            XulDataNode record = view.getBindingData(0);
            // The player gets a new root node holding just the record's mediaId and offset, taken
            // as strings from the record.
            XulDataNode extInfo = XulDataNode.obtainDataNode("root");
            extInfo.appendChild("mediaId", record.getChildNodeValue("mediaId"));
            extInfo.appendChild("offset", record.getChildNodeValue("offset"));
            UiManager.openUiPage(getContext(), "media_player", extInfo);
        } else {
            super.xulDoAction(view, action, type, command, userdata);
        }
    }
}
