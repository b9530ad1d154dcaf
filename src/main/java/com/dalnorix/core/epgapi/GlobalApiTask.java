package com.dalnorix.core.epgapi;

import android.os.Handler;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.sccms.api.SccmsApiSetVideoScoreTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

/**
 * The EPG requests whose answer comes back to a handler: message what, arg1 200 on success (else
 * the HTTP code), obj the result. They run through the server API's tasks.
 */
public class GlobalApiTask {
	private static final GlobalApiTask instance = new GlobalApiTask();

	public static GlobalApiTask getInstance() {
		return instance;
	}

	/** N3-A-A-3: a video's data, as a VideoInfo (the request kind and client band are the old API's; its V2 form takes none). */
	public void N3AA3_GetVideoInfo(final Handler handler, final int what, String videoId, int videoType, int reqType, int clientBand) {
		ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType, new SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener() {
			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				handler.obtainMessage(what, error.getHttpCode(), 0, null).sendToTarget();
			}

			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
				handler.obtainMessage(what, 200, 0, result).sendToTarget();
			}
		});
	}

	/** N3-A-D-4: the user's score of a video. */
	public void N3D4_AddUserScore(final Handler handler, final int what, String videoId, int score, String assetId) {
		ServerApiManager.i().APISetVideoScore(assetId, videoId, 0, score, new SccmsApiSetVideoScoreTask.ISccmsApiSetVideoScoreTaskListener() {
			@Override
			public void onError(ServerApiTaskInfo task, ServerApiCommonError err) {
				handler.obtainMessage(what, err.getHttpCode(), 0).sendToTarget();
			}

			@Override
			public void onSuccess(ServerApiTaskInfo task, String videoId) {
				handler.obtainMessage(what, 200, 0).sendToTarget();
			}
		});
	}
}
