/*
 * Drives GCMIntentService under Robolectric the way a device would: the gcm helper broadcasts a
 * GCM intent, lets the app's receiver start the service and then handles it synchronously. Pushed
 * messages are checked for the notice flag, the notification and the popup under each sound,
 * vibration and noti preference. A registration is followed through to the login page's
 * getDeviceInfo call. DeviceRegistration is exercised against a local HTTP server that answers for
 * the portal's https host through a JVM-wide URL handler.
 */
package com.obrelia.appgate.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	/**
	 * Robolectric gives each test a fresh application, so preferences and notifications start
	 * empty in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The default preferences carry the sound, vib and noti switches the service reads and the
	 * registrationID it stores.
	 */
	private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);

	/** Sends GCM's broadcast as Google's service would and runs the service it starts. */
	private void gcm(Intent broadcast) {
		// GCM sends its broadcasts with the app's package as category; adding it lets the
		// broadcast match the app's receiver as it would on a device.
		app.sendBroadcast(broadcast.addCategory(Const.PACKAGE_NAME));
		// Running the main looper delivers the broadcast, and the receiver then starts the
		// service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// The started intent is handled on this thread by a freshly built service, so its effects
		// are visible as soon as gcm returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	private void push(String msg) {
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg));
	}

	@Test
	public void messageSetsTheNoticeFlagAndShowsNotificationAndPopup() {
		// Fifty characters, more than the 40 the service keeps.
		String msg = "01234567890123456789012345678901234567890123456789";
		push(msg);

		assertTrue(SharedPreferencesManager.getInstance().getBoolean(Const.NOTICE_NEW, false));
		Notification noti = shadowOf(nm).getNotification("mms", 1);
		// Ticker and popup text are the first 40 characters plus "...": here "0123456789" four
		// times, then "...".
		assertEquals(msg.substring(0, 40) + "...", noti.tickerText.toString());
		// Tapping the notification reopens the app through IntroActivity.
		assertEquals(IntroActivity.class.getName(),
				shadowOf(noti.contentIntent).getSavedIntent().getComponent().getClassName());

		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(NotiPopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(msg.substring(0, 40) + "...", popup.getStringExtra(Const.PUSH_MSG));
	}

	@Test
	public void soundAndVibrationFollowThePreferencesAndNotiOffShowsNothing() {
		// Each (sound, vib) pair maps to the notification's defaults bits: (true, true) gives
		// sound and vibrate, (true, false) sound only, (false, false) 0.
		boolean[][] settings = {{true, true}, {true, false}, {false, true}, {false, false}};
		int[] expected = {Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
				Notification.DEFAULT_SOUND, Notification.DEFAULT_VIBRATE, 0};
		for (int i = 0; i < settings.length; i++) {
			defaults.edit().putBoolean("sound", settings[i][0]).putBoolean("vib", settings[i][1]).commit();
			push("AS 접수");
			assertEquals(expected[i], shadowOf(nm).getNotification("mms", 1).defaults);
		}

		// Clearing earlier notifications and started activities makes the two null checks see only
		// what the last push did.
		nm.cancelAll();
		shadowOf(app).clearNextStartedActivities();
		defaults.edit().putBoolean("noti", false).commit();
		push("AS 접수");
		assertNull(shadowOf(nm).getNotification("mms", 1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void registrationIsStoredAndHandedToTheLoginPage() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A fixed device id makes the expected getDeviceInfo call exact.
		shadowOf(tm).setDeviceId("356938035643809");
		gcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-reg"));

		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/login/loginForm.do");
		// The injected call carries 'A', the device id, brand and model ending in '^', the app
		// version and the registration id just received.
		assertEquals("javascript:getDeviceInfo('A', '356938035643809', '" + Build.BRAND + " " + Build.MODEL
				+ "^', '1.0', 'APA91-reg' )", shadowOf(web).getLastLoadedUrl());
		assertEquals(Build.DEVICE, SharedPreferencesManager.getInstance().getString(Const.SP_DEVICE_NAME, ""));
	}

	/**
	 * Static so the server's handler, which runs on the server's own thread, and the test share
	 * them: reply is set before each call and query is read after it.
	 */
	private static String reply;
	private static String query;

	@Test
	public void deviceRegistrationStoresTheIdOnlyForRetval300() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().toString();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		final int port = server.getAddress().getPort();
		// The portal's https host is answered by the local server.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				// getFile keeps path and query, so the request reaches the local server with only
				// scheme, host and port changed.
				return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
			}
		});
		try {
			// The service is only created, never handed an intent; DeviceRegistration is called on
			// it directly.
			GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class).create().get();

			reply = "<result><user_id>kim</user_id><retval>300</retval></result>";
			service.DeviceRegistration(app, "1.0", "D1", "REG1", "phone");
			// devicemodel=A is added by the service; the other parameters come from the call's
			// arguments.
			assertEquals("/registuser.do?task=register&appname=mms&appversion=1.0&deviceuid=D1&devicetoken=REG1"
					+ "&devicename=phone&devicemodel=A", query);
			// Only retval 300 stores the token under registrationID.
			assertEquals("REG1", defaults.getString("registrationID", null));

			// Cleared so the next two calls are judged on their own.
			defaults.edit().clear().commit();
			reply = "<result><user_id>kim</user_id><retval>200</retval></result>";
			service.DeviceRegistration(app, "1.0", "D1", "REG2", "phone");
			assertFalse(defaults.contains("registrationID"));

			reply = "Service Unavailable <";
			service.DeviceRegistration(app, "1.0", "D1", "REG3", "phone");
			// A reply that cannot be parsed shows this toast and stores nothing.
			assertEquals("파싱에 실패하였습니다", ShadowToast.getTextOfLatestToast());
			assertFalse(defaults.contains("registrationID"));
		} finally {
			// Stopping with no delay frees the port even when an assertion failed.
			server.stop(0);
		}
	}
}
