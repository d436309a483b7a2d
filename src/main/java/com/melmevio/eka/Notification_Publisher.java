/*
 * Starts MyAlarmService for every broadcast it receives, so each delivery runs one complaint poll
 * and one version check in that service.
 */
package com.melmevio.eka;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Notification_Publisher extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		Intent myIntent = new Intent(context,MyAlarmService.class);
		context.startService(myIntent);
		
	}


}
