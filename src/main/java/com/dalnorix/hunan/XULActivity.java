package com.dalnorix.hunan;

import android.content.Intent;
import android.os.Bundle;

/**
 * The host of a XUL page named by the intent's xulPageId (the login and purchase pages the
 * View-drawn screens open): a CommonActivity that takes that name as its page id.
 */
public class XULActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent.getStringExtra("xul_page_id") == null) {
			intent.putExtra("xul_page_id", intent.getStringExtra("xulPageId"));
		}
		super.onCreate(savedInstanceState);
	}
}
