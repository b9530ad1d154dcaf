package com.dalnorix.hunan.uilogic;

import android.app.Activity;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataCallback;

/**
 * For a screen opened before the app's start-up ran (the app's interface not ready): runs the
 * start-up (the start-up provider's query, as the start page does) and tells the screen when its
 * API data is there (onApiOk(1)) or could not be had (onGetApiDataError).
 */
public class InitApiData {
	private static final String TAG = InitApiData.class.getSimpleName();
	public static final int API_OK = 1;

	public interface onApiOKListener {
		void onApiOk(int resultCode);

		void onNeedFinishActivity();

		void onGetApiDataError();
	}

	private final Activity activity;

	public InitApiData(Activity activity) {
		this.activity = activity;
	}

	public void setOnApiOkListener(final onApiOKListener listener) {
		XulDataService.obtainDataService().query(TestProvider.DP_STARTUP).where("restart").is("false")
				.exec(new XulDataCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
						if (!activity.isFinishing()) {
							listener.onApiOk(API_OK);
						}
					}

					@Override
					public void onError(XulDataService.Clause clause, int code) {
						Logger.e(TAG, "start-up failed: " + code);
						if (!activity.isFinishing()) {
							listener.onGetApiDataError();
						}
					}
				});
	}
}
