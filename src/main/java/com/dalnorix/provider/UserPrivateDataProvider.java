package com.dalnorix.provider;

import android.text.TextUtils;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

import java.util.ArrayList;

/**
 * The user's private data ("user-private-data"): the play history of this device, kept across
 * starts under "play_history", newest first. An insert of type "@history" keeps its value (the
 * played media: mediaId, title, images, episode, offset, duration) as the newest record, in place
 * of the record of the same "media-id"; a query of type "@play_history" answers the records, and
 * one of type "@playlist" the played episodes of a "media-id"'s main asset in play order (a
 * sub_index of subAssetId each, the last the newest). The records carry no online state, so a
 * "filter_online" query answers them all.
 */
public class UserPrivateDataProvider extends TestProvider {
    public static final String TARGET_NAME = DP_USER_PRIVATE_DATA;
    private static final String KEY = "play_history";

    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new UserPrivateDataProvider());
    }

    @Override
    public XulDataOperation execClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        final String type = clauseInfo.getConditionValue("type", "");
        final String mediaId = clauseInfo.getConditionValue("media-id");
        final XulDataNode value = clauseInfo.getValue();
        if (clauseInfo.getVerb() == XulDataService.VERB_INSERT) {
            if (!"@history".equals(type) || TextUtils.isEmpty(mediaId) || value == null) {
                return null;
            }
        } else if (!"@play_history".equals(type) && !("@playlist".equals(type) && mediaId != null)) {
            return null;
        }
        return new XulDataOperation() {
            @Override
            public boolean exec(XulDataCallback callback) {
                XulDataNode answer;
                if (clauseInfo.getVerb() == XulDataService.VERB_INSERT) {
                    answer = addRecord(mediaId, value);
                } else if ("@play_history".equals(type)) {
                    answer = loadRecords();
                } else {
                    answer = buildPlaylist(DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
                }
                ctx.deliverResult(callback, clauseInfo.getClause(), answer);
                return true;
            }
        };
    }

    private static XulDataNode loadRecords() {
        XulDataNode records = ProviderCacheManager.loadPersistentXulDataNodeFromLocal(KEY);
        return records != null ? records : XulDataNode.obtainDataNode(KEY);
    }

    private static synchronized XulDataNode addRecord(String mediaId, XulDataNode record) {
        XulDataNode records = XulDataNode.obtainDataNode(KEY);
        records.appendChild(record);
        for (XulDataNode r = loadRecords().getFirstChild(), next; r != null; r = next) {
            next = r.getNext();
            if (!mediaId.equals(r.getChildNodeValue("mediaId"))) {
                records.appendChild(r);
            }
        }
        ProviderCacheManager.persistentXulDataNodeInLocal(KEY, records);
        return records;
    }

    private static XulDataNode buildPlaylist(String mainAssetId) {
        ArrayList<String> played = new ArrayList<String>();
        for (XulDataNode r = loadRecords().getFirstChild(); r != null; r = r.getNext()) {
            DataModelUtils.MgtvMediaId id = DataModelUtils.parseMgtvMediaId(r.getChildNodeValue("mediaId"));
            if (id.mainAssetId.equals(mainAssetId) && !TextUtils.isEmpty(id.subAssetId)) {
                played.add(0, id.subAssetId);
            }
        }
        XulDataNode playlist = XulDataNode.obtainDataNode("playlist");
        playlist.setAttribute("mainAssetId", mainAssetId);
        for (String subAssetId : played) {
            playlist.appendChild("sub_index").setAttribute("subAssetId", subAssetId);
        }
        return playlist;
    }
}
