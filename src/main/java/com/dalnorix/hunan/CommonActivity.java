package com.dalnorix.hunan;

import android.content.Intent;
import android.os.Bundle;

import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.message.XulMessageCenter;

import java.lang.ref.WeakReference;

/**
 * The host of the XUL pages registered without an activity of their own. It also tells the
 * message center each step of its life (created 2097153, resumed 2097154, stopped 2097155,
 * destroyed 2097156, started 2097158, paused 2097159, restarted 2097161, new intent 2097162), which
 * UiManager follows to keep the list of open pages.
 */
public class CommonActivity extends ExXulBaseActivity {
	/** One step of a page host's life, with its presenter. */
	public static class PageEventInfo {
		public final WeakReference<XulPresenter> presenter;
		public final String pageId;

		PageEventInfo(XulPresenter presenter, String pageId) {
			this.presenter = new WeakReference<XulPresenter>(presenter);
			this.pageId = pageId;
		}

		@Override
		public String toString() {
			return "PageEventInfo{" + pageId + "}";
		}
	}

	private PageEventInfo eventInfo;

	private void postEvent(int tag) {
		XulMessageCenter.buildMessage().setTag(tag).setData(eventInfo).post();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventInfo = new PageEventInfo(_presenter, _pageId);
		postEvent(2097153);
	}

	@Override
	protected void onStart() {
		super.onStart();
		postEvent(2097158);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		postEvent(2097161);
	}

	@Override
	protected void onResume() {
		super.onResume();
		postEvent(2097154);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		postEvent(2097162);
	}

	@Override
	protected void onPause() {
		super.onPause();
		postEvent(2097159);
	}

	@Override
	protected void onStop() {
		super.onStop();
		postEvent(2097155);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		postEvent(2097156);
	}
}
