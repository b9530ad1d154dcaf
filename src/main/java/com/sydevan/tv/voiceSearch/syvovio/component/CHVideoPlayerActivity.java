/*
 * Handles an incoming launch intent in a dialog-style activity. With no extras, it opens the
 * detail page and finishes. With extras, it logs the index and each URL in the urls array. It then
 * hands the intent's action and the URLs to the redirect handler and finishes.
 */
package com.sydevan.tv.voiceSearch.syvovio.component;

import android.content.Intent;
import android.os.Bundle;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.ch.CHRedirectHandle;

public class CHVideoPlayerActivity extends DialogActivity {
    private static final String TAG = "CHVideoPlayerActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chvideoplayer_layout);

        // This runs before init, so the flag is set on every path, including the ones that finish
        // at once.
        GlobalLogic.getInstance().setIsFromOut(true);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        Logger.i(TAG, "init" + (extras == null));
        if (extras == null) {
            Intent i = new Intent(this, DetailPageActivity.class);
            i.addFlags(8388608);
            startActivity(i);
            finish();
        } else {
            // getInt gives 0 when index is absent. The value is only logged.
            int index = extras.getInt("index");
            String[] urls = extras.getStringArray("urls");
            // When extras exist but urls is missing, only an error is logged, and finish is not
            // called, so the activity stays open.
            if (urls == null) {
                Logger.e(TAG, "urls is null");
            } else {
                int count = urls.length; // url的个数
                Logger.i(TAG, "index is " + index);
                for (int i = 0; i < count; i++) {
                    Logger.i(TAG, "url[" + i + "]: " + urls[i]);
                }

                String action = intent.getAction();
                CHRedirectHandle.processResult(action, urls);
                finish();
            }
        }
    }
}
