/*
 * Routes an FAQ request to the init activity until the app interface is ready, and afterwards to
 * the service activity with the FAQ page arguments. Both start hooks are empty, so all routing
 * happens in commonStart.
 */
package com.dalnorix.jump.bussines.simple;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.InitApiActivity;
import com.dalnorix.hunan.ServiceActivity;
import com.dalnorix.jump.bussines.CommonBussines;

/**
 * 打开常见问题页面
 */
public class ShowQuestionBussines extends CommonBussines {

    private static final String TAG = ShowQuestionBussines.class.getSimpleName();

    @Override
    protected void startFromReciever() {

    }

    @Override
    protected void startFromActivity() {

    }

    @Override
    protected void commonStart() {
        // No extras are set on this path, so the FAQ page arguments are not passed on.
        if (!GlobalLogic.getInstance().isAppInterfaceReady()) {
            setClassForActivity(InitApiActivity.class);
        } else {
            putExtra("action", "m_faq_page");
            putExtra("action_args", "isFromMsgSys");
            setClassForActivity(ServiceActivity.class);
        }
    }
}
