/*
 * Turns a JSON parameter string into a pay bean and starts payment. fetchPayOrderInfo parses the
 * string and picks a fixed widget id, ticket and placement key by the "pos" index. It then either
 * goes straight to gotoPayPage or, when the cached activity id or jump parameters are empty, first
 * asks LetvStargazerManager for fresh placement data and continues in its callback. The last built
 * bean stays in payBean. The refresh path changes that same object later, so getPayBean can return
 * it before those two fields are filled.
 */
package com.cyvenor.tv.letv;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.letv.http.LetvPayLauncher;
import com.cyvenor.tv.letv.http.bean.LetvPayBean;
import com.cyvenor.tv.letv.http.bean.LetvPayJumpData;
import com.cyvenor.tv.letv.http.bean.LetvStargazerBean;

public class LetvPayHelper {

    /**
     * Bean of the most recent fetchPayOrderInfo call; the refresh callback updates this same
     * object after the call has returned.
     */
    private LetvPayBean payBean;

    public LetvPayBean getPayBean() {
        return payBean;
    }

    /**
     * 开始请求订单信息并跳转
     *
     * @param activity
     * @param params
     */

    public void fetchPayOrderInfo(final Activity activity, final PayController payController, String params) {
        // Cleared first so a failed parse never leaves the previous request's bean visible through
        // getPayBean.
        payBean = null;
        JSONObject jsonObject = parseParams(params);
        if (jsonObject == null) {
            Logger.e("LetvPayHelper", "fetchFacPayOrderInfo getPayParams jsonObject is null");
            return;
        }
        String partId = jsonObject.getString("partId");
        String categoryId = jsonObject.getString("categoryId");
        // getIntValue gives 0 when "pos" is absent, so such a request uses the first placement set
        // in selectPayBean.
        int pos = jsonObject.getIntValue("pos");
        // selectPayBean has a default case and never returns null, so setMovieId below is reached
        // for any pos value.
        payBean = selectPayBean(pos, categoryId);
        payBean.setMovieId(partId);
        Logger.i("LetvPayHelper", "fetchFacPayOrderInfo pos=" + pos + "--partId=" + partId + "--categoryId=" + categoryId);
        // Both values come from the bulk cache through createPayBean. If either is still empty, a
        // per-category fetch runs before paying instead of jumping with missing data.
        if (StringUtils2.isStringEmpty(payBean.getActivityId()) ||
                StringUtils2.isStringEmpty(payBean.getJumpParams())) {
            refreshStargazerThenPay(activity, payController, payBean);
        } else {
            gotoPayPage(payBean, activity, payController);
        }
    }

    /**
     * 重置星探中的payRequest后再去支付
     *
     * @param letvPayBean
     * @param activity
     */
    private void refreshStargazerThenPay(final Activity activity, final PayController payController, final LetvPayBean letvPayBean) {
        // Runs once loadStargazer finishes, either straight away from its cache or later from the
        // network response.
        LetvStargazerManager.StargazerCallback callback = new LetvStargazerManager.StargazerCallback() {
            @Override
            public void onResult(LetvStargazerBean stargazerBean) {
                // Drops the result when the activity is gone or finishing, so no pay page is
                // opened from it.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Without data the flow still continues, using whatever values the bean already
                // had.
                if (stargazerBean == null) {
                    gotoPayPage(letvPayBean, activity, payController);
                    return;
                }
                String activityId = LetvStargazerManager.getInstance().getActivityId(stargazerBean);
                // Only non-empty results overwrite, so a partial response keeps the earlier value
                // of the other field.
                if (!StringUtils2.isStringEmpty(activityId)) {
                    letvPayBean.setActivityId(activityId);
                }

                String jumpParams = LetvStargazerManager.getInstance().getJumpParams(stargazerBean);
                if (!StringUtils2.isStringEmpty(jumpParams)) {
                    letvPayBean.setJumpParams(jumpParams);
                }
                gotoPayPage(letvPayBean, activity, payController);
            }
        };
        // Keyed by placement key and the converted category id; loadStargazer caches per pair of
        // the two.
        LetvStargazerManager.getInstance().loadStargazer(
                letvPayBean.getPosId(), letvPayBean.getCategoryId(), callback);
    }

