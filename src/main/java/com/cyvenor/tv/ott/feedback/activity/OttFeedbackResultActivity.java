/*
 * Shows the device MAC, an entry number received through jump parameters, and a QR code. The QR
 * code's link carries the MAC, the entry number and the outer IP as query parameters. The QR
 * request object is shared by view setup, loading and onDestroy, which cancels any pending load.
 * The back text finishes the screen, and page views are reported under page id "UF_S".
 */
package com.cyvenor.tv.ott.feedback.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackUtil;

/**
 * 反馈结果展示Activity
 * <p>
 */
public class OttFeedbackResultActivity extends TVBaseFragmentActivity implements
        View.OnClickListener {

    private ScaleTextView macTextView;
    private ScaleTextView codeTextView;
    private ScaleTextView backTextView;
    /**
     * One holder per activity: initViews stores the image view in it, loadQrCode passes it to the
     * loader, and onDestroy cancels through it.
     */
    private QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();

    /**
     * Stays null when the activity is started without JumpParams2.
     */
    private String entryNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.ott_feedback_activity_feedback_result);
        // Must run before initViews and loadQrCode, since both read entryNumber.
        loadEntryNumber();
        initViews();
        loadQrCode();
    }

    private void loadEntryNumber() {
        JumpParams2 params = getJumpParams(JumpParams2.class);
        if (params != null) {
            entryNumber = params.getData();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Page info is set on pause under page id "UF_S", the same id reportDuration uses.
        updatePageInfo(OttFeedbackUtil.buildInfo("UF_S", null));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The pending QR request is cancelled before the base teardown.
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
        super.onDestroy();
    }

    @Override
    protected void reportDuration(long pvDuration, boolean isManagePv) {
        super.reportDuration(pvDuration, isManagePv);
        // Adds this screen's own page-view report with page id "UF_S" and no second value, after
        // the base report.
        OttFeedbackUtil.reportPv("UF_S", null, pvDuration, isManagePv);
    }

    private void initViews() {
        macTextView = (ScaleTextView) findViewById(R.id.ott_feedback_result_mac_stv);
        codeTextView = (ScaleTextView) findViewById(R.id.ott_feedback_result_code_stv);
        backTextView = (ScaleTextView) findViewById(R.id.ott_feedback_result_back_stv);
        // The image view is handed to the loader through the holder rather than as a separate
        // argument.
        qrCodeHolder.imageView = (ImageView) findViewById(R.id.ott_feedback_result_qrcode_siv);
        macTextView.setText(OttFeedbackUtil.emptyIfBlank(ChannelUtils.getMac()));
        // The entry number goes through emptyIfBlank, so a missing entry number is passed through
        // that helper rather than set as null directly.
        codeTextView.setText(OttFeedbackUtil.emptyIfBlank(entryNumber));
        backTextView.setOnClickListener(this);
    }

    private void loadQrCode(){
        String mac = ChannelUtils.getMac();
        String ip = ServerSideConfigs.getOuterIp();
        // When no entry number arrived, Java string concatenation writes the text "null" into the
        // nns_entry_number parameter. The same happens for a null MAC or IP.
        String url = "https://act.tvportal.example/act/2017/ott/support" + "?nns_mac="
                + mac + "&nns_entry_number=" + entryNumber + "&nns_net_ip=" + ip;
        QrCodeImageLoader.loadQr(qrCodeHolder, url, new QrCodeImageLoader.Callback() {
            @Override
            public void onError(String errorMsg) {
                // A failed render is only logged, and the image view is left as it was.
                Logger.error("OttFeedbackResultActivity", "onRenderFail errorMsg:" + errorMsg);

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                Logger.debug("OttFeedbackResultActivity", "onRenderSuc");
                // The white background is applied only after a successful render.
                qrCodeHolder.imageView.setBackgroundColor(Color.WHITE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only backTextView registers this listener, so any click here closes the screen.
        this.finish();
    }
}
