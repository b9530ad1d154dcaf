/*
 * Hosts the voice search result screen: it inflates the layout, reads SearchVoiceJumpParams from
 * the launching intent and hands them, with the root SearchVoicePanel, to a VoiceResultController
 * that loads the results. A new intent replaces the params and forwards them to the same
 * controller, and key events reach the controller before the base class. On resume it refreshes
 * voice data, on pause it restores the panel and sets device info, and on destroy it releases the
 * controller. reportDuration sends a page-view report with device details and time on screen.
 */
package com.cyvenor.tv.search.voicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.burrow.tvapp.params.SearchVoiceJumpParams;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.controller.SearchVoiceController;
import com.cyvenor.tv.search.voicesearch.ui.SearchVoicePanel;
import com.cyvenor.tv.search.voicesearch.ui.VoiceResultController;

/**
 * 搜索：语音结果
 */

public class SearchVoiceActivity extends TVBaseFragmentActivity {
    private VoiceResultController resultController;
    private SearchVoiceJumpParams jumpParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_voice_layout);

        SearchVoicePanel voiceRootView = (SearchVoicePanel) findViewById(R.id.search_voice_root);
        // The params must be set before the controller is built, because its constructor receives
        // the field.
        setJumpParams(getJumpParams(SearchVoiceJumpParams.class));
        resultController = new VoiceResultController(this, voiceRootView, jumpParams);
        resultController.load();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one getIntent returns from now on, before the params
        // are read again.
        setIntent(intent);
        setJumpParams(getJumpParams(SearchVoiceJumpParams.class));
        resultController.onNewParams(jumpParams);
    }

    @Override
    protected void reportDuration(long stayTime, boolean isFirstEnter) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        builder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
        builder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.cpn("D");
        builder.cpid("4");
        builder.staytime(String.valueOf(stayTime));
        // lot is 1 on the first entry and 2 on later ones; the page codes D and 4 are the same
        // values given to setDeviceInfo in onPause.
        builder.lot(isFirstEnter ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }


    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // The controller gets each key first; only keys it does not consume reach the base
        // handler.
        if (resultController != null && resultController.onKeyEvent(event)) {
            return true;
        }
        return super.handleKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SearchVoiceController.refreshVoiceData();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (resultController != null) {
            resultController.restorePanel();
        }

        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        deviceInfoBuilder.withDeviceId("D");
        deviceInfoBuilder.withDeviceModel("4");
        setDeviceInfo(deviceInfoBuilder.build());

    }

    @Override
    protected void onDestroy() {
        // The controller is released before the base class teardown runs.
        if (resultController != null) {
            resultController.release();
        }
        super.onDestroy();
    }

    private void setJumpParams(SearchVoiceJumpParams jumpParams) {
        this.jumpParams = jumpParams;
    }

}
