package com.dalnorix.hunan.dialog;

import android.content.Context;

import com.dalnorix.xul.XulDataNode;

/**
 * The new-version prompt: the common dialog with the version's notes; a forced upgrade has no
 * cancel button and cannot be dismissed with the back key.
 */
public class UpgradeDialog extends XulCommonDialog {
    public interface Listener {
        void onOKBtnClick();

        void onCancelBtnClick();
    }

    private Listener listener;

    public UpgradeDialog(Context context) {
        super(context, "发现新版本", "");
    }

    public UpgradeDialog setUpgradeInfo(XulDataNode appVerNode) {
        setContentText(appVerNode.getChildNodeValue("desc", ""));
        return this;
    }

    public UpgradeDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public UpgradeDialog setIsForceUpgrade(boolean force) {
        setNegativeBtnVisiable(!force);
        setCancelable(!force);
        return this;
    }

    @Override
    protected void onPositiveButtonClick() {
        dismiss();
        if (listener != null) {
            listener.onOKBtnClick();
        }
    }

    @Override
    protected void onNegativeButtonClick() {
        dismiss();
        if (listener != null) {
            listener.onCancelBtnClick();
        }
    }
}
