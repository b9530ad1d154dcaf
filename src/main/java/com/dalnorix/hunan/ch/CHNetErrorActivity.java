/*
 * Shows a network-error page whose notice, button label and background are set in code. It takes
 * its titles from the "title_cn" and "title_en" extras, and its handler sends the user to the
 * network guide. The page is started by CHNetGuide.showNetErrorInterface. onNetGuide hands control
 * back to CHNetGuide.showNetGuide, which may end the whole app.
 */
package com.dalnorix.hunan.ch;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.hunan.BaseActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class CHNetErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXul("CommonPage");
        setContentView(R.layout.ch_neterror_layout);

        // Runs after setContentView because init looks up views from the inflated layout.
        init();
    }

    /**
     * Closes this page after launching the guide, so pressing back does not return to the error
     * page.
     */
    public void onNetGuide(View v) {
        // 跳转到CHNetGuide
        CHNetGuide.showNetGuide(this);

        // 退出当前activity
        finish();
    }

    public void init() {
        Intent intent = getIntent();
        // Either extra may be null if the caller did not put it.
        String titleCN = intent.getStringExtra("title_cn");
        String titleEN = intent.getStringExtra("title_en");

        TextView textView = (TextView) findViewById(R.id.ch_getguide_notice);
        String noticeStr = ActivityAdapter.STR_MPLAYER_EXIT_NOTICE;
        textView.setText(noticeStr);

        Button button = (Button) findViewById(R.id.netguide_btn);
        String btnStr = ActivityAdapter.STR_CHNETERROR_GUIDE_NETSETTING;
        button.setText(btnStr);

        xulUpdateTitle(titleCN, titleEN);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.netguide_main);
        String url = "movelist_bg.jpg";
        // The background bitmap is read only from BitmapCache, keyed by the file name; nothing
        // here loads it from the network.
        BitmapDrawable ld = new BitmapDrawable(getResources(), BitmapCache.getInstance(this).getBitmapFromCache(url));
        layout.setBackgroundDrawable(ld);
    }
}
