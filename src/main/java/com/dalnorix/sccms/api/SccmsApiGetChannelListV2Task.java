/*
 * Lists the live channels in one category of a media package and delivers them as a ChannelInfoV2.
 * getUrl assembles the query by hand from the first N3-A-I address and forces JSON output. perform
 * turns each entry of the answer's "l" array into a ChannelItemInfoV2 and reports unreadable
 * answers as parse errors.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * N3-A-A-5: the live channels of a package's category ({"l":[{id, import_id, tv_channel,
 * channel_num, name, category_id, capability, ts_limit_pos}]}); an answer that can't be read is a
 * parse error.
 */
public class SccmsApiGetChannelListV2Task extends ServerApiTask {
	/**
	 * A named alias of ServerApiCallBack<ChannelInfoV2>; setListener takes the plain callback
	 * type, so either can be passed.
	 */
	public interface ISccmsApiGetChannelListV2TaskListener extends ServerApiCallBack<ChannelInfoV2> {
	}

	private final String packageId;
	private final String categoryId;
	private ServerApiCallBack<ChannelInfoV2> lsr;

	public SccmsApiGetChannelListV2Task(String packageId, String categoryId) {
		this.packageId = packageId;
		this.categoryId = categoryId;
	}

	public void setListener(ServerApiCallBack<ChannelInfoV2> lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_5";
	}

	@Override
	public String getUrl() {
		StringParams func = new StringParams("nns_func");
		func.setValue("get_channel_list_v2");
		StringParams packageId = new StringParams("nns_media_assets_id");
		packageId.setValue(this.packageId);
		StringParams categoryId = new StringParams("nns_category_id");
		categoryId.setValue(this.categoryId);
		// Only the first entry of AppInfo.URL_n3_a_i is used.
		String url = AppInfo.URL_n3_a_i[0];
		// Adds "?" only when it is missing, so the parameters start a query; an address that
		// already has one keeps its existing parameters.
		if (!url.contains("?")) {
			url += "?";
		}
		// nns_output_type=json is appended last as literal text, after the three parameters.
		return webUrlFormatter.i().formatUrl(url + func + packageId + categoryId + "nns_output_type=json", "N3-A-A-5");
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		ChannelInfoV2 result = new ChannelInfoV2();
		// The list is created before parsing, so an answer with no "l" or an empty one still
		// succeeds with an empty list.
		result.channelList = new ArrayList<ChannelItemInfoV2>();
		try {
			JSONArray l = new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONArray("l");
			for (int i = 0; l != null && i < l.length(); i++) {
				// getJSONObject throws if an entry is not an object. That fails the whole answer
				// as a parse error instead of skipping the entry.
				JSONObject o = l.getJSONObject(i);
				ChannelItemInfoV2 item = new ChannelItemInfoV2();
				// optString with a null default gives null, not "", for absent strings; the number
				// fields fall back to 0.
				item.id = o.optString("id", null);
				item.import_id = o.optString("import_id", null);
				item.tv_channel = o.optString("tv_channel", null);
				item.channelNum = o.optInt("channel_num");
				item.name = o.optString("name", null);
				item.categoryId = o.optString("category_id", null);
				item.capability = o.optString("capability", null);
				item.tsLimitPos = o.optInt("ts_limit_pos");
				result.channelList.add(item);
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
