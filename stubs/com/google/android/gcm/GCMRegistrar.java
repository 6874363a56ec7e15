package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the registrar of Google's GCM client library (gcm.jar), which no registry serves.
 * It sends GCM's REGISTER request; GCM answers with a REGISTRATION broadcast.
 */
public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		// gcm.jar's register accepts several sender ids; this sends exactly one.
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}
}
