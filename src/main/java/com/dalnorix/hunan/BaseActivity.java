package com.dalnorix.hunan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.domain.ReportData;
import com.dalnorix.hunan.uilogic.CommonMethod;
import com.dalnorix.hunan.widget.MyProgressDialog;
import com.dalnorix.xul.XulDataNode;

/**
 * Base of the legacy client's View-drawn screens: the loading dialog (dialog id 5), the way back
 * to the main page for a screen an outside command opened, and the jump to a video's detail page.
 */
public class BaseActivity extends Activity {
	private static final String TAG = BaseActivity.class.getSimpleName();
	public static final int DIALOG_LOADING = 5;

	/** Whether the loading dialog is up. */
	protected boolean hasDialog;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (id == DIALOG_LOADING) {
			return new MyProgressDialog(this, false);
		}
		return super.onCreateDialog(id, args);
	}

	/** An outside command marks its intent with cmd_is_from_out: its screen goes back to the main page. */
	public void gotoMainActivityIfFromOut(boolean finish) {
		if (TextUtils.isEmpty(getIntent().getStringExtra("cmd_is_from_out"))) {
			return;
		}
		CommonMethod.startMainActivity();
		if (finish) {
			finish();
		}
	}

	/** Opens the video's detail page (page_detail). */
	public void startDetailPageActivity(MovieData movieData, ReportData reportData) {
		Logger.i(TAG, "startDetailPageActivity " + movieData.videoId + " special " + reportData.special_id);
		XulDataNode node = XulDataNode.obtainDataNode("ext_info");
		node.appendChild("assetId", movieData.videoId);
		node.appendChild("uiType", "2");
		UiManager.openUiPageByAction(this, "act_play_video_part", node);
	}
}
