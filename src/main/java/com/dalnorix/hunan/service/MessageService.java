/*
 * Keeps one shared instance that passes message add, remove, lookup, clear and write calls on to a
 * MessageDomainDao loaded from the user's private config directory. Each forwarding method does
 * nothing when the dao is absent, or returns null or -1 instead. The two static flags hold
 * edit-mode focus state that callers share.
 */
package com.dalnorix.hunan.service;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.db.dao.MessageDomainDao;
import com.dalnorix.hunan.domain.MessageDomain;

import java.io.File;
import java.util.List;

public class MessageService {
	
	public static final int SHOWMESSAGENUM = 30;

	private static final String TAG = MessageService.class.getSimpleName();
	
	private static MessageService mMessageService = null;
	
	public static boolean focusPosition = false;//在编辑模式下，是否有消息选中
	
	public static boolean focusPositionSelection = false;//在编辑模式下，editbar是否获得选择
    
	private MessageDomainDao dao = null;
	
	private MessageService(){
		init();
	}

	/**
	 * Creates the dao on the first call; every call then reloads its data from the user's private
	 * config path.
	 */
	public void init(){
		if (dao == null) {
			dao = new MessageDomainDao();
			String path = GlobalLogic.getInstance().getUserPrivateConfigPath() + File.separator;
			dao.initData(path);
		}
		String path = GlobalLogic.getInstance().getUserPrivateConfigPath() + File.separator;
		dao.initData(path);
		Logger.i(TAG, "messageservice add path ="+path);
	}
	
	/**
	 * Creates the instance on first use; the constructor runs init, so the dao is loaded before
	 * the instance is returned.
	 */
	public static MessageService getinstance(){
		if(mMessageService == null){
			mMessageService = new MessageService();
		}
		return mMessageService;
	}
	
	public void removeMessage(int _id){
		if(dao != null){
			dao.removeMessageDomain(_id);
		}
	}
	
	public void addMessage(MessageDomain messagedomain){
		if(dao != null){
			dao.addMessageDomain(messagedomain);
			Logger.i(TAG, "addMessage [" + messagedomain.getMessageId() + "]" + messagedomain.getMessageName() + ":"+ ",film_type:"+messagedomain.getVideoType());
		}
	}
	
	/**
	 * Returns null rather than an empty list when there is no dao, so callers must check for null.
	 */
	public List<MessageDomain> findAllMessage(){
		if(dao == null) {
			Logger.i(TAG, "dao is null");
			return null;
		}else{
		return dao.findAllMessageDomain();
		}
	}
	
	public MessageDomain findFirstMessage(int messageId){
		if(dao == null) return null;
		 return dao.findMessageDomain(messageId);
	}
	
	public void clearnMessage(){
		if(dao != null){
			dao.clearnMessageDomain();
		}		
	}
	
	/**
	 * -1 means there is no dao, not that the store is empty.
	 */
	public int getMaxId(){
		return dao == null ? -1 : dao.getMaxMessageId();
	}
	
	public void writeFile(List<MessageDomain> messagedomains){
		if( dao != null ){
			dao.writemessagetoFile( messagedomains );
		}
	}
	
}
