/*
 * Maps a builder type constant to a new IFactoryBroadcastCommandBuilder for common, TCL or HMD
 * broadcasts. Each call creates a fresh builder, and any other type value yields null, so callers
 * must handle a null result.
 */
package com.dalnorix.core.broadcastutils;

public class BroadcastFactoryManager {
	public final static int TYPE_COMMON_COMMAND_BUILDER	= 0;
	public final static int TYPE_TCL_COMMAND_BUILDER	= 1;
	public final static int TYPE_HMD_COMMAND_BUILDER	= 2;

	public static IFactoryBroadcastCommandBuilder getInstance(int type) {
		IFactoryBroadcastCommandBuilder instance = null;
		switch (type) {
		case TYPE_COMMON_COMMAND_BUILDER:
			instance = new CommonBroadcastCommandBuilder();
			break;
		case TYPE_TCL_COMMAND_BUILDER:
			instance = new TCLBroadcastCommandBuilder();
			break;
		case TYPE_HMD_COMMAND_BUILDER:
			instance = new HMDBroadcastCommandBuilder();
			break;
		default:
			break;
		}
		return instance;
	}
}
