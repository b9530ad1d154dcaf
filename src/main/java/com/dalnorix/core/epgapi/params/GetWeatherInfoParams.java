/*
 * Builds the get_weather_info request address from a city id, on the same N3 prefix as the video
 * requests.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/** The weather of the box's city, for the title bars. */
public class GetWeatherInfoParams extends Api {
	private StringParams cityId = new StringParams("nns_city_id");

	public GetWeatherInfoParams(String cityId) {
		this.prefix = AppInfo.URL_n3_a_i[0];
		this.nns_func.setValue("get_weather_info");
		this.cityId.setValue(cityId);
	}

	/**
	 * The name returned is the function name itself, not an interface code like the sibling
	 * requests return.
	 */
	@Override
	public String getApiName() {
		return "get_weather_info";
	}

	@Override
	public String toString() {
		String url = prefix;
		if (!url.contains("?")) {
			url += "?";
		}
		return url + nns_func + cityId + suffix;
	}
}
