/*
 * Requests one page of sorted label items for a package and label from the server API and reports
 * the outcome to a listener. getUrl builds the request URL from the constructor values, and
 * perform takes the response, parses it with a SAX parser and calls the listener. setListener must
 * be called before perform runs, because perform calls the listener without a null check.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.LabelSortItem;
import com.dalnorix.core.epgapi.params.GetSortLabelItemParams;
import com.dalnorix.core.parser.sax.GetSortLabelItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.List;

public class SccmsGetSortLabelItemByLabelIdTask extends ServerApiTask {
    private ISccmsGetSortLabelItemByLabelIdTaskListener lsnr;
    private String packageId;
    /**
     * Holds the labelId constructor argument; it is read only when getUrl builds the request
     * parameters.
     */
    private String labalId;
    private int currentPage;
    private int pageSize;

    public void setListener(ISccmsGetSortLabelItemByLabelIdTaskListener lsnr) {
        this.lsnr = lsnr;
    }

    public SccmsGetSortLabelItemByLabelIdTask(String packageId, String labelId, int currentPage, int pageSize) {
        this.packageId = packageId;
        this.labalId = labelId;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        // Every instance gets the same cache life, 1000 * 60 * 5 = 300000.
        setCacheLife(1000 * 60 * 5);
    }

    @Override
    public String getUrl() {
        GetSortLabelItemParams params = new GetSortLabelItemParams(packageId, labalId, currentPage, pageSize);
        // The result format must be set before params.toString() is called on the next line, or it
        // would be missing from the query string.
        params.setResultFormat(0);
        return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
    }

    @Override
    public String getTaskName() {
        return "N3_A_G_2";
    }

    public static interface ISccmsGetSortLabelItemByLabelIdTaskListener {
        public void onSuccess(ServerApiTaskInfo taskInfo, List<LabelSortItem> items);

        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);
    }

    @Override
    public void perform(SCResponse rep) {
        // An error response skips parsing and goes straight to onError with a common error built
        // from the response.
        if (ServerApiTools.isSCResponseError(rep)) {
            lsnr.onError(new ServerApiTaskInfo(getTaskId(), rep), ServerApiTools.buildCommonError(rep));
        } else {
            try {
                GetSortLabelItemSAXParser parser = new GetSortLabelItemSAXParser();
                // The cast is unchecked. A null result throws at result.toString(), and so does
                // any exception thrown from onSuccess. Both end in the catch below and reach the
                // listener as onError.
                List<LabelSortItem> result = (List<LabelSortItem>) parser.parser(rep.getContents());
                Logger.i("SccmsApiGetVideoListTask", " result:" + result.toString());
                lsnr.onSuccess(new ServerApiTaskInfo(getTaskId(), rep), result);

            } catch (Exception e) {
                e.printStackTrace();
                lsnr.onError(new ServerApiTaskInfo(getTaskId(), rep), ServerApiTools.buildParseError(rep, e.getMessage()));
            }
        }
    }
}
