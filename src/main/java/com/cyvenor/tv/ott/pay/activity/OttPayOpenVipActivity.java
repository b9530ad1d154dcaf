/*
 * Runs a TV checkout screen where the user picks a VIP or single-item product from a paged list
 * and pays by scanning a QR code or through another pay channel. handleIntent reads the jump
 * parameters, and loadPayData clears the per-product QR and bottom-entry caches before asking the
 * presenter for products. The presenter calls back into showPayInfo and showPageItems, which lead
 * to showPage filling the list; selecting an item runs onPageSelected, selectProduct and
 * createBuyOrder, and the order comes back through showQrcode. Pay outcomes arrive through
 * setLoading, onPayResult, onPayError and onPaySuccess, which show a success dialog, a refresh
 * overlay or a fail view; these overlays are inflated from ViewStubs the first time they are
 * needed. Leaving goes through finish or closeWithResult, which unregister every listener and
 * broadcast a result code tagged with uniqueNum.
 */
package com.cyvenor.tv.ott.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayListener;
import com.cyvenor.tv.adapter.userpay.pay.PayStatusListener;
import com.cyvenor.tv.adapter.userpay.pay.model.PayParams;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.DeviceUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.letv.tracking.WidgetTracker;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.adapter.QrcodeVipAdapter;
import com.cyvenor.tv.ott.pay.facpay.PayContract;
import com.cyvenor.tv.ott.pay.facpay.PayQrcodePresenter;
import com.cyvenor.tv.ott.pay.facpay.PayVipPresenter;
import com.cyvenor.tv.ott.pay.util.PayReporter;
import com.cyvenor.tv.ott.pay.util.PayTipsUtil;
import com.cyvenor.tv.ott.pay.util.PayUserSync;
import com.cyvenor.tv.ott.pay.util.PayUtil;
import com.cyvenor.tv.ott.pay.view.BindMobileDialog;
import com.cyvenor.tv.ott.pay.view.MobileIdentifyDialog;
import com.cyvenor.tv.ott.pay.view.OttPayVipListRecyclerview;
import com.cyvenor.tv.ott.pay.view.OttPayVipTextView;
import com.cyvenor.tv.ott.pay.view.OttPayVipUserInfoView;
import com.cyvenor.tv.ott.pay.view.PayItemDecoration;
import com.cyvenor.tv.ott.pay.view.PaySuccessDialog;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.userpay.UserPayRouterJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriParamsHelper;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PayUriModel;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterQrcodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProChannelBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProVoucherBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * 收银台支付页面(包含单品和会员)
 */
