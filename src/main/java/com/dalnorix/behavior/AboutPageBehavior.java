/*
 * Shows the about page's four texts once its layout is rendered. Each value comes from the
 * behavior params under its own key and is written after a fixed label into the view with the
 * matching id. An absent value shows the label alone, and a view id the layout lacks is skipped.
 */
package com.dalnorix.behavior;

import android.os.Bundle;

import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

/**
 * The about page (page_about), which UiManager opens for m_open_about_page with the server's about
 * facts kept by the live business query (about_page_desc, video_network_licence,
 * about_page_phonenumber, about_page_qq): it shows each beside its label.
 */
public class AboutPageBehavior extends XulUiBehavior {
    public static final String NAME = "AboutPageBehavior";

    /**
     * Maps NAME to a factory that builds a new AboutPageBehavior for each presenter it is given.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new AboutPageBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return AboutPageBehavior.class;
            }
        });
    }

    public AboutPageBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    public void xulOnRenderIsReady() {
        super.xulOnRenderIsReady();
        Bundle params = xulGetBehaviorParams();
        setText("about_desc", "", params.getString("about_page_desc"));
        setText("network_licence", "信息网络传播视听节目许可证：", params.getString("video_network_licence"));
        setText("phone_number", "客服电话：", params.getString("about_page_phonenumber"));
        setText("qq", "客服QQ：", params.getString("about_page_qq"));
    }

    private void setText(String id, String label, String value) {
        XulView view = xulFindViewById(id);
        if (view != null) {
            // The empty label of about_desc leaves the text as the value alone; resetRender makes
            // the new text show.
            view.setAttr("text", label + (value == null ? "" : value));
            view.resetRender();
        }
    }
}
