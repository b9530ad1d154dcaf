/*
 * Static helpers for the pay screens. They build request parameter maps from jump parameters and
 * the current user, turn FacPay product lists into the page model, and format price and voucher
 * text into TextViews. They also decide whether a login is needed, and create the presenter and
 * the login callbacks for OttPayOpenVipActivity. Prices are handled as integer cents: priceToFen
 * converts decimal strings, and the voucher code subtracts amounts in the same unit. Several
 * helpers read the current user or the source type from the two UserPayManager singletons, so
 * results depend on what those hold at call time.
 */
package com.cyvenor.tv.ott.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.PayListener;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.PayResultInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity;
import com.cyvenor.tv.ott.pay.facpay.FacPayPresenter;
import com.cyvenor.tv.ott.pay.facpay.FacPayProductPresenter;
import com.cyvenor.tv.ott.pay.facpay.PayQrcodePresenter;
import com.cyvenor.tv.ott.pay.facpay.PayVipPresenter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.error.LoginConflictDialog;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProChannelBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProVoucherBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayProItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayProListBean;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.system.session.ActivityFinishHandler;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;
import com.cyvenor.tv.sdk.usercenter.system.session.UserPrefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayUtil {

    /**
     * Returns -1 for a null page or an empty package list. Otherwise it returns the index of the
     * first package whose selected flag is "1", or 0 when none is. Example: flags [null, "0", "1",
     * "1"] give 2.
     */
    public static int findSelectedFeeIndex(PayProPageItemBean pageItemBean) {
        if (pageItemBean == null || pageItemBean.getFeePackages() == null || pageItemBean.getFeePackages().size() <= 0) {
            return -1;
        }
        int selectedIndex = 0;
        for (int i = 0; i < pageItemBean.getFeePackages().size(); i++) {
            PayProductsBean payProductsBean = pageItemBean.getFeePackages().get(i);
            if (payProductsBean != null && "1".equals(payProductsBean.getSelected())) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    public static void bindTextWithTag(TextView textView, String content, int type) {
        if (textView == null) {
            return;
        }
        textView.setText(content);
        // The int type is boxed into an Integer tag, so code reading getTag must cast to Integer.
        textView.setTag(type);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * vipType is ignored: every type maps to the same drawable.
     */
    public static int getVipBgRes(String vipType) {
        return R.drawable.ott_pay_buy_vip_bg;
    }

    /**
     * Values that StringUtils2.isEmpty rejects are left out, so callers see a missing key instead
     * of an empty one; params must not be null.
     */
    public static void putIfNotEmpty(HashMap<String, String> params, String key, String value) {
        if (!StringUtils2.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * A null params yields an empty map. Otherwise the map starts from buildUserParams and adds
     * each optional field only when present. scene_code is added in every non-null case, falling
     * back to "system".
     */
    public static HashMap<String, String> buildPayParams(PayJumperParams params) {
        HashMap<String, String> payParams = new HashMap();
        if (params != null) {
            payParams = buildUserParams(params.getProductType());
            putIfNotEmpty(payParams, "clip_id", params.getVodId());
            putIfNotEmpty(payParams, "src_play_id", params.getSrcPlayId());
            putIfNotEmpty(payParams, "playlist_id", params.getCurPlayId());
            putIfNotEmpty(payParams, "part_id", params.getPartId());
            putIfNotEmpty(payParams, "definition", params.getQuality());
            putIfNotEmpty(payParams, "channel_id", params.getTvId());
            putIfNotEmpty(payParams, "source_id", params.getSourceId());
            putIfNotEmpty(payParams, "voucher_id", params.getVoucherId());
            putIfNotEmpty(payParams, "product_type", params.getProductTypeNew());
            putIfNotEmpty(payParams, "product_id", params.getProductId());
            putIfNotEmpty(payParams, "package_id", params.getPackageId());
            putIfNotEmpty(payParams, "goods_id", params.getGoodsId());
            putIfNotEmpty(payParams, "set_id", params.getSetId());
            putIfNotEmpty(payParams, "scenes_flag", params.getScenesFlag());
            String sceneCode = params.getSceneCode();
            if (StringUtils2.isEmpty(sceneCode)) {
                sceneCode = "system";
            }
            payParams.put("scene_code", sceneCode);
        }
        return payParams;
    }

    public static HashMap<String, String> buildUserParams(String productType) {
        HashMap<String, String> params = new HashMap();
        // productType "0" gives action login with a device key built from the channel. For any
        // other type, no signed-in user gives loginAndPay with that same key, and a signed-in user
        // gives pay with their uuid and ticket. Only that last case adds a ticket.
        if ("0".equals(productType)) {
            params.put("action", "login");
            params.put("uuid", UserPrefs.buildMacKey(ChannelUtils.getChannel()));
        } else {
            UserInfo userInfo = UserCenter.getInstance().getUserInfo();
            if (userInfo == null) {
                params.put("action", "loginAndPay");
                params.put("uuid", UserPrefs.buildMacKey(ChannelUtils.getChannel()));
            } else {
                params.put("action", "pay");
                params.put("uuid", userInfo.getUuid());
                params.put("ticket", userInfo.getTicket());
            }
        }
        return params;
    }

    /**
     * The context is only null-checked. The result goes out through
     * UserPayManager.notifyPayResult, not an Android broadcast, and nothing happens when context
     * is null.
     */
    public static void sendPayResultBroadcast(Context context, int paySucResult, String uniqueNum) {
        if (context != null) {
            Logger.d("OttPayUtil", "sendPayResultBroadcast--" + System.currentTimeMillis());
            PayResultInfo payResultInfo = new PayResultInfo();
            payResultInfo.setPaySucResult(paySucResult);
            payResultInfo.setUniqueNum(uniqueNum);
            UserPayManager.getInstance().notifyPayResult(payResultInfo);
        }
    }

    public static void setFormattedText(TextView textView, String text, int strResId) {
        if (textView == null) {
            return;
        }
        if (StringUtils2.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        // -1 means the text is used as is; any other id is a format string that receives the text
        // as its single argument. Empty text has already hidden the view above.
        if (strResId != -1) {
            text = String.format(AppContext.getContext().getResources().getString(strResId), new Object[]{text});
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a single page item of type "2" that holds every product as a fee package; a null or
     * empty list adds no page item here. Without a cashier background URL, the title and subtitle
     * strings are set instead.
     */
    public static PayInfoBean convertFacPayList(FacPayProListBean payProListBean) {
        PayInfoBean payInfoBean = new PayInfoBean();
        if (!(payProListBean == null || payProListBean.getProduct_list() == null || payProListBean.getProduct_list().size() <= 0)) {
            List<PayProPageItemBean> pageItem = new ArrayList();
            PayProPageItemBean pageItemBean = new PayProPageItemBean();
            String bgUrl = payProListBean.getCashierDeskImgurl();
            if (StringUtils2.isEmpty(bgUrl)) {
                pageItemBean.setTitle(AppContext.getContext().getResources().getString(R.string.ott_pay_title));
                pageItemBean.setSubTitle(AppContext.getContext().getResources().getString(R.string.ott_pay_subtitle));
            } else {
                pageItemBean.setBackgroundUrl(bgUrl);
            }
            pageItemBean.setType("2");
            String wxAliString = AppContext.getContext().getResources().getString(R.string.ott_pay_wx_ali_pay);
            List<PayProductsBean> feePackages = new ArrayList();
            // Each product gets one channel labelled with the ott_pay_wx_ali_pay string, and its
            // prices are converted to cents. isDefault becomes the selected flag that
            // findSelectedFeeIndex looks for.
            for (int i = 0; i < payProListBean.getProduct_list().size(); i++) {
                PayProductsBean product = new PayProductsBean();
                FacPayProItemBean proItemBean = payProListBean.getProduct_list().get(i);
                product.setHeaderUrl(proItemBean.getMark());
                product.setSelected(proItemBean.getIsDefault());
                product.setProductId(proItemBean.getProduct_id());
                product.setPackageShowName(proItemBean.getButton_name());
                product.setSaleDesc(proItemBean.getCornerText());
                product.setPackageDesc(proItemBean.getDescription());
                product.setPrice(priceToFen(proItemBean.getPrice()));
                product.setPriceShow(priceToFen(proItemBean.getPrice_show()));
                PayProChannelBean wxAliChannel = new PayProChannelBean();
                wxAliChannel.setName(wxAliString);
                List<PayProChannelBean> channelBeans = new ArrayList();
                channelBeans.add(wxAliChannel);
                product.setChannels(channelBeans);
                feePackages.add(product);
            }
            pageItemBean.setFeePackages(feePackages);
            pageItem.add(pageItemBean);
            payInfoBean.setPageItem(pageItem);
        }
        // With source type 2, a first page with no background URL gets the presenter's default
        // background and a blank title and subtitle, replacing the strings set above.
        if (com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().getSourceType() == 2 && payInfoBean.getPageItem() != null && payInfoBean.getPageItem().size() > 0 && StringUtils2.isEmpty(((PayProPageItemBean) payInfoBean.getPageItem().get(0)).getBackgroundUrl())) {
            ((PayProPageItemBean) payInfoBean.getPageItem().get(0)).setTitle("");
            ((PayProPageItemBean) payInfoBean.getPageItem().get(0)).setSubTitle("");
            ((PayProPageItemBean) payInfoBean.getPageItem().get(0)).setBackgroundUrl(FacPayProductPresenter.defaultBgUrl);
        }
        return payInfoBean;
    }

    /**
     * Multiplies the decimal string by 100 and truncates with intValue: "12.5" gives 1250 and
     * "0.015" gives 1. An empty string gives 0. A non-numeric string makes the BigDecimal
     * constructor throw NumberFormatException, which is not caught here.
     */
    private static int priceToFen(String priceStr) {
        if (StringUtils2.isEmpty(priceStr)) {
            return 0;
        }
        return new BigDecimal(priceStr).multiply(new BigDecimal("100")).intValue();
    }

    public static boolean isTmjlChannel() {
        // The comparison ignores case, so any capitalisation of the flavor matches.
        return "tmjl".equalsIgnoreCase(AppUtils.getFlavor());
    }

    /**
     * Returns curPrice unchanged when the product or the view is null. With a voucher, the result
     * is the product price minus the voucher amount, both in cents, and the passed curPrice is not
     * used. Without a voucher, the view is hidden and curPrice is returned.
     */
    public static int applyVoucherPrice(int curPrice, PayProductsBean productsBean, PayProVoucherBean voucherBean, TextView voucherPriceView) {
        if (productsBean == null || voucherPriceView == null) {
            return curPrice;
        }
        if (voucherBean != null) {
            curPrice = productsBean.getPrice() - voucherBean.getAmount();
            String priceStr = UserLoginHelper.formatCents(voucherBean.getAmount());
            // A null tips value becomes "", which both the format call and the highlight offset
            // below rely on.
            if (productsBean.getVoucherTips() == null) {
                productsBean.setVoucherTips("");
            }
            String voucherDesc = String.format(AppContext.getContext().getResources().getString(R.string.ott_pay_type_vip_voucher_price), new Object[]{productsBean.getVoucherTips() + priceStr});
            // The highlight starts one character past the tips, so it depends on the format string
            // having exactly one character before its placeholder. Example: tips of 4 chars and a
            // price string of 5 chars highlight [5, 10).
            int start = productsBean.getVoucherTips().length() + 1;
            voucherPriceView.setText(UserLoginHelper.highlightRange(voucherDesc, start, priceStr.length() + start, AppContext.getContext().getResources().getColor(R.color.ott_pay_qrcode_desc_price_textcolor)));
            voucherPriceView.setVisibility(View.VISIBLE);
        } else {
            voucherPriceView.setVisibility(View.GONE);
        }
        return curPrice;
    }

    public static void showScanPrice(PayProChannelBean channelBean, String priceStr, TextView scanPriceView, TextView descView) {
        // Any missing input leaves both views untouched.
        if (StringUtils2.isEmpty(priceStr) || channelBean == null || scanPriceView == null || descView == null) {
            return;
        }
        if (channelBean.getName() == null) {
            channelBean.setName("");
        }
        String priceStr2 = channelBean.getName() + String.format(AppContext.getContext().getResources().getString(R.string.ott_pay_type_vip_scan_price), new Object[]{priceStr});
        // The price is highlighted starting right after the channel name, so the scan-price format
        // string must begin with its placeholder. Example: a 3-char name and price "19.9" mark [3,
        // 7).
        int start = channelBean.getName().length();
        Spannable priceSpan = UserLoginHelper.highlightRange(priceStr2, start, priceStr.length() + start, AppContext.getContext().getResources().getColor(R.color.ott_pay_qrcode_desc_price_textcolor));
        // The size span covers the same range as the colour highlight.
        priceSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.ott_pay_qrcode_vip_price_textsize)), start, priceStr.length() + start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        scanPriceView.setText(priceSpan);
        // The cast requires scanPriceView to have a RelativeLayout parent; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanPriceView.getLayoutParams();
        // A visible description view gets the normal top margin, and a hidden one gets the large
        // margin.
        if (descView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.ott_pay_qrcode_vip_detail_tv_margin_top);
        } else {
            layoutParams.topMargin = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.ott_pay_qrcode_vip_detail_large_tv_margin_top);
        }
        scanPriceView.setLayoutParams(layoutParams);
        scanPriceView.setVisibility(View.VISIBLE);
    }

    /**
     * The params travel to the login screen as a JSON string, with "10" as the login success
     * target; isFacLogin sets the refresh flag.
     */
    public static void gotoFacLogin(boolean isFacLogin, PayJumperParams params) {
        UserLoginJumpParams myParams = new UserLoginJumpParams();
        if (params != null) {
            myParams.setData(JSON.toJSONString(params));
        }
        myParams.setLoginSucTarget("10");
        myParams.setFlagFacLoginRefresh(isFacLogin);
        TvAppJumper.jump(myParams);
    }

    /**
     * Shown only while the activity is alive. Confirming opens login without closing the page;
     * declining or cancelling the dialog finishes the activity.
     */
    public static void showUserInfoExpiredDialog(final Activity activity, final PayJumperParams params) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                LoginConflictDialog loginConflictDialog = new LoginConflictDialog(activity, "", activity.getResources().getString(R.string.ott_pay_fac_userinfo_expired), new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        PayUtil.gotoFacLogin(false, params);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
                loginConflictDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
                loginConflictDialog.show();
            }
        }
    }

    /**
     * A non-empty productId that differs from the manager's uuid-or-MAC returns true. Otherwise, a
     * VIP user with a product type other than "1" or "2" returns true, and type "2" with isAllVip
     * returns true. Every other case needs auto-login requested in params and a signed-in user.
     * Example: empty productId, type "1" and null params give false.
     */
    public static boolean needPayLogin(String productId, String productType, PayJumperParams params) {
        if (!StringUtils2.isEmpty(productId) && !productId.equals(UserPayManager.getInstance().getUuidOrMac())) {
            return true;
        }
        if ("1".equals(productType) || "2".equals(productType) || !UserPayManager.getInstance().isVip()) {
            if (!"2".equals(productType) || !UserPayManager.getInstance().isAllVip()) {
                return params != null && params.isNeedAutoLogin() && com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().isLoggedIn();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Whether the signed-in user is another one, or signed in anew, since the page saved its uuid
     * and ticket.
     */
    public static boolean hasUserChanged(String savedUuid, String savedTicket, PayJumperParams params) {
        // TextUtils.equals treats two nulls as equal, so a saved null uuid and ticket with no
        // current user count as unchanged.
        return !TextUtils.equals(savedUuid, UserPayManager.getInstance().getUuid())
                || !TextUtils.equals(savedTicket, UserPayManager.getInstance().getTicket());
    }

    /**
     * Source types 1 to 3 pick their own presenters, and any other value gets the plain QR code
     * presenter. Types 2 and 3 also register the activity as a PayListener observer, so the
     * activity must implement PayListener or the cast throws.
     */
    public static PayQrcodePresenter createPayPresenter(OttPayOpenVipActivity activity) {
        PayQrcodePresenter presenter;
        switch (com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().getSourceType()) {
            case 1:
                presenter = new FacPayPresenter(activity, "P");
                break;
            case 2:
                presenter = new FacPayProductPresenter(activity, "P");
                com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().addObserver((PayListener) activity);
                break;
            case 3:
                presenter = new PayVipPresenter(activity, "P");
                com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().addObserver((PayListener) activity);
                break;
            default:
                presenter = new PayQrcodePresenter(activity, "P");
                break;
        }
        return presenter;
    }

    public static boolean startLoginForPay(final OttPayOpenVipActivity activity, final PayJumperParams params) {
        // Returns whatever tryPayWithCallback returns, passing the same "10" target used by
        // gotoFacLogin. showDialog shows the activity's login-failed state, and reset reopens
        // login with the refresh flag set. notifyProduct shows the error only while the activity
        // is alive, but always reports the result.
        return com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().tryPayWithCallback(new PayController() {
            @Override
            public void showDialog(JumpParams2 jumpParams, String msg) {
                if (activity != null && !activity.isFinishing()) {
                    activity.showLoginFailed();
                }
            }

            @Override
            public void reset() {
                PayUtil.gotoFacLogin(true, params);
            }

            @Override
            public void notifyProduct(PayDetailInfo payDetailInfo, String errorCode, String errorMsg) {
                if (activity != null && !activity.isFinishing()) {
                    activity.showError(null, null, errorCode, errorMsg);
                }
                ErrorReporter.getInstance().reportPayResult(payDetailInfo);
            }
        }, activity, params, "10");
    }

    /**
     * Each non-null view is set to GONE; null views are skipped.
     */
    public static void hideViews(View view1, View view2, View view3) {
        if (view1 != null) {
            view1.setVisibility(View.GONE);
        }
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
        if (view3 != null) {
            view3.setVisibility(View.GONE);
        }
    }

    /**
     * Five-second countdown: each tick writes the seconds left into the text view when one was
     * given.
     */
    public static ActivityFinishHandler createPaySuccessCountDown(final Activity activity, final TextView countDownTextView) {
        return new ActivityFinishHandler(activity, 5, new ActivityFinishHandler.CountdownListener() {
            @Override
            public void onTick(int seconds) {
                if (countDownTextView != null) {
                    countDownTextView.setText(String.format(AppContext.getContext().getResources().getString(R.string.ott_pay_buy_suc_count_down), new Object[]{seconds + ""}));
                }
            }

            @Override
            public boolean interceptFinish() {
                // Calls closeWithResult only for an OttPayOpenVipActivity; true is returned in
                // every case.
                if (activity != null) {
                    if (activity instanceof OttPayOpenVipActivity) {
                        ((OttPayOpenVipActivity) activity).closeWithResult();
                    }
                }
                return true;
            }
        });
    }
}
