package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the receiver of Google's GCM client library (gcm.jar), which no registry serves.
 * GCM's broadcasts reach it, and it hands each one on to the app's <package>.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Unlike gcm.jar, this starts the service without holding a wake lock.
		context.startService(intent);
		setResult(Activity.RESULT_OK, null, null);
	}
}
