package com.dalnorix.hunan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.hunan.uilogic.CommonMethod;
import com.dalnorix.hunan.widget.MyProgressDialog;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.report.Column.ErrorColumnV2;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportArea;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * A XUL page host with the EPG's menu (the "menu" metadata group fetched at start): outside
 * commands look up its items by name or by action. Its screens have the loading dialog (dialog id
 * 5), the way back to the main page for a screen an outside command opened, and the page manager's
 * jumps.
 */
public class DialogActivity extends ExXulBaseActivity {
	private static final String MENU_GROUP = "menu";
	/** The page shown now, as the reports name it. */
	public PageReportInfo curPageInfo;
	/** The page shown before this one, as the reports name it. */
	public PageReportInfo lastPageInfo;

	/** Whether the loading dialog (id 5) that a web dialog puts over the page is up. */
	public boolean hasDialog;

	/**
	 * The first menu item whose name is one of names (any name when null), whose action is
	 * actionType and whose packet is packetId (either when null): its "name", "action" and its
	 * "args" (media_asset_id, category_id, video_id, url); null when none.
	 */
	public static Bundle findMenuItem(String[] names, String actionType, String packetId) {
		MetadataInfo info = findMenuInfo(names, actionType, packetId);
		return info == null ? null : toBundle(info);
	}

	/** The first menu item whose name is one of names, action actionType and packet packetId (either when null). */
	public static MetadataInfo findMenuInfo(String[] names, String actionType, String packetId) {
		ArrayList<MetadataGoup> groups = GlobalLogic.getInstance().getN3A2MetaGroups();
		if (groups == null) {
			return null;
		}
		for (MetadataGoup group : groups) {
			if (!MENU_GROUP.equals(group.type) || group.meta_index_list == null) {
				continue;
			}
			for (MetadataGroupPageIndex page : group.meta_index_list) {
				if (page.meta_item_list == null) {
					continue;
				}
				for (MetadataInfo info : page.meta_item_list) {
					if (matches(names, info.name) && (actionType == null || actionType.equals(info.action_type))
							&& (packetId == null || packetId.equals(info.packet_id))) {
						return info;
					}
				}
			}
		}
		return null;
	}

	/** The packet of the menu item that opens with action (e.g. m_open_tstv_page); "" when none. */
	public static String getMediaAssetId(String action) {
		Bundle item = findMenuItem(null, action, null);
		String id = item == null ? null : item.getBundle("args").getString("media_asset_id");
		return id == null ? "" : id;
	}

	private static boolean matches(String[] names, String name) {
		if (names == null) {
			return true;
		}
		for (String n : names) {
			if (n != null && n.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Bundle toBundle(MetadataInfo info) {
		Bundle args = new Bundle();
		args.putString("media_asset_id", info.packet_id);
		args.putString("category_id", info.category_id);
		args.putString("video_id", info.video_id);
		args.putString("url", info.url);
		Bundle item = new Bundle();
		item.putString("name", info.name);
		item.putString("action", info.action_type);
		item.putBundle("args", args);
		return item;
	}

	public static final int DIALOG_LOADING = 5;

	/** The screen now shows the page named pageName; the page shown before it becomes the last page. */
	public void initCurPage(String pageName) {
		lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
		curPageInfo = PageReportInfo.obtain(ReportArea.getValue(pageName));
	}

	/** The code a failed request shows: the no-network code while offline, else the CDN code of its failure. */
	public String getErrorCode(ServerApiCommonError error) {
		return ReportHelper.filterNetError(ReportUtil.parseCDNErrorCode(error));
	}

	/** The error report of a failed request (its task's name and address, the failure) during the play of info. */
	public void reportError(ServerApiTaskInfo task, ServerApiCommonError error, ErrorColumnV2.ErrorVideoInfo info) {
		StringBuilder msg = new StringBuilder();
		if (task != null) {
			msg.append("task name: ").append(task.getTaskName()).append(", request url: ").append(task.getHttpRequestUrl());
		}
		if (error != null) {
			msg.append(", error: ").append(error.toString());
		}
		ErrorColumnV2.report(getErrorCode(error), msg.toString(), error == null ? "" : String.valueOf(error.getHttpCode()), info);
	}

	/** The screen itself, for its views and dialogs. */
	protected Context context = this;

	public boolean showLoaddingDialog() {
		if (!hasDialog && !isFinishing()) {
			showDialog(DIALOG_LOADING);
			hasDialog = true;
		}
		return hasDialog;
	}

	public void dismissLoaddingDialog() {
		if (hasDialog) {
			hasDialog = false;
			dismissDialog(DIALOG_LOADING);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_LOADING) {
			return new MyProgressDialog(this, false);
		}
		return super.onCreateDialog(id);
	}

	/** An outside command marks its intent with cmd_is_from_out: its screen goes back to the main page. */
	public void gotoMainActivityIfFromOut(boolean finish) {
		if (TextUtils.isEmpty(getIntent().getStringExtra("cmd_is_from_out"))) {
			return;
		}
		CommonMethod.startMainActivity();
		if (finish) {
			finish();
		}
	}

	/** Opens the video's detail page (page_detail): a whole video, the media server's collection of that id. */
	public void startDetailPageActivity(MovieData movieData) {
		XulDataNode node = XulDataNode.obtainDataNode("ext_info");
		node.appendChild("assetId", movieData.videoId);
		node.appendChild("uiType", "2");
		UiManager.openUiPageByAction(this, "act_play_video_collection", node);
	}

	/** A page's command (a page manager's action) with its arguments. */
	public void startActivityByCommand(String cmd, Bundle args) {
		XulDataNode node = XulDataNode.obtainDataNode("ext_info");
		for (String key : args.keySet()) {
			node.appendChild(key, String.valueOf(args.get(key)));
		}
		UiManager.openUiPageByAction(this, cmd, node);
	}

	/** A node with the text value (empty for null) in the data a screen binds to its page. */
	public static void writeNodeValue(XmlSerializer xmlSerializer, String name, String value) throws IOException {
		xmlSerializer.startTag(null, name);
		xmlSerializer.text(value == null ? "" : value);
		xmlSerializer.endTag(null, name);
	}

	/** Whether the screen is in front (between onResume and onPause). */
	private boolean running;

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
	}

	@Override
	protected void onPause() {
		running = false;
		super.onPause();
	}

	public boolean isRunning() {
		return running;
	}
}
