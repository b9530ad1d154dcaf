/*
 * Contract for converting a received broadcast Intent into a Command, where null means no command
 * applies.
 */
package com.dalnorix.core.broadcastutils;

import android.content.Context;
import android.content.Intent;

import com.dalnorix.core.commands.Command;

public interface IFactoryBroadcastCommandBuilder {
	public abstract Command buildCommand(Context context, Intent intent);
}
