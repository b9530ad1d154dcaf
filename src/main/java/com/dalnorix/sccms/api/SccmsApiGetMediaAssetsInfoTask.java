/*
 * Requests the media package named by packageId and hands the XML answer, parsed by
 * GetMediaAssetsInfoSAXParser, to the listener. A response error goes to onError with a common
 * error. Any other answer goes to onSuccess with whatever the parser returns, since no null or
 * parse check sits between them. setListener must run before perform, which calls lsr directly.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.epgapi.params.GetMediaAssetsInfoParams;
import com.dalnorix.core.parser.sax.GetMediaAssetsInfoSAXParser;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

import java.io.ByteArrayInputStream;

/** N3-A-A-1: a media package and its categories (XML, GetMediaAssetsInfoSAXParser). */
public class SccmsApiGetMediaAssetsInfoTask extends ServerApiTask {
	public interface ISccmsApiGetMediaAssetsInfoTaskListener extends ServerApiCallBack<MediaAssetsInfo> {
	}

	private final String packageId;
	/**
	 * Typed as the general ServerApiCallBack, so setListener takes any callback for
	 * MediaAssetsInfo, not only ISccmsApiGetMediaAssetsInfoTaskListener.
	 */
	private ServerApiCallBack<MediaAssetsInfo> lsr;

	public SccmsApiGetMediaAssetsInfoTask(String packageId) {
		this.packageId = packageId;
	}

	public void setListener(ServerApiCallBack<MediaAssetsInfo> lsr) {
		this.lsr = lsr;
	}

	@Override
	public String getTaskName() {
		return "N3_A_A_1";
	}

	@Override
	public String getUrl() {
		GetMediaAssetsInfoParams params = new GetMediaAssetsInfoParams(packageId);
		return webUrlFormatter.i().formatUrl(params.toString(), params.getApiName());
	}

	@Override
	public void perform(SCResponse resp) {
		if (ServerApiTools.isSCResponseError(resp)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), resp), ServerApiTools.buildCommonError(resp));
			return;
		}
		// The parser is given packageId as well as the response bytes.
		MediaAssetsInfo result = new GetMediaAssetsInfoSAXParser<MediaAssetsInfo>(packageId)
				.parser(new ByteArrayInputStream(resp.getContents()));
		lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), resp), result);
	}
}
