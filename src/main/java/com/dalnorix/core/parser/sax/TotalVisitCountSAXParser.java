/*
 * Returns null from every call and never reads the given stream, whatever it holds.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

/**
 * 免流总计流量和总计次数sax parser
 */
public class TotalVisitCountSAXParser <Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		return null;
	}

}
