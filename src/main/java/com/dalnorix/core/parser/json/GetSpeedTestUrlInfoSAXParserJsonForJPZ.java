/*
 * Reads a JSON array from a stream and turns each object into a SpeedTestUrlInfo, copying the
 * optional id, url and max_time fields. It returns the accumulated list, unchecked-cast to the
 * caller's Result type. A null stream yields null.
 */
package com.dalnorix.core.parser.json;

import com.dalnorix.core.domain.SpeedTestUrlInfo;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.StreamTools;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSpeedTestUrlInfoSAXParserJsonForJPZ<Result> implements IXmlParser<Result> {

    private SpeedTestUrlInfo urlInfo;
    /**
     * The list is an instance field and is never cleared, so calling parser twice on one instance
     * appends the second array's entries after the first.
     */
    ArrayList<SpeedTestUrlInfo> arrayUrlInfo = new ArrayList<SpeedTestUrlInfo>();

    @SuppressWarnings("unchecked")
    @Override
    public Result parser(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            // The bytes are decoded with the platform default charset.
            String str = new String(StreamTools.getBytes(inputStream));
            Logger.i("GetSpeedTestUrlInfoSAXParserJson", "服务器返回数据：" + str);
            JSONArray result = new JSONArray(str);
            int len = result.length();
            for (int i = 0; i < len; ++i) {
                JSONObject jsonObject = result.getJSONObject(i);
                urlInfo = new SpeedTestUrlInfo();
                if (jsonObject.has("id")) {
                    urlInfo.id = jsonObject.getString("id");
                }
                if (jsonObject.has("url")) {
                    urlInfo.url = jsonObject.getString("url");
                }
                if (jsonObject.has("max_time")) {
                    try {
                        // max_time is read as a string and converted to an Integer. A non-numeric
                        // value such as "abc" sets time to 0, while a missing key leaves time
                        // untouched.
                        urlInfo.time = Integer.valueOf(jsonObject.getString("max_time"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        urlInfo.time = 0;
                    }
                }
                arrayUrlInfo.add(urlInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the JSON fails partway, the entries added before the failure are still returned.
        // Input that is not valid JSON gives an empty list rather than null.
        return (Result) arrayUrlInfo;
    }
}
