package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The server's new messages. */
public class ServerMessageList {
	public ArrayList<ServerMessage> msgList;
}
