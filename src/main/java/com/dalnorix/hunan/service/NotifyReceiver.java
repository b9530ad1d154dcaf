/*
 * Forwards the long "Time" extra of each received broadcast to the registered ReceiveListerner,
 * using 0 when the extra is missing; with no listener set, the broadcast is ignored.
 */
package com.dalnorix.hunan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyReceiver extends BroadcastReceiver{
	
	public ReceiveListerner listerner = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		long runtime = intent.getLongExtra("Time", 0);
		if(listerner != null){
			listerner.onReceive(runtime);
		}
	}
	
	public void setNotifyListerner(ReceiveListerner listerner){
		this.listerner = listerner;
	}
	
	public interface ReceiveListerner{
		public void onReceive(long time);
	}

}
