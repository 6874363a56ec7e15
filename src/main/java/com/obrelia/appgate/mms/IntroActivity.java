/*
 * Runs once at launch: starts the GCM registration with GCMIntentService's sender id before
 * opening WebViewActivity, then finishes so Back from the portal does not return here.
 */
package com.obrelia.appgate.mms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

/**
 * Launcher: shows the intro, asks GCM for a registration and hands on to the portal home.
 */
public class IntroActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		GCMRegistrar.register(this, GCMIntentService.SEND_ID);

		startActivity(new Intent(this, WebViewActivity.class));
		finish();
	}
}
