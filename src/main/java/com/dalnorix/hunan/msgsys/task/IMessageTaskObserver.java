/*
 * Takes a message job's result: data with API info, or an error.
 */
package com.dalnorix.hunan.msgsys.task;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;

public interface IMessageTaskObserver {
    void onSuccess(XulDataNode data, ApiCollectInfo api);

    void onError(XulDataNode data);
}
