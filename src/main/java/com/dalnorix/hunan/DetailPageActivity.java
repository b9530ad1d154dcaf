package com.dalnorix.hunan;

import android.os.Bundle;

import com.dalnorix.core.domain.MovieData;
import com.dalnorix.hunan.domain.ReportData;

/**
 * Where the View-drawn screens send a video (extra "movieData"): it opens the video's detail page
 * (page_detail) and closes.
 */
public class DetailPageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MovieData movieData = (MovieData) getIntent().getSerializableExtra("movieData");
		if (movieData != null) {
			startDetailPageActivity(movieData, new ReportData());
		}
		finish();
	}
}
