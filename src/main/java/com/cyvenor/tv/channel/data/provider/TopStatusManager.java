/*
 * Turns the server's list of top bar button models into the ordered TopStatusItem list the status
 * bar shows, and answers queries about that list. updateItems must run first. It builds items from
 * the server list and adds the local time, bind-phone and ad items, or it falls back to a local
 * default list when nothing usable came back. Flavor checks, youth mode and the pay manager's
 * loaded state decide which items exist. All readers share the single items field.
 */
package com.cyvenor.tv.channel.data.provider;

import android.content.Context;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.TopStatusItem;
import com.cyvenor.tv.channel.data.bean.TopTitleModel;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态栏数据管理类
 */
public class TopStatusManager {

    private static TopStatusManager instance;
    /**
     * Full ordered list, including wait-check items and possible null entries. It is null before
     * updateItems runs, and also when a null Context sends it down the default path.
     */
    private List<TopStatusItem> items;

    private TopStatusManager() {
    }

    public static TopStatusManager getInstance() {
        if (instance == null) {
            instance = new TopStatusManager();
        }
        return instance;
    }

    /**
     * Replaces items on each call. Worked example: server list [search, login] is walked backwards
     * into [login, search]. Time is put in front, giving [time, login, search]. Login sits at
     * position 1, so bind-phone lands at 2. Ad is appended last, giving [time, login, bind-phone,
     * search, ad].
     */
    public void updateItems(List<TopTitleModel> titleModels, Context ctx) {
        List<TopStatusItem> tempItems = new ArrayList<>();
        if (titleModels != null) {
            String buttonType;

            for (int i = titleModels.size() - 1; i >= 0; i--) {
                TopTitleModel titleModel = titleModels.get(i);
                //为空时默认为6
                buttonType = titleModel != null && !StringUtils2.isEmpty(titleModel.getButtonType())
                        ? titleModel.getButtonType() : TopStatusItem.TYPE_DIY;
                // createItem returns null for a null Context, for every non-time type in youth
                // mode, and for custom models without a first title; such models are skipped.
                TopStatusItem statusItem = createItem(titleModel, buttonType, ctx);
                if (statusItem != null) {
                    tempItems.add(statusItem);
                }
            }
        }

        // In youth mode every server item is rejected, so this default path runs. Time is inserted
        // at the front only in this other branch.
        if (tempItems.size() <= 0) {
            //如果状态栏为空，使用本地默认数据
            items = createDefaultItems(ctx);
        } else {
            //服务端下发的数据可增加本地默认数据
            if (!FlavorUtil.isYzsFlavor()) {
                //添加系统时间控件
                tempItems.add(0, createItem(null, TopStatusItem.TYPE_TIME, ctx));
            }
            // Bind-phone goes right after login. With no login item the index is forced to 0, so
            // bind-phone lands at position 1. That position is in range because this branch only
            // runs with at least one item.
            if (UserPayManager.getInstance().isLoaded()) {
                //手机绑定按钮放在登陆按钮之后
                int loginItemIndex = indexOfType(TopStatusItem.TYPE_LOGIN, tempItems);
                if (loginItemIndex < 0) {
                    loginItemIndex = 0;
                }
                tempItems.add(loginItemIndex + 1, createItem(null, TopStatusItem.TYPE_BIND_PHONE, ctx));
            }
            //ad item
            tempItems.add(createItem(null, TopStatusItem.TYPE_AD, ctx));
            // Entries added after the loop come straight from createItem, so the time entry is
            // null under the Tmjl flavor. The readers below skip null items.
            items = tempItems;
        }
    }

