package com.dalnorix.helper.player.helper;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;

import java.util.List;

/**
 * The answer of a roll (carousel) data request: a node (channel info, definitions), the channel
 * list with its load kind and whether it changed since the last one, or the error with what the
 * request left for reports. Each caller takes the kind it asked for.
 */
public abstract class BaseApiCallBack {
    public void notifyDataSuccess(XulDataNode node) {
    }

    public void notifyDataSuccess(String loadType, boolean isChanged, List data) {
    }

    public abstract void notifyDataError(int errCode, ApiCollectInfo info);
}
