/*
 * Opens the XUL activity for a VIP purchase, storing the purchase parameters in GlobalLogic before
 * launch and sending guests to the login page instead.
 */
package com.dalnorix.core.utils;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.core.domain.PurchaseParam;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.XULActivity;

public class UIHelper {

    public static void purchaseVIP(Context context){
        // Fills the other two constructor arguments with empty strings, then turns on judgeVip
        // before delegating.
        PurchaseParam param = new PurchaseParam(true,"","");
        param.judgeVip = true;
        purchaseVIP(context, param);
    }

    /** Opens the purchase of param's video: the purchase page, or for a guest the login page first. */
    public static void purchaseVIP(Context context, PurchaseParam param){
        Intent intent = new Intent(context,XULActivity.class);
        boolean loginStat = GlobalLogic.getInstance().isUserLogined();
        // The parameters are stored before the page choice, for both logged-in users and guests.
        GlobalLogic.getInstance().setPurchaseParam(param);
        if(loginStat){
            intent.putExtra("xulPageId","PurchaseVIP");
        }else{
            intent.putExtra("xulPageId","LoginAndRegistration");
        }
        // Keeps the launched activity out of the recent-tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }
}
