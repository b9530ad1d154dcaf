/*
 * Polls the server for messages on a fixed schedule, sending the previous run time and recording a
 * new one on each run. The constructor wraps a runnable in a ScheduledTimerTask, and start and
 * stop only forward to that task. Each run reads the stored run date through MessageDataManager,
 * passes it to APIApiGetMessage and saves the current server time. Results come back through
 * GetMessageTaskListener, which relays them to the TaskListener given to setListener.
 */
package com.dalnorix.hunan.message;

import com.dalnorix.core.domain.ServerMessageList;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.sccms.api.SccmsApiGetMessageTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class GetMessageTask {

	private static final String TAG = "GetMessageTask";

	private String runtime = "";

	/**
	 * Fallback interval used when GlobalEnv reports zero or less; ScheduledTimerTask counts it in
	 * seconds, so 10 means a run every ten seconds.
	 */
	private long DEFAULT_TIME = 10;
	
	private ScheduledTimerTask task = null;
	private TaskListener<ServerMessageList> listener = null;
	private MessageDataManager _maneger = null;

	public GetMessageTask() {
		task = new ScheduledTimerTask();
		// The runnable field is initialised before this constructor body runs, so it is not null
		// here even though it is declared further down.
		task.setRunnable(runnable);
		long time = GlobalEnv.getInstance().getMessageTimeInterval();
		if(time > 0){
			Logger.i("GetMessageTask", "setScheduledTime time=" + time);
			task.setScheduledTime(time);
		}else{
			task.setScheduledTime(DEFAULT_TIME);
		}
	}
	
	public void setListener(TaskListener<ServerMessageList> listener) {
		this.listener = listener;
	}

	public void start() {
		if(task != null){
			task.start();
		}
	}

	public void stop() {
		if(task != null){
			task.stop();
		}
	}

	private class GetMessageTaskListener implements
			SccmsApiGetMessageTask.ISccmsApiGetMessageTaskListener {

		@Override
		public void onError(ServerApiTaskInfo taskInfo,
				ServerApiCommonError error) {
			if(listener != null){
				listener.onError();
			}
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo,ServerMessageList messageList) {
			if(listener != null){
				listener.onSuccess(messageList);
			}
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if(_maneger == null){
				_maneger = new MessageDataManager(App.getAppContext());	
			}
			// On the first run no date has been stored yet, so an empty string is sent.
			runtime = _maneger.getMessageRunDate();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			long nowTime = SystemTimeManager.getCurrentServerTime();
			String date = format.format(new Date(nowTime));
			ServerApiManager.i().APIApiGetMessage(runtime,
					new GetMessageTaskListener());
			// The next run passes this value to APIApiGetMessage as its runtime.
			_maneger.setMessageRunDate(date);
		}
	};

	public interface TaskListener<Result> {

		public void onSuccess(Result result);

		public void onError();
	}
}
