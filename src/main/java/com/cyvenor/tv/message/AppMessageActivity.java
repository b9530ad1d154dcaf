/*
 * Full-screen host for one app message: it reads the AppMessageInfo passed in its JumpParams2,
 * lets AppMessageOverlay draw it into the layout and report a page view, and finishes itself when
 * the overlay signals close. onDestroy clears the overlay's pending handler work so countdown
 * ticks stop once the activity is gone.
 */
package com.cyvenor.tv.message;

import android.os.Bundle;
import android.view.ViewGroup;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.message.http.AppMessageInfo;

public class AppMessageActivity extends TVBaseActivity {
    private AppMessageInfo messageInfo;
    private AppMessageOverlay overlay = new AppMessageOverlay();
    private AppMessageOverlay.CloseListener closeListener = new AppMessageOverlay.CloseListener() {
        @Override
        public void onClose() {
            AppMessageActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgtv_app_message);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.app_message_layout);
        // Must run before bind, which takes messageInfo as it is at that moment; when no
        // JumpParams2 arrives the field stays null and the overlay draws nothing.
        readMessageInfo();
        overlay.bind(contentLayout, messageInfo, closeListener);
        overlay.reportPv();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overlay.cancelCallbacks();
    }

    private void readMessageInfo() {
        JumpParams2 params = getParam(JumpParams2.class);
        if (params == null) {
            return;
        }
        messageInfo = params.getObj(AppMessageInfo.class);
    }

}
