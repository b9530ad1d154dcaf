/*
 * Logs and then returns the VideoInfo created with the parser, cast to the caller's Result type.
 */
package com.dalnorix.core.parser.json;

import android.util.Log;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

public class GetFilmInfoSAXParserJson<Result> implements IXmlParser<Result> {
	private static final String TAG = "GetFilmInfoSAXParserJson";
	/**
	 * One instance per parser, returned by every call.
	 */
	private VideoInfo videoInfo = new VideoInfo();

	@Override
	public Result parser(InputStream in) {
		Log.e(TAG, "GetFilmInfoSAXParserJson解析器解析得到的对象：videoInfo：" + videoInfo);
		return (Result) videoInfo;
	}
}
