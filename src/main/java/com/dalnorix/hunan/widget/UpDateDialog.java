/*
 * Shows one upgrade prompt through a shared static ExitDialog and, on confirm, launches an upgrade
 * activity through a custom intent action. startUpgradeActivity uses the static context stored by
 * showUpgradeChoiceDialog. If it is called before that, the resulting exception is caught and it
 * returns false.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnorix.core.domain.Version;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class UpDateDialog {
	private static Context mContext;
	private static ExitDialog exitDialog;

	public static void showUpgradeChoiceDialog (final Version version,Context context) {
		mContext = context;
		// A new dialog is created only when none is showing, so repeated calls while the prompt is
		// up do nothing.
		if (exitDialog == null || !exitDialog.isShowing()) {
			exitDialog = new ExitDialog(context, R.style.dialogNoTitle);
			exitDialog.setMessage(ActivityAdapter.STR_UPGRADE_NEW_VER_NOTICE);
			exitDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed only when the launch fails; after a successful
					// launch it stays open.
					if (!startUpgradeActivity(version.appVersion.url)) {
						dialog.dismiss();
					}
				}
			});

			exitDialog.show();
		}
	}

	// 开始升级
	public static boolean startUpgradeActivity(String downloadurl) {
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
