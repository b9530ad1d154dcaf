package com.dalnorix.hunan;

import android.os.Bundle;

import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.logic.GlobalLogic;

import java.util.ArrayList;

/**
 * A XUL page host with the EPG's menu (the "menu" metadata group fetched at start): outside
 * commands look up its items by name or by action.
 */
public class DialogActivity extends ExXulBaseActivity {
	private static final String MENU_GROUP = "menu";

	/** Whether the loading dialog (id 5) that a web dialog puts over the page is up. */
	public boolean hasDialog;

	/**
	 * The first menu item whose name is one of names (any name when null), whose action is
	 * actionType and whose packet is packetId (either when null): its "name", "action" and its
	 * "args" (media_asset_id, category_id, video_id, url); null when none.
	 */
	public static Bundle findMenuItem(String[] names, String actionType, String packetId) {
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
						return toBundle(info);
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
}
