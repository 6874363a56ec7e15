/*
 * Builds NotiPopupActivity with a PUSH_MSG extra and works its AlertDialog: confirm must clear the
 * mms notification, finish and open WebViewActivity on the AS notice list, while cancel and Back
 * must only finish.
 */
package com.obrelia.appgate.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotiPopupActivityTest {

	/**
	 * Each call builds a new popup, so one test can check several ways of closing it.
	 */
	private ActivityController<NotiPopupActivity> popup(String msg) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotiPopupActivity.class).putExtra(Const.PUSH_MSG, msg);
		return Robolectric.buildActivity(NotiPopupActivity.class, intent).setup();
	}

	@Test
	public void confirmClearsTheNotificationAndOpensTheAsNoticeList() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification under the tag and id the service uses, so its removal can be checked.
		nm.notify("mms", 1, new Notification());
		NotiPopupActivity activity = popup("새 AS가 접수되었습니다").get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("AS알림", shadowOf(dialog).getTitle().toString());
		assertEquals("새 AS가 접수되었습니다", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Button handlers run through the main looper; idling lets them finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(nm).getNotification("mms", 1));
		assertTrue(activity.isFinishing());
		Intent web = shadowOf(activity).getNextStartedActivity();
		// NEW_TASK with CLEAR_TOP opens the portal, clearing anything above an existing
		// WebViewActivity instead of stacking another.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, web.getFlags());
		WebViewActivity portal = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		// The intent's url makes the portal open the notice list instead of home.
		assertEquals("https://portal.example/notice/asNoticeList.do",
				shadowOf((WebView) portal.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void cancelOrBackClosesThePopup() {
		NotiPopupActivity activity = popup("AS").get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Cancel starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = popup("AS").get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
