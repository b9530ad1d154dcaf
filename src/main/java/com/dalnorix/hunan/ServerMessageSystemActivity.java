package com.dalnorix.hunan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.message.MessageDataManager;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.ServerMessageView;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.Wrapper.XulGroupAreaWrapper;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.List;

public class ServerMessageSystemActivity extends BaseActivity {

    private Context mContext;
    private static final String TAG = "ServerMessageSystemActivity";

    private XulView xulExt_MessageView = null;
    private XulView menuView = null;

    private ServerMessageView view = null;

    private List<ServerMessage> list = new ArrayList<ServerMessage>();

    private MessageDataManager mManger = null;
    private MessgeReceiver mReceive = null;

    private void updateTitle() {
        xulUpdateTitle(ActivityAdapter.STR_MESSAGE_TITLE, ActivityAdapter.STR_MESSAGE_EXT_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Logger.i(TAG, "onCreate");
        mManger = new MessageDataManager(this);
        initXul("MessageSystemV2", true);
        updateTitle();
        if (null == mReceive) {
            mReceive = new MessgeReceiver();
            IntentFilter filter = new IntentFilter("com.dalnorix.hunan.servermessage.new.message");
            registerReceiver(mReceive, filter);
        }
        showLoaddingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mReceive) {
            unregisterReceiver(mReceive);
            mReceive = null;
        }
        if (null != mManger) {
            mManger = null;
        }
    }

    public void returnFocus() {

        try {
            XulGroupAreaWrapper w = XulGroupAreaWrapper.fromXulView(xulFindViewById("page_content_normal_group"));
            ArrayList<XulView> s = w.getAllCheckedItems();

            xulRequestFocus(s.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public interface ItemListener {
        public void onDelete(View view, Object arg);

        public void onClick(View view, Object arg);
    }

    public void showEmpty() {
        XulView view = xulFindViewById("page_details_empty_tips");
        if (view != null) {
            view.setAttr("text", "对不起，暂无内容");
            view.setStyle("display", "block");

            view.resetRender();
        }

        view = xulFindViewById("ServerMessageView");
        if (view != null) {
            view.setStyle("display", "none");
            view.resetRender();
        }
    }

    public void updateMenu(int unRead) {

        menuView = xulFindViewById("sys_message_btn");

        menuView.setAttr("text", ActivityAdapter.STR_MESSAGE_TITLE + "(" + unRead + ")");
        menuView.resetRender();

    }

    @Override
    protected void xulOnRenderIsReady() {
        int unRead = 0;
        try {

            {
                XulGroupAreaWrapper w = XulGroupAreaWrapper.fromXulView(xulFindViewById("page_content_normal_group"));
                ArrayList<XulView> s = w.getAllCheckedItems();

                if (s.size() > 0) {
                    String action = s.get(0).getAction("click").getStringValue();

                    if (!TextUtils.isEmpty(action)) {
                        w.setChecked(s.get(0));
                        xulRequestFocus(s.get(0));

                    }
                }
            }
            xulExt_MessageView = xulFindViewById("ServerMessageView");
            xulExt_MessageView.setStyle("display", "block");
            xulExt_MessageView.resetRender();

            if (xulExt_MessageView != null) {
                IXulExternalView externalView = xulExt_MessageView.getExternalView();
                if (externalView != null) {
                    view = (ServerMessageView) externalView;
                    unRead = view.getUnReadNum();
                } else {
                    Logger.e("ServerMessageView is null");
                    showEmpty();
                }
            }
            updateMenu(unRead);

        } catch (Exception e) {
            Logger.e("init mymeida error");
            showEmpty();
        }

        dismissLoaddingDialog();
        super.xulOnRenderIsReady();
    }

    @Override
    protected boolean needShowPopupDialog() {
        return false;
    }

    private class MessgeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                Logger.i(TAG, "MessgeReceiver onReceive action=" + action);
                if ("com.dalnorix.hunan.servermessage.new.message".equalsIgnoreCase(action)) {
                    Bundle extras = intent.getExtras();
                    ServerMessage item = extras.getParcelable("item");
                    view.addItem(item);
                }


            }
        }

    }
}
