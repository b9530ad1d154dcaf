/*
 * Binds to the ipmsg CoreService through one shared enum instance. bindCoreService sets the Utils
 * context and the device type, then binds with BIND_AUTO_CREATE. Once connected, a UI handler is
 * installed on the service and reacts to the messages it receives. The service reference is kept
 * until disconnect.
 */
package com.cyvenor.tv.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cyvenor.ipmsg.CoreService;
import com.cyvenor.ipmsg.IpMessageConst;
import com.cyvenor.ipmsg.data.RemoteDevice;
import com.cyvenor.ipmsg.utils.Utils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;

public enum IpMessagePresenter {

    INSTANCE;

    /**
     * Accepts only a CoreService.MyBinder; any other binder is logged and ignored, leaving
     * coreService null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i("IPMsgPresenter", "onServiceConnected:" + service);
            if (service instanceof CoreService.MyBinder) {


                coreService = ((CoreService.MyBinder) service).getService();
                coreService.setuiHandler(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Logger.i("IPMsgPresenter", "handler msg:" + msg);
                        // Code 7 only logs the RemoteDevice carried in obj; code 10 treats obj as
                        // a URI string and jumps to it unless it is null; other codes are ignored.
                        switch (msg.what) {
                            case 7:
                                Logger.i("IPMsgPresenter", "收到设备上线通知:" + (RemoteDevice) msg.obj);
                                break;
                            case 10:
                                String uri = (String) msg.obj;
                                if (uri != null) {
                                    UriJumpTools.jumpWithMode(Uri.parse(uri), false);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
            } else {
                Logger.w("IPMsgPresenter", "wtf, service not instanceof CoreService.MyBinder");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            coreService = null;
        }
    };
    /**
     * Set on connect and cleared on disconnect.
     */
    private CoreService coreService;

    public void bindCoreService(Context context) {
        Utils.setContext(context);
        IpMessageConst.setDeviceType("device_recevier");
        context.bindService(new Intent(context, CoreService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }


}
