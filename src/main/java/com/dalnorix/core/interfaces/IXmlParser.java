package com.dalnorix.core.interfaces;

import java.io.InputStream;

/**
 * A parser of one server answer into its result object.
 */
public interface IXmlParser<Result> {
	Result parser(InputStream in);
}
