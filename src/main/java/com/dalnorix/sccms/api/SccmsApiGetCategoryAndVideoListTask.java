/*
 * Builds and handles one server API request for a category-and-video list. The constructor stores
 * the query values, getUrl turns them into a request URL through the shared formatter, and perform
 * passes the outcome to the listener set with setListener. setListener must be called before
 * perform runs, because perform calls the listener on every path.
 */
package com.dalnorix.sccms.api;

import com.dalnorix.core.epgapi.params.GetCategoryAndVideoListParams;
import com.dalnorix.httpapi.core.SCResponse;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTask;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.server.api.manage.ServerApiTools;

public class SccmsApiGetCategoryAndVideoListTask extends ServerApiTask {
	private static final String TAG = SccmsApiGetCategoryAndVideoListTask.class.getSimpleName();
	private String nns_packet_id;
	private int nns_video_size;
	private int nns_special_size;
	private int nns_max_category;
	private int[] nns_category_type;
	ISccmsApiGetCategoryAndVideoListTaskListener lsr;
	public SccmsApiGetCategoryAndVideoListTask(
			String nns_packet_id, int nns_video_size, int nns_special_size,
			int nns_max_category, int[] nns_category_type) {
		this.nns_packet_id = nns_packet_id;
		this.nns_video_size = nns_video_size;
		this.nns_special_size = nns_special_size;
		this.nns_max_category = nns_max_category;
		this.nns_category_type = nns_category_type;
		// Each instance sets the same cache lifetime of 1800000 when it is built.
		setCacheLife(1800000);
	}

	public void setListener(ISccmsApiGetCategoryAndVideoListTaskListener lsr) {
		this.lsr = lsr;
	}


	@Override
	public String getUrl() {
		// A fresh params object is built from the stored fields on each call, so the URL always
		// reflects the constructor values.
		GetCategoryAndVideoListParams para = new GetCategoryAndVideoListParams(nns_packet_id, nns_video_size, nns_special_size, nns_max_category, nns_category_type);
		para.setResultFormat(0);
		return webUrlFormatter.i().formatUrl(para.toString(), para.getApiName());
	}

	@Override
	public String getTaskName() {
		return "N39_A_22";
	}

	@Override
	public void perform(SCResponse rep) {
		if (ServerApiTools.isSCResponseError(rep)) {
			lsr.onError(new ServerApiTaskInfo(getTaskId(), rep), ServerApiTools.buildCommonError(rep));
		} else {
			try {
				// The raw response bytes are passed on as they are.
				lsr.onSuccess(new ServerApiTaskInfo(getTaskId(), rep), rep.getContents());
			} catch (Exception e) {
				// An exception thrown inside the listener's own onSuccess also lands here and is
				// reported back to it as a parse error through onError, so one response can reach
				// both callbacks.
				e.printStackTrace();
				lsr.onError(new ServerApiTaskInfo(getTaskId(), rep), ServerApiTools.buildParseError(rep, e.getMessage()));
			}			
		}
	}

	
	/**
	 * Both callbacks receive a task info built from this task's id and the response.
	 */
	public interface ISccmsApiGetCategoryAndVideoListTaskListener {
		void onSuccess(ServerApiTaskInfo taskInfo, byte[] rsp);
		void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error);
	}
}
