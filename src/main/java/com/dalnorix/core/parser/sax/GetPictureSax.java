/*
 * Parses skin XML into a list of Skin objects with GetPictureHandler and also offers HTTP helpers
 * that open a URL as a stream or download it as a Bitmap. saxSkins keeps its handler in a field
 * that getSkins reads later, while parser uses a local handler and returns the list directly, so
 * getSkins never sees what parser parsed.
 */
package com.dalnorix.core.parser.sax;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnorix.core.domain.Skin;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetPictureHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetPictureSax 
 *    @Description 获取图片解析的SAX解析
 ***/
public class GetPictureSax<Result> implements IXmlParser<Result> {

	/**
	 * This field is set only by saxSkins and stays null until that method creates it, so getSkins
	 * must be called after saxSkins.
	 */
	GetPictureHandler handler;
	
	/**
	 * 功能：解析xml文件
	 * @param is 文件流
	 */
	public void saxSkins(InputStream is) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			handler = new GetPictureHandler();
			// If parsing throws, handler still holds the new handler, so getSkins returns whatever
			// was collected before the error.
			parser.parse(is, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过URL获取输入流
	 */
	public InputStream getInputStream(String urlStr) {
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			// Only a 5-second connect timeout is set. The connection is left open for the caller
			// to read from, and null comes back on any failure.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			inputStream = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 根据链接下载图片
	 */
	public Bitmap getBitmap(String urlString) {
		Bitmap bm = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				conn.setRequestMethod("GET");
				conn.setReadTimeout(5000);
				// Only an HTTP 200 response is decoded, and other codes return null. decodeStream
				// also returns null for data it cannot decode.
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					try {
						bm = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * 获取List<Skin>对象集合
	 */
	public List<Skin> getSkins() {
		return handler.getSkins();
	}

	@Override
	public Result parser(InputStream in) {
		List<Skin> re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetPictureHandler xmlHandler = new GetPictureHandler();
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();
				
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
				
			} catch (Exception e) {
				e.printStackTrace();
				return (Result) re;
			}
			
			re = xmlHandler.getSkins();
		}
		return (Result) re;
	}
}
