/*
 * Searches videos by a key, read either as pinyin initials or as Chinese text, and delivers one
 * page of matches as a SearchStruct. The package ids, packet id, key, search type, page index and
 * page size go into SearchVideoParams as given. perform reads item_num and then each entry of il
 * in order. An unreadable answer becomes a parse error, and onSuccess runs after the try.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.SearchVideoParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-14: a page of the videos whose names match a key, by pinyin initials or by Chinese text
 * ({"ret":"0","item_num":N,"il":[{video_id, video_type, name, id, img_small, ui_style, corner_mark,
 * corner_mark_img, billing}]}); an answer that can't be read is a parse error.
 */
public class SccmsApiSearchVideoByPinyinTask extends ServerApiTask {
	/**
	 * These are the values a caller can pass as searchType.
	 */
	public static final String SEARCH_PINYIN = "pinyin";
	public static final String SEARCH_CHINESE = "chinese";

	public interface ISccmsApiSearchVideoByPinyinTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, SearchStruct result);
	}

	private final String packageIds;
	private final String packetId;
	private final String key;
	private final String searchType;
	private final int pageIndex;
	private final int pageSize;
	private ISccmsApiSearchVideoByPinyinTaskListener lsr;

	public SccmsApiSearchVideoByPinyinTask(String packageIds, String packetId, String key, String searchType,
			int pageIndex, int pageSize) {
		this.packageIds = packageIds;
		this.packetId = packetId;
		this.key = key;
		this.searchType = searchType;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public void setListener(ISccmsApiSearchVideoByPinyinTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_14";
	}

	@Override
	public String getUrl() {
		SearchVideoParams params = new SearchVideoParams(packageIds, packetId, key, searchType, pageIndex, pageSize);
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		SearchStruct result = new SearchStruct();
		// The list is created before parsing, so sItemList is never null on success, even when il
		// is missing.
		result.sItemList = new ArrayList<SearchListItem>();
		try {
			JSONObject answer = new JSONObject(new String(resp.getContents(), "UTF-8"));
			// item_num is taken as the server sends it, not counted from il, and a missing one
			// reads as 0.
			result.item_num = answer.optInt("item_num");
			JSONArray il = answer.optJSONArray("il");
			for (int i = 0; il != null && i < il.length(); i++) {
				// getJSONObject throws for a non-object entry, which fails the whole page as a
				// parse error rather than skipping that entry.
				JSONObject o = il.getJSONObject(i);
				SearchListItem item = new SearchListItem();
				// Text fields are null when missing, while numeric ones are 0, so a missing
				// billing or ui_style can't be told apart from a sent 0.
				item.video_id = o.optString("video_id", null);
				item.video_type = o.optInt("video_type");
				item.name = o.optString("name", null);
				item.item_id = o.optString("id", null);
				item.small_img_url = o.optString("img_small", null);
				item.ui_style = o.optInt("ui_style");
				item.corner_mark = o.optString("corner_mark", null);
				item.corner_mark_img_url = o.optString("corner_mark_img", null);
				item.billing = o.optInt("billing");
				result.sItemList.add(item);
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
