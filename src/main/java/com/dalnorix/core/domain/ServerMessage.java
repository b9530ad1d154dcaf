package com.dalnorix.core.domain;

import java.io.Serializable;

/** One message of the server's message box: its id, kind, title, content, date and whether it was read. */
public class ServerMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String type;
	public String title;
	public String content;
	public String date;
	public boolean isRead;

	public String getMessageId() {
		return id;
	}

	public boolean getReadFlag() {
		return isRead;
	}

	public void setReadFlag(boolean read) {
		isRead = read;
	}
}
