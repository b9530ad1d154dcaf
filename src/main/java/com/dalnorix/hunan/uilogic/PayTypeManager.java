/*
 * Keeps one process-wide int flag, tclPay, which starts at 0 and changes only when
 * DeviceInfo.isTCLALLBILL_1() is true. On other devices it keeps its value. The Intent overload
 * first resets the flag to 0, then raises it to 1 if either of two checks passes.
 */
package com.dalnorix.hunan.uilogic;

import android.content.Intent;
import android.util.Log;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

public class PayTypeManager {

    private static final String TAG = PayTypeManager.class.getSimpleName();
    private static final PayTypeManager instance = new PayTypeManager();

    public static final PayTypeManager getInstance() {
        return instance;
    }

    /**
     * On the Intent path this is only ever set to 0 or 1, but the int overload stores any value it
     * is given.
     */
    private int tclPay = 0;

    private PayTypeManager(){}

    public int getTclPay() {
        return tclPay;
    }

    /**
     * When the device check fails, the call is ignored and the flag keeps its previous value.
     */
    public void setTclPay(int tclPay) {
        if (DeviceInfo.isTCLALLBILL_1()) {
            this.tclPay = tclPay;
        }
    }

    public void setTclPay(Intent intent){
        // A null intent also takes the else branch, so the flag is left unchanged rather than
        // reset.
        if (intent != null && DeviceInfo.isTCLALLBILL_1()) {
            // The reset stops a 1 left by an earlier intent from carrying over. Either check below
            // can set it to 1: for example, an intent not from outside whose action equals the
            // package name still gives 1.
            this.tclPay = 0;
            if(GeneralUtils.isRequestFromOut(intent)){
                this.tclPay = 1;
                Logger.i(TAG,"setTclPay CMD_IS_FROM_OUT=true tclPay==1");
            }
            Log.i(TAG,"intent.getPackage()="+ App.getAppContext().getPackageName()+"/intent.getAction()="+intent.getAction());
            if(App.getAppContext().getPackageName().equals(intent.getAction())){
                this.tclPay = 1;
                Logger.i(TAG,"setTclPay package==action tclPay==1");
            }
            Logger.i(TAG,"setTclPay exception");
        } else {
            Logger.i(TAG,"setTclPay CMD_IS_FROM_OUT=false || isTCLALLBILL=false");
        }
    }
}
