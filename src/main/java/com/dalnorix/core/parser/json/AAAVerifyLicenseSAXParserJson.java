/*
 * Turns a license-verification reply given as bytes into an AAAVerifyLicense. If the top-level
 * JSON has a data key, that value is read as a string and parsed again as the real object. Then
 * err, status and msg are copied over when present. The InputStream overload always returns null.
 */
package com.dalnorix.core.parser.json;

import com.dalnorix.core.domain.AAAVerifyLicense;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

public class AAAVerifyLicenseSAXParserJson<Result> implements IXmlParser<Result> {

  @Override
  public Result parser(InputStream paramInputStream) {
    return null;
  }

  @SuppressWarnings("unchecked")
  public Result parser(byte[] bxml) {
    if (bxml == null) {
      return null;
    }
    AAAVerifyLicense vl = new AAAVerifyLicense();
    try {
      // Decodes the bytes with the platform default charset.
      String xml = new String(bxml);
      JSONObject jsonObject = new JSONObject(xml);
      if(jsonObject.has("data"))
      {
        xml = jsonObject.getString("data");
        jsonObject = new JSONObject(xml);
      }
      if (jsonObject.has("err")) {
        String sErr = jsonObject.getString("err");
        // A non-numeric err throws NumberFormatException, which is caught. status and msg then
        // stay unset, but the partly filled object is still logged and returned.
        vl.err = Integer.valueOf(sErr);
      }
      if (jsonObject.has("status")) {
        vl.status = jsonObject.getString("status");
      }
      if (jsonObject.has("msg")) {
        vl.msg = jsonObject.getString("msg");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    Logger.i("AAAVerifyLicenseSAXParserJson", "AAAVerifyLicenseSAXParserJson解析器解析得到的对象：vl=" + vl.toString());
    // The cast is unchecked, so any type mismatch surfaces only where the caller uses the result.
    return (Result) vl;
  }

}
