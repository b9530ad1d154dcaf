/*
 * Builds the pay bean for one placement: it copies in the widget id, ticket and placement key,
 * pulls the activity id and jump parameters that LetvStargazerManager has already cached for that
 * key, and converts the caller's category id.
 */
package com.cyvenor.tv.letv;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.letv.http.bean.LetvPayBean;

public class LetvPayBeanBuilder {

    public static LetvPayBean createPayBean(String widgetId, String ticket, String posId, String categoryId) {
        LetvPayBean letvPayBean = new LetvPayBean();
        letvPayBean.setWidgetId(widgetId);
        letvPayBean.setOtherCpsNo(ticket);
        // Both lookups read the bulk-fetched cache and give an empty string while the key has no
        // entry yet.
        String activityId = LetvStargazerManager.getInstance().getActivityIdForKey(posId);
        letvPayBean.setActivityId(activityId);
        String jumpParams = LetvStargazerManager.getInstance().getJumpParamsForKey(posId);
        letvPayBean.setJumpParams(jumpParams);
        letvPayBean.setPosId(posId);
        String letvCategoryId = toCategoryId(categoryId);
        letvPayBean.setCategoryId(letvCategoryId);
        return letvPayBean;
    }

    /**
     * Maps listed ids one to one, so "50" becomes "5" and "2" becomes "1". An empty input, or any
     * id not listed such as "7", yields null.
     */
    public static String toCategoryId(String categoryId) {
        if (StringUtils2.isStringEmpty(categoryId)) {
            return null;
        }
        switch (categoryId) {
            case "2":
                return "1";
            case "1":
                return "3";
            case "3":
                return "2";
            case "50":
                return "5";
            case "51":
                return "4";
            case "115":
                return "6";
            default:
                break;
        }
        return null;
    }

}
