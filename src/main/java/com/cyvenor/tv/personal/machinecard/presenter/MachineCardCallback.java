/*
 * View contract for MachineCardPresenter: the error callback plus onMachineCardBound, called when
 * the bind response code is "0".
 */
package com.cyvenor.tv.personal.machinecard.presenter;

import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardBindBean;

public interface MachineCardCallback {
    interface MachineCardBindCallback extends BaseCallback {
        void onMachineCardBound(MachineCardBindBean data);
    }
}
