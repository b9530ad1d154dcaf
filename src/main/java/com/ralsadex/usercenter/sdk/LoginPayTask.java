/*
 * Acts as the client-side entry point for a user-center service: it reads the stored login state
 * through a content resolver, starts activities in the usercenter package for login, payment, user
 * management and address editing, and relays their results to the caller's listeners. A single
 * instance is kept through getInstance; its constructor registers a broadcast receiver, and every
 * result arrives through that receiver. checkTradeInfo copies a TradeInfo into instance fields,
 * and startPayPage and userPayDirect later read those fields, so the most recent trade always
 * wins. userPayAndLogin sets willPay, and the receiver reads it after a login success. isUserLogin
 * and getUserDetail share the info field with the background fetch thread.
 */
package com.ralsadex.usercenter.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsadex.device.authentication.SqlCommon;
import com.ralsadex.deviceinfo.TDeviceInfo;
import com.ralsadex.usercenter.RootApp;
import com.ralsadex.usercenter.sdk.common.st_device_info;
import com.ralsadex.usercenter.sdk.common.st_os_info;
import com.ralsadex.usercenter.sdk.common.st_user_info;
import com.ralsadex.usercenter.sdk.data.MySqlCommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meant to be reached through getInstance. The public constructor registers one more receiver each
 * time it is called.
 */
