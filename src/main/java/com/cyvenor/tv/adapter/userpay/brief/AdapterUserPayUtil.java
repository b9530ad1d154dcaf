/*
 * Keeps the current ticket model in a process-wide singleton and answers identity and acceptance
 * queries from it. updateUserInfo stores the model, parses its accept string into an int, sets the
 * in-memory flag to whether that int is positive, and writes the int to shared preferences; clear
 * resets all three. The vip, all-vip, login and accept queries all return that same in-memory
 * flag, while getAcceptKey reads the persisted int. A new instance starts with the flag false even
 * when a positive value was persisted earlier.
 */
package com.cyvenor.tv.adapter.userpay.brief;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;

public class AdapterUserPayUtil {
    public static final String INVOKER_OTT = "ott";
    public static final String BID_OTT = "3.1.1";
    public static final String UNLOGIN_HEAD = "mgtvmac";
    private static final String SP_TICKECT_IFNO = "sp_tickect_info";
    private static final String SP_TICKECT_IFN_ACCEPT_KEY = "sp_tickect_info_accpet_key";
    private static final String TAG = "AdapterUserPayUtil";
    private TickectInfoModel tickectInfoModel;
    private boolean mIsAccept;

    private AdapterUserPayUtil() {
        Logger.i(TAG, AppUtils.getPackageName(AppContext.getContext()) + "AdapterUserPayUtil construct");
    }

    private static AdapterUserPayUtil mInstance;

    /**
     * Creates the instance lazily on first call; the lock is taken on UserPayManager's class
     * object, so it is shared with any code that synchronizes on that class.
     */
    public static AdapterUserPayUtil getInstance() {
        if (mInstance == null) {
            synchronized (UserPayManager.class) {
                if (mInstance == null) {
                    mInstance = new AdapterUserPayUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the logged-in uuid only when both the model and its user info are set; otherwise it
     * builds an id from the MAC, e.g. MAC "abc" gives "mgtvmacabc", or an empty string when the
     * MAC is empty.
     */
    public String getUuid() {
        if (this.tickectInfoModel != null && this.tickectInfoModel.getUserinfo() != null) {
            return this.tickectInfoModel.getUserinfo().getUuid();
        }
        return getUnLoginUuid(ChannelUtils.getMac());
    }

    private static String getUnLoginUuid(String mac) {
        if (!StringUtils2.isEmpty(mac)) {
            return UNLOGIN_HEAD + mac;
        }
        return "";
    }


    public String getBid() {
        return BID_OTT;
    }

    public String getInvoker() {
        return INVOKER_OTT;
    }

    /**
     * Null until updateUserInfo has stored a model, and again after clear.
     */
    public String getTicket() {
        return this.tickectInfoModel != null ? this.tickectInfoModel.getTicket() : null;
    }

    public boolean isVip() {
        return mIsAccept;
    }

    public boolean isAllVip() {
        return mIsAccept;
    }

    public boolean isLogin() {
        return mIsAccept;
    }

    //ticket info
    public TickectInfoModel getUserInfo() {
        return this.tickectInfoModel;
    }

    public void updateUserInfo(TickectInfoModel tickectInfoModel) {
        // A null argument drops the model but leaves the flag and the stored preference unchanged.
        this.tickectInfoModel = tickectInfoModel;

        if (tickectInfoModel != null) {
            String accpectStr = tickectInfoModel.getIsAccept();
            // Starts at 0, so an empty or non-numeric string, or a numeric one too large for int
            // that makes valueOf throw, all count as not accepted; "2" gives 2 and true, "0" gives
            // false.
            int accpectInt = 0;
            if (!StringUtils2.isEmpty(accpectStr) && StringUtils2.isNumeric(accpectStr)) {
                try {
                    accpectInt = Integer.valueOf(accpectStr);
                } catch (Exception e) {
                    Logger.e(TAG, "updateUserInfo accpect failed : " + e.getMessage());
                }
            }

            mIsAccept = accpectInt > 0;

            SharedPreferenceUtils2.put(SP_TICKECT_IFNO,
                    SP_TICKECT_IFN_ACCEPT_KEY, accpectInt);
        }
    }

    public boolean isAccept()	{
        return mIsAccept;
    }

    /**
     * Returns 0 when nothing was stored or after clear.
     */
    public int getAcceptKey(){
        return SharedPreferenceUtils2.getInt2(SP_TICKECT_IFNO,
                SP_TICKECT_IFN_ACCEPT_KEY, 0);
    }

    public void clear() {
        this.tickectInfoModel = null;
        mIsAccept = false;
        // Clears the whole preference file, not just the accept key.
        SharedPreferenceUtils2.clear2(SP_TICKECT_IFNO);
    }
}
