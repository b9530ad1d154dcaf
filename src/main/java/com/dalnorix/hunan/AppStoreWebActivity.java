package com.dalnorix.hunan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnorix.core.domain.MetadataInfo;

/** The app store's web page: the url of the intent's MetaDataInfo, shown full screen. */
public class AppStoreWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MetadataInfo info = (MetadataInfo) getIntent().getSerializableExtra("MetaDataInfo");
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		setContentView(web);
		if (info != null && info.url != null) {
			web.loadUrl(info.url);
		}
	}
}
