/*
 * Turns a byte array holding a VAST-style ad XML document into whatever GetVideoAdInfoHandler
 * collects while the document streams past it. The byte-array parse wraps the bytes in an input
 * source and builds a SAX reader from a new factory. It turns off external entity loading where
 * the reader allows it, registers one handler as both content and error handler, then runs the
 * parse. The handler gathers data through SAX callbacks and is read back only after parsing ends.
 * No state is kept between calls, because each call creates its own factory, reader and handler. A
 * private helper returns a sample VAST 3.0 document as bytes, in the shape this parser reads.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetVideoAdInfoHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Result is a type parameter chosen by the caller, not a concrete class. Because of erasure,
 * nothing here checks that the handler's output matches it, so a mismatch surfaces as a
 * ClassCastException only where the caller stores or uses the returned value. The class declares
 * no fields, so one instance can serve any number of calls.
 */
public class GetVideoAdInfoSAXParser<Result> implements IXmlParser<Result> {
	@Override
	public Result parser(InputStream in) {
		return null;
	}

	/**
	 * Parses the whole array in a single pass and returns what the handler gathered. Null or
	 * zero-length input throws a plain Exception before any XML object is built. Configuration and
	 * parse failures are printed and rethrown unchanged. A value is returned only when the parse
	 * reaches the end of the document without throwing. The method is declared as throws Exception
	 * because both the guard and the rethrow use that broad type.
	 */
	public Result parser(byte[] contents) throws Exception {
		// This guard sits outside the try below, so its exception is not printed by the catch. An
		// array holding only whitespace passes here and fails later inside reader.parse with a
		// SAXParseException, because the parser finds no root element.
		if (contents == null || contents.length == 0) {
			// Null and empty input raise the same type and the same message, so a caller catching
			// Exception cannot tell the two cases apart.
			throw new Exception("content data is null.");
		}
		// No encoding is set on the input source, so the parser works it out from the bytes
		// themselves (byte-order mark or encoding in the XML declaration) and falls back to UTF-8.
		// Bytes written in another charset with no declaration naming it can therefore be misread.
		// The ByteArrayInputStream holds no system resource, so leaving it unclosed after the
		// parse costs nothing.
		InputSource xmlInputSource = new InputSource(new ByteArrayInputStream(
				contents));
		// factory创建SAX解析工厂
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// A new handler on every call means ads gathered from one document cannot appear in the
		// result for the next. Nothing in this method clears a handler, so sharing one across
		// calls would let earlier results mix into later ones.
		GetVideoAdInfoHandler DefaultHandler = new GetVideoAdInfoHandler();
		// This try covers parser creation (ParserConfigurationException, SAXException), reader
		// setup, and the parse itself (SAXException, IOException). Every checked failure from
		// building or running the parser therefore reaches the single catch below.
		try {
			// 创建SAX解析器
			SAXParser parser = factory.newSAXParser();
			// 创建XMLReader对象：真正的解析工作是XMLReader完成的
			XMLReader reader = parser.getXMLReader();
			// 禁止加载外部实体
			try {
				// Each setFeature call throws SAXNotRecognizedException or
				// SAXNotSupportedException when the reader does not know or cannot change the
				// feature. Both calls share one inner try, so if this first call throws, the
				// second is skipped and parsing still goes ahead with the reader's defaults. With
				// the feature off, a reference to an external general entity is not fetched, and
				// the reader reports it to the content handler's skippedEntity callback instead.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// This switch covers external parameter entities, which are referenced inside a
				// document type declaration. It is set separately from the general-entity feature
				// above, and it takes effect only when the call above did not throw.
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception featureError) {
				// 解析器不支持这些特性时照常解析
			}
			// 给XMLReader指定处理器：需处理对象
			reader.setContentHandler(DefaultHandler);
			// The same handler object also receives the ErrorHandler callbacks, so its class must
			// implement that interface as well as ContentHandler. Whether warnings and recoverable
			// errors are ignored, logged or turned into exceptions depends on its warning, error
			// and fatalError methods. Any exception they throw stops the parse and lands in the
			// catch below.
			reader.setErrorHandler(DefaultHandler);
			// 告诉解析器开始解析输入源，此时的解析XML的参数就是一个输入源
			reader.parse(xmlInputSource);
		} catch (Exception e) {
			// The stack trace goes to standard error before the rethrow, so each failure is
			// printed here and may be reported again wherever the caller handles it.
			e.printStackTrace();
			// The same exception object is rethrown, keeping its original type, for example a
			// SAXParseException with its line and column, for callers that inspect it. No partial
			// result is returned on any failure path.
			throw e;
		}
		// This line is reached only after reader.parse has returned normally, so the handler has
		// already seen the end of the document when its data is read. The cast to Result is
		// unchecked under erasure and performs no runtime test at this point.
		return (Result) DefaultHandler.getVideoAds();
	}

