/*
 * Pairs the media screen's view, which renders a fetched MediaList, with a presenter that loads
 * that list on request.
 */
package com.altavio.allchampion.ui.user.media;

import com.altavio.allchampion.entity.MediaList;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

public interface MediaConstrct {
    interface View extends BaseView<MediaConstrct.Presenter>{
        void showMedias(MediaList mediaList);
    }

    interface Presenter extends BasePresenter{
        void loadMedias();

    }
}
