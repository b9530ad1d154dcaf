/*
 * Places a product order on the server. The constructor stores the licence, web token, result
 * format, product id and pay channel. getUrl turns these into query parameters through the inner
 * Params class, and perform parses the JSON answer into an AAAOrderInfo for the listener. A
 * response that ServerApiTools flags as an error and a body that fails to parse both end in
 * onError, so onSuccess only sees a parsed order. setListener must be called before perform runs.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.AAAOrderInfo;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import org.json.JSONObject;

/**
 * N212-B buy_product: the user centre makes an order of a product for the signed-in user (web token)
 * to be paid through a pay channel; the answer {"status","err","data":{"order_id","order_msg"}} is
 * the order, with no order id when none was made.
 */
public class SccmsApiAAABuyProductTask extends ServerApiTask {
	public interface ISccmsApiAAABuyProductTaskListener {
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);

		void onSuccess(ServerApiTaskInfo taskInfo, AAAOrderInfo result);
	}

	private final String license;
	private final String webToken;
	private final int resultFormat;
	private final int productId;
	private final String channel;
	private ISccmsApiAAABuyProductTaskListener lsr;

	public SccmsApiAAABuyProductTask(String license, String webToken, int resultFormat, int productId, String channel) {
		this.license = license;
		this.webToken = webToken;
		this.resultFormat = resultFormat;
		this.productId = productId;
		this.channel = channel;
	}

	public void setListener(ISccmsApiAAABuyProductTaskListener lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N212_B_BUY_PRODUCT";
	}

	@Override
	public String getUrl() {
		Params params = new Params();
		// The result format comes from the constructor, so different callers can ask for different
		// formats.
		params.setResultFormat(resultFormat);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		// One task info is built up front and reused by whichever of the three listener calls
		// happens.
		ServerApiTaskInfo info = new ServerApiTaskInfo(getTaskId(), resp);
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(info, ServerApiTools.buildCommonError(resp));
			return;
		}
		AAAOrderInfo order = new AAAOrderInfo();
		try {
			// The body is decoded as UTF-8 before parsing, and a body that is not a JSON object
			// throws, sending control to the parse-error branch.
			JSONObject root = new JSONObject(new String(resp.getContents(), "UTF-8"));
			// optString and optInt fall back to defaults instead of throwing on a missing key, so
			// even an answer of {} yields an order.
			order.status = root.optString("status");
			order.err = root.optInt("err");
			JSONObject data = root.optJSONObject("data");
			// Without a data object, orderId and orderMsg are never assigned, and that is how an
			// answer with no order still reaches onSuccess.
			if (data != null) {
				order.orderId = data.optString("order_id");
				order.orderMsg = data.optString("order_msg");
			}
		} catch (Exception e) {
			// A parse failure is reported through buildParseError with the exception message, and
			// the return keeps onSuccess from also firing.
			lsr.onError(info, ServerApiTools.buildParseError(resp, e.getMessage()));
			return;
		}
		lsr.onSuccess(info, order);
	}

	/**
	 * This is an inner class rather than a static one so that its constructor can read the task's
	 * final fields, which means it can only be created from a task instance, as getUrl does.
	 */
	private class Params extends Api {
		private StringParams nns_license = new StringParams("nns_license");
		private StringParams nns_webtoken = new StringParams("nns_webtoken");
		private StringParams nns_product_id = new StringParams("nns_product_id");
		private StringParams nns_channel = new StringParams("nns_channel");

		Params() {
			prefix = AppInfo.URL_n212_b;
			nns_func.setValue("buy_product");
			nns_license.setValue(license);
			nns_webtoken.setValue(webToken);
			nns_product_id.setValue(String.valueOf(productId));
			nns_channel.setValue(channel);
			cacheValidTime = -1;
		}

		@Override
		public String getApiName() {
			return "N212-B-BUY-PRODUCT";
		}

		@Override
		public String toString() {
			// The URL is the prefix, plus a '?' only when the prefix lacks one, followed by each
			// parameter's string form in a fixed order and then the suffix. A prefix that already
			// carries a query keeps it unchanged.
			String url = prefix;
			if (!url.contains("?")) {
				url += "?";
			}
			return url + nns_func + nns_license + nns_webtoken + nns_product_id + nns_channel + suffix;
		}
	}
}