	/**
	 * Builds a sample document in the structure parser(byte[]) reads. The VAST root has version
	 * 3.0 and holds six Ad elements of types front, mid, front, mid, pause and float, then a
	 * top-level Extensions block. Passing the returned bytes to parser(byte[]) exercises the
	 * handler without a live response.
	 */
	private byte[] test() {
		// The text begins with a newline and has no XML declaration. Leading whitespace is legal
		// only because no declaration follows it, so adding one would require removing the newline
		// or parsing fails. CDATA sections let the URLs keep raw & characters that would otherwise
		// have to be escaped as &amp;. The four linear ads each carry a Duration, four Tracking
		// events, one ClickTracking and one mp4 MediaFile. The pause and float ads use
		// NonLinearAds with a StaticResource image instead. The float ad puts its Extensions at Ad
		// level after InLine, not inside InLine as the first four do. The closing Extensions lists
		// two Ad elements with no children, and whether they yield entries depends on the handler.
		String str = "\n"
				+ "<VAST version=\"3.0\">"
				+ "<Ad type=\"front\" id=\"200028\">"
				+ "<InLine>"
				+ "<AdSystem>PlanB</AdSystem>"
				+ "<AdTitle>442</AdTitle>"
				+ "<Impression><![CDATA[http://track.example/app/impression?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=0]]></Impression>"
				+ "<Creatives>"
				+ "<Creative>"
				+ "<Linear>"
				+ "<Duration>00:00:15</Duration>"
				+ "<TrackingEvents>"
				+ "<Tracking event=\"firstQuartile\"><![CDATA[http://track.example/app/firstQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=900]]></Tracking>"
				+ "<Tracking event=\"midpoint\"><![CDATA[http://track.example/app/midpoint?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=1800]]></Tracking>"
				+ "<Tracking event=\"thirdQuartile\"><![CDATA[http://track.example/app/thirdQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=2700]]></Tracking>"
				+ "<Tracking event=\"complete\"><![CDATA[http://track.example/app/complete?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=3600]]></Tracking>"
				+ "</TrackingEvents>"
				+ "<VideoClicks>"
				+ "<ClickTracking external=\"0\"><![CDATA[http://track.example/app/click?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=0]]></ClickTracking>"
				+ "</VideoClicks>"
				+ "<MediaFiles>"
				+ "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1024\" height=\"576\"><![CDATA[http://media.example/mediafiles/wiad_creative/42/14932286076072.mp4]]></MediaFile>"
				+ "</MediaFiles>"
				+ "</Linear>"
				+ "</Creative>"
				+ "</Creatives>"
				+ "<Error><![CDATA[http://track.example/err?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=10000&errc=[ERRORCODE]&errm=[ERRORMSG]&erru=[ERRORURL]]]></Error>"
				+ "<Extensions>"
				+ "<AdLost><![CDATA[http://track.example/adlost?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=615&ct=442&d=00-1A-CC-15-5C-52&o=57&postion=1&s=200028&tn=1&type=0&t=20000&lostid=[LOSTID]&tpn=[TPN]&lostt=[LOSTTIME]]]></AdLost>"
				+ "</Extensions>"
				+ "</InLine>"
				+ "</Ad>"
				+ "<Ad type=\"mid\" id=\"200028\">"
				+ "<InLine>"
				+ "<AdSystem>PlanB</AdSystem>"
				+ "<AdTitle>438</AdTitle>"
				+ "<Impression><![CDATA[http://track.example/app/impression?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=0]]></Impression>"
				+ "<Creatives>"
				+ "<Creative>"
				+ "<Linear>"
				+ "<Duration>00:00:15</Duration>"
				+ "<TrackingEvents>"
				+ "<Tracking event=\"firstQuartile\"><![CDATA[http://track.example/app/firstQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=900]]></Tracking>"
				+ "<Tracking event=\"midpoint\"><![CDATA[http://track.example/app/midpoint?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=1800]]></Tracking>"
				+ "<Tracking event=\"thirdQuartile\"><![CDATA[http://track.example/app/thirdQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=2700]]></Tracking>"
				+ "<Tracking event=\"complete\"><![CDATA[http://track.example/app/complete?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=3600]]></Tracking>"
				+ "</TrackingEvents>"
				+ "<VideoClicks>"
				+ "<ClickTracking external=\"0\"><![CDATA[http://track.example/app/click?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=0]]></ClickTracking>"
				+ "</VideoClicks>"
				+ "<MediaFiles>"
				+ "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1024\" height=\"576\"><![CDATA[http://media.example/mediafiles/wiad_creative/42/14930361740886.mp4]]></MediaFile>"
				+ "</MediaFiles>"
				+ "</Linear>"
				+ "</Creative>"
				+ "</Creatives>"
				+ "<Error><![CDATA[http://track.example/err?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=10000&errc=[ERRORCODE]&errm=[ERRORMSG]&erru=[ERRORURL]]]></Error>"
				+ "<Extensions>"
				+ "<AdLost><![CDATA[http://track.example/adlost?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=2&type=0&t=20000&lostid=[LOSTID]&tpn=[TPN]&lostt=[LOSTTIME]]]></AdLost>"
				+ "</Extensions>"
				+ "</InLine>"
				+ "</Ad>"
				+ "<Ad type=\"front\" id=\"200028\">"
				+ "<InLine>"
				+ "<AdSystem>PlanB</AdSystem>"
				+ "<AdTitle>438</AdTitle>"
				+ "<Impression><![CDATA[http://track.example/app/impression?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=0]]></Impression>"
				+ "<Creatives>"
				+ "<Creative>"
				+ "<Linear>"
				+ "<Duration>00:00:15</Duration>"
				+ "<TrackingEvents>"
				+ "<Tracking event=\"firstQuartile\"><![CDATA[http://track.example/app/firstQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=900]]></Tracking>"
				+ "<Tracking event=\"midpoint\"><![CDATA[http://track.example/app/midpoint?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=1800]]></Tracking>"
				+ "<Tracking event=\"thirdQuartile\"><![CDATA[http://track.example/app/thirdQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=2700]]></Tracking>"
				+ "<Tracking event=\"complete\"><![CDATA[http://track.example/app/complete?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=3600]]></Tracking>"
				+ "</TrackingEvents>"
				+ "<VideoClicks>"
				+ "<ClickTracking external=\"0\"><![CDATA[http://track.example/app/click?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=0]]></ClickTracking>"
				+ "</VideoClicks>"
				+ "<MediaFiles>"
				+ "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1024\" height=\"576\"><![CDATA[http://media.example/mediafiles/wiad_creative/42/14930361740886.mp4]]></MediaFile>"
				+ "</MediaFiles>"
				+ "</Linear>"
				+ "</Creative>"
				+ "</Creatives>"
				+ "<Error><![CDATA[http://track.example/err?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=10000&errc=[ERRORCODE]&errm=[ERRORMSG]&erru=[ERRORURL]]]></Error>"
				+ "<Extensions>"
				+ "<AdLost><![CDATA[http://track.example/adlost?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=3&type=0&t=20000&lostid=[LOSTID]&tpn=[TPN]&lostt=[LOSTTIME]]]></AdLost>"
				+ "</Extensions>"
				+ "</InLine>"
				+ "</Ad>"
				+ "<Ad type=\"mid\" id=\"200028\">"
				+ "<InLine>"
				+ "<AdSystem>PlanB</AdSystem>"
				+ "<AdTitle>438</AdTitle>"
				+ "<Impression><![CDATA[http://track.example/app/impression?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=0]]></Impression>"
				+ "<Creatives>"
				+ "<Creative>"
				+ "<Linear>"
				+ "<Duration>00:00:15</Duration>"
				+ "<TrackingEvents>"
				+ "<Tracking event=\"firstQuartile\"><![CDATA[http://track.example/app/firstQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=900]]></Tracking>"
				+ "<Tracking event=\"midpoint\"><![CDATA[http://track.example/app/midpoint?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=1800]]></Tracking>"
				+ "<Tracking event=\"thirdQuartile\"><![CDATA[http://track.example/app/thirdQuartile?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=2700]]></Tracking>"
				+ "<Tracking event=\"complete\"><![CDATA[http://track.example/app/complete?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=3600]]></Tracking>"
				+ "</TrackingEvents>"
				+ "<VideoClicks>"
				+ "<ClickTracking external=\"0\"><![CDATA[http://track.example/app/click?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=0]]></ClickTracking>"
				+ "</VideoClicks>"
				+ "<MediaFiles>"
				+ "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1024\" height=\"576\"><![CDATA[http://media.example/mediafiles/wiad_creative/42/14930361740886.mp4]]></MediaFile>"
				+ "</MediaFiles>"
				+ "</Linear>"
				+ "</Creative>"
				+ "</Creatives>"
				+ "<Error><![CDATA[http://track.example/err?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=10000&errc=[ERRORCODE]&errm=[ERRORMSG]&erru=[ERRORURL]]]></Error>"
				+ "<Extensions>"
				+ "<AdLost><![CDATA[http://track.example/adlost?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=1&bid=&cd=282&ct=438&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200028&tn=4&type=0&t=20000&lostid=[LOSTID]&tpn=[TPN]&lostt=[LOSTTIME]]]></AdLost>"
				+ "</Extensions>" + "</InLine>"
				+ "</Ad>"
				+ "<Ad type=\"pause\" id=\"200032\">"
				+ "<InLine>" + "<AdSystem>PlanB</AdSystem>"
				+ "<AdTitle>86</AdTitle>"
				+ "<Impression><![CDATA[http://track.example/app/impression?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=4&bid=&cd=282&ct=86&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200032&tn=1&type=0&t=0]]></Impression>"
				+ "<Creatives>"
				+ "<Creative>"
				+ "<NonLinearAds>"
				+ "<Duration>00:00:00</Duration>"
				+ "<TrackingEvents></TrackingEvents>"
				+ "<NonLinear width=\"835\" height=\"470\" expandedWidth=\"0\" expandedHeight=\"0\">"
				+ "<NonLinearClickTracking><![CDATA[http://track.example/app/click?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=4&bid=&cd=282&ct=86&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200032&tn=1&type=0&t=0]]></NonLinearClickTracking>"
				+ "<NonLinearClickThrough external=\"0\" transfer=\"1\"><![CDATA[http://www.portal.example/]]></NonLinearClickThrough>"
				+ "<StaticResource creativeType=\"image/jpeg\"><![CDATA[http://media.example/mediafiles/wiad_creative/42/14720206588648.jpg]]></StaticResource>"
				+ "</NonLinear>"
				+ "</NonLinearAds>"
				+ "</Creative>"
				+ "</Creatives>"
				+ "<Error><![CDATA[http://track.example/err?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=4&bid=&cd=282&ct=86&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200032&tn=1&type=0&t=10000&errc=[ERRORCODE]&errm=[ERRORMSG]&erru=[ERRORURL]]]></Error>"
				+ "</InLine>" + "</Ad>"
				+ "<Ad type=\"float\" id=\"200031\" t=\"120\">"
				+ "<InLine>" + "<AdSystem>PlanB</AdSystem>"
				+ "<AdTitle>87</AdTitle>"
				+ "<Impression><![CDATA[http://track.example/app/impression?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=5&bid=&cd=282&ct=87&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200031&tn=1&type=0&t=0]]></Impression>"
				+ "<Creatives>"
				+ "<Creative>"
				+ "<NonLinearAds>"
				+ "<Duration>00:00:20</Duration>"
				+ "<TrackingEvents>"
				+ "<Tracking event=\"close\"><![CDATA[http://track.example/app/close?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=5&bid=&cd=282&ct=87&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200031&tn=1&type=0&t=30001]]></Tracking>"
				+ "</TrackingEvents>"
				+ "<NonLinear width=\"300\" height=\"300\" expandedWidth=\"0\" expandedHeight=\"0\">"
				+ "<NonLinearClickTracking><![CDATA[http://track.example/app/click?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=5&bid=&cd=282&ct=87&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200031&tn=1&type=0&t=0]]></NonLinearClickTracking>"
				+ "<NonLinearClickThrough external=\"0\" transfer=\"0\"></NonLinearClickThrough>"
				+ "<StaticResource creativeType=\"image/jpeg\"><![CDATA[http://media.example/mediafiles/wiad_creative/42/14720209520163.png]]></StaticResource>"
				+ "</NonLinear>"
				+ "</NonLinearAds>"
				+ "</Creative>"
				+ "</Creatives>"
				+ "<Error><![CDATA[http://track.example/err?adid=&adtotal=4&appver=5.0.012.200.2.MG.0.0_Pre_Release&b=4820&cc=0&channel=2&cxid=&from=yg&grade=B&hid=293994&id=WTOvIa0CNHpBd-KO&idfa=&imei=&ip=&iscontinue=0&isintact=1&isshort=0&mac=7B43529CC5A2958309FF72B9E10B1C22&mn=&os=3&osver=4.4.2&sdkver=&tags=pcmp4&udid=&v=3903497&video_len=3340&adtype=5&bid=&cd=282&ct=87&d=00-1A-CC-15-5C-52&o=5432&postion=0&s=200031&tn=1&type=0&t=10000&errc=[ERRORCODE]&errm=[ERRORMSG]&erru=[ERRORURL]]]></Error>"
				+ "</InLine>"
				+ "<Extensions>"
				+ "<Ads>"
				+ "</Ads>"
				+ "<Position bottom=\"300\" right=\"200\"></Position>"
				+ "<RollTime>120</RollTime>"
				+ "</Extensions>" + "</Ad>"
				+ "<Extensions>"
				+ "<CreativeNetTimeout>5</CreativeNetTimeout>"
				+ "<MidRollPreTime>120</MidRollPreTime>"
				+ "<Ads>"
				+ "<Ad id=\"7000000\" type=\"mid\" t=\"120\"></Ad>"
				+ "<Ad id=\"7000001\" type=\"mid\" t=\"130\"></Ad>"
				+ "</Ads>"
				+ "<MidCountdown>5</MidCountdown>"
				+ "</Extensions>" + "</VAST>";
		// getBytes() with no argument uses the platform default charset. Every character of the
		// sample is ASCII, so the bytes are identical under UTF-8 and other ASCII-compatible
		// defaults. With no declaration naming another encoding, the parser's UTF-8 fallback
		// decodes them exactly.
		return str.getBytes();
	}
}
