package com.dalnorix.behavior;

import android.content.Intent;
import android.os.Bundle;

import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

/**
 * The start-up failure page (page_start_up_fail), which the start page opens when the start-up
 * fails (the licence check refused, no network, no answer): it shows the error's code and message;
 * its retry button starts the start again with the intent that started it
 * (dalnorix_jump_extra_payload), its exit button closes the page.
 */
public class StartUpFailBehavior extends XulUiBehavior {
    public static final String NAME = "StartUpFailBehavior";

    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new StartUpFailBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return StartUpFailBehavior.class;
            }
        });
    }

    public StartUpFailBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    public void xulOnRenderIsReady() {
        super.xulOnRenderIsReady();
        Bundle params = xulGetBehaviorParams();
        String code = params.getString("error_code", "");
        setText("error_code", "错误码：" + code);
        setText("error_msg", params.getString("error_msg", ""));
    }

    private void setText(String id, String text) {
        XulView view = xulFindViewById(id);
        if (view != null) {
            view.setAttr("text", text == null ? "" : text);
            view.resetRender();
        }
    }

    @Override
    public void xulDoAction(XulView view, String action, String type, String command, Object userdata) {
        if ("retry".equals(command)) {
            Intent start = xulGetBehaviorParams().getParcelable("dalnorix_jump_extra_payload");
            if (start != null) {
                getContext().startActivity(new Intent(start));
            }
            xulFinishActivity();
        } else if ("exit".equals(command)) {
            xulFinishActivity();
        } else {
            super.xulDoAction(view, action, type, command, userdata);
        }
    }
}
