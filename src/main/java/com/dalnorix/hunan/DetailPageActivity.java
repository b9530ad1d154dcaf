package com.dalnorix.hunan;

import android.os.Bundle;

import com.dalnorix.core.domain.MovieData;
import com.dalnorix.hunan.domain.ReportData;

/**
 * Where the View-drawn screens send a video (extra "movieData", with the report's "reportData"): it
 * opens the video's detail page (page_detail) and closes.
 */
public class DetailPageActivity extends BaseActivity {
	/** The channel id the player's reports name for a video played here; the video's package when empty. */
	public static String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MovieData movieData = (MovieData) getIntent().getSerializableExtra("movieData");
		if (movieData != null) {
			ReportData reportData = (ReportData) getIntent().getSerializableExtra("reportData");
			startDetailPageActivity(movieData, reportData != null ? reportData : new ReportData());
		}
		finish();
	}

	/** After a purchase: this screen shows no purchase state of its own (page_detail does), so nothing is redrawn. */
	public void refreshAuthUi() {
	}
}
