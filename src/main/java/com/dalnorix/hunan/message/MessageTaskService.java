/*
 * Runs the message poll as one shared service. init creates a GetMessageTask and a
 * MessageDataManager and registers MessageTaskListener on the task. Each successful poll reaches
 * DealMessageInfo, which writes every received message to the database and then broadcasts it
 * app-wide under NEW_MSG_RECEIVE_EVENT, with the message in the "item" extra. Errors are only
 * logged.
 */
package com.dalnorix.hunan.message;

import android.content.Intent;
import android.os.Bundle;

import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.core.domain.ServerMessageList;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

public class MessageTaskService {
	private static final String TAG = "MessageTaskService";

	/**
	 * Action string that receivers must register for to be told of each newly stored message.
	 */
	public static final String NEW_MSG_RECEIVE_EVENT = "com.dalnorix.hunan.servermessage.new.message";

	private GetMessageTask _msgTask = null;
	private MessageTaskListener _listener = null;

	private static int id = 1001;
	private MessageDataManager _maneger = null;
	private static MessageTaskService _instance = null;

	public MessageTaskService() {
		init();
	}

	private void DealMessageInfo(ServerMessageList msgList) {

		// A null result, a null list or an empty list stores and broadcasts nothing.
		if (msgList != null && msgList.msgList != null
				&& !msgList.msgList.isEmpty()) {
			for (int i = 0; i < msgList.msgList.size(); i++) {

				Logger.i(TAG, "DealMessageInfo");
				// 存入数据库
				_maneger.addMessage(msgList.msgList.get(i));

				// 发送广播
				Logger.i(TAG, "sendEvent");
				sendEvent(NEW_MSG_RECEIVE_EVENT, msgList.msgList.get(i));
			}
		}

	}

	public static MessageTaskService getInstance(){
		// Created on the first call; later calls return the same instance.
		if(_instance == null){
			_instance = new MessageTaskService();
		}
		
		return _instance;
	}
	
	private void init() {
		_msgTask = new GetMessageTask();
		_maneger = new MessageDataManager(App.getAppContext());
		_listener = new MessageTaskListener();
		_msgTask.setListener(_listener);
	}
	// 发送广播
	private void sendEvent(String eventName, ServerMessage obj) {
		Intent intent = new Intent();
		intent.setAction(eventName);
		Bundle bundle = new Bundle();
		// ServerMessage must be Parcelable for this put to compile.
		bundle.putParcelable("item", obj);
		intent.putExtras(bundle);
		App.getAppContext().sendBroadcast(intent);
	}

	public void start() {
		Logger.i(TAG, "---start---");
		// Rebuilds the task and the store before starting if no task exists.
		if(_msgTask == null){
			init();
		}
		_msgTask.start();
	}

	public void stop() {
		Logger.i(TAG, "---stop---");
		if (_msgTask != null) {
			_msgTask.stop();
		}
	}

	private class MessageTaskListener implements
			GetMessageTask.TaskListener<ServerMessageList> {

		@Override
		public void onSuccess(ServerMessageList result) {

			Logger.i(TAG, "---onSuccess---" + result.toString());

			Logger.i(TAG, "MessageTaskListener");
			DealMessageInfo(result);

		}

		@Override
		public void onError() {
			Logger.i(TAG, "---onError---");
		}

	}

}