    /**
     * Malformed input yields null here instead of an exception, which makes fetchPayOrderInfo log
     * and stop.
     */
    private JSONObject parseParams(String params) {
        try {
            return JSONObject.parseObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 执行跳乐视的额动作以及埋点
     *
     * @param letvPayBean
     * @param activity
     */

    private void gotoPayPage(LetvPayBean letvPayBean, Activity activity, PayController payController) {
        if (letvPayBean == null) {
            Logger.e("LetvPayHelper", "gotoLetvPayPage letvPayBean is null");
            return;
        }
        String jumpParams = letvPayBean.getJumpParams();
        // The jump parameters supply the VIP tag and also decide the branch below.
        LetvPayJumpData jumpData = LetvPayLauncher.parseJumpData(jumpParams);
        PayUserInfo mPayUserInfo = new PayUserInfo();
        mPayUserInfo.setVipTag(jumpData.getCodeNo());
        // The ticket that createPayBean stored as otherCpsNo is passed on as the user's ticket.
        mPayUserInfo.setTicket(letvPayBean.getOtherCpsNo());
        // For a unified-cashier jump the user info only goes to the controller with the flag true
        // and no page is opened here. Otherwise the flag is false and LetvPayLauncher opens the
        // pay page itself.
        if (LetvPayLauncher.isUnitedCashierJump(jumpParams)) {
            if (payController != null) {
                payController.setUserInfoFlagged(mPayUserInfo, true);
            }
        } else {
            if (payController != null) {
                payController.setUserInfoFlagged(mPayUserInfo, false);
            }
            LetvPayLauncher.gotoLetvPay(activity, letvPayBean);
        }
    }


    /**
     * Each pos from 0 to 10 selects a fixed widget id, ticket and placement key, and any other
     * value, such as 11 or -1, gets the same values as pos 6. Cases 0 and 2 share a placement key,
     * as do 8, 9 and 10, so they also share that key's cached activity data.
     */
    private LetvPayBean selectPayBean(int pos, String categoryId) {
        LetvPayBean letvPayBean;
        switch (pos) {
            case 0:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "001_001",
                        "7697475369372346",
                        "mgtv_fufeitishi",
                        categoryId
                );
                break;
            case 1:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "001_002",
                        "6997479077011501",
                        "mgtv_shikanjieshu",
                        categoryId
                );
                break;
            case 2:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "001_003",
                        "2179867850443492",
                        "mgtv_fufeitishi",
                        categoryId
                );
                break;
            case 3:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "001_004",
                        "7480478760144529",
                        "unity_player_vip_activity_top_mg",
                        categoryId
                );
                break;
            case 4:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "003_001",
                        "2794833695278623",
                        "mgtv_guanggao",
                        categoryId
                );
                break;
            case 5:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "004_001",
                        "5858779770440763",
                        "mgtv_kaitonghuiyuan",
                        categoryId
                );
                break;
            case 6:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "002_001",
                        "6241706160309089",
                        "mgtv_dinglan",
                        categoryId
                );
                break;
            case 7:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "006_001",
                        "7572249691071012",
                        "mgtv_languang",
                        categoryId
                );
                break;
            case 8:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "005_001",
                        "2931352075399084",
                        "mgtv_xiangqingye",
                        categoryId
                );
                break;
            case 9:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "007_001",
                        "2931352075399084",
                        "mgtv_xiangqingye",
                        categoryId
                );
                break;
            case 10:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "008_001",
                        "3901459491902838",
                        "mgtv_xiangqingye",
                        categoryId
                );
                break;
            default:
                letvPayBean = LetvPayBeanBuilder.createPayBean(
                        "002_001",
                        "6241706160309089",
                        "mgtv_dinglan",
                        categoryId
                );
                break;
        }
        return letvPayBean;
    }

}
