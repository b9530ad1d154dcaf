/*
 * Dialog for picking an input source: its switch_input_source action reads the chosen item's id
 * and hands it to the input-source singleton, while all other actions go to the base dialog. The
 * back key closes it.
 */
package com.dalnorix.hunan.gmsy;

import android.content.Context;
import android.view.KeyEvent;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;

import org.json.JSONObject;

public class InputSourceDialog extends XULDialog {
    private static final String TAG = AppDialog.class.getSimpleName();
    private Context context = null;

    public InputSourceDialog(Context context, String xulMaster, JSONObject xulDatas, int style) {
        super(context, xulMaster, xulDatas, style);
        this.context = context;
    }

    @Override
    protected boolean xulDoAction(XulView source, String area, String event, String action, Object cookie) {
        // A missing or non-numeric id attribute parses to -1 and is only logged; action is
        // dereferenced directly, so it must be non-null.
        if (action.equals("switch_input_source")) {
            String idStr = source.getAttrString("id");
            int id = XulUtils.tryParseInt(idStr, -1);
            if (id == -1) {
                Logger.e(TAG, "switch_input_source id is -1");
            } else {
                GMSYSystemInputSource.getInstance().setCurrentSource(id, true);
            }
        } else {
            return super.xulDoAction(source, area, event, action, cookie);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Dismisses on key-down only, then still passes the event to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//处理返回键
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
