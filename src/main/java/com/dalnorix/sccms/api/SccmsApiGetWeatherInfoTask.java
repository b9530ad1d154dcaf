/*
 * Fetches a city's weather and delivers it as a WeatherList holding one WeatherItem per entry of
 * the weather array, in the answer's order. perform first filters out error answers and then
 * parses inside a try. onSuccess is called only after the try, so an exception thrown by the
 * listener is not turned into a parse error.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.WeatherItem;
import com.dalnorix.core.domain.WeatherList;
import com.dalnorix.core.epgapi.params.GetWeatherInfoParams;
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
 * The weather of a city ({"ret":"0","weather":[{temp_current, temp_high, img_url}]}, today first);
 * an answer that can't be read is a parse error.
 */
public class SccmsApiGetWeatherInfoTask extends ServerApiTask {
	public interface ISccmsApiGetWeatherInfoTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, WeatherList data);
	}

	private final String cityId;
	private ISccmsApiGetWeatherInfoTaskListener lsr;

	public SccmsApiGetWeatherInfoTask(String cityId) {
		this.cityId = cityId;
	}

	public void setListener(ISccmsApiGetWeatherInfoTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "get_weather_info";
	}

	@Override
	public String getUrl() {
		GetWeatherInfoParams params = new GetWeatherInfoParams(cityId);
		params.setResultFormat(1);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		WeatherList result = new WeatherList();
		try {
			// A missing or non-array weather key gives null here and skips the loop. The listener
			// still gets onSuccess, with listWeatherIndex left as WeatherList itself sets it.
			JSONArray days = new JSONObject(new String(resp.getContents(), "UTF-8")).optJSONArray("weather");
			if (days != null) {
				// A fresh list is made for each answer, so entries from another call never mix in.
				result.listWeatherIndex = new ArrayList<WeatherItem>();
				for (int i = 0; i < days.length(); i++) {
					WeatherItem item = new WeatherItem();
					// A missing or non-numeric temperature is stored as -9999 rather than 0. A
					// non-object entry makes getJSONObject throw, and the whole answer becomes a
					// parse error.
					item.temp_current = days.getJSONObject(i).optInt("temp_current", -9999);
					item.temp_high = days.getJSONObject(i).optInt("temp_high", -9999);
					item.img_url = days.getJSONObject(i).optString("img_url", null);
					result.listWeatherIndex.add(item);
				}
			}
		} catch (Exception e) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
