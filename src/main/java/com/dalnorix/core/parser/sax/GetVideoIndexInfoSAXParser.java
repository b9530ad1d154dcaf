/*
 * Parses a video-index XML response into a VideoIndex through a GetVideoIndexHandler created per
 * call, and accepts either a stream or a byte array. Both paths share one body, so null stream
 * input and any parse failure give null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetVideoIndexHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 获取视频播放url的SAX解析
 */
public class GetVideoIndexInfoSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		VideoIndex videoIndex = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// A new handler on each call keeps the results of separate parses apart.
			GetVideoIndexHandler videoIndexHandler = new GetVideoIndexHandler();
			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(videoIndexHandler);
				xr.setErrorHandler(videoIndexHandler);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				return (Result) videoIndex;
			}
			videoIndex = videoIndexHandler.getVideoIndex();
		}
		return (Result) videoIndex;
	}

	/**
	 * Wraps the whole array, from offset zero to its length, and delegates to the stream overload.
	 */
	public Result parser(byte[] in) {
		return parser(new ByteArrayInputStream(in));
	}

}