public class LoginPayTask implements ILoginPayTask{
	private String TAG = "userCenterLog...LoginPayTask";
	private Context mContext;
	private ContentResolver mResolver;
	private ILoginListener loginListener;
	private IPayListener payListener;
	private IAddressListener addressListener;
	/**
	 * The constructor registers the receiver for all seven of these action strings, and onReceive
	 * checks each incoming intent against them.
	 */
	public static String LOGIN_SUCEESS = "com.ralsadex.usercenter.userloginsucess";
	public static String LOGIN_FAIL = "com.ralsadex.usercenter.userloginfail";
	public static String PAY_SUCEESS = "com.ralsadex.usercenter.userpaysucess";
	public static String PAY_FAIL = "com.ralsadex.usercenter.userpayfail";
	public static String QRCodeSuccess = "com.ralsadex.usercenter.QRCodeSuccess";
	public static String QRCodeFail = "com.ralsadex.usercenter.QRCodeFail";
	public static String EDIT_ADDRESS_FINISH = "com.ralsadex.usercenter.editAddressSuccess";
	private BroadcastReceiver mIntentReceiver = null;
	public static boolean notifyPayResult = false;
	MySqlCommon mySqlcommon;
	/**
	 * Only userPayAndLogin sets this to true, and only when no user is logged in. The receiver
	 * then opens the pay page on LOGIN_SUCEESS.
	 */
	private boolean willPay;
	/**
	 * Holds the appid from the latest login or lookup call. The receiver compares it with
	 * VOD_APPID when an intent's isThirdPartIssue extra is false.
	 */
	private String appid = "";
	private final String VOD_APPID = "111";
	/**
	 * Stays -1 until tclDeviceUserLogin sets it to 0 or 1, and getUserInfoThread reads it. The
	 * locals named loginFlag in isUserLogin, getUserDetail, userPayAndLogin and enterUsercenter
	 * shadow this field and never change it.
	 */
	private static int loginFlag = -1;
	/**
	 * With a null context, mResolver, mySqlcommon and the receiver all stay null. Any later call
	 * that touches them then throws.
	 */
	public LoginPayTask(Context context){
		Log.d(TAG, "===LoginPayTask=== mIntentReceiver:"+mIntentReceiver);
		if(context==null){
			Log.d(TAG, "LoginPayTask==========>>>>> context is null!!! ");
		}else{
			mContext = context;
			mResolver = context.getContentResolver();
			mySqlcommon = new MySqlCommon();
			mIntentReceiver = new MyBroadcastReceiver();
			willPay = false;
			IntentFilter filter = new IntentFilter();
			filter.addAction(LOGIN_SUCEESS);
			filter.addAction(LOGIN_FAIL);
			filter.addAction(PAY_SUCEESS);
			filter.addAction(PAY_FAIL);
			filter.addAction(QRCodeSuccess);
			filter.addAction(QRCodeFail);
			filter.addAction(EDIT_ADDRESS_FINISH);
			// Through getInstance this is the application context, so the receiver is tied to it
			// rather than to any single activity.
			context.registerReceiver(mIntentReceiver, filter);			
		}

	}
	public static LoginPayTask loginPayTask = null;
	/**
	 * Only the first call builds the instance. Later calls return the same object and ignore their
	 * context argument, so a first call with null caches an instance that has no context.
	 */
	public static LoginPayTask getInstance(Context context) {
		Log.d("userCenterLog...LoginPayTask", "===getInstance=== loginPayTask:"+loginPayTask);
		if (loginPayTask == null)
			loginPayTask = new LoginPayTask(context == null ? null : context.getApplicationContext());
		return loginPayTask;
	}
	@Override
	public UserInfo isUserLogin(String appid) {
		Log.d(TAG, "0519 isUserLogin enter"+appid);
		info = new UserInfo();
		this.appid = appid;
		try {	
			// A null or empty stored flag takes the else branch and reports the user as logged
			// out, without trying to parse.
			if(mySqlcommon.getLoginFlag(mResolver)!=null && !mySqlcommon.getLoginFlag(mResolver).isEmpty()){
				// Non-numeric text makes parseInt throw. The outer catch then returns info without
				// any login state set.
				int loginFlag = Integer.parseInt(mySqlcommon.getLoginFlag(mResolver));
				Log.d(TAG, "isUserLogin loginFlag:"+loginFlag);
				if (loginFlag == 1) {	
					info.set_user_login(true);
					String accountInfo = mySqlcommon.getAccountInfo(mResolver);
					Log.d(TAG, "isUserLogin accountInfo:" + accountInfo);
					// Values of five characters or fewer are treated as having no account JSON.
					// For example, the "-1" that mHandler writes has length 2 and goes to the
					// background fetch.
					if(accountInfo.length()>5){
						String type = mySqlcommon.getLoginType(mResolver);
						info.set_login_type(type);
						Log.d(TAG, "isUserLogin type:" + type);
						JSONObject user_object = new JSONObject(accountInfo);
						info.set_huan_id(user_object.getString("huanid"));
						info.set_user_nickname(user_object.getString("nickname"));
						info.set_headurl(user_object.getString("avatarurl"));
						info.set_user_token(user_object.getString("token"));
						// When "mobile" is empty, the huanid becomes the login account. A missing
						// key makes getString throw, which ends in the outer catch.
						if(user_object.getString("mobile")!=null && !user_object.getString("mobile").isEmpty())
							info.set_login_account(user_object.getString("mobile"));
						else
							info.set_login_account(user_object.getString("huanid"));
						if(type.equals("qq")){
							info.set_external_params(user_object.getString("external_params"));
							// mHandler is handed over so the check can report back. The info
							// returned here is already marked as logged in, whatever the check
							// later finds.
							CheckQQStatus checkQQ = new CheckQQStatus(accountInfo, mHandler);
							checkQQ.checkValid();
						}
					}
					else{
						// The thread writes through the info field at the moment of each write,
						// not to a captured object. The 3-second sleep gives it time to fill in
						// this call's info before it is returned. A fetch that finishes later
						// updates whichever UserInfo the field holds by then.
						new getUserInfoThread().start();
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					info.set_user_login(false);
				}
			}
			else{
				Log.d(TAG, "if mySqlcommon null or isEmpty");
				info.set_user_login(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "isUserLogin loginflag:" + info.get_user_logIn());
		return info;
	}

	/**
	 * Calls setUrl only when the first line of the file, after its first '=', equals "false"
	 * ignoring case. For example, "x=false" passes. A line with no '=' gives indexOf -1, so the
	 * whole line is compared.
	 */
	private void setPlantType() {

		File file = new File(ServerConstants.TEST_TXT_FILE);
		FileReader read = null;
		BufferedReader br = null;
		try {
			if (file.exists() && file.canRead()) {
				read = new FileReader(file);
				br = new BufferedReader(read);
				String plantType = br.readLine();
				if (plantType != null
						&& plantType.substring(plantType.indexOf("=") + 1)
								.equalsIgnoreCase("false")) {
					Log.i(TAG, "set test plantType");
					UserHttpClientHelper.setUrl();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the stored device id, device number and active key together with the OS details. On
	 * success it saves the returned huanid, token and active key, then sets the static loginFlag.
	 * It runs on autoLoginThread.
	 */
	public void tclDeviceUserLogin() {
		st_user_info outUserInfo = new st_user_info();
		st_device_info inDeviceInfo = new st_device_info();
		st_device_info outDeviceInfo = new st_device_info();
		st_os_info inOsInfo = new st_os_info();
		UserHttpClientHelper userHttpClientHelper = new UserHttpClientHelper();
		try {
			inDeviceInfo.setdevice_id(SqlCommon.getDeviceid(mResolver));
			inDeviceInfo.setdevice_num(SqlCommon.getDum(mResolver));
			inDeviceInfo.setactive_key(SqlCommon.getActiveKey(mResolver));

			String ostype = "Android" + Build.VERSION.RELEASE;
			String kernelversion = TDeviceInfo.getInstance().getHardwareVersion();
			String osversion = TDeviceInfo.getInstance().getSoftwareVersion();
			Log.d(TAG, "tclDeviceUserLogin  ostype:" + ostype
					+ " kernelversion:" + kernelversion + " osversion:"
					+ osversion);
			inOsInfo.set_ostype(ostype);
			inOsInfo.set_kernelversion(kernelversion);
			inOsInfo.set_osversion(osversion);
			inOsInfo.set_javainfo("");
			inOsInfo.set_webinfo("");
			inOsInfo.set_flashinfo("");

			String errorCode = userHttpClientHelper.tcl_deviceuser_login(
					inDeviceInfo, inOsInfo, outDeviceInfo, outUserInfo);
			Log.i(TAG, "errorCode in tcl_deviceuser_login = " + errorCode);

			// The helper's "false" result is treated as success, here and in getUserInfoThread
			// alike.
			if (errorCode.equals("false")) {
				String mHuanid = outUserInfo.get_huan_id();
				String userToken = outUserInfo.get_user_token();
				Log.i(TAG, "mHuanid = " + mHuanid);

				// store huanid
				RootApp.sqlcommon.updateHuanidRecord(mHuanid, mResolver);
				RootApp.sqlcommon.updateTokenRecord(userToken, mResolver);
				Log.i(TAG, "active_key 11 tcl_deviceuser_login = "
						+ outDeviceInfo.getactive_key());
				RootApp.sqlcommon.updateActivekeyRecord(
						outDeviceInfo.getactive_key(), mResolver);

				// A default-login value that is null, empty or "1" means a default user (loginFlag
				// 0). Any other number means a registered user (loginFlag 1). Non-numeric text
				// throws into the catch and leaves loginFlag unchanged.
				String defaultFlag = outUserInfo.get_default_login();
				Log.i(TAG, "defaultFlag = " + defaultFlag);
				if (defaultFlag == null || defaultFlag.isEmpty()) {
					Log.i(TAG, "for default user......defaultFlag:"
							+ defaultFlag);
					loginFlag = 0;
				} else {
					if (Integer.parseInt(defaultFlag) == 1) {
						Log.i(TAG, "for default user......");
						loginFlag = 0;
					} else {
						Log.i(TAG, "for registered user...... huan_id:"
								+ outUserInfo.get_huan_id() + "  "
								+ "login_account:"
								+ outUserInfo.get_user_mobile() + "  :"
								+ outUserInfo.get_loginput());
						loginFlag = 1;
						// Writes into the shared info field that isUserLogin or getUserDetail
						// created most recently.
						info.set_user_login(true);
						info.set_huan_id(outUserInfo.get_huan_id());
						info.set_login_account(outUserInfo.get_loginput());

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Shared result object. isUserLogin and getUserDetail replace it on each call, and
	 * getUserInfoThread and tclDeviceUserLogin write into it.
	 */
	UserInfo info;
	
	st_user_info inUserInfo = new st_user_info();
	st_user_info outUserInfo = new st_user_info();
    /**
     * Shared with getUserInfoThread. It starts empty, so if the first request throws, the update
     * is skipped, since "" is not "false".
     */
    String errorCode = "";
	UserHttpClientHelper userHttpClientHelper = new UserHttpClientHelper();
	UserClientParseHelper userClientParseHelper = new UserClientParseHelper();	


	/**
	 * Fetches the person info and copies it into info. Its only output is that shared object.
	 */
	class getUserInfoThread extends Thread {
		public void run() {
			try {
				errorCode = userHttpClientHelper.get_user_personinfo(
						inUserInfo, outUserInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (errorCode.equals("false")) {
				Log.d(TAG, "getUserInfoThread  loginFlag:"+loginFlag);
				// Counts as logged in when either the static flag from the device login or the
				// stored flag is 1. "1".equals also handles a null stored value.
				if (loginFlag == 1 || "1".equals(mySqlcommon.getLoginFlag(mResolver))) {
					info.set_user_login(true);
				} else {
					info.set_user_login(false);
				}

				info.set_huan_id(outUserInfo.get_huan_id());
				info.set_headurl(outUserInfo.get_headurl());
				// Unlike the JSON path, there is no huanid fallback here, so the account is
				// whatever mobile the server returned.
				info.set_login_account(outUserInfo.get_user_mobile());
				info.set_user_nickname(outUserInfo.get_user_nickname());
				Log.i(TAG, "huan_id ===============>>>>"
						+ outUserInfo.get_huan_id() + "  "
						+ outUserInfo.get_default_login());
				Log.i(TAG, "headurl ===============>>>>"
						+ outUserInfo.get_headurl());
				Log.i(TAG, "login_account ===============>>>>"
						+ outUserInfo.get_user_mobile());
				Log.i(TAG, "user_nickname ===============>>>>"
						+ outUserInfo.get_user_nickname());
			}

		}
	}

	@Override
	public UserInfo getUserDetail(String appid) {
		Log.i(TAG, "0401-1440 getUserDetail in ===============>>>>");
		this.appid = appid;
		info = new UserInfo();
		try {
			int loginFlag = Integer.parseInt(mySqlcommon
					.getLoginFlag(mResolver));
			Log.d(TAG, "getUserDetail loginFlag:" + loginFlag);
			
			if (loginFlag == 1){
				info.set_user_login(true);

				String accountInfo = mySqlcommon.getAccountInfo(mResolver);
				String type = mySqlcommon.getLoginType(mResolver);
				Log.d(TAG, "getUserDetail accountInfo:" + accountInfo);
				Log.d(TAG, "getUserDetail type:" + type);
				// The same length rule as isUserLogin: five characters or fewer means the account
				// is fetched from the server instead.
				if(accountInfo.length()>5){
					JSONObject user_object = new JSONObject(accountInfo);
					info.set_huan_id(user_object.getString("huanid"));
					info.set_user_nickname(user_object.getString("nickname"));
					info.set_headurl(user_object.getString("avatarurl"));
					info.set_user_token(user_object.getString("token"));
					if(user_object.getString("mobile")!=null && !user_object.getString("mobile").isEmpty())
						info.set_login_account(user_object.getString("mobile"));
					else
						info.set_login_account(user_object.getString("huanid"));
					info.set_login_type(type);
					if(type.equals("qq")){
						Log.d(TAG, "getUserDetail qq");
						info.set_external_params(user_object.getString("external_params"));
					}
				}
				else{
					new getUserInfoThread().start();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
	
			} else {
				info.set_user_login(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getUserDetail loginflag:" + info.get_user_logIn());
		return info;

	}

	@Override
	public void userLogin(String appid,Boolean isShowUserCenter, ILoginListener mlistener) {
		Log.d(TAG, "userLogin appid:"+appid+", isShowUserCenter:"+isShowUserCenter);		
		loginListener = mlistener;
		this.appid = appid;
		Bundle bundle = new Bundle();
		bundle.putBoolean("isThirdPartIssue", true);
		bundle.putBoolean("isShowUserCenter", isShowUserCenter);
		bundle.putString("appid", appid);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		ComponentName comp = new ComponentName("com.ralsadex.usercenter",
				"com.ralsadex.usercenter.LogInActivity");
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setComponent(comp);
		mContext.startActivity(mIntent);
	}

	@Override
	public void userPay(IPayListener mlistener, TradeInfo tradeinfo,
			UserInfo userinfo) {
		Log.i(TAG, "0310 userPay in ...");
		payListener = mlistener;
		try {
			if (checkTradeInfo(payListener, tradeinfo, false)) {
				startPayPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Trade state written by checkTradeInfo and userPayDirect and read by startPayPage. Concurrent
	 * or overlapping payments share these fields.
	 */
	public String qr_code_url = null;
	public String trade_no = null;
	public String out_trade_no = null;
	public String pay_result = null;
	public Bitmap alipayQrBitmap = null;
	public String huan_id_third = null;
	public String product_desc = null;
	public String product_name = null;
	public String product_id = null;
	public int total_amount = -1;
	public String notify_url = null;
	public String merchant_code = null;
	public String order_time = null;
	public String thirduser_params = null;
	public boolean isCanCreditPay = false;
	public String app_pkgname = null;
	public String currency = null;
	public String time_expire = null;
	public String payType;
	public String attach = null;
	/**
	 * Length cap applied to the attach JSON by buildThirdBillAttachJason.
	 */
	public final int ATTACH_MAX_LENGTH = 255;
	public String mac = null;
	public String dnum = null;
	public String mHuanid = null;
	public String deviceId = null;
	public String orderTimeTotal = null;

	public OrderData data = null;
	public Pay pay = null;
	@Override
	public void userPayDirect(IPayListener mlistener, TradeInfo tradeinfo,
			UserInfo userinfo, String mpayType) {
		Log.i(TAG, "userPayDirect in ...payType:"+mpayType);
		payListener = mlistener;
		payType = mpayType;
		
		try {
			if (checkTradeInfo(payListener, tradeinfo, true)) {
				// The length check makes substring(0, 3) safe. For example, merchant code "ABCD"
				// with trade number "123" gives "ABC123".
				if(merchant_code!=null && merchant_code.length()>2){
					out_trade_no = merchant_code.substring(0, 3) + out_trade_no;
				}
				attach = buildThirdBillAttachJason(thirduser_params,notify_url,out_trade_no,merchant_code);
				Log.i(TAG, "attach = " + attach);
				data = new OrderData();
				orderDataMap = new HashMap<String, String>();
				// Unlike out_trade_no and attach, the product values are taken again from
				// tradeinfo, not from the copied fields.
				orderDataMap.put(Consts.IS_THIRD_PART,Integer.toString(Consts.isPay));
				orderDataMap.put(Consts.PRODUCT_NAME, tradeinfo.getproduct_name());
				orderDataMap.put(Consts.PRODUCT_ID, tradeinfo.getproduct_id());
				orderDataMap.put(Consts.PRODUCT_DESC, tradeinfo.getproduct_desc());
				orderDataMap.put(Consts.TOTAL_AMOUNT, String.valueOf(tradeinfo.gettotal_amount()));
				orderDataMap.put(Consts.NOTIFY, tradeinfo.getnotify_url());
				orderDataMap.put(Consts.MERCHANT_CODE, tradeinfo.getmerchant_code());
				orderDataMap.put(Consts.ORDER_TIME, tradeinfo.getorder_time());
				orderDataMap.put(Consts.OUT_TRADE_NO, out_trade_no);
				orderDataMap.put(Consts.ATTACH, attach);
				orderDataMap.put(Consts.SPEND_TYPE, Consts.OTHER_BILL);
				
				// Overwrites the mContext field itself. Every later startActivity call from this
				// instance therefore uses the returned context.
				mContext = getResourceContext(mContext);
				if(mpayType.equals(Consts.ALI_PAYTYPE)){
					orderDataMap.put(Consts.PAY_CHANNEL,Consts.ALIPAY_PAY_CHANNEL);
					data.setOrderData(orderDataMap);		
					pay = new Pay(mContext, data, true,null);
					pay.aliPay();
					

				}else{
					orderDataMap.put(Consts.PAY_CHANNEL,Consts.WECHAT_PAY_CHANNEL);
					data.setOrderData(orderDataMap);	
					pay = new Pay(mContext, data, true,null);
					pay.wechatPay();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public HashMap<String, String> orderDataMap = null;
	/**
	 * Builds {"url","tradeno","mcode","pay_type":1} and nests the caller's params when they are
	 * present. Params that are not valid JSON throw into the catch, and the keys added before them
	 * are kept.
	 */
	public String buildThirdBillAttachJason(String thirduser_params,String notify_url,String out_trade_no,String merchant_code) {


		JSONObject json = new JSONObject();
		try {
			json.put("url", notify_url);
			json.put("tradeno", out_trade_no);
			json.put("mcode", merchant_code);
			json.put("pay_type", 1);
			if(thirduser_params!=null && !thirduser_params.isEmpty()){
				JSONObject json_params = new JSONObject(thirduser_params);
				json.put("params", json_params);					
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "000 json_length=" + json.toString().length());

		// When the JSON exceeds ATTACH_MAX_LENGTH, only the url is blanked; the other keys are
		// left as they are.
		if(json.toString().length()>ATTACH_MAX_LENGTH){
			try {
				json.put("url", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, " json_length=" + json.toString().length());
		return json.toString();
	}

	/**
	 * Copies every TradeInfo value into the fields before validating, so even a rejected trade
	 * overwrites them. It returns true only when validation passes, and calls onTradeFail for a
	 * bad pay type or bad fields.
	 */
	public boolean checkTradeInfo(IPayListener mlistener, TradeInfo tradeinfo, boolean flag) {
		boolean isThirdPartIssue = false;
		try {
			product_name = tradeinfo.getproduct_name();
			product_id = tradeinfo.getproduct_id();
			product_desc = tradeinfo.getproduct_desc();
			total_amount = tradeinfo.gettotal_amount();
			notify_url = tradeinfo.getnotify_url();
			merchant_code = tradeinfo.getmerchant_code();
			out_trade_no = tradeinfo.getout_trade_no();
			order_time = tradeinfo.getorder_time();
			thirduser_params = tradeinfo.getthirduser_params();
			isCanCreditPay = tradeinfo.getCreditPayFlag();
			app_pkgname = tradeinfo.getapp_pkgname();
			currency = tradeinfo.getcurrency();
			time_expire = tradeinfo.gettime_expire();
			Log.i(TAG, "product_name = " + product_name);
			Log.i(TAG, "product_id = " + product_id);
			Log.i(TAG, "product_desc = " + product_desc);
			Log.i(TAG, "total_amount = " + total_amount);
			Log.i(TAG, "notify_url = " + notify_url);
			Log.i(TAG, "merchant_code = " + merchant_code);
			Log.i(TAG, "out_trade_no = " + out_trade_no);
			Log.i(TAG, "order_time = " + order_time);
			Log.i(TAG, "thirduser_params = " + thirduser_params);
			Log.i(TAG, "isCanCreditPay = " + isCanCreditPay);
			Log.i(TAG, "app_pkgname = " + app_pkgname);
			Log.i(TAG, "currency = " + currency);
			Log.i(TAG, "time_expire = " + time_expire);
			Log.d(TAG, "checkTradeInfo "+flag+", "+payType);
			// payType is the field set by userPayDirect. With flag false, as userPay and
			// userPayAndLogin pass it, any leftover value is ignored.
			if (flag && (payType==null || payType.isEmpty()||
					(!payType.equals(Consts.ALI_PAYTYPE)&&!payType.equals(Consts.WECHAT_PAYTYPE)))) {
				if(mlistener!=null)
					mlistener.onTradeFail("TradeInfo is Invalid");
			}else{
				// All listed strings must be non-empty, total_amount must be positive, and
				// time_expire must parse to at least 2. The parse comes last, so it runs only when
				// everything else passes. A null or non-numeric time_expire throws into the catch
				// and returns false without calling onTradeFail.
				if (product_name == null || product_name.isEmpty() || product_desc == null
					|| product_desc.isEmpty() || notify_url == null || notify_url.isEmpty()
					|| merchant_code == null || merchant_code.isEmpty()
					|| out_trade_no == null || out_trade_no.isEmpty() || order_time == null
					|| order_time.isEmpty()
					|| out_trade_no == null || out_trade_no.isEmpty() || app_pkgname == null||app_pkgname.isEmpty()
					|| total_amount == 0 || total_amount<0|| Integer.parseInt(time_expire)<2 )
				 {
					Log.d(TAG, "checkTradeInfo TradeInfo is Invalid!!!");
					if(mlistener!=null)
						mlistener.onTradeFail("TradeInfo is Invalid");
				} else {
					isThirdPartIssue = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isThirdPartIssue;

	}
	/**
	 * An intent without an isThirdPartIssue extra counts as true. Login callbacks fire only when
	 * that extra is true or appid equals VOD_APPID. Pay, QR code and address callbacks depend only
	 * on their listener being set.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			boolean isThirdPartIssue = intent.getBooleanExtra(
					"isThirdPartIssue", true);
			boolean ifCallback = false;
			if(isThirdPartIssue)
				ifCallback = true;
			else{
				if(appid!=null){
					if(appid.equals(VOD_APPID)){
						ifCallback = true;
					}
				}
			}
			Log.i(TAG, "MyBroadcastReceiver action = " + action + " ,isThirdPartIssue = "
					+ isThirdPartIssue+" ,ifCallback = "+ifCallback);

			if (action.equals(LOGIN_SUCEESS)) {
				Log.v(TAG, "LOGIN_SUCEESS in ...");
				UserInfo userinfo = new UserInfo();
				userinfo.set_user_login(true);
				try {
					String accountInfo = mySqlcommon.getAccountInfo(mResolver);
					// If the account info is short or invalid, the listener still gets a UserInfo
					// that is marked logged in but has no other fields.
					if(accountInfo.length()>5){	
						JSONObject user_object = new JSONObject(accountInfo);
						userinfo.set_huan_id(user_object.getString("huanid"));
						userinfo.set_user_nickname(user_object.getString("nickname"));
						userinfo.set_headurl(user_object.getString("avatarurl"));
						userinfo.set_user_token(user_object.getString("token"));
						if(user_object.getString("mobile")!=null && !user_object.getString("mobile").isEmpty())
							userinfo.set_login_account(user_object.getString("mobile"));
						else
							userinfo.set_login_account(user_object.getString("huanid"));
						String type = mySqlcommon.getLoginType(mResolver);
						userinfo.set_login_type(type);
						if(type.equals("qq")){
							userinfo.set_external_params(user_object.getString("external_params"));
						}				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (loginListener != null&&ifCallback)
					loginListener.onLoginSuccess(userinfo);
				Log.d(TAG, "MyBroadcastReceiver willPay:"+willPay);
				// Opens the pay page using the trade fields that userPayAndLogin validated before
				// sending the user to log in.
				if (willPay) {
					startPayPage();
				}
			}
			if (action.equals(LOGIN_FAIL)) {
				Log.v(TAG, "LOGIN_FAIL in ...");
				if (loginListener != null&&ifCallback)
					loginListener.onLoginFail();
			}

			if (action.equals(PAY_SUCEESS)) {
				Log.v(TAG, "PAY_SUCEESS in ...");
				if (payListener != null)
					payListener.onTradeSuccess();
			}
			if (action.equals(PAY_FAIL)) {
				Log.v(TAG, "PAY_FAIL in ...");
				// getStringExtra returns null when the extra is absent, so the listener may
				// receive a null reason.
				String reason = intent.getStringExtra("reason");
				if (payListener != null)
					payListener.onTradeFail(reason);
			}
			if(action.equals(QRCodeSuccess)){
				Log.v(TAG, "QRCodeSuccess in ...qr_code_url = "+qr_code_url);
				Log.v(TAG, "QRCodeSuccess in ...payListener  yyy = "+payListener);
				String qraddress  = intent.getStringExtra("qraddress");
				Log.v(TAG, "QRCodeSuccess in ...qraddress = "+qraddress);
				if (payListener != null)
					payListener.onQRCodeSuccess(qraddress);
			}
			if(action.equals(QRCodeFail)){
				Log.v(TAG, "QRCodeFail in ...");
				String reason = intent.getStringExtra("reason");
				if (payListener != null)
					payListener.onQRCodeFail(reason);
			}
			if(action.equals(EDIT_ADDRESS_FINISH)){
				Log.v(TAG, "EDIT_ADDRESS_FINISH in ...");
				if (addressListener != null)
					addressListener.onEditFinish();
			}
		}
	}
	/**
	 * The single listener is replaced, not added to; the same holds for the IPayListener overload
	 * below.
	 */
	public boolean addListener(ILoginListener listener) {
		loginListener = listener;
		return true;
	}
	public boolean addListener(IPayListener listener) {
		payListener = listener;
		return true;
	}
	/**
	 * Produces a 17-digit timestamp, down to milliseconds, in the device's default time zone.
	 */
	public static String generateCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return sdf.format(new Date());
	}
	/**
	 * Runs tclDeviceUserLogin off the calling thread, because it makes a network request.
	 */
	class autoLoginThread extends Thread {
		public void run() {
			Log.i(TAG, "logInAndInitTCloudThread in ...");
			Log.i(TAG, "tclDeviceUserLogin in ...");
			tclDeviceUserLogin();
		}
	}
    /**
     * Creates a context for the usercenter package so that code given it can resolve that
     * package's resources. If the package cannot be loaded, it falls back to ctx.
     */
    public Context getResourceContext(Context ctx){
        Context finalContext = null;
        String resPackageName = "com.ralsadex.usercenter";
        try{
            finalContext = ctx.createPackageContext(resPackageName, Context.CONTEXT_IGNORE_SECURITY);
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return (finalContext != null) ? finalContext : ctx;
    }
	@Override
	public void getDeliveryAddress(IAddressListener mlistener) {
		Log.d(TAG, "getDeliveryAddress ...");
		addressListener = mlistener;
		new getAddressThread().start();
    	
	}
	@Override
	public void editDeliveryAddress(IAddressListener mlistener) {
		Log.d(TAG, "editDeliveryAddress ...");
		addressListener = mlistener;
		Intent mIntent = new Intent();
		ComponentName comp = new ComponentName("com.ralsadex.usercenter",
				"com.ralsadex.usercenter.AddressQrcodeActivity");
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setComponent(comp);
		mContext.startActivity(mIntent);
		
	}
	/**
	 * Sends {"action":"GetUserDeliveryAddress","user":{"huanid","token"}} with the stored
	 * credentials and returns each address object as a raw JSON string. Any exception is reported
	 * as an empty list through onGetSuccess, the same as having no addresses.
	 */
	class getAddressThread extends Thread {
		public void run() {
			try {
				JSONObject mObject = new JSONObject();
				mObject.put("action", "GetUserDeliveryAddress");
				
				JSONObject new_child_obj = new JSONObject();
				String huanid = SqlCommon.getHuanid(mResolver);
				String token = SqlCommon.getToken(mResolver);
				new_child_obj.put("huanid", huanid);
				new_child_obj.put("token", token);

				mObject.put("user", new_child_obj);
				String message = new String(mObject.toString());
				Log.i(TAG, "getAddressThread send message, action = GetUserDeliveryAddress");
				UserClientParseHelper common = new UserClientParseHelper();
		
					
				String out_http_msg = common.do_https_request(UserHttpClientHelper.httpsurl, message);
				Log.i(TAG, "getAddressThread reveive = "+out_http_msg);
				List<String> addressList = new ArrayList<String>();
				if(out_http_msg.contains("address")){
					// Matching starts at the first "address" in the response, so anything before
					// it is never scanned.
					String addressInfo = out_http_msg.substring(out_http_msg.indexOf("address"), out_http_msg.length()).trim().trim();
					// The non-greedy pattern stops at the first closing brace. For example,
					// "address":[{"a":1},{"b":2}] yields {"a":1} and {"b":2}, while a nested
					// object would be cut at its inner brace.
					Pattern pattern = Pattern.compile("\\{.*?\\}");
					Matcher matcher = pattern.matcher(addressInfo);
					while (matcher.find()) {
						addressList.add(matcher.group());
					}
					Log.d(TAG, "address size="+addressList.size());
				}else{
					Log.d(TAG, "getAddressThread not have address");
				}
				if(addressListener!=null)
					addressListener.onGetSuccess(addressList);
			
		} catch (Exception e) {
			Log.d(TAG, "getAddressThread  Exception !!!");
			e.printStackTrace();
			if(addressListener!=null)
				addressListener.onGetSuccess(new ArrayList<String>());
		}		
			
				
		}
	}
	@Override
	public void userPayAndLogin(IPayListener mlistener, TradeInfo tradeinfo,
			UserInfo userinfo) {
		Log.d(TAG, "userPayAndLogin in");
		payListener = mlistener;				
		try {

			if (checkTradeInfo(payListener, tradeinfo, false)) {
				int loginFlag = Integer.parseInt(mySqlcommon
						.getLoginFlag(mResolver));
				Log.d(TAG, "userPayAndLogin loginFlag:" + loginFlag);
				if (loginFlag == 1) {
					startPayPage();
				} else {
					willPay = true;
					Bundle bundle = new Bundle();
					bundle.putBoolean("isThirdPartIssue", true);	
					bundle.putBoolean("isShowUserCenter", false);
					// The userPay extra tells the login activity that this login was started for a
					// payment.
					bundle.putBoolean("userPay", true);
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					ComponentName comp = new ComponentName("com.ralsadex.usercenter",
							"com.ralsadex.usercenter.LogInActivity");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setComponent(comp);
					mContext.startActivity(mIntent);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same merchant-code prefix and attach building as userPayDirect, then passes
	 * every trade field to the repayment activity as extras. It is reached from userPay, from
	 * userPayAndLogin, and from the receiver after login.
	 */
	private void startPayPage() {
		if(merchant_code!=null && merchant_code.length()>2){
			out_trade_no = merchant_code.substring(0, 3) + out_trade_no;
		}	
		attach = buildThirdBillAttachJason(thirduser_params,notify_url,out_trade_no,merchant_code);
		Log.i(TAG, "attach = " + attach);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isThirdPartIssue", true);
		bundle.putString("app_pkgname", app_pkgname);
		bundle.putString("product_name", product_name);
		bundle.putString("product_id", product_id);
		bundle.putString("product_desc", product_desc);
		bundle.putInt("total_amount", total_amount);
		bundle.putString("notify_url", notify_url);
		bundle.putString("merchant_code", merchant_code);
		bundle.putString("out_trade_no", out_trade_no);
		bundle.putString("order_time", order_time);
		bundle.putString("time_expire", time_expire);
		bundle.putBoolean("isCanCreditPay", isCanCreditPay);
		bundle.putString("attach", attach);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		ComponentName comp = new ComponentName("com.ralsadex.usercenter",
				"com.ralsadex.usercenter.RepaymentActivity");
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setComponent(comp);
		mContext.startActivity(mIntent);		
	}
	@Override
	public void enterUsercenter(String appid) {
		Log.d(TAG, "enterUsercenter "+appid);
		String storedFlag = mySqlcommon.getLoginFlag(mResolver);
		int loginFlag = (storedFlag!=null && !storedFlag.isEmpty()) ? Integer.parseInt(storedFlag) : 0;
		Log.d(TAG, "enterUsercenter loginFlag:" + loginFlag);
		if(loginFlag==1){
			Intent mIntent = new Intent();
			ComponentName comp = new ComponentName("com.ralsadex.usercenter",
			"com.ralsadex.usercenter.UserManagerActivity");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setComponent(comp);
			mContext.startActivity(mIntent);
		}
		else{
			Bundle bundle = new Bundle();
			bundle.putBoolean("isThirdPartIssue", true);	
			bundle.putBoolean("isShowUserCenter", true);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			ComponentName comp = new ComponentName("com.ralsadex.usercenter",
					"com.ralsadex.usercenter.LogInActivity");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setComponent(comp);
			mContext.startActivity(mIntent);
		}
		
	}
	// message 4012 resets the stored login state
    public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage msg = " + msg);
			switch (msg.what) {
			case 4012: {
				
				mySqlcommon.updateLoginFlag("0", mResolver);
		    	mySqlcommon.updateAccoutInfo("-1", mResolver);
		    	mySqlcommon.updateCreditStatus("-1", mResolver);
		    	mySqlcommon.updateLoginType("-1", mResolver);

			}
				break;

			default:
				break;
			}
		}

	};
    /**
     * Only logs each message it receives.
     */
    public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage msg = " + msg);
		}

	};
}
