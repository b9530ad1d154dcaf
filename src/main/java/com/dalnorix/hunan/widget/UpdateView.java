/*
 * Builds a vertical panel that shows the current version, a check button and a status line.
 * Clicking the button runs a version check through GlobalApiTask. The result comes back as a
 * message to mHandler, which either writes a status text or, when an update is available, starts
 * the upgrade. A manual-type update goes through a confirmation dialog first; any other type
 * launches the custom upgrade intent directly with the download URL.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.domain.Version;
import com.dalnorix.core.epgapi.GlobalApiTask;
import com.dalnorix.core.epgapi.params.CheckVersionUpdataParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class UpdateView extends LinearLayout {
	
	/**
	 * The what code sent with the check request and matched in mHandler to recognise its reply.
	 */
	private static final int MESSAGE_CHECK_UPDATE = 1;
	private TextView tvNewVersion;
	private TextView bt_update;
	private TextView tv_checking;
	private Context mContext;
	
	public UpdateView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, so check
	 * replies are handled on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CHECK_UPDATE:
				// arg1 is read as a status: any value other than 200 shows an error text and obj
				// is never read. With 200, obj must be a Version. A non-zero appVersion.state
				// shows the up-to-date text, and only state 0 leads on to an upgrade.
				if (msg.arg1 != 200) {
					tv_checking.setText("您的网络状况异常，请检查网络！");
				} else {
					Version obj = (Version)msg.obj;
					if (obj.appVersion.state != 0) {
						tv_checking.setText("您当前的版本为最新版本，不需要升级");
					} else {
						tv_checking.setText("");
						// Show upgrade confirmation popup
						if (obj.appVersion.type.equals("manual")) {
							showUpgradeChoiceDialog(obj);
						} else {
							startUpgradeActivity(obj.appVersion.url);
						}
						
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Adds the children in this order: version label, check button, status line, a hidden
	 * new-version label and a hidden update button. A LayoutParams value of -1 means MATCH_PARENT.
	 */
	private void initViews() {
		LayoutParams params = new LayoutParams(-1,-1);
		params.leftMargin = App.Operation(100.0F);
		this.setLayoutParams(params);
		this.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(App.Operation(142.0F),App.Operation(48.0F));
		TextView tvUpdate = new TextView(mContext);
		tvUpdate.setText("当前版本为："+MgtvVersion.getVersion());
		tvUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(21.0F));
		tvUpdate.setTextColor(Color.WHITE);
		params =new LayoutParams(-1,App.Operation(60.0F));
		params.topMargin=App.Operation(100.0F);
		this.addView(tvUpdate,params);
		
		tvUpdate = new TextView(mContext);
		tvUpdate.setFocusable(true);
		tvUpdate.setId(R.id.check_update);
		// The check button and the update button point focus at each other by id, so down and up
		// moves link them once the update button is visible.
		tvUpdate.setNextFocusDownId(R.id.update);
		tvUpdate.setBackgroundResource(R.drawable.btn_check_updata);
		tvUpdate.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.btn_check_update_focus);
				} else {
					v.setBackgroundResource(R.drawable.btn_check_updata);
				}
				
			}
		});
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckVersionUpdataParams param = new CheckVersionUpdataParams(DeviceInfo.getMGTVVersion(),DeviceInfo.getMac(),"","",GlobalLogic.getInstance().getUserId());
				
				// The status line is shown with the checking text before the request is sent, and
				// mHandler later overwrites it with the reply.
				tv_checking.setText("正在检查新版本...");
				tv_checking.setVisibility(VISIBLE);
				GlobalApiTask.getInstance().N22A_CheckVersionUpdata(mHandler,MESSAGE_CHECK_UPDATE,param);
			}
		});
		
		params = new LayoutParams(App.Operation(142.0F),App.Operation(48.0F));
		params.bottomMargin=App.Operation(70.0F);
		this.addView(tvUpdate,params);
		tv_checking = new TextView(mContext);
		tv_checking.setVisibility(GONE);
		tv_checking.setText("正在检查新版本...");
		tv_checking.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(21.0F));
		tv_checking.setTextColor(Color.WHITE);
		params =new LayoutParams(-1,App.Operation(60.0F));
		this.addView(tv_checking,params);
		
		tvNewVersion = new TextView(mContext);
		tvNewVersion.setVisibility(GONE);
		tvNewVersion.setText("最新版本：V1.0.3");
		tvNewVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(21.0F));
		tvNewVersion.setTextColor(Color.WHITE);
		params =new LayoutParams(-1,App.Operation(60.0F));
		this.addView(tvNewVersion,params);
		
		bt_update = new TextView(mContext);
		bt_update.setFocusable(true);
		bt_update.setVisibility(GONE);
		
		bt_update.setBackgroundResource(R.drawable.btn_update);
		bt_update.setId(R.id.update);
		bt_update.setNextFocusUpId(R.id.check_update);
		bt_update.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) 
					v.setBackgroundResource(R.drawable.btn_update_focus);
				else
					v.setBackgroundResource(R.drawable.btn_update);
			}
		});
		
		bt_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		params = new LayoutParams(App.Operation(142.0F),App.Operation(48.0F));
		this.addView(bt_update,params);
	}
	
	/**
	 * Unlike the static helper in UpDateDialog, this builds a new dialog on every call, with no
	 * check for one already showing.
	 */
	private void showUpgradeChoiceDialog (final Version version) {
		ExitDialog exitDialog = new ExitDialog(mContext, R.style.dialogNoTitle);
		exitDialog.setMessage(ActivityAdapter.STR_UPGRADE_NEW_VER_NOTICE);
		exitDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!startUpgradeActivity(version.appVersion.url)) {
					dialog.dismiss();
				}
			}
		});

		exitDialog.show();
	}
	// 开始升级
	private boolean startUpgradeActivity(String downloadurl) {
		boolean result = false;

		if (!TextUtils.isEmpty(downloadurl)) {
			try {
				Intent intent = new Intent("com.dalnorix.service.intent.action.UPGRADE");
				intent.putExtra("url", new String[]{downloadurl});

				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("upgrade_silently", true);
				intent.putExtra("error_start_package", mContext.getPackageName());
				mContext.startActivity(intent);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
