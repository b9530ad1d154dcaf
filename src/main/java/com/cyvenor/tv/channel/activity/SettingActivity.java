/*
 * Hosts one settings fragment, choosing SetUpFragment or InnerSetUpFragment by a flavor flag. It
 * forwards the activity's resume and pause to that fragment as page selected and deselected
 * events. It also sends a page-view report on load and updates page info on pause.
 */
package com.cyvenor.tv.channel.activity;

import android.os.Bundle;

import com.cyvenor.tv.adapter.config.FlavorFilter;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.fragment.InnerSetUpFragment;
import com.cyvenor.tv.channel.fragment.SetUpFragment;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class SettingActivity extends TVBaseFragmentActivity{

    private ChannelBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.activity_setting);
        initFragment();
        if(GlobalConfig.getDebugMode()){
            ViewHelper2.setupBackButton(this, 0.6f);
        }
    }

    private void initFragment() {
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second one to the same container.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.layout_setting);
        if (existing instanceof ChannelBaseFragment) {
            fragment = (ChannelBaseFragment) existing;
            return;
        }
        if(FlavorFilter.isUseNunaiOSSetUp()) {
            fragment = new SetUpFragment();
        } else {
            fragment = new InnerSetUpFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.layout_setting,
                fragment).commit();
    }

    @Override
    protected void reportPageLoad(long startTs, boolean hasData) {
        super.reportPageLoad(startTs, hasData);
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        // The start timestamp goes into lob, and lot is "1" when data loaded and "2" when not.
        builder.cpn("SET");
        builder.lob("starttime=" + startTs);
        builder.lot(hasData ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always assigns the fragment. With no pager, visibility is forwarded as page
        // selected/deselected with -1 indexes, and the page is ready to take the focus, as the
        // home tells its selected page.
        fragment.onPageSelected(-1, -1);
        fragment.onReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page info is updated with a fixed device id each time the screen is paused.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId("SET");
        updatePageInfo(builder.build());
        // Mirrors onResume: the fragment is deselected with the same -1 indexes.
        fragment.onPageDeselected(-1, -1);
    }
}
