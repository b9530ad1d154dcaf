/*
 * Opens a named plugin with the jump info taken from this activity's jump parameters, and finishes
 * at once when the parameters, the plugin name or the jump info are missing or empty.
 */
package com.cyvenor.tv.plugin;

import android.os.Bundle;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PluginNavigateJumpParams;
import com.cyvenor.tv.sdk.plugin.PluginManager;

public class PluginNavigateActivity extends TVBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginNavigateJumpParams jumpParams = getJumpParams(PluginNavigateJumpParams.class);
        if (jumpParams != null && !StringUtils2.isEmpty(jumpParams.getPluginName())
                && !StringUtils2.isEmpty(jumpParams.getJumpInfo())) {
            // On success the activity is left running; only the failure branch calls finish.
            PluginManager.getInstance().openPlugin(this, jumpParams.getPluginName(),
                    jumpParams.getJumpInfo(), true);
        } else {
            Logger.e("PluginNavigateActivity", "jumpParams error ! goto plugin failed !");
            finish();
        }
    }

}
