/*
 * Runs the paywall overlay of the video player. It puts a background tip view into a
 * caller-supplied container, tagged with its kind (0 ticket, 1 VIP, 2 coupon), and shows a modal
 * dialog over it. Dialog buttons and cancels either hand focus back to the tip, report through
 * VipListener, or drive the ticket flow: ticket dialog, then a UserPayManager payment, then a
 * watch-now dialog that calls the caller's primary action and removes the tip. While the tip's
 * upper text is visible, handleKeyEvent sends confirm keys to handleConfirmClick, which reopens or
 * reports according to the tip's tag. The tip view and its parent are set and cleared as a pair,
 * and several dialog fields and the cached ticket arguments are shared between the entry points
 * and the listeners.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.ad.utils.DataUtils;
import com.cyvenor.tv.letv.tracking.WidgetTracker;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthInfo;
import com.cyvenor.tv.sdk.error.LoginConflictDialog;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.overlay.AuthTipDialog;
import com.cyvenor.tv.vod.player.overlay.OverlayCallbacks;
import com.cyvenor.tv.vod.player.overlay.VodVipDialogBgView;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class VipController {
    private static final String TAG = "VipController";
    /**
     * Report codes passed to VipListener.onReport: 10301 for ticket and coupon events, 10302 for
     * VIP events, each with the refer value "3".
     */
    private static final String ITEM_ERRORCODE_USER_FREE_NUM_LIMIT = "10301";
    private static final String ITEM_ERRORCODE_USER_FREE_UNLOGIN = "10302";
    private static final String ITEM_ERRORCODE_USER_VIP__VIEW = "3";
    /**
     * Container that currently holds tipBgView; set together with it in showTipView and cleared
     * together with it in removeTipView.
     */
    private ViewGroup tipParent;
    private VodVipDialogBgView tipBgView;
    private Context context;
    /**
     * Holds the coupon prompt built by showCouponPrompt, despite the name; isCouponDialogShowing
     * and dismissCouponDialog read it.
     */
    private TipsDialog vipDialog;
    /**
     * Holds the ticket dialog built by showTicketCoupon; its listeners null it once it is closed
     * or used.
     */
    private TipsDialog couponDialog;
    private TipsDialog watchNowDialog;
    /**
     * Picks the content text of the ticket dialog: msgWithTicket when true, msgWithoutTicket
     * otherwise.
     */
    private boolean ticketOnly;
    private String msgSuccess;
    private String btnOneText;
    private String btnTwoText;
    private String msgWithTicket;
    private String msgWithoutTicket;
    /**
     * Ticket count cached by showVipOrTicketDialog so that a confirm on a type-0 tip can rebuild
     * the ticket dialog without the caller.
     */
    private int ticketNum;
    private String videoId;
    private String savedCouponId;
    private VipListener listener;
    /**
     * Caller callback kept for the ticket flow; it gets onSecondaryAction when the ticket dialog
     * is declined or cancelled, and is handed on to the watch-now dialog.
     */
    private OverlayCallbacks.OverlayListener pendingCallback;
    /**
     * The VIP prompt or the preview-end dialog, whichever was shown last; each clears this field
     * in its own dismiss listener.
     */
    private Dialog currentDialog;

    /**
     * Resolves the ticket-flow texts once here so the dialog builders can reuse them directly.
     */
    public VipController(Context context, VipListener listener) {
        this.context = context;
        this.listener = listener;
        msgWithTicket = context.getResources().getString(R.string.vod_player_dialog_content_msg_two);
        msgWithoutTicket = context.getResources().getString(R.string.vod_player_dialog_content_msg_one);
        msgSuccess = context.getResources().getString(R.string.vod_player_dialog_content_msg_suc);
        btnOneText = context.getResources().getString(R.string.vod_player_dialog_btn_one);
        btnTwoText = context.getResources().getString(R.string.vod_player_dialog_btn_two);
    }

    public void hideTip() {
        removeTipView();
    }

    /**
     * Both the negative button and a cancel lead to onSecondaryAction, so the caller only tells
     * confirm apart from everything else; callback is called without a null check and must be
     * non-null.
     */
    public void showErrorDialog(final int errorCode, final String errorMsg, final OverlayCallbacks.OverlayListener callback) {
        LoginConflictDialog dialog = new LoginConflictDialog(context, "" + errorCode, errorMsg, new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                callback.onPrimaryAction();
            }

            @Override
            public void onNegativeClick() {
                callback.onSecondaryAction();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onSecondaryAction();
            }
        });
        dialog.show();
    }

    /**
     * Shows a type-1 tip and a VIP prompt over it. A positive click reports VIP event 2 and a
     * flavor click; a negative click or cancel only gives focus back to the tip, which stays in
     * place.
     */
    public void showVipPrompt(ViewGroup container, Rect frame, boolean cornerLess) {

        TipsDialog.ButtonClickListener clickListener = new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                reportVipEvent(2);
                reportLetvShow(2);
            }

            @Override
            public void onNegativeClick() {
                setTipFocus(true);
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setTipFocus(true);
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
            }
        };

        // The tip goes in before the dialog, because showTipView takes focus away from the tip and
        // the dialog then holds it until a listener returns it.
        showTipView(1, container, frame, cornerLess);

        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR)
                .setTitle(context.getString(R.string.vod_play_vip_open_to_see_prompt))
                .setContentMsg(context.getString(R.string.vod_play_vip_open_to_see_dear_user))
                .setContentSubMsg(context.getString(R.string.vod_play_vip_open_to_see_a_member))
                .setListener(clickListener)
                .setCancelableOnTouchOutside(false);

        // In debug mode the builder's title message is hidden; the same check in showTipView moves
        // tip clicks to its OK element.
        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
        }

        TipsDialog saveVipDialog = builder.build();
        saveVipDialog.setOnCancelListener(cancelListener);
        saveVipDialog.setOnDismissListener(dismissListener);
        saveVipDialog.setDimAmount2(1.0F);
        saveVipDialog.show();
        // Stored only after show(), so isAnyDialogShowing and refreshDialogs can find and dismiss
        // this prompt.
        this.currentDialog = saveVipDialog;
        // The exposure is reported only after the dialog is actually shown; on non-Letv flavors
        // this does nothing.
        reportLetvHide(2);
    }

    /**
     * Builds the preview-end dialog from server-supplied components and returns whether it was
     * shown. authInfo must be non-null; only its preview-end scene is read. With hideTip true no
     * tip is placed, and the same flag is passed to listener.onDismissed on dismiss.
     */
    public boolean showPreviewEndDialog(AuthInfo authInfo, ViewGroup container, Rect frame, boolean cornerLess, final boolean hideTip) {

        if (!hideTip) {
            showTipView(1, container, frame, cornerLess);
        }

        final AuthTipDialog authTipDialog = new AuthTipDialog(context);
        authTipDialog.setCanceledOnTouchOutside(false);
        authTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setTipFocus(true);
            }
        });
        authTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentDialog = null;
                if (listener != null) {
                    listener.onDismissed(hideTip);
                }
            }
        });
        // A button click returns focus to the tip, passes the button's action URL to the listener
        // and, for a store URI, reports a flavor click; the dialog decides itself whether it
        // closes.
        authTipDialog.setClickListener(new AuthTipDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String actionUrl) {
                setTipFocus(true);
                if (listener != null) {
                    listener.onButtonSelected(actionUrl);
                    if (isStoreUri(actionUrl)) {
                        reportLetvShow(2);
                    }
                }
            }
        });


        String title = null;
        boolean reported = false;
        // Scans the components in order: "title" and "sub_title" both write to title, so the last
        // one wins. "button" entries become buttons whose URL comes from the action, or null if
        // there is none. Other codes are ignored.
        AuthInfo.Scene scene = authInfo.getPreview_end();
        if (scene != null) {
            List<AuthInfo.Scene.ComponentsBean> components = scene.getComponents();
            if (components != null && components.size() > 0) {
                List<AuthTipDialog.ButtonInfo> buttons = new ArrayList<>();
                for (AuthInfo.Scene.ComponentsBean component : components) {
                    String code = component.getCode();
                    if ("title".equals(code) || "sub_title".equals(code)) {
                        title = component.getText();
                    } else if ("button".equals(code)) {
                        String url = component.getAction() != null ? component.getAction().getUrl() : null;
                        // Latches to true once any button points at the store, so a single store
                        // button is enough to report the exposure.
                        if (!reported) {
                            reported = isStoreUri(url);
                        }
                        AuthTipDialog.ButtonInfo info = new AuthTipDialog.ButtonInfo(component.getText(), component.getTips(), url);
                        // A selected value of exactly 1 asks the dialog to focus this button
                        // first.
                        if (component.getSelected() == 1) {
                            info.markFocusRequested();
                        }
                        buttons.add(info);
                    }
                }

                // A title and at least one button are both required; otherwise nothing is shown
                // and false is returned, while a tip placed above stays. For example, a scene
                // holding only a title returns false.
                if (title != null && buttons.size() > 0) {
                    authTipDialog.setContent(title, buttons);
                    authTipDialog.show();
                    this.currentDialog = authTipDialog;
                    if (reported) {
                        reportLetvHide(2);
                    }
                    return true;
                }
            }
        }
        // A null scene or an empty component list also ends here, with no dialog.
        return false;
    }

    /**
     * True only on the Letv flavor, for a URL that parses, has the scheme checked below and the
     * host "store". An empty or unparsable URL gives false.
     */
    private boolean isStoreUri(String url) {
        boolean result = false;
        if (FlavorUtil.isLetvFlavor()) {
            if (!StringUtils2.isStringEmpty(url)) {
                Uri uri = UriUtils.parseUri(url);
                if (uri == null) {
                    return false;
                }
                String scheme = uri.getScheme();
                String host = UriUtils.getHostFromUrl(url);
                if ("imgotv".equals(scheme) && "store".equals(host)) {
                    result = true;
                }
            }
        }
        return result;
    }

    //显示优惠券提示框
    public void showCouponPrompt(ViewGroup container, Rect frame, boolean cornerLess) {
        TipsDialog.ButtonClickListener clickListener = new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // Positive reports ticket event 2, the same code showTicketCoupon reports when no
                // tickets are left.
                reportTicketEvent(2);
                reportLetvShow(2);
            }

            @Override
            public void onNegativeClick() {
                setTipFocus(true);
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setTipFocus(true);
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                vipDialog = null;
            }
        };


        showTipView(2, container, frame, cornerLess);

        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR)
                .setTitle(context.getString(R.string.vod_play_vip_open_to_see_prompt))
                .setContentMsg(context.getString(R.string.vod_play_vip_open_to_see_dear_user))
                .setContentSubMsg(context.getString(R.string.vod_player_coupon_dialog_tip_text))
                .setPositiveText(context.getString(R.string.vod_player_coupon_dialog_enter_text))
                .setListener(clickListener)
                .setCancelableOnTouchOutside(false);

        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
        }

        TipsDialog saveVipDialog = builder.build();
        saveVipDialog.setOnCancelListener(cancelListener);
        saveVipDialog.setOnDismissListener(dismissListener);
        saveVipDialog.setDimAmount2(1.0F);
        saveVipDialog.show();
        this.vipDialog = saveVipDialog;
        reportLetvHide(2);
    }

    /**
     * Closes the VIP and coupon prompts together with their tips so that the caller can show them
     * again. The checks also fire on the tip's tag alone, so a tip can be removed even when no
     * dialog is showing.
     */
    public void refreshDialogs(ViewGroup tipTextUpParent) {
        if (isVipDialogShowing()) {
            dismissVipDialog(tipTextUpParent);
        }
        if (isCouponDialogShowing()) {
            dismissCouponDialog(tipTextUpParent);
        }
    }

    /**
     * Counts vipDialog, couponDialog and currentDialog; the watch-now dialog is not part of this
     * check.
     */
    public boolean isAnyDialogShowing() {
        return (vipDialog != null && vipDialog.isShowing()) ||
                (couponDialog != null && couponDialog.isShowing()) ||
                (currentDialog != null && currentDialog.isShowing());
    }

    public boolean hasTipView() {
        return tipBgView != null;
    }

    /**
     * Looks up the tip's tip_text_up child; handleKeyEvent acts only while that child is visible.
     */
    public boolean isTipTextUpVisible() {
        return tipBgView != null && tipBgView.findViewById(R.id.tip_text_up).getVisibility() == View.VISIBLE;
    }

    /**
     * The type lives in the tip view's tag, set by showTipView; a missing or non-Integer tag never
     * matches any type.
     */
    public boolean isTipOfType(int type) {
        if (tipBgView == null) {
            return false;
        }
        if (!(tipBgView.getTag() instanceof Integer)) {
            return false;
        }
        return ((int) tipBgView.getTag()) == type;
    }

    /**
     * Returns true when the key is consumed. Enter or D-pad center on key-down runs
     * handleConfirmClick. Whatever it returns, D-pad down and Menu are consumed on both down and
     * up, so they do not reach the player while the tip text is visible.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (!isTipTextUpVisible()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (handleConfirmClick()) {
                    return true;
                }
            }
        }

        //拦截向下键与菜单键
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_MENU;
    }

    /**
     * Does nothing unless both the view and its parent are set; it then detaches the view and
     * clears both, after which hasTipView is false.
     */
    public void removeTipView() {
        if (tipBgView != null && tipParent != null) {
            tipParent.removeView(tipBgView);
            tipParent = null;
            tipBgView = null;
        }
    }

    /**
     * A positive ticket count leads to the ticket flow: a type-0 tip, with the flag, video id and
     * callback cached for the later dialog and payment. A count of zero or less shows the coupon
     * prompt, and callback, videoId and ticketOnly are not kept.
     */
    public void showVipOrTicketDialog(boolean ticketOnly, String videoId, OverlayCallbacks.OverlayListener callback, ViewGroup tipTextUpParent, Rect frame, boolean cornerLess, int ticketsCount, String couponId) {
        if (ticketsCount > 0) {
            this.ticketNum = ticketsCount;
            // Must run before showTicketCoupon, because showTipView removes focus from the tip
            // while the dialog opens.
            showTipView(0, tipTextUpParent, frame, cornerLess);
            this.ticketOnly = ticketOnly;
            this.videoId = videoId;
            this.pendingCallback = callback;
            showTicketCoupon(ticketsCount, couponId);
        } else {
            showCouponPrompt(tipTextUpParent, frame, cornerLess);
        }
    }

    /**
     * Does nothing without a tip view, so the dialog listeners can call it after the tip is gone.
     */
    public void setTipFocus(boolean gainFocus) {
        if (!hasTipView()) {
            return;
        }
        tipBgView.setTipFocus(gainFocus);
    }

    public void updateTipLayout(Rect frame, boolean cornerLess) {
        if (!hasTipView()) {
            return;
        }
        tipBgView.updateLayout(frame, cornerLess);
        // Clickability is read again from the view after relayout, the same rule showTipView
        // applies outside debug mode.
        tipBgView.setClickable(tipBgView.isClickEnabled());
    }

    private boolean isTagTicket() {
        return isTipOfType(0);
    }

    private boolean isTagCoupon() {
        return isTipOfType(2);
    }

    private boolean isTagVip() {
        return isTipOfType(1);
    }

    /**
     * Shared by confirm keys and tip clicks. In youth mode every tip type shows the banned dialog
     * and the click counts as handled. Otherwise a ticket tip reopens the ticket dialog with the
     * cached count and coupon, and VIP and coupon tips report event 0. Without a typed tip it
     * returns false.
     */
    private boolean handleConfirmClick() {

        if (isTagTicket() || isTagVip() || isTagCoupon()) {

            if (YouthModeManager.getInstance().isYouthModeEnabled()) {
                YouthModeManager.getInstance().showBannedDialog(context);
                return true;
            }

            if (isTagTicket()) {
                //显示影券弹出框
                showTicketCoupon(ticketNum, savedCouponId);
                return true;
            }

            if (isTagVip()) {
                reportVipEvent(0);
                return true;
            }

            if (isTagCoupon()) {
                reportTicketEvent(0);
                return true;
            }

        }
        return false;
    }

    private boolean isVipDialogShowing() {
        // Also true for a type-1 tip with no dialog, so refreshDialogs removes a lone VIP tip as
        // well.
        return (currentDialog != null && currentDialog.isShowing()) || isTagVip();
    }

    private void dismissVipDialog(ViewGroup tipTextUpParent) {
        if (this.currentDialog != null && this.currentDialog.isShowing()) {
            this.currentDialog.dismiss();
        }
        // Removes the tip only if it is still a child of the given container, and leaves tipBgView
        // and tipParent set.
        if (tipTextUpParent != null && tipBgView != null && tipBgView.getParent() == tipTextUpParent) {
            tipTextUpParent.removeView(tipBgView);
        }
    }

    private boolean isCouponDialogShowing() {
        return (vipDialog != null && vipDialog.isShowing()) || isTagCoupon();
    }

    private void dismissCouponDialog(ViewGroup tipTextUpParent) {
        if (this.vipDialog != null && this.vipDialog.isShowing()) {
            this.vipDialog.dismiss();
        }
        if (tipTextUpParent != null && tipBgView != null && tipBgView.getParent() == tipTextUpParent) {
            tipTextUpParent.removeView(tipBgView);
        }
    }

    /**
     * Shows the ticket dialog for num tickets. At zero or less it reports ticket event 2 (not in
     * youth mode) and shows nothing. An open ticket dialog is dismissed first, so two never stack.
     */
    private void showTicketCoupon(final int num, final String couponId) {
        if (num <= 0) {
            if (!YouthModeManager.getInstance().isYouthModeEnabled()) {
                reportTicketEvent(2);
            }
            return;
        }

        Logger.d(TAG, "showCouponDialog onGetTicketsSuc : num = " + num);

        if (couponDialog != null) {
            couponDialog.dismiss();
        }

        TipsDialog.ButtonClickListener clickListener = new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // Youth mode blocks use of the ticket here too; the dialog reference is kept
                // because the ticket was not used.
                if (YouthModeManager.getInstance().isYouthModeEnabled()) {
                    YouthModeManager.getInstance().showBannedDialog(context);
                    return;
                }
                // The field is cleared before paying, so a later showTicketCoupon does not dismiss
                // a dialog that is already done.
                couponDialog = null;
                Logger.d(TAG, "onClickPositiveListener first");
                useTicket(num, videoId, couponId, pendingCallback);
            }

            @Override
            public void onNegativeClick() {
                couponDialog = null;
                if (pendingCallback != null) {
                    pendingCallback.onSecondaryAction();
                }
                setTipFocus(true);
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                couponDialog = null;
                if (pendingCallback != null) {
                    pendingCallback.onSecondaryAction();
                }
                setTipFocus(true);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                couponDialog = null;
            }
        };

        String msgTitleStr1 = context.getString(R.string.vod_player_dialog_title_msg);
        String msgTitleStr2 = context.getString(R.string.vod_player_dialog_title_num);
        // The colour span runs from the end of the first string to the end of the title, covering
        // the number and its suffix; for num 3 it starts at the 3 and covers it and the second
        // string.
        SpannableString msgTitle = new SpannableString(msgTitleStr1 + num + msgTitleStr2);
        msgTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.vodplayer_coupon_title_num_color)), msgTitleStr1.length(), msgTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR)
                .setTitle(context.getString(R.string.vod_player_dialog_title_name))
                .setTitleMsg(msgTitle)
                .setContentMsg(ticketOnly ? msgWithTicket : msgWithoutTicket)
                .setPositiveText(btnOneText)
                .setListener(clickListener)
                .setCancelableOnTouchOutside(false);
        couponDialog = builder.build();
        couponDialog.setOnCancelListener(cancelListener);
        couponDialog.setOnDismissListener(dismissListener);
        couponDialog.setDimAmount2(1.0F);
        couponDialog.show();
        // Saved after show so that a confirm on the type-0 tip reopens the dialog with the same
        // coupon.
        savedCouponId = couponId;
    }

    /**
     * Pays for videoId with the coupon through UserPayManager. On success the watch-now dialog
     * shows one ticket fewer, so 3 becomes 2. On failure the code is logged and an error dialog
     * opens, but only when context is an Activity.
     */
    private void useTicket(final int num, String videoId, final String couponId, final OverlayCallbacks.OverlayListener callback) {
        ExtendedStringCallback payCallback = new ExtendedStringCallback() {
            @Override
            public void onResult(String result) {
                showWatchNowDialog(num - 1, callback);
            }

            @Override
            public void onResultDetail(String code, String error, String errorMsg) {
                Logger.e(TAG, "UseTicket onFail errorCode = " + code + ",errorMsg =  " + error);
                if (context instanceof Activity) {
                    // DataUtils.parseInt turns the string error code from the payment result into
                    // the int the error dialog takes.
                    PlayerUtils.showErrorDialog((Activity) context, DataUtils.parseInt(code), error, errorMsg);
                }
            }
        };
        UserPayManager.getInstance().pay(payCallback, videoId, null, couponId, "", true);
    }

    /**
     * Last step of the ticket flow. The positive button and cancel both call onPrimaryAction and
     * remove the tip; the negative button is disabled. Any watch-now dialog already open is
     * dismissed first.
     */
    private void showWatchNowDialog(int remainTickets, final OverlayCallbacks.OverlayListener callback) {
        Logger.d(TAG, "showWatchNowDialog remainTickets= " + remainTickets);
        TipsDialog dialog = watchNowDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        TipsDialog.ButtonClickListener clickListener = new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                Logger.d(TAG, "onClickPositiveListener last");
                if (callback != null) {
                    callback.onPrimaryAction();
                }
                removeTipView();
            }

            @Override
            public void onNegativeClick() {
                if (callback != null) {
                    callback.onPrimaryAction();
                }
                removeTipView();
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onPrimaryAction();
                }
                removeTipView();
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                watchNowDialog = null;
            }
        };

        String msgTitleStr1 = context.getString(R.string.vod_player_dialog_title_msg);
        String msgTitleStr2 = context.getString(R.string.vod_player_dialog_title_num);
        // Same highlighted title as the ticket dialog, now with the count left after payment.
        SpannableString msgTitle = new SpannableString(msgTitleStr1 + remainTickets + msgTitleStr2);
        msgTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.vodplayer_coupon_title_num_color)), msgTitleStr1.length(), msgTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_ERROR)
                .setTitle(context.getString(R.string.vod_player_dialog_title_name))
                .setTitleMsg(msgTitle)
                .setContentMsg(msgSuccess)
                .setPositiveText(btnTwoText)
                .setListener(clickListener)
                .setCancelableOnTouchOutside(false);
        builder.setNegativeEnabled(false);
        watchNowDialog = builder.build();
        watchNowDialog.setOnCancelListener(cancelListener);
        watchNowDialog.setOnDismissListener(dismissListener);
        watchNowDialog.setDimAmount2(1.0F);
        watchNowDialog.show();
    }

    /**
     * Passes "which" through unchanged: 0 for a confirm on the tip, 2 for a dialog's positive
     * button or for a ticket flow with no tickets left.
     */
    private void reportTicketEvent(int which) {
        notifyListener(ITEM_ERRORCODE_USER_FREE_NUM_LIMIT, ITEM_ERRORCODE_USER_VIP__VIEW, which);
    }

    private void reportVipEvent(int which) {
        notifyListener(ITEM_ERRORCODE_USER_FREE_UNLOGIN, ITEM_ERRORCODE_USER_VIP__VIEW, which);
    }

    /**
     * Reports are dropped when no listener was given.
     */
    private void notifyListener(String reportType, String refer, int which) {
        if (this.listener != null) {
            this.listener.onReport(reportType, refer, which);
        }
    }

    /**
     * Replaces any current tip: the old one is removed first, so at most one tip view exists. A
     * null container leaves no tip and skips onTipShown. The type goes into the view's tag for
     * isTipOfType.
     */
    private void showTipView(int type, ViewGroup tipParent, Rect frame, boolean cornerLess) {
        removeTipView();
        if (tipParent == null) {
            return;
        }
        this.tipParent = tipParent;
        this.tipBgView = (VodVipDialogBgView) LayoutInflater.from(context)
                .inflate(R.layout.vodplayer_coupon_bg_tip_layout, this.tipParent, false);
        this.tipBgView.initLayout(frame, cornerLess);
        this.tipBgView.setTag(type);
        tipParent.addView(this.tipBgView);
        // In debug mode only the view's OK element runs the confirm handler; otherwise the whole
        // view is clickable, subject to isClickEnabled.
        if (GlobalConfig.getDebugMode()) {
            this.tipBgView.setOKTipClickEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleConfirmClick();
                }
            });
        } else {
            this.tipBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleConfirmClick();
                }
            });
            this.tipBgView.setClickable(tipBgView.isClickEnabled());
        }
        // Focus stays away from the new tip, so the dialog shown after it gets focus; the dialog
        // listeners give it back through setTipFocus(true).
        setTipFocus(false);
        if (listener != null) {
            listener.onTipShown();
        }
    }

    /**
     * Both flavor reports do nothing outside the Letv flavor; "show" maps to a click report and
     * "hide" to an exposure report.
     */
    private void reportLetvShow(int n) {
        if (FlavorUtil.isLetvFlavor()) {
            WidgetTracker.reportClick(n);
        }
    }

    private void reportLetvHide(int n) {
        if (FlavorUtil.isLetvFlavor()) {
            WidgetTracker.reportExpose(n);
        }
    }

    /**
     * Callbacks to the player: tip shown, preview-end dialog dismissed (with its hideTip flag),
     * preview-end button chosen with its action URL, and report events with code, refer and the
     * which value.
     */
    public interface VipListener {
        void onTipShown();

        void onDismissed(boolean tipWasVisible);

        void onButtonSelected(String actionUri);

        void onReport(String type, String refer, int what);
    }

}
