/*
 * Starts IntroActivity and checks, in order, the GCM REGISTER service intent with its sender id,
 * the hand-off to WebViewActivity and that the intro finishes. The WebViewActivity built from that
 * same intent, which has no url extra, must load the portal home.
 */
package com.obrelia.appgate.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void startRegistersWithGcmAndOpensThePortalHome() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		// The register request is a started service intent, which Robolectric records instead of
		// delivering.
		Intent register = app.getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("894790408495", register.getStringExtra("sender"));

		Intent portal = app.getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), portal.getComponent().getClassName());
		// The intro finishes itself right after starting the portal.
		assertTrue(intro.isFinishing());

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, portal).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web_view);
		assertEquals("https://portal.example/", shadowOf(view).getLastLoadedUrl());
	}
}
