/*
 * Sends one SOAP 1.2 "Speed" request to the given endpoint and logs the raw response XML. The
 * single static method builds a millisecond timestamp as the service code and signs it with an MD5
 * of the ID, prefixed code and secret. It then fills the request properties, adds WS-Addressing
 * Action and To headers, and calls the endpoint through HttpTransportSE. A failed call is only
 * logged, and nothing is returned to the caller.
 */
package com.dalnorix.core.intelligentspeed;

import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class IntelligentSpeed {

    public static void callWebService(String uri) {

        // 生成格式
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // 获取服务码号
        String code = tempDate.format(new java.util.Date());
        String cpspID = "YOUR_CPSP_ID";
        String secret = "YOUR_CPSP_SECRET";

        // The signature covers the ID, the "nlkf"-prefixed code and the secret, concatenated in
        // that order. The servicecode property carries the same prefixed code, so the signed
        // string and the sent value share one timestamp, for example "nlkf" followed by 17 digits.
        String str = cpspID + "nlkf" + code + secret;
        String n = GeneralUtils.MD5(str);
        String methodName = "Speed";

        SoapObject request = new SoapObject("http://www.cpsp.com", methodName);
        request.addProperty("cpspID", cpspID);
        request.addProperty("servicecode", "nlkf" + code);
        request.addProperty("acct", "");
        request.addProperty("ip", "");
        request.addProperty("oper_type", "0");
        request.addProperty("signature", n);
        request.addProperty("effect_speed", "");

        SoapSerializationEnvelope envelope =
                new SoapSerializationEnvelope(SoapEnvelope.VER12); // SOAP 版本 12
        envelope.bodyOut = request;

        envelope.dotNet = true; // .Net 项目
        envelope.setOutputSoapObject(request);

        envelope.encodingStyle = "UTF-8";

        // WS-Addressing 头：Action 与 To
        Element[] header = new Element[2];
        // The Action header repeats the SOAP action passed to ht.call, and the To header repeats
        // the endpoint uri given to the transport.
        header[0] = new Element().createElement("http://www.w3.org/2005/08/addressing", "Action");
        header[0].addChild(Node.TEXT, "http://www.cpsp.com/CPSP/Speed");
        header[1] = new Element().createElement("http://www.w3.org/2005/08/addressing", "To");
        header[1].addChild(Node.TEXT, uri);
        envelope.headerOut = header;

        // 创建 HttpTransportSE 对象，传递 WebService 服务器的 url
        HttpTransportSE ht = new HttpTransportSE(uri);
        ht.debug = true;

        // 调用 WebService，此处必须自己加入 Action！
        try {
            // The exception is swallowed, so execution always reaches the response log below,
            // whether or not the call succeeded.
            ht.call("http://www.cpsp.com/CPSP/Speed", envelope);
        } catch (Exception e) {
            Logger.e("IntelligentSpeed", e.getMessage());
        }
        // responseDump is captured by the transport because debug was switched on above.
        Logger.i("IntelligentSpeed", "响应的xml" + ht.responseDump);
    }
}
