/*
 * Loads the first page of a short-video feed that starts at the media id's sub-asset and hands it
 * to the view, together with the pull collection used for later pages. initParam has to run before
 * start, since loadVideoList reads the parsed id. stop clears the view, so callbacks that arrive
 * afterwards do nothing. A result without a playlist node and a failed request both end in an
 * error dialog built from the request's collected info.
 */
package com.dalnorix.behavior.mvp.presenter.subject;

import android.os.Bundle;

import com.dalnorix.behavior.mvp.contract.SubjectContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;

/**
 * Drives the topic page for a recommended short-video feed ("vod_recomshort"): the feed starts
 * at the id's video and loads page by page as the list scrolls. Short videos keep no play history.
 */
public class ShortVideoPresenter implements SubjectContract.UiPresenter {
    private static final String TAG = "ShortVideoPresenter";
    /**
     * Page size sent with the feed request, which asks for page 1.
     */
    private static final int PAGE_SIZE = 8;

    private SubjectContract.View mView;
    /**
     * Set in initParam; loadVideoList reads its subAssetId, so it must be parsed before start.
     */
    private DataModelUtils.MgtvMediaId mMediaId;

    public ShortVideoPresenter(SubjectContract.View view) {
        mView = view;
    }

    @Override
    public void initParam(Bundle param) {
        mMediaId = DataModelUtils.parseMgtvMediaId(param.getString("mediaId"));
    }

    @Override
    public void start() {
        // The loading view stays until a result with a playlist arrives; neither error path clears
        // it here.
        mView.showPageLoading(true);
        loadVideoList();
    }

    @Override
    public void stop() {
        // Nulling the view is how callbacks that land after stop know to drop their result.
        mView = null;
    }

    /** The feed's first page; the list pulls the next pages from the same collection. */
    @Override
    public void loadVideoList() {
        // Filters on type, feed start video, page index and page size; the clause's data operation
        // is passed on to the view with the result.
        mView.getDataService()
                .query(TestProvider.DP_MEDIAINFO)
                .where("type").is("short-video")
                .where(TestProvider.DK_SHORT_VIDEO_FEED_VID).is(mMediaId.subAssetId)
                .where("page-index").is(1)
                .where("page-size").is(PAGE_SIZE)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                        super.onResult(clause, errCode, nodeResult);
                        // The page may have stopped while the request was in flight.
                        if (mView == null) {
                            return;
                        }
                        // A result without a "playlist" child counts as a failure just like a null
                        // result, and gets a fixed error code.
                        if (nodeResult == null || nodeResult.getChildNode("playlist") == null) {
                            mView.showErrorDialog("2010204", getApiCollectInfo(), null);
                        } else {
                            mView.showPageLoading(false);
                            // The cast assumes this query's data operation is a pull collection.
                            mView.refreshEpisode(nodeResult, (XulPullDataCollection) clause.dataOperation(), true);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        super.onError(clause, errCode);
                        // Logged even after stop; the dialog shows only while a view is still
                        // attached.
                        Logger.e(TAG, "short video feed error " + errCode);
                        if (mView != null) {
                            mView.showErrorDialog(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo(), getApiCollectInfo().requestUrl);
                        }
                    }
                });
    }

    @Override
    public void addPlayHistory(XulDataNode node) {
    }
}
