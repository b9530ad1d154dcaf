/*
 * Pairs an uploader view, which receives the uploader detail with its sort type, a list of
 * uploader videos or an empty-list signal, with a presenter that only has to be releasable.
 */
package com.cyvenor.tv.ott.instantvideo.contract;

import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoModel;

import java.util.List;

public class UpDetailContract {
    public interface UpView extends BaseView2 {
        void onGetUpDetail(UPDetailModel upModel, String sortType);

        void onGetUpVideos(List<UPVideoModel> videos);

        void onGetUpVideosEmpty();
    }

    public interface UpPresenter extends Releasable {

    }
}
