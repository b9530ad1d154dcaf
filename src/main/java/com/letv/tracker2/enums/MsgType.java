package com.letv.tracker2.enums;

/**
 * msg type of messages to be sent to svr
 * 
 */
public enum MsgType {
	/** heart-beat message */
	Heartbeat(0),
	/** service error message */
	SEMSError(1),
	// recorded log of service such as debug log
	LogFile(2),
	Environment(3),
	// message for app info, such as installed time, ID of app
	App(4),
	// message for app event info, such as launch/download/update/delete
	Event(5),
	// message for video play info
	VideoPlay(6),
	// message for music play info
	MusicPlay(7),
	Widget(8),

	Batch(9),
	EvtMsg(10),
	PlayMsg(11),
	
	CmpsApp(132),
	CmpsEvent(133),
	CmpsPlay(134),
	CmpsMusicPlay(135),
	CmpsWidget(136),
	CmpsBatch(137),
	

	ItvEvent(16),
	// unknown type
	Unknown(-1);

	private byte code;

	/**
	 * The cast keeps the low 8 bits, so 132..137 are stored as -124..-119 and Unknown as -1.
	 */
	private MsgType(int value) {
		code = (byte) value;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Compares signed bytes, so a raw 0x84 read from a stream matches CmpsApp. Any unmatched byte
	 * returns Unknown.
	 */
	public static MsgType parse(byte byt) {
		for (MsgType msgType : MsgType.values()) {
			if (msgType.getCode() == byt) {
				return msgType;
			}
		}
		return Unknown;
	}

}
