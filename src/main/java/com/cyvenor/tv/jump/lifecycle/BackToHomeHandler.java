/*
 * On a back event, opens the channel home page with vclassId "52" through TvAppJumper when the
 * jump params carry a back-to-home value of exactly "1". It then sets the BackHandlerManager
 * exit-app flag to false. Null params, an empty value or any other value leave the event doing
 * nothing.
 */
package com.cyvenor.tv.jump.lifecycle;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandler;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;

/**
 * If back_to_home_page == "1", return to ChannelHomePage.
 */
public class BackToHomeHandler implements BackHandler {

    @Override
    public void onBack(JumpParams2 jumpParams) {
        if (jumpParams != null && !StringUtils2.isEmpty(jumpParams.getBackToHomePage())
                && ("1").equals(jumpParams.getBackToHomePage())) {
            jumpToChannelHome();
        }
    }

    private void jumpToChannelHome() {
        ChannelJumpParams jumpParams = new ChannelJumpParams();
        jumpParams.setVclassId("52");

        TvAppJumper.jumpToChannel(jumpParams);
        BackHandlerManager.getInstance().setExitApp(false);
    }
}
