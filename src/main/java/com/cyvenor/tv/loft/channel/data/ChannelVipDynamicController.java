/*
 * Fetches VIP dynamic entries for each visible viphead1 or viphead2 module on a channel page and
 * reports back once nothing is pending. Each module request is tracked by the module's list index
 * in pendingIds. A response removes that index, stores any entries on the module, and calls
 * notifyIfDone, which fires VipDynamicCallback when pendingIds is empty. Responses are handled
 * only if their callback object is registered in requestCallbacks.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;

import java.util.ArrayList;
import java.util.List;

public class ChannelVipDynamicController {

    private ChannelDataModel dataModel;
    /**
     * Holds the string list index of each module whose request is still outstanding; responses
     * remove their own index by value.
     */
    private List<String> pendingIds = new ArrayList<>();
    private List<ChannelVipDynamicEntryDataHelper.VipDynamicEntryCallback> requestCallbacks = new ArrayList<>();
    /**
     * Applies the same visibility rules as the sync controller's classification: the module must
     * be non-null, display must be "0", and moduleId must be non-empty.
     */
    public void requestVipDynamic(ChannelDataModel dataModel, VipDynamicCallback callback) {
        List<ChannelModuleListBean> moduleListBeans = dataModel.getModuleList();
        if (moduleListBeans != null && moduleListBeans.size() > 0) {
            int count = moduleListBeans.size();
            this.dataModel = dataModel;
            for (int i = 0; i < count; i++) {
                ChannelModuleListBean moduleListBean = moduleListBeans.get(i);
                if (moduleListBean == null || !"0".equals(moduleListBean.getDisplay())
                        || StringUtils2.isEmpty(moduleListBean.getModuleId())) {
                    continue;
                }
                if("viphead1".equals(moduleListBean.getOttModuleType()) || "viphead2".equals(moduleListBean.getOttModuleType())){
                    requestVipDynamicForModule(moduleListBean, callback, String.valueOf(i));
                }
            }
            // Called after the loop, so a page without VIP modules completes at once; with
            // requests outstanding it does nothing and completion comes from a response.
            notifyIfDone(callback);
        } else {
            // An empty or null module list still stores the model and completes immediately.
            this.dataModel = dataModel;
            notifyIfDone(callback);
        }
    }

    private void requestVipDynamicForModule(ChannelModuleListBean moduleListBean, VipDynamicCallback callback, final String tag) {
        if (moduleListBean == null || callback == null) {
            Logger.d("ChannelVipDynamicController", "reqChannelVipDynamicData moduleListBean is null or callback is null!");
            return;
        }
        pendingIds.add(tag);
        // viphead2 asks for places "11,12"; viphead1 asks only for "11".
        String from = "viphead2".equals(moduleListBean.getOttModuleType()) ? "11,12" : "11";
        GetVipDynamicEntryNewParams.Builder builder = new GetVipDynamicEntryNewParams.Builder();
        builder.place(from).cpn("A");
        ChannelVipDynamicEntryDataHelper.VipDynamicEntryCallback vipDynamicEntryCallback = new ChannelVipDynamicEntryDataHelper.VipDynamicEntryCallback() {
            @Override
            public void onLoaded(List<VipDynamicEntryNewBean> vipDynamicEntryNewBeans) {
                if(!requestCallbacks.contains(this)){
                    return;
                }
                pendingIds.remove(tag);
                if (vipDynamicEntryNewBeans == null) {
                    return;
                }
                moduleListBean.setVipDynamicNewList(vipDynamicEntryNewBeans);
                notifyIfDone(callback);
            }

            @Override
            public void onEmpty() {
                if(!requestCallbacks.contains(this)){
                    return;
                }
                pendingIds.remove(tag);
                notifyIfDone(callback);
            }
        };
        ChannelVipDynamicEntryDataHelper.requestVipDynamicEntry(builder, vipDynamicEntryCallback);
        // Registering the callback here lets its onLoaded and onEmpty pass the contains check.
        requestCallbacks.add(vipDynamicEntryCallback);
    }

    private void notifyIfDone(VipDynamicCallback callback) {
        if (pendingIds.size() == 0 && callback != null) {
            callback.onSynced(dataModel);
        }
    }

    public interface VipDynamicCallback {
        void onSynced(ChannelDataModel dataModel);
    }
}
