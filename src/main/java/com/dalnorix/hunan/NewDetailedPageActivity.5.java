package com.dalnorix.hunan;

import android.view.View;
import android.widget.LinearLayout;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.NewDetailedMoviePoster;
import com.dalnorix.ui.UITools;

public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();
	private NewDetailedMoviePoster moviePoster = null;
	private EpisodeMatrixView episodeMatrixView = null;
	private ImageButtonV2 btnSelectEpisode;
    private PageSwitchCallBack mPageSwitchCallBack;
	private FilmListPageInfo filmListInfo;
	private LinearLayout btnChoiceViewLinearLayout;
	private boolean isGetIndexList;
	private boolean isGetVideoInfo;
	private VideoInfo mVideoInfo;
	private String recommend_type = "0000";
	private String is_charge = "0";
	private String canPreview = "0";

	private void initNumberEpisodePageParams() {
		// Does nothing until both the video info and the index list have arrived, so it can be
		// called after either one and only builds the matrix when both are in.
		if (isGetVideoInfo && isGetIndexList) {
			if (episodeMatrixView != null) {
				if (filmListInfo != null && filmListInfo.getFilmInfo() != null && filmListInfo.getFilmInfo().size() > 0) {
					// One cell per film item; a null or empty list gives zero cells.
					episodeMatrixView.setTotalDisplayViewNumber(filmListInfo.getFilmInfo().size());
				} else {
					episodeMatrixView.setTotalDisplayViewNumber(0);
				}
				
				// These fields are written onto mVideoInfo before initViews receives it;
				// mVideoInfo must already be set once isGetVideoInfo is true.
				mVideoInfo.is_charge = is_charge;
				mVideoInfo.is_recommend = recommend_type;
				mVideoInfo.vip_id = "";
				mVideoInfo.is_trylook = canPreview;
				
				// A missing extra means false, and special_id is then left unchanged.
				mVideoInfo.isfrom_special = getIntent().getBooleanExtra("isfrom_special", false);
				if (mVideoInfo.isfrom_special) {
					mVideoInfo.special_id = getIntent().getStringExtra("special_id");
				}
				episodeMatrixView.initViews(filmListInfo, mVideoInfo);
                episodeMatrixView.setPageSwitchListener(mPageSwitchCallBack);
			}
		}
	}

    private void initPoster(FilmListItem posterData) {
        // A null item leaves the poster unchanged.
        if (posterData != null) {
            Logger.i(TAG,"initPoster item=>"+posterData.toString());
            moviePoster.setPoster(posterData);
        }
    }

    private void initSmallEpisodeMatrixParams() {
		if (isGetVideoInfo && isGetIndexList && episodeMatrixView!=null&&btnChoiceViewLinearLayout!=null) {
				// at most 20 episode cells are shown in the small matrix
				if (mVideoInfo.indexCount < 20) {
					// For example, an indexCount of 7 shows 7 cells, and 35 shows 20.
					episodeMatrixView.setTotalDisplayViewNumber(mVideoInfo.indexCount);
				} else {
					episodeMatrixView.setTotalDisplayViewNumber(20);
				}
				
				mVideoInfo.is_charge = is_charge;
				mVideoInfo.is_recommend = recommend_type;
				mVideoInfo.is_trylook = canPreview;
				mVideoInfo.vip_id = "";
				mVideoInfo.isfrom_special = getIntent().getBooleanExtra("isfrom_special", false);
				if (mVideoInfo.isfrom_special) {
					mVideoInfo.special_id = getIntent().getStringExtra("special_id");
				}
				episodeMatrixView.initViews(filmListInfo, mVideoInfo);
                episodeMatrixView.setPageSwitchListener(mPageSwitchCallBack);
				// The guard does not check btnSelectEpisode, so it must already be set here.
				episodeMatrixView.setNextFocusUpId(btnSelectEpisode.getId());

				UITools.setViewSize(episodeMatrixView, App.Operation(1100.0F), 180);
				UITools.setViewMargin(episodeMatrixView, App.Operation(100.0F), App.Operation(20.0F), App.Operation(50.0F), 0);
		}
	}

}