    private int indexOfType(String type, List<TopStatusItem> items) {
        if (StringUtils2.isEmpty(type) || items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            TopStatusItem item = items.get(i);
            if (item != null && type.equals(item.getType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Filters run in order: null Context, then time under the Tmjl flavor, then any non-time type
     * in youth mode; each returns null. Known codes get localized default titles and drawables
     * through buildItem. Custom and unknown codes go to createDiyItem, which needs a model.
     */
    private TopStatusItem createItem(TopTitleModel model, String type, Context ctx) {
        if (ctx == null) {
            return null;
        }
        //TMJL版本不显示时间控件
        if (FlavorUtil.isTmjlFlavor() && TopStatusItem.TYPE_TIME.equals(type)) {
            return null;
        }
        //青少年模式下，除了时间控件，其它所有item不显示
        if (YouthModeManager.getInstance().isYouthModeEnabled()
                && !TopStatusItem.TYPE_TIME.equals(type)) {
            return null;
        }
        switch (type) {
            case TopStatusItem.TYPE_VIP:
                //VIP按钮
                int imgId = R.drawable.channel_top_vip_new;
                return buildItem(model, type, ctx.getString(R.string.channel_top_vip_text),
                        ctx.getString(R.string.channel_top_renew_text), imgId, imgId);
            case TopStatusItem.TYPE_SEARCH:
                //搜索按钮
                return buildItem(model, type, ctx.getString(R.string.channel_top_search_text), null,
                        R.drawable.channel_top_search_selector, 0);
            case TopStatusItem.TYPE_TASK:
                //任务按钮
                return buildItem(model, type, ctx.getString(R.string.channel_top_task_text), null,
                        R.drawable.channel_top_task_selector, 0);
            case TopStatusItem.TYPE_LOGIN:
                //登录按钮
                return buildItem(model, type, ctx.getString(R.string.channel_top_center_text), null,
                        R.drawable.channel_top_login_selector, 0);
            case TopStatusItem.TYPE_HISTORY:
                //历史按钮
                return buildItem(model, type, ctx.getString(R.string.channel_top_history_text), null,
                        R.drawable.channel_top_record_selector, 0);
            case TopStatusItem.TYPE_BIND_PHONE:
                //手机绑定
                return buildItem(model, type, ctx.getString(R.string.channel_top_center_bind_phone), null,
                        0, 0);
            case TopStatusItem.TYPE_AD:
            case TopStatusItem.TYPE_TIME:
                //广告与时间控件不使用服务端数据
                return buildItem(null, type, null, null, 0, 0);
            case TopStatusItem.TYPE_DIY:
                return createDiyItem(model);
        }
        return createDiyItem(model);
    }

    /**
     * Server button texts replace the defaults only when non-empty. Icon ids always come from the
     * defaults, and icon URLs come only from a model. The wait-check flag is set for task and ad,
     * then cleared again for ad when the ServerSideConfigs switch tested below is on.
     */
    private TopStatusItem buildItem(TopTitleModel titleModel, String type,
                                    String defTitle1, String defTitle2, int defIconId1, int defIconId2) {
        String title1 = titleModel == null ? null : titleModel.getButtonText1();
        String title2 = titleModel == null ? null : titleModel.getButtonText2();

        TopStatusItem item = new TopStatusItem();
        item.setTitle1(!StringUtils2.isEmpty(title1) ? title1 : defTitle1);
        item.setTitle2(!StringUtils2.isEmpty(title2) ? title2 : defTitle2);
        item.setType(type);
        item.setIconId1(defIconId1);
        item.setIconId2(defIconId2);

        if (titleModel != null) {
            item.setIconUrl1(titleModel.getImgurl1());
            item.setIconUrl2(titleModel.getImgurl2());
        }
        if (TopStatusItem.TYPE_TASK.equals(type)
                || TopStatusItem.TYPE_AD.equals(type)) {
            //任务、广告控件需等待后续检查
            item.setWaitCheck(true);
        } else {
            item.setWaitCheck(false);
        }
        if (ServerSideConfigs.isOpenLetvStargazer() && TopStatusItem.TYPE_AD.equals(type)) {
            item.setWaitCheck(false);
        }
        return item;
    }

    /**
     * Custom items need a model with a non-empty first title; otherwise this returns null and
     * updateItems drops the item. Only this path copies the model's uri as the jump link.
     */
    private TopStatusItem createDiyItem(TopTitleModel model) {
        if (model == null) {
            return null;
        }
        String title1 = model.getButtonText1();
        if (StringUtils2.isEmpty(title1)) {
            return null;
        }

        TopStatusItem item = new TopStatusItem();
        item.setType(TopStatusItem.TYPE_DIY);
        item.setTitle1(title1);
        item.setTitle2(model.getButtonText2());
        item.setIconUrl1(model.getImgurl1());
        item.setIconUrl2(model.getImgurl2());
        item.setJumpUrl(model.getUri());
        return item;
    }

    /**
     * Order is time (skipped for the Yzs flavor), login, bind-phone when loaded, task, search, VIP
     * and ad. Task and ad start with wait-check set, so getVisibleItems leaves them out.
     */
    private List<TopStatusItem> createDefaultItems(Context ctx) {
        if (ctx == null) {
            return null;
        }

        List<TopStatusItem> items = new ArrayList<>();

        if (!FlavorUtil.isYzsFlavor()) {
            //YZS版本不显示时间控件
            items.add(createItem(null, TopStatusItem.TYPE_TIME, ctx)); //时间
        }

        items.add(createItem(null, TopStatusItem.TYPE_LOGIN, ctx));
        if (UserPayManager.getInstance().isLoaded()) {
            items.add(createItem(null, TopStatusItem.TYPE_BIND_PHONE, ctx));//手机绑定
        }
        items.add(createItem(null, TopStatusItem.TYPE_TASK, ctx));
        items.add(createItem(null, TopStatusItem.TYPE_SEARCH, ctx));
        items.add(createItem(null, TopStatusItem.TYPE_VIP, ctx));
        items.add(createItem(null, TopStatusItem.TYPE_AD, ctx));// 占位控件
        return items;
    }

    /**
     * Builds a new list on each call, with null and wait-check items removed. It returns null only
     * when items is null, so an empty result means items exist but none is visible.
     */
    public List<TopStatusItem> getVisibleItems() {
        if (items == null) {
            return null;
        }
        List<TopStatusItem> visibleItems = new ArrayList<>();
        for (TopStatusItem item : items) {
            //过滤掉待检查的控件
            if (item != null && !item.isWaitCheck()) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    /**
     * The index points into the full items list, not into the list from getVisibleItems, so pair
     * it with getItem.
     */
    public int getTaskItemIndex() {
        if (items == null) {
            return -1;
        }
        int size = items.size();
        if (size <= 0) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            TopStatusItem item = items.get(i);
            if (item != null && item.isTaskItem()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup for the ad item. The index also counts hidden and null entries before it.
     */
    public int getAdItemIndex() {
        if (items == null) {
            return -1;
        }
        int size = items.size();
        if (size <= 0) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            TopStatusItem item = items.get(i);
            if (item != null && item.isAdItem()) {
                return i;
            }
        }
        return -1;
    }

    public TopStatusItem getItem(int index) {
        if (index < 0 || items == null || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

}
