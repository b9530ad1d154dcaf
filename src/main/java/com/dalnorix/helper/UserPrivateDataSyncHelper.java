/*
 * A single shared instance asks the user private data provider for the play history and stores the
 * node that comes back in the local provider cache under "play_history". An error is ignored and
 * nothing is written.
 */
package com.dalnorix.helper;

import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * Brings the user's private data (play history) from the user data provider onto the device
 * ("play_history").
 */
public class UserPrivateDataSyncHelper {
    private static final UserPrivateDataSyncHelper instance = new UserPrivateDataSyncHelper();

    public static UserPrivateDataSyncHelper getInstance() {
        return instance;
    }

    public void loadHistory() {
        XulDataService.obtainDataService().query(TestProvider.DP_USER_PRIVATE_DATA)
                .where("type").is("@play_history")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        // The node is stored exactly as it arrived, even when it is null or empty,
                        // and the result code is not checked.
                        ProviderCacheManager.persistentXulDataNodeInLocal("play_history", data);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                    }
                });
    }
}