public class OttPayOpenVipActivity extends OttPayBaseActivity<PayQrcodePresenter> implements
        View.OnClickListener, View.OnFocusChangeListener, PayListener, PayContract.PayView {
    private ScaleImageView bgIv;
    private ScaleTextView titleTv;
    private OttPayVipListRecyclerview vipListView;
    private Button refreshBtn;
    private View expiredLayout;
    private View refreshLayout;
    private TextView refreshTv;
    /**
     * QR data keyed by product id. showQrcode fills it, every loadPayData clears it, and
     * removeCachedQrcode drops the current entry. A hit lets selectProduct show a code again
     * without creating a new order. The same map is handed to productAdapter.
     */
    private HashMap<String, PayCenterQrcodeBean> qrcodeCache;
    /**
     * Bottom-activity entries keyed by product id. showVipEntry fills it and showPayCodeDialog
     * reads it. A missing entry makes selectProduct call fetchBottomActivity, so each product is
     * fetched at most once per load.
     */
    private HashMap<String, VipDynamicEntryNewBean> entryCache;
    /**
     * Registered only when the user is not VIP at creation. unregisterListeners removes it and
     * sets it back to null.
     */
    private BaseObserver<UserInfo> userObserver;
    private PayJumperParams jumperParams;
    private int itemSpace;
    /**
     * True until the first onResume ends, so the order check and the logged-out exit in onResume
     * skip the resume that follows onCreate.
     */
    private boolean firstResume = true;
    /**
     * Holds the ImageView that QR images load into. onDestroy cancels this same request object.
     */
    private QrCodeImageLoader.QrRequest qrcodeImageTarget = new QrCodeImageLoader.QrRequest();
    /**
     * True after a product is selected, so the first QR shown for it calls presenter.markStartTime
     * exactly once. refreshQrcode sets it to false because the refresh click marks the time
     * itself.
     */
    private boolean qrcodeRequested = true;
    private PayInfoBean payInfo;
    private ScaleImageView bottomShadowIv;
    private OttPayVipTextView buyAllTv;
    private OttPayVipTextView cardTv;
    private MobileIdentifyDialog phoneInputDialog;
    private Button phoneInputBtn;
    private TextView phoneInputTv;
    private View phoneInputLayout;
    private OttPayVipTextView agreementTv;
    private ScaleTextView detailTv;
    private ScaleTextView voucherDetailTv;
    private View jumpLayout;
    /**
     * Id sent with every pay-result broadcast. It is restored from backJumperParams when going
     * back to a stored checkout.
     */
    private String uniqueNum;
    private final String typeSingle = "1";
    private final String typeUpgrade = "2";
    private final String typeVipCard = "1"; // 传入的类型可以进入周期卡购买页
    private final String storeHost = "store"; // 商城页的host
    private View loginLayout;
    private OttPayVipUserInfoView userInfoView;
    private ImageView vipProInfoIv;
    private View bgView;
    /**
     * Voucher-adjusted price text from updatePrice, passed to initPayParams together with the
     * undiscounted price.
     */
    private String priceText;
    /**
     * The product whose QR code is current. showQrcode caches codes for other products but does
     * not display them, so a late response cannot replace the visible code.
     */
    private PayProductsBean selectedProduct;
    private PayItemDecoration listDecoration;
    /**
     * Set by the refresh button click. The next showRefreshView uses it up instead of moving focus
     * to the refresh button.
     */
    private boolean refreshPending = false;
    private QrcodeVipAdapter productAdapter;
    /**
     * Set when setLoading reports a completed payment and reset on every load. While it is set,
     * back press does not restore the stored store-jump checkout.
     */
    private boolean dialogShown;
    /**
     * Id of the product that was selected when the phone-input button sent a logged-out user to
     * log in. checkPendingLogin compares it only with the first product of the page.
     */
    private String pendingProductId;
    /**
     * Marks a login or card-page jump started from this screen, so a user-info update then reloads
     * pay data. Every onResume clears it.
     */
    private boolean loginPending;
    /**
     * savedUserId and savedSession are captured on the first entry, before any login redirect.
     * finish compares them with the current user to choose result code 1 or -1.
     */
    private String savedUserId;
    private String savedSession;
    /**
     * Set when handleIntent sends the user to PayUtil.gotoFacLogin. A later onResume finishes the
     * screen if the user is still logged out.
     */
    private boolean exitWhenNotLoggedIn;
    /**
     * Once set, later intents keep the saved user id and session instead of overwriting them with
     * the post-login user.
     */
    private boolean loginRedirected;
    /**
     * The currently rendered page and its index. pageIndex is the base for the neighbour indices
     * tagged on the footer buttons.
     */
    private PayProPageItemBean pageItem;
    private int pageIndex;
    private PayStatusListener loginListener;
    /**
     * Parameters of the last product fetch, reused by reloads, the login callback and the VIP-page
     * fetch.
     */
    private HashMap<String, String> paramsMap;
    /**
     * Set when showPageItems turns buyAllTv into the VIP-discount button. hideFirstVipButton hides
     * that button once the user becomes VIP.
     */
    private boolean vipDiscountPending;
    /**
     * True while the shown page is one that showPageItems appended. Back presses and unpaid
     * results then return to the main product list.
     */
    private boolean payForVip;
    private PaySuccessDialog payCodeDialog;
    /**
     * backJumperParams, backPayInfo and canGoBack form a snapshot taken when the success dialog
     * jumps to a "store" URI. onBackPressed uses it to redisplay that checkout without fetching
     * again.
     */
    private PayJumperParams backJumperParams;
    private PayInfoBean backPayInfo;
    private boolean canGoBack;
    /**
     * Set together with pendingProductId. It makes showPage run checkPendingLogin instead of the
     * default item selection.
     */
    private boolean pendingLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ott_pay_qrcode_pay_activity);
        // Views must exist before handleIntent, because it shows the loading view and loads data
        // into the list.
        initViews();
        handleIntent(getIntent(), false);
    }


    private void initViews() {
        // Spacing between list items, scaled to the screen height. PayItemDecoration uses it.
        itemSpace = DisplayUtils.toScaledHeight(this, R.dimen.ott_pay_qrcode_item_space);
        this.orderId = "P";

        // 用户信息
        userInfoView = (OttPayVipUserInfoView) findViewById(R.id.ott_pay_qrcode_userinfo_layout);
        // On touch devices the user-info panel moves by the same touch margin that showLoginView
        // gives the login layout.
        if (DeviceUtils.isTouchEnabled()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userInfoView.getLayoutParams();
            layoutParams.leftMargin = DisplayUtils.toScaledWidth(this, R.dimen.ott_pay_qrcode_login_layout_touch_margin_left);
            userInfoView.setLayoutParams(layoutParams);
        }
        // A logged-out start inflates the login layout and hides the user-info panel. A logged-in
        // start only refreshes the panel.
        if (!UserPayManager.getInstance().isLoggedIn()) {
            showLoginView();
        } else {
            refreshUserInfoView();
        }
        vipProInfoIv = (ImageView) findViewById(R.id.ott_pay_qrcode_vip_pro_info_iv);

        bgView = findViewById(R.id.ott_pay_qrcode_bg_view);
        bgIv = (ScaleImageView) findViewById(R.id.ott_pay_vip_activity_bg_iv);
        voucherDetailTv = (ScaleTextView) findViewById(R.id.ott_pay_qrcode_vip_voucher_detail_tv);
        detailTv = (ScaleTextView) findViewById(R.id.ott_pay_qrcode_vip_detail_tv);
        jumpLayout = findViewById(R.id.ott_pay_qrcode_vip_jump_layout);
        loadingView = (MgtvLoadingView) findViewById(R.id.ott_pay_open_vip_loading);
        //按钮
        buyAllTv = (OttPayVipTextView) findViewById(R.id.ott_pay_qrcode_vip_buy_all_tv);
        cardTv = (OttPayVipTextView) findViewById(R.id.ott_pay_qrcode_vip_card_tv);
        agreementTv = (OttPayVipTextView) findViewById(R.id.ott_pay_qrcode_vip_agreement_tv);
        // loginLayout is non-null here only if showLoginView ran just above, so on a logged-in
        // start agreementTv and vipListView receive null.
        agreementTv.setvLogin(loginLayout);

        // Storing the ImageView in the request lets showQrcode load into it and onDestroy cancel
        // the same request.
        qrcodeImageTarget.imageView = (ImageView) findViewById(R.id.ott_pay_qrcode_vip_iv);
        bottomShadowIv = (ScaleImageView) findViewById(R.id.ott_pay_list_bottom_shadow_iv);
        vipListView = (OttPayVipListRecyclerview) findViewById(R.id.ott_pay_qrcode_vip_list_rlv);
        vipListView.setvLogin(loginLayout);
        vipListView.init();
        // Moving down from the list focuses the first visible footer button in the order buy-all,
        // card, agreement, or nothing. Moving right prefers a shown refresh button, then a shown
        // phone-input button, and otherwise returns true.
        vipListView.setBorderListener(new OttPayVipListRecyclerview.BorderListener() {
                @Override
                public View getBottomFocusView() {
                    if (OttPayOpenVipActivity.this.buyAllTv.getVisibility() == View.VISIBLE) {
                        return OttPayOpenVipActivity.this.buyAllTv;
                    } else if (OttPayOpenVipActivity.this.cardTv.getVisibility() == View.VISIBLE) {
                        return OttPayOpenVipActivity.this.cardTv;
                    } else if (OttPayOpenVipActivity.this.agreementTv.getVisibility() == View.VISIBLE) {
                        return OttPayOpenVipActivity.this.agreementTv;
                    }
                    return null;
                }

                @Override
                public boolean requestRightFocus() {
                    if (refreshBtn != null && refreshBtn.isShown()) {
                        return refreshBtn.requestFocus();
                    } else if (phoneInputBtn != null && phoneInputBtn.isShown()) {
                        return phoneInputBtn.requestFocus();
                    }
                    return true;
                }
            });
        listDecoration = new PayItemDecoration(itemSpace);
        vipListView.addItemDecoration(listDecoration);

        //标题
        titleTv = (ScaleTextView) findViewById(R.id.ott_pay_qrcode_title_tv);
        // Vertical gradient over the scaled title height. CLAMP repeats the edge colours beyond
        // that height.
        int titleHeight = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelOffset(R.dimen.ott_pay_qrcode_title_tv_height));
        titleTv.getPaint().setShader(new LinearGradient(0, 0, 0, titleHeight,
                getResources().getColor(R.color.ott_pay_qrcode_login_shape_focus_bg_start_color),
                getResources().getColor(R.color.ott_pay_qrcode_login_shape_focus_bg_end_color), Shader.TileMode.CLAMP));

        // 底部点击事件
        buyAllTv.setOnFocusChangeListener(this);
        cardTv.setOnFocusChangeListener(this);
        agreementTv.setOnFocusChangeListener(this);

        ViewHelper2.recycleView(buyAllTv);
        ViewHelper2.recycleView(cardTv);
        ViewHelper2.recycleView(agreementTv);

        buyAllTv.setOnClickListener(this);
        cardTv.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        // Both listeners are removed again in unregisterListeners.
        registerUserObserver();
        initLoginListener();
        phoneInputDialog = new MobileIdentifyDialog(this);
        // Stores the confirmed phone on the selected product even when it is empty. Only a
        // non-empty phone refocuses the current list item, creates the order at once on touch
        // devices, shows the waiting view and hides the phone prompt.
        phoneInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    selectedProduct.setMobile(phoneInputDialog.getConfirmedPhone());
                    if (!StringUtils2.isStringEmpty(phoneInputDialog.getConfirmedPhone())) {
                        if (vipListView != null && vipListView.getCurView() != null) {
                            vipListView.getCurView().requestFocus();
                        }
                        if (DeviceUtils.isTouchEnabled()) {
                            presenter.createBuyOrder(selectedProduct);
                        }
                        showExpiredView();
                        phoneInputLayout.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * Only on the flavor that FlavorUtil.isHxFlavor reports. Status 1 reloads with the last
     * params, -1 shows the logged-out toast and closes, and any other status is ignored.
     */
    private void initLoginListener() {
        if (FlavorUtil.isHxFlavor()) {
            loginListener = new PayStatusListener() {
                    @Override
                    public void onStatusChanged(int loginStatus) {
                        if (1 == loginStatus) {
                            reloadPayData(paramsMap);
                        } else if (-1 == loginStatus) {

                            Toast.makeText(OttPayOpenVipActivity.this,
                                           getResources().getString(R.string.ott_pay_user_is_logout),
                                           Toast.LENGTH_LONG).show();
                            OttPayOpenVipActivity.this.finish();

                        }
                    }
                };
            com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().setLoginCallback(loginListener);
        }
    }

    /**
     * findViewById returns the ViewStub only until its first inflate, so the layout is inflated
     * once and cached in expiredLayout. It stays hidden when the presenter reports support and the
     * pay manager source type is 2.
     */
    private void showExpiredView() {
        ViewStub expiredStub = (ViewStub) findViewById(R.id.ott_pay_qrcode_expired_viewstub);
        if (expiredStub != null) {
            expiredStub.inflate();
            expiredLayout = findViewById(R.id.ott_pay_qrcode_expired_layout);
        }
        if (isVipOpenState() && com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().getSourceType() == 2) {
            expiredLayout.setVisibility(View.GONE);
        } else {
            expiredLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates and wires the refresh overlay on first use, then sets the tip and shows it. Focus
     * goes to the refresh button unless a refresh click is pending (that flag is used up here) or
     * a product description is expanded.
     */
    private void showRefreshView(int tipsResId) {
        ViewStub refreshStub = (ViewStub) findViewById(R.id.ott_pay_qrcode_refresh_viewstub);
        if (refreshStub != null) {
            refreshStub.inflate();
            refreshLayout = findViewById(R.id.ott_pay_qrcode_refresh_layout);
            refreshTv = (TextView) findViewById(R.id.ott_pay_qrcode_refresh_tv);
            refreshBtn = (Button) findViewById(R.id.ott_pay_qrcode_refresh_btn);
            refreshBtn.setOnClickListener(this);
            refreshBtn.setOnFocusChangeListener(this);
            ViewHelper2.recycleView(refreshBtn);
        }
        refreshTv.setText(tipsResId);
        refreshLayout.setVisibility(View.VISIBLE);
        if (refreshPending) {
            refreshPending = false;
        } else {
            if (productAdapter == null || !productAdapter.isDescExpanded()) {
                refreshBtn.requestFocus();
            }
        }
    }

    /**
     * The button opens the phone dialog with the second tip when the user is logged in. Otherwise
     * it records the selected product and sends the user to login, and checkPendingLogin restores
     * that product on return. An empty tip falls back to the default prompt.
     */
    private void showPhoneInputView(String tips, final String phoneInputTips) {
        ViewStub phoneInputStub = (ViewStub) findViewById(R.id.ott_pay_qrcode_phone_input_viewstub);
        if (phoneInputStub != null) {
            phoneInputStub.inflate();
            phoneInputLayout = findViewById(R.id.ott_pay_qrcode_phone_input_layout);
            phoneInputTv = (TextView) findViewById(R.id.ott_pay_qrcode_input_phone_tv);
            phoneInputBtn = (Button) findViewById(R.id.ott_pay_qrcode_input_phone_btn);
            phoneInputBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserPayManager.getInstance().isLoggedIn()) {
                        phoneInputDialog.showPhoneTips(phoneInputTips);
                        phoneInputDialog.show();
                    } else {
                        loginPending = true;
                        pendingProductId = selectedProduct.getProductId();
                        pendingLogin = true;
                        TvAppJumper.gotoUserLogin(new UserLoginJumpParams());
                    }
                }
            });

            phoneInputBtn.setOnFocusChangeListener(this);
            ViewHelper2.recycleView(phoneInputBtn);
        }
        if (StringUtils2.isStringEmpty(tips)) {
            phoneInputTv.setText(R.string.ott_pay_need_phone_input);
        } else {
            phoneInputTv.setText(tips);
        }
        // The button text is recomputed on every call, so the user observer can switch it from
        // "login" to "input" after a login.
        if (UserPayManager.getInstance().isLoggedIn()) {
            phoneInputBtn.setText(R.string.ott_pay_click_to_input);
        } else {
            phoneInputBtn.setText(R.string.ott_pay_click_to_login);
        }
        // Visibility follows selectedProduct, not the tips passed in. The prompt shows only for
        // account type "1" with no mobile, and stays hidden while no product is selected.
        if (selectedProduct != null && "1".equals(selectedProduct.getOrderAccountType()) && StringUtils2.isStringEmpty(selectedProduct.getMobile())) {
            phoneInputLayout.setVisibility(View.VISIBLE);
        } else {
            phoneInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first call inflates and wires the login layout but leaves it GONE; onPayInfoLoaded shows
     * it after data arrives if the user is still logged out. Later calls only make it visible.
     */
    private void showLoginView() {
        ViewStub loginStub = (ViewStub) findViewById(R.id.ott_pay_qrcode_login_viewstub);
        if (loginStub != null) {
            loginStub.inflate();
            loginLayout = findViewById(R.id.ott_pay_qrcode_login_layout);
            loginLayout.setOnClickListener(this);
            loginLayout.setOnFocusChangeListener(this);
            loginLayout.setVisibility(View.GONE);
            loginLayout.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        // A null event is also reported as handled.
                        if (event == null) {
                            return true;
                        }
                        int action = event.getAction();
                        // Every hover event is reported as handled.
                        if (action == MotionEvent.ACTION_HOVER_ENTER) {
                            ViewHelper2.setViewActivated(loginLayout, true);
                        }
                        return true;
                    }
                });
            if (DeviceUtils.isTouchEnabled()) {
                RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) loginLayout.getLayoutParams();
                layoutParams.leftMargin = DisplayUtils.toScaledWidth(this,
                                                                     R.dimen.ott_pay_qrcode_login_layout_touch_margin_left);
                loginLayout.setLayoutParams(layoutParams);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }
        if (userInfoView != null) {
            userInfoView.setVisibility(View.GONE);
        }
    }

    private void refreshUserInfoView() {
        userInfoView.updateUserInfo();
        // loginLayout exists only if showLoginView ran, hence the null check.
        if (loginLayout != null && UserPayManager.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates once and focuses the back button. Later calls find no stub and do nothing, so an
     * already shown fail view stays as it is.
     */
    private void showFailView() {
        ViewStub failStub = (ViewStub) findViewById(R.id.ott_pay_qrcode_fail_viewstub);
        if (failStub != null) {
            failStub.inflate();
            TextView backTv = (TextView) findViewById(R.id.ott_pay_fail_back_tv);
            backTv.setOnClickListener(this);
            backTv.requestFocus();
        }
    }


    /**
     * 显示支付成功弹窗
     */
    private void showPayCodeDialog() {
        // Hides loading and finds the bottom entry for the paid product. The dialog is created
        // once and reused, and only its entry changes between shows. The success report is sent
        // even when the activity is finishing and the dialog is not shown.
        hideLoading();
        VipDynamicEntryNewBean entry = null;
        if (selectedProduct != null && !StringUtils2.isStringEmpty(selectedProduct.getProductId())) {
            entry = entryCache.get(selectedProduct.getProductId());
        }

        if (payCodeDialog == null) {
            payCodeDialog = new PaySuccessDialog(OttPayOpenVipActivity.this, new PaySuccessDialog.PaySuccessListener() {
                    @Override
                    public void onSuccessBack() {
                        OttPayOpenVipActivity.this.closeWithResult();
                    }

                    @Override
                    public void onJump(String jumpUri) {
                        canGoBack = isStoreUri(jumpUri);
                        if (canGoBack) {
                            backJumperParams = jumperParams;
                            backPayInfo = payInfo;
                        }
                    }
                });
        }
        payCodeDialog.setEntry(entry);
        if (!isFinishing()) {
            payCodeDialog.show();
        }
        PayReporter.reportPaySuccess(jumperParams, selectedProduct, entry);
    }

    private boolean isStoreUri(String jumpUri) {
        if (StringUtils2.isStringEmpty(jumpUri)) {
            return false;
        }
        Uri tmpUri = Uri.parse(jumpUri);
        if (tmpUri == null || StringUtils2.isStringEmpty(tmpUri.getHost())) {
            return false;
        }
        return storeHost.equals(tmpUri.getHost());
    }

    /**
     * Clears both caches so codes and entries from earlier params are not reused, creates the
     * presenter on first use, and resets it. With reloadAll false and a stored snapshot, the
     * snapshot is redisplayed through onPayInfoLoaded without default selection. Otherwise
     * products are fetched again.
     */
    private void loadPayData(HashMap<String, String> paramsMap, boolean reloadAll) {
        this.paramsMap = paramsMap;
        if (qrcodeCache == null) {
            qrcodeCache = new HashMap<>();
        }
        qrcodeCache.clear();
        if (entryCache == null) {
            entryCache = new HashMap<>();
        }
        entryCache.clear();
        if (presenter == null) {
            presenter = PayUtil.createPayPresenter(this);
        }
        dialogShown = false;
        presenter.reset();
        presenter.setJumperParams(jumperParams);
        if (!reloadAll && backPayInfo != null) {
            onPayInfoLoaded(backPayInfo, false);
        } else {
            presenter.fetchProductsWithParams(jumperParams, paramsMap);
        }

    }

    private void reloadPayData(HashMap<String, String> paramsMap) {
        loadPayData(paramsMap, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // switchAccount true keeps the saved user id and session from the first entry.
        super.onNewIntent(intent);
        handleIntent(intent, true);
        refreshUserInfoView();
    }

    /**
     * Jump params come from the base class first, and from the intent's data URI only when that
     * yields none. Without params nothing loads.
     */
    private void handleIntent(Intent intent, boolean switchAccount) {
        if (intent == null) {
            return;
        }
        jumperParams = getJumpParams(PayJumperParams.class);
        if (jumperParams == null) {
            Uri uri = intent.getData();
            Logger.i("OttPayOpenVipActivity", "getIntentData uri=" + uri);
            jumperParams = UriParamsHelper.toParams(uri, new PayUriModel());
        }

        if (jumperParams == null) {
            return;
        }
        // The user is captured once per screen, before any login redirect, so finish can later
        // tell whether the account changed.
        if (!loginRedirected && !switchAccount) {
            savedUserId = UserPayManager.getInstance().getUuid();
            savedSession = UserPayManager.getInstance().getTicket();
        }
        // Loads directly when fac login is off or the user is already logged in. Otherwise it
        // redirects to login and marks the screen to close if the user comes back still logged
        // out.
        if (!com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().isFacLoginEnabled() || UserPayManager.getInstance().isLoggedIn()) {
            uniqueNum = jumperParams.getUniqueNum();
            showLoading();
            reloadPayData(PayUtil.buildPayParams(jumperParams));
        } else {
            loginRedirected = true;
            exitWhenNotLoggedIn = true;
            PayUtil.gotoFacLogin(false, jumperParams);
            hideLoading();
        }
    }

    /**
     * Renders page 0 and then checks its first product: account type "1" with no mobile opens the
     * phone prompt, and anything else shows the waiting view. A page with no products gets neither
     * overlay.
     */
    private void onPayInfoLoaded(PayCenterBaseBean t, boolean reloadPage) {
        if (isFinishing() || presenter == null) {
            return;
        }
        payInfo = (PayInfoBean) t;
        hideLoading();
        if (loginLayout != null && !UserPayManager.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        showPage(0, reloadPage);
        if (pageItem.getFeePackages() != null && pageItem.getFeePackages().size() > 0) {
            PayProductsBean product = (PayProductsBean) pageItem.getFeePackages().get(0);
            if (product != null && "1".equals(product.getOrderAccountType())
                    && StringUtils2.isStringEmpty(product.getMobile())) {
                // show phone input view
                showPhoneInputView(product.getFormTips(), product.getFormTips2());
            } else {
                showExpiredView();
            }
        }
    }

    /**
     * Acts only when payInfo holds exactly one page. Every item that has products is appended as a
     * pay-for-VIP page, and buyAllTv is relabelled with the discount text. With pageIndex 0 and no
     * preTips, the button is tagged 1, which is the first appended page.
     */
    @Override
    public void showPageItems(List<PayProPageItemBean> items) {
        if (isFinishing()) {
            return;
        }
        if (payInfo != null && payInfo.getPageItem() != null && payInfo.getPageItem().size() == 1
                && items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                PayProPageItemBean pageItem = items.get(i);
                if (pageItem.getFeePackages() != null && pageItem.getFeePackages().size() > 0) {
                    pageItem.setPayForVip(true);
                    payInfo.getPageItem().add(pageItem);
                }
            }
            PayProPageItemBean pageItem = (PayProPageItemBean) payInfo.getPageItem().get(0);
            vipDiscountPending = true;
            setButtonInfo(pageItem.getIsShowCard(),
                          getResources().getString(R.string.ott_pay_buy_vip_discount), "");
        }
    }

    @Override
    public void showPayInfo(PayCenterBaseBean t) {
        // Fresh product data always starts outside the VIP-page mode.
        payForVip = false;
        this.onPayInfoLoaded(t, true);
    }

    /**
     * A page whose type is not "1", on a supported presenter with pay manager source type 2, takes
     * a scene code from the login token and hides the QR and price footer. Its price is not
     * recomputed. Every other page shows the footer and updates the price.
     */
    public void onPageSelected(PayProPageItemBean pageItem, PayProductsBean product) {
        if (presenter == null || pageItem == null) {
            return;
        }

        presenter.setPageItem(pageItem);

        if (!"1".equals(pageItem.getType()) && presenter.isSupported()
                && com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().getSourceType() == 2) {
            presenter.setSceneCode(com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().getLoginToken());
            setFooterVisibility(View.GONE);

            selectProduct(product, false);
        } else {
            setFooterVisibility(View.VISIBLE);
            selectProduct(product, true);
        }
    }

    /**
     * An index past the end only logs. A pay-for-VIP page with a PayVipPresenter is not rendered
     * here: products are fetched for it unless loading is already visible, and pageItem and
     * pageIndex keep their old values.
     */
    private void showPage(int index, boolean refreshItems) {
        if (payInfo == null || payInfo.getPageItem() == null || payInfo.getPageItem().size() <= index) {
            Logger.e("PayModule", "changePageInfo fail because payInfo item is null");
            return;
        }
        PayProPageItemBean pageItem = (PayProPageItemBean) payInfo.getPageItem().get(index);

        payForVip = pageItem.isPayForVip();
        if (payForVip) {
            vipDiscountPending = false;
            if (presenter instanceof PayVipPresenter) {
                if (!loadingView.isShown()) {
                    presenter.setPageItem(pageItem);
                    presenter.fetchProducts(paramsMap);
                    showLoading();
                    // The click is reported only on the flavor FlavorUtil.isLetvFlavor reports.
                    if (FlavorUtil.isLetvFlavor()) {
                        WidgetTracker.reportClick(10);
                    }
                }
                return;
            }
        }
        this.pageItem = pageItem;
        this.pageIndex = index;

        setTitle(this.pageItem);
        setButtonInfo(this.pageItem.getIsShowCard(), this.pageItem.getNextTips(), this.pageItem.getPreTips());
        // Loads the page background, with a placeholder chosen by page type shown until it loads.
        ImageLoader2.getInstance().loadImagePlaceholder(this,
                                                        this.pageItem.getBackgroundUrl(),
                                                        bgIv,
                                                        -1,
                                                        PayUtil.getVipBgRes(this.pageItem.getType()));
        // Template "2" turns on the focus decoration in both the list and its item decoration.
        vipListView.setFocusDecorationEnable("2".equals(this.pageItem.getShowTemplate()));
        listDecoration.setFocusDecorationEnable("2".equals(this.pageItem.getShowTemplate()));

        // The shadow shows only when the page has products. The adapter listener hides it again
        // when the last item is selected.
        if (this.pageItem.getFeePackages() != null && this.pageItem.getFeePackages().size() > 0) {
            bottomShadowIv.setVisibility(View.VISIBLE);
        } else {
            bottomShadowIv.setVisibility(View.GONE);
        }

        // The adapter is built once. Later pages collapse any expanded description first, then
        // swap the type, items, template and count, and refresh.
        if (productAdapter == null) {
            productAdapter = new QrcodeVipAdapter(this, vipProInfoIv, vipListView,
                                                  this.pageItem.getShowTemplate(), this.pageItem.getFeePackages(), new QrcodeVipAdapter.OnItemSelectListener2() {
                    @Override
                    public void onItemSelected(PayProductsBean item, int itemPosition) {
                        if (itemPosition == productAdapter.getItemCount() - 1) {
                            bottomShadowIv.setVisibility(View.GONE);
                        } else {
                            bottomShadowIv.setVisibility(View.VISIBLE);
                        }
                        onPageSelected(OttPayOpenVipActivity.this.pageItem, item);
                    }
                });
            productAdapter.setPayType(this.pageItem.getType());
            vipListView.setAdapter(productAdapter);
            vipListView.setChildDrawingOrderCallback(productAdapter);
            productAdapter.setQrcodeData(qrcodeCache);
        } else {

            if (productAdapter.isDescExpanded()) {
                vipProInfoIv.setVisibility(View.INVISIBLE);
                productAdapter.resetItemTranslation();
            }

            productAdapter.setPayType(this.pageItem.getType());
            productAdapter.setItems(this.pageItem.getFeePackages());
            productAdapter.setTemplateType(this.pageItem.getShowTemplate());
            if (this.pageItem.getFeePackages() != null) {
                vipListView.setAllCount(this.pageItem.getFeePackages().size());
            } else {
                vipListView.setAllCount(0);
            }
            productAdapter.notifyDataSetChanged();
        }
        // A pending login restores the earlier product. Otherwise the default item is selected
        // only when refreshItems is true or on touch devices, so snapshot redisplays keep their
        // current selection.
        if (pendingLogin) {
            checkPendingLogin();
        } else {
            if (refreshItems || DeviceUtils.isTouchEnabled()) {
                vipListView.selectDefaultItem(this.pageItem, this);
            }
        }
    }

    /**
     * 登录返回后恢复登录前选中的商品（只比对第一个商品）
     */
    private void checkPendingLogin() {
        // Only the first product is compared. With pending "A", products ["A","B"] reselect A,
        // while ["B","A"] select nothing. phoneInputBtn exists here because pendingLogin is set
        // only by that button's click. pendingProductId is kept.
        if (StringUtils2.isStringEmpty(pendingProductId)) {
            return;
        } else if (pageItem == null || pageItem.getFeePackages() == null || pageItem.getFeePackages().size() <= 0) {
            return;
        }
        boolean found = false;
        int pageItemPos = -1;
        PayProductsBean payProductsBean = null;
        if (pageItem.getFeePackages().size() > 0) {
            pageItemPos = 0;
            payProductsBean = (PayProductsBean) pageItem.getFeePackages().get(0);
            if (payProductsBean != null && pendingProductId.equals(payProductsBean.getProductId())) {
                found = true;
            }
        }
        if (found && pageItemPos >= 0) {
            onPageSelected(pageItem, payProductsBean);
        }
        if (phoneInputBtn.isShown()) {
            phoneInputBtn.requestFocus();
        }
        pendingLogin = false;
    }

    private void setTitle(PayProPageItemBean pageItem) {
        if (pageItem == null) {
            return;
        }
        PayUtil.setFormattedText(titleTv, pageItem.getTitle(), -1);
    }

    /**
     * selectedProduct is set before the cache lookup so showQrcode accepts the cached code. A
     * cache miss asks for a phone number if one is required, and otherwise shows the waiting view
     * and creates a new order.
     */
    private void selectProduct(PayProductsBean product, boolean updateVoucherInfo) {
        if (product == null || presenter == null) {
            return;
        }
        if (updateVoucherInfo) {
            updatePrice(product);
        }
        PayCenterQrcodeBean data = qrcodeCache.get(product.getProductId());
        this.selectedProduct = product;
        qrcodeRequested = true;
        if (data != null) {
            showQrcode(product.getProductId(), data);
        } else {
            if ("1".equals(selectedProduct.getOrderAccountType()) && StringUtils2.isStringEmpty(selectedProduct.getMobile())) {
                // show phone input view
                showPhoneInputView(selectedProduct.getFormTips(), selectedProduct.getFormTips2());
            } else {
                showExpiredView();
                presenter.createBuyOrder(product);
            }
        }
        // The bottom entry is fetched only when none is cached for this product id.
        if (!StringUtils2.isStringEmpty(product.getProductId())) {
            VipDynamicEntryNewBean entryBean = entryCache.get(product.getProductId());
            if (entryBean == null) {
                presenter.fetchBottomActivity(product);
            }
        }
    }


    /**
     * With no channels, both price lines are hidden and nothing else changes. Only the first
     * channel is used, and only the first voucher when isVoucher is "1", which also sets the pay
     * manager's secure flag.
     */
    private void updatePrice(PayProductsBean product) {
        if (product.getChannels() == null || product.getChannels().size() <= 0) {
            voucherDetailTv.setVisibility(View.GONE);
            detailTv.setVisibility(View.GONE);
            return;
        }
        PayProChannelBean channelBean = (PayProChannelBean) product.getChannels().get(0);
        PayProVoucherBean vo = null;
        if ("1".equals(product.getIsVoucher()) && product.getVoucherList() != null
            && product.getVoucherList().size() > 0) {
            //1表示使用
            vo = (PayProVoucherBean) product.getVoucherList().get(0);

            //存入有代金创单使用标志
            UserPayManager.getInstance().setSecure(true);
        }
        // applyVoucherPrice returns cents, which formatCents turns into the display text.
        int vprice = PayUtil.applyVoucherPrice(product.getPrice(), product, vo, voucherDetailTv);
        priceText = UserLoginHelper.formatCents(vprice);
        // The first channel is renamed to the Alipay string when PayUtil.isTmjlChannel is true. A
        // null name becomes "", so showScanPrice always gets a string.
        if (PayUtil.isTmjlChannel()) {
            channelBean.setName(getResources().getString(R.string.ott_pay_alipay));
        } else if (channelBean.getName() == null) {
            channelBean.setName("");
        }
        PayUtil.showScanPrice(channelBean, priceText, detailTv, voucherDetailTv);
    }


    @Override
    public void showQrcode(String productId, PayCenterQrcodeBean qrCodeBean) {
        if (isFinishing() || presenter == null) {
            return;
        }
        // The waiting, refresh and phone overlays are hidden before any check, even for an empty
        // response.
        PayUtil.hideViews(expiredLayout, refreshLayout, phoneInputLayout);
        // Nothing is cached when the bean is null or has neither a QR URL nor other pay data.
        if (qrCodeBean == null || StringUtils2.isStringEmpty(qrCodeBean.getQrcodeUrl()) && StringUtils2.isStringEmpty(qrCodeBean.getOtherPayData())) {
            return;
        } else {
            qrcodeCache.put(productId, qrCodeBean);
            // A code for a product other than the selected one is cached but not displayed.
            if (productId != null && selectedProduct != null && !productId.equals(selectedProduct.getProductId())) {
                return;
            }
            // Other pay data without a URL hides the background and starts the external pay flow.
            // It starts only while loading is visible, and loading is hidden first, so one loading
            // cycle launches it once.
            if (StringUtils2.isStringEmpty(qrCodeBean.getQrcodeUrl()) && !StringUtils2.isStringEmpty(qrCodeBean.getOtherPayData())) {
                bgView.setVisibility(View.GONE);
                if (loadingView.isShown()) {
                    hideLoading();
                    com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().payWithOtherData(this, qrCodeBean.getOtherPayData());
                }
                return;
            }
            if (vipListView.hasFocus()) {
                bgView.setVisibility(View.VISIBLE);
            }

            if (qrcodeImageTarget.imageView != null) {
                QrCodeImageLoader.loadQrNoCallback(qrcodeImageTarget, qrCodeBean.getQrcodeUrl());
                qrcodeImageTarget.imageView.requestLayout();
            }
            // Start time is marked only for the first code after a selection.
            if (qrcodeRequested) {
                qrcodeRequested = false;
                presenter.markStartTime();
            }
            // The original price is passed alongside the voucher-adjusted priceText.
            String disPrice = (selectedProduct == null) ? "" : UserLoginHelper.formatCents(selectedProduct.getPrice());
            presenter.initPayParams(qrCodeBean.getPcode(), productId, priceText, disPrice);
            return;
        }
    }

    /**
     * Each tag is the page index that onClick opens. Both tips set next (pageIndex+1) on buy-all
     * and previous (pageIndex-1) on card. A previous tip alone puts pageIndex-1 on buy-all, and no
     * tips hide it. setCardButton then decides the card button.
     */
    private void setButtonInfo(String proType, String nextTips, String preTips) {
        Logger.i("OttPayOpenVipActivity",
                 "setButtonInfoByType proType=" + proType + "--nextTips"
                 + nextTips + "--preTips=" + preTips);
        if (!StringUtils2.isStringEmpty(nextTips) && !StringUtils2.isStringEmpty(preTips)) {
            PayUtil.bindTextWithTag(buyAllTv, nextTips, pageIndex + 1);
            PayUtil.bindTextWithTag(cardTv, preTips, pageIndex - 1);
        } else if (!StringUtils2.isStringEmpty(nextTips) && StringUtils2.isStringEmpty(preTips)) {
            //下一个单品/会员
            PayUtil.bindTextWithTag(buyAllTv, nextTips, pageIndex + 1);
        } else if (StringUtils2.isStringEmpty(nextTips) && !StringUtils2.isStringEmpty(preTips)) {
            PayUtil.bindTextWithTag(buyAllTv, preTips, pageIndex - 1);
        } else {
            buyAllTv.setVisibility(View.GONE);
        }

        setCardButton(proType);
        agreementTv.setVisibility(View.VISIBLE);
        jumpLayout.setVisibility(View.VISIBLE);
    }

    private void setCardButton(String proType) {
        // Type "1" binds the card text with tag -1, which onClick treats as a jump to the VIP card
        // page.
        if (typeVipCard.equals(proType)) {
            PayUtil.bindTextWithTag(cardTv, getResources().getString(R.string.ott_pay_qrcode_vip_card), -1);
        } else {
            cardTv.setVisibility(View.GONE);
        }
    }

    private void hideFirstVipButton() {
        // The discount button is hidden only once, after the user has become VIP.
        if (UserPayManager.getInstance().isVip() && vipDiscountPending) {
            vipDiscountPending = false;
            buyAllTv.setVisibility(View.GONE);
        }
    }

    private void registerUserObserver() {
        if (!UserPayManager.getInstance().isVip()) {
            userObserver = new BaseObserver() {
                @Override
                public void onUpdate(Observable observable, Object data) {
                    onUserInfoUpdate(observable, (UserInfo) data);
                }

                public void onUserInfoUpdate(Observable observable, UserInfo userInfo) {
                    if (userInfo == null) {
                        return;
                    }
                    hideFirstVipButton();
                    refreshUserInfoView();
                    if (selectedProduct != null) {
                        showPhoneInputView(selectedProduct.getFormTips(), selectedProduct.getFormTips2());
                    }
                    if (loginPending) {
                        reloadPayData(paramsMap);
                    }
                }
            };
            UserPayManager.getInstance().addUserObserver(userObserver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes, such as returning from a pay app, a supported PayVipPresenter checks
        // the order status.
        if (!firstResume && presenter instanceof PayVipPresenter && isVipOpenState()) {
            ((PayVipPresenter) presenter).checkOrderStatus(this);
        }
        // Closes the screen when the user was sent to login and came back still logged out.
        if (exitWhenNotLoggedIn && !firstResume && !UserPayManager.getInstance().isLoggedIn()) {
            finish();
        }
        firstResume = false;
        // Clears the login marker on every resume.
        loginPending = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ott_pay_qrcode_login_layout) {
            loginPending = true;
            TvAppJumper.gotoUserLogin(new UserLoginJumpParams());
            PayReporter.reportClick(2, "");
        } else if (id == R.id.ott_pay_qrcode_vip_buy_all_tv) {
            // The tag was set by setButtonInfo and holds the target page index.
            int pos = (Integer) v.getTag();
            showPage(pos, true);
            reportPageSwitch(pos);
        } else if (id == R.id.ott_pay_qrcode_vip_card_tv) {
            int pos = (Integer) v.getTag();
            // Tag -1 opens the VIP card page. A non-VIP user is marked as loginPending so a later
            // user-info update reloads this screen.
            if (pos == -1) {
                if (!UserPayManager.getInstance().isVip()) {
                    loginPending = true;
                }
                TvAppJumper.gotoVipCardPage(new JumpParams2());
                PayReporter.reportClick(4, "");
            } else {
                showPage(pos, true);
                reportPageSwitch(pos);
            }
        } else if (id == R.id.ott_pay_qrcode_vip_agreement_tv) {
            UserPayRouterJumper.gotoPayAgreementPage(new JumpParams2());
        } else if (id == R.id.ott_pay_fail_back_tv) {
            this.finish();
        } else if (id == R.id.ott_pay_suc_back_tv || id == R.id.ott_pay_image_suc_back_tv) {
            this.closeWithResult();
        } else if (id == R.id.ott_pay_qrcode_refresh_btn && presenter != null) {
            presenter.markStartTime();
            refreshPending = true;
            if (!vipListView.reselect(vipListView.getCurrentPos())) {
                refreshQrcode();
            }
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports only single-type (5) and upgrade-type (3) pages, and ignores indices past the end.
     */
    private void reportPageSwitch(int pos) {
        if (payInfo == null || payInfo.getPageItem() == null || payInfo.getPageItem().size() <= pos) {
            Logger.e("PayModule", "changePageInfo fail because payInfo item is null");
            return;
        }
        PayProPageItemBean pageItem = (PayProPageItemBean) payInfo.getPageItem().get(pos);
        if (pageItem != null) {
            if (pageItem.isSingleType()) {
                PayReporter.reportClick(5, "");
            } else if (pageItem.isUpgradeType()) {
                PayReporter.reportClick(3, "");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusUtils.animateFocusScale(v, hasFocus);
    }

    /**
     * Shows or hides the QR image, both price lines and the background together.
     */
    private void setFooterVisibility(int visible) {
        if (qrcodeImageTarget.imageView != null) {
            qrcodeImageTarget.imageView.setVisibility(visible);
        }
        detailTv.setVisibility(visible);
        voucherDetailTv.setVisibility(visible);
        bgView.setVisibility(visible);
    }

    /**
     * 刷新支付码：重新创建订单
     */
    @Override
    public void refreshQrcode() {
        // Creates a new order for the same product and shows the waiting view. qrcodeRequested is
        // false because the refresh click already marked the start time.
        if (presenter != null) {
            qrcodeRequested = false;
            presenter.createBuyOrder(selectedProduct);
            showExpiredView();
        }
    }

    /**
     * True only when user info exists and has a non-empty related mobile.
     */
    private boolean hasBoundMobile() {
        if (UserCenter.getInstance().getUserInfo() == null) {
            return false;
        }
        return !StringUtils2.isStringEmpty(UserCenter.getInstance().getUserInfo().getRelateMobile());
    }

    @Override
    public void setLoading(boolean unpaid) {
        if (presenter == null) {
            return;
        }
        if (unpaid) {
            if (payForVip) {
                backToPrevious(false);
            }
        } else {
            dialogShown = true;
            if (FlavorUtil.isHxFlavor() && !hasBoundMobile()) {
                new BindMobileDialog(this).show();
            } else {
                showPayCodeDialog();
            }
        }
        // On the flavor FlavorUtil.isCHFlavor reports, tips are shown for both outcomes.
        if (FlavorUtil.isCHFlavor()) {
            PayTipsUtil.showTips(jumperParams);
        }
    }


    @Override
    public void showTips(String message) {
        // The message is not used, and every call leads to the same fail view.
        showFailView();
    }

    /**
     * Calling super.finish skips this class's finish override, so result 1 is always sent with no
     * user-change check.
     */
    public void closeWithResult() {
        unregisterListeners();
        PayUtil.sendPayResultBroadcast(this, 1, uniqueNum);
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before release so none stays attached to the destroyed window.
        unregisterListeners();
        if (payCodeDialog != null) {
            if (payCodeDialog.isShowing()) {
                payCodeDialog.dismiss();
            }
            payCodeDialog.release();
            payCodeDialog = null;
        }
        if (phoneInputDialog != null) {
            if (phoneInputDialog.isShowing()) {
                phoneInputDialog.dismiss();
            }
            phoneInputDialog.release();
            phoneInputDialog = null;
        }
        // Cancels any pending QR image load into this screen's ImageView.
        QrCodeImageLoader.cancelRequest(qrcodeImageTarget);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The guard keeps repeated calls from sending a second broadcast.
        if (isFinishing()) {
            return;
        }
        unregisterListeners();
        // Result 1 means the logged-in user differs from the one saved on entry, and -1 covers
        // every other case.
        if (UserPayManager.getInstance().isLoggedIn() && PayUtil.hasUserChanged(savedUserId, savedSession, jumperParams)) {
            PayUtil.sendPayResultBroadcast(this, 1, uniqueNum);
        } else {
            PayUtil.sendPayResultBroadcast(this, -1, uniqueNum);
        }
        super.finish();
    }

    /**
     * Called from closeWithResult, finish and onDestroy. Each step can run again: the observer is
     * nulled after removal and the callbacks are cleared.
     */
    private void unregisterListeners() {
        // Stops a pending post-payment user fetch from running after the screen closes.
        MainHandler.getInstance().removeCallbacks(loginCheckTask);
        if (userObserver != null) {
            UserPayManager.getInstance().removeUserObserver(userObserver);
            userObserver = null;
        }
        com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().removeObserver((PayListener) this);
        com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().setLoginCallback((PayStatusListener) null);
        loginListener = null;
    }

    @Override
    public void retryLogin() {
        if (isFinishing() || presenter == null) {
            return;
        }
        // Stored user info is deleted first. If no pay login can start, the logged-out view is
        // shown, a login broadcast is sent, and products are fetched with the last params.
        AllUserInfoDao.getInstance().deleteAll(true);
        if (PayUtil.startLoginForPay(this, jumperParams)) {
            showLoading();
        } else {
            showLoginView();
            UserLoginHelper.sendLoginBroadcast(AppContext.getContext(), null);
            presenter.fetchProducts(paramsMap);
        }
    }

    @Override
    public void showLoginFailed() {
        if (isFinishing()) {
            return;
        }
        hideLoading();
        PayUtil.showUserInfoExpiredDialog((Activity) this, jumperParams);
    }

    @Override
    public void showMessage(String productId, int msgResId) {
        if (selectedProduct == null) {
            return;
        }
        if (selectedProduct.getProductId().equals(productId) && presenter != null) {
            showRefreshView(msgResId);
            if (expiredLayout != null) {
                expiredLayout.setVisibility(View.GONE);
            }
            removeCachedQrcode();
        }
    }

    @Override
    public void showVipEntry(VipDynamicEntryNewBean data) {
        if (selectedProduct != null) {
            entryCache.put(selectedProduct.getProductId(), data);
        }
    }

    private void removeCachedQrcode() {
        // The cached code is dropped only when the presenter reports support.
        if (selectedProduct == null || qrcodeCache == null || presenter == null || !presenter.isSupported()) {
            return;
        }
        qrcodeCache.remove(selectedProduct.getProductId());
    }

    @Override
    public void onBackPressed() {
        // Back first restores a stored store-jump checkout if no payment completed, then leaves a
        // pay-for-VIP page, and otherwise closes.
        if (!dialogShown && canGoBack && backJumperParams != null) {
            canGoBack = false;
            restoreBackParams();
        } else if (payForVip) {
            backToPrevious(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the VIP-page mode and, if asked, redisplays page 0 from the current pay info. It then
     * always refetches with params rebuilt from jumperParams.
     */
    private void backToPrevious(boolean showFirstPage) {
        payForVip = false;
        if (showFirstPage) {
            showPage(0, false);
        }
        loadPayData(PayUtil.buildPayParams(jumperParams), true);
    }

    /**
     * Restores the stored params and uniqueNum, then redisplays the stored pay info instead of
     * fetching again.
     */
    private void restoreBackParams() {
        if (backJumperParams != null) {
            uniqueNum = backJumperParams.getUniqueNum();
            jumperParams = backJumperParams;
            loadPayData(PayUtil.buildPayParams(jumperParams), false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the third-party pay manager, and super is not called.
        com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayResult(PayParams payParams) {
        // Without a ticket the result is ignored. Otherwise loading shows, the periodic order
        // check stops, and the user fetch runs 200 ms later through loginCheckTask.
        if (isFinishing() || StringUtils2.isStringEmpty(UserPayManager.getInstance().getTicket())) {
            return;
        }
        showLoading();
        if (presenter instanceof PayVipPresenter) {
            ((PayVipPresenter) presenter).cancelOrderCheck();
        }
        MainHandler.getInstance().postDelayed(loginCheckTask, 200L);
    }

    @Override
    public void onPayError(PayParams payParams, int errCode) {
        if (backFromVipPage()) {
            return;
        }
        if (payParams != null && payParams.isChecked()) {
            this.finish();
            return;
        }
        if (isFinishing() || errCode == 2) {
            return;
        }
        if (payParams != null) {
            showError(null, null, payParams.getProductId(), payParams.getOrderNo());
        }
    }

    /**
     * The box's pay app reports the VIP opened: the order is checked, and a paid one shows the
     * success dialog.
     */
    @Override
    public void onPaySuccess() {
        // Only a PayVipPresenter can check the order here, and other presenters ignore this
        // callback.
        if (!isFinishing() && presenter instanceof PayVipPresenter) {
            ((PayVipPresenter) presenter).checkOrderStatus(this);
        }
    }

    @Override
    public void onPayFail(String hint) {
        if (!isFinishing()) {
            showTips(hint);
        }
    }

    /**
     * False until a presenter exists.
     */
    public boolean isVipOpenState() {
        if (presenter != null) {
            return presenter.isSupported();
        }
        return false;
    }

    /**
     * Returns true when it handled the event by leaving the pay-for-VIP page.
     */
    public boolean backFromVipPage() {
        if (payForVip && presenter instanceof PayVipPresenter) {
            hideLoading();
            backToPrevious(true);
            return true;
        }
        return false;
    }

    /**
     * Posted by onPayResult and removed in unregisterListeners. The local payForVip comes from the
     * presenter, not from the activity field.
     */
    private final Runnable loginCheckTask = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                boolean payForVip = (presenter == null) ? false : presenter.isPayForVip();
                PayUserSync.fetchUserInfoWhenPaySuc(UserPayManager.getInstance().getTicket(),
                                                    OttPayOpenVipActivity.this, false, payForVip);
            }
        };

    /**
     * The empty body means nothing is added here on this screen.
     */
    @Override
    protected void addBackLayout(int screenWidth, int drawingHeight) {
    }
}
