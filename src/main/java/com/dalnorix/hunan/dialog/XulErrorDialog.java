package com.dalnorix.hunan.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;

/**
 * The error dialog of the pages and the player: the common dialog with the error's text and code.
 * Type 64 (an outside network error) keeps a second button that opens the network diagnosis for
 * the failed address; type 16 has only the OK button. With the exit tag set, OK without a listener
 * closes the app.
 */
public class XulErrorDialog extends XulCommonDialog {
    private int type;
    private String apiUrl;
    private boolean exitTag;
    private DialogInterface.OnClickListener okListener;

    public XulErrorDialog(Context context) {
        super(context, "");
    }

    public XulErrorDialog setType(int type) {
        this.type = type;
        return this;
    }

    public void processNegativeEventByType() {
        setNegativeBtnVisiable(type == 64);
    }

    public void setApiUrl(String url) {
        apiUrl = url;
    }

    public void setContent(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            setContentText(msg);
        }
    }

    public void setExitTag(boolean exit) {
        exitTag = exit;
    }

    public void setOkBtnClickListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    public void setTitleText(String title1, String title2) {
        XulView title = xulFindViewById("item_title");
        if (title != null) {
            title.setAttr("text", (title1 == null ? "" : title1) + (title2 == null ? "" : title2));
            title.resetRender();
        }
    }

    @Override
    protected void onPositiveButtonClick() {
        if (okListener != null) {
            okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        dismiss();
        if (exitTag) {
            AppKiller.getInstance().killApp();
        }
    }

    @Override
    protected void onNegativeButtonClick() {
        dismiss();
        if (type == 64) {
            XulDataNode ext = XulDataNode.obtainDataNode("ext");
            ext.appendChild("api_url", apiUrl);
            UiManager.openUiPage(getContext(), "page_network_diagnose", ext);
        }
    }
}
