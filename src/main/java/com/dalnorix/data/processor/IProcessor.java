/*
 * Declares reading an input stream into a data model and writing a model to an output stream.
 */
package com.dalnorix.data.processor;

import com.dalnorix.data.model.DataModel;

import java.io.InputStream;
import java.io.OutputStream;

public interface IProcessor {
    void parseData(InputStream inputStream, DataModel model);

    void generateData(OutputStream outputStream, DataModel model);
}
