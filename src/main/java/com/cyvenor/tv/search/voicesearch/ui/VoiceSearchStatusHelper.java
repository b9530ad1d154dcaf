/*
 * Reads the status strings once from resources at construction, so the context must be non-null
 * then. It fills either a half-height status view or a full-screen status panel with network-error
 * or empty-result content. The network error gets a retry button wired to the caller's listener.
 * The empty result gets no buttons. A null target view or panel is ignored.
 */
package com.cyvenor.tv.search.voicesearch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.voicesearch.view.FullScreenStatusView;
import com.cyvenor.tv.search.voicesearch.view.SearchHalfStatusView;

/**
 * status helper class
 */
class VoiceSearchStatusHelper {
    private Context context;
    private String netErrorText;
    private String netErrorTitle;
    private String netErrorMessage;
    private String emptyResultText;
    private String retryText;

    public VoiceSearchStatusHelper(Context mContext) {
        this.context = mContext;
        loadStrings();
    }

    private void loadStrings() {
        Resources resource = context.getResources();
        netErrorText = resource.getString(R.string.search_net_error_str);
        // the error text is split into a title part and a message part
        netErrorTitle = netErrorText.substring(0, 4);
        netErrorMessage = netErrorText.substring(5);
        emptyResultText = resource.getString(R.string.search_empty_result);
        retryText = resource.getString(R.string.search_btn_retry);
    }

    public void showNetError(SearchHalfStatusView view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setStatus(0, netErrorText);
        // The left button is cleared and the retry action goes on the right button.
        view.setLeftButton("", null);
        view.setRightButton(retryText, listener);
        view.show();
    }

    public void showNetErrorPanel(FullScreenStatusView panel, View.OnClickListener listener,
            boolean haveHistory) {
        if (panel == null) {
            return;
        }
        // The top tip is shown only when the caller reports existing history.
        panel.setTopTipVisible(haveHistory);
        panel.setContentText(netErrorTitle, netErrorMessage);
        // The String cast picks the setPositiveButton overload that takes text. The positive
        // button is cleared and retry goes on the negative button.
        panel.setPositiveButton((String) null, null);
        panel.setNegativeButton(retryText, listener);
        panel.show();
    }

    public void showEmptyResult(SearchHalfStatusView view) {
        if (view == null) {
            return;
        }
        view.setStatus(0, emptyResultText);
        // Both buttons are cleared, so an empty result offers no action.
        view.setRightButton(null, null);
        view.setLeftButton(null, null);
        view.show();
    }

}
