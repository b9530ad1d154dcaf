/*
 * Shows the payment result image with one button, and tells listeners the order is done when the
 * screen is left. initWidget refreshes member info, loads the path from the default_key extra with
 * Glide and focuses the button, whose click goes through onBackPressed. Both the button and the
 * back key therefore send the WEBVIEW_ACTION_ORDERDONE broadcast with isDone true before the
 * activity closes.
 */
package com.altavio.allchampion.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.util.UserTitleRefresherManger;

public class PaySuccessActivity extends MyBaseActivity {
    private ImageView iv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_paysuccess);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        //============================支付成功后刷新会员信息================================
        UserTitleRefresherManger.getInstance().refresh();

        String resultPath = getIntent().getStringExtra("default_key");
        iv = (ImageView) findViewById(R.id.iv);
        findViewById(R.id.btn).requestFocus();
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The application context keeps the image load from being tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(resultPath).into(iv);
    }

    @Override
    public void onBackPressed() {


        Intent intent = new Intent();
        intent.setAction("WEBVIEW_ACTION_ORDERDONE");
        intent.putExtra("isDone",true);
        sendBroadcast(intent);

        super.onBackPressed();
    }
}
