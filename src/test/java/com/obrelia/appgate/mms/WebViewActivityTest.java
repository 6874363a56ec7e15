/*
 * Exercises WebViewActivity, the portal's WebView shell, by driving its WebViewClient,
 * WebChromeClient and the "toapp" JavaScript interface directly and reading what the shadow
 * WebView last loaded. Before each test the preferences are reset to no stored device id, a
 * pending notice and a GCM token, which later checks rely on. Helpers start the activity with an
 * optional url extra, run bridge methods by reflection and idle the main looper after calls that
 * post UI work.
 */
package com.obrelia.appgate.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Portal pages are checked as paths under this home; urls outside it are not loaded in the
	 * WebView.
	 */
	private static final String HOME = "https://portal.example/";

	private WebViewActivity activity;
	private WebView web;

	@Before
	public void storeNoDevice() {
		// Init before any activity starts, so the activity and these writes use the same file.
		SharedPreferencesManager.init(RuntimeEnvironment.getApplication(), Const.PACKAGE_NAME);
		SharedPreferencesManager pref = SharedPreferencesManager.getInstance();
		pref.edit();
		// NOTICE_NEW is set so the tab test can see tab_2 clear it; the empty device id makes the
		// login page fall back to Build.SERIAL.
		pref.putBoolean(Const.NOTICE_NEW, true);
		pref.putString(Const.SP_DEVICE_ID, "");
		pref.putString(Const.SP_APP_VERSION, "1.0");
		pref.putString(Const.SP_GCM_REG_ID, "TOKEN");
		pref.commit();
	}

	private void start(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		// Without the extra the activity opens home.
		if (url != null) {
			intent.putExtra("url", url);
		}
		activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		web = (WebView) activity.findViewById(R.id.web_view);
	}

	private ShadowWebView page() {
		return shadowOf(web);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * The interface object's class may not be public, so the method is made accessible; idling
	 * afterwards runs the UI changes the bridge posts to the main thread.
	 */
	private void bridge(String name, Class<?> type, Object arg) throws Exception {
		Object toapp = page().getJavascriptInterface("toapp");
		Method method = toapp.getClass().getMethod(name, type);
		method.setAccessible(true);
		method.invoke(toapp, arg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pressBack() {
		// Calls onKeyDown directly, the handler the activity uses for Back.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void finishLoading(String url) {
		// Calls the client's hook as the WebView would when a page ends, then lets posted work
		// run.
		page().getWebViewClient().onPageFinished(web, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensHomeOrAPortalUrlAndClearsTheNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A pending notification under the service's tag and id; opening the portal removes it.
		nm.notify("mms", 1, new Notification());

		start(null);
		assertEquals(HOME, page().getLastLoadedUrl());
		assertNull(shadowOf(nm).getNotification("mms", 1));
		assertTrue(web.getSettings().getJavaScriptEnabled());

		start(HOME + "notice/asNoticeList.do");
		assertEquals(HOME + "notice/asNoticeList.do", page().getLastLoadedUrl());

		// A url outside the portal is ignored and home is loaded instead.
		start("https://elsewhere.example/notice/asNoticeList.do");
		assertEquals(HOME, page().getLastLoadedUrl());
	}

	@Test
	public void tabsLoadTheirPagesAndTab5TogglesTheSubTabs() {
		start(null);
		// tabs and urls pair by index: tab_1 loads home itself, tab_7 a static html list; tab_2,
		// the AS notice list, goes last and clears NOTICE_NEW.
		int[] tabs = {R.id.tab_1, R.id.tab_3, R.id.tab_4, R.id.tab_6, R.id.tab_7, R.id.tab_2};
		String[] urls = {"", "cat/productCode.do", "call/callList.do", "notice/noticeList.do",
				"html/product/listPos.html", "notice/asNoticeList.do"};
		for (int i = 0; i < tabs.length; i++) {
			click(tabs[i]);
			assertEquals(HOME + urls[i], page().getLastLoadedUrl());
		}
		assertFalse(SharedPreferencesManager.getInstance().getBoolean(Const.NOTICE_NEW, true));

		View tabSub = activity.findViewById(R.id.tab_sub);
		// tab_5 toggles the sub-tab row: the first click shows it, the second hides it.
		click(R.id.tab_5);
		assertEquals(View.VISIBLE, tabSub.getVisibility());
		click(R.id.tab_5);
		assertEquals(View.GONE, tabSub.getVisibility());
	}

	@Test
	public void previousButtonGoesBackAndFromTheAsNoticeListGoesHome() {
		start(null);
		page().pushEntryToHistory(HOME);
		page().pushEntryToHistory(HOME + "call/callList.do");
		// With history behind the current page, the previous button calls goBack once.
		click(R.id.bt_prev);
		assertEquals(1, page().getGoBackInvocations());

		web.loadUrl(HOME + "notice/asNoticeList.do");
		// On the AS notice list it loads home instead, so the goBack count stays at 1.
		click(R.id.bt_prev);
		assertEquals(HOME, page().getLastLoadedUrl());
		assertEquals(1, page().getGoBackInvocations());
	}

	@Test
	public void pageLoadsShowTheDialogThenPickTheTitleBarAndBadge() throws Exception {
		start(null);
		View tabSub = activity.findViewById(R.id.tab_sub);
		View titleBar = activity.findViewById(R.id.title_bar);
		View badge = activity.findViewById(R.id.span_noticeCount);
		click(R.id.tab_5);

		// A page start hides the open sub-tabs and shows the loading dialog, which stays until the
		// page finishes.
		page().getWebViewClient().onPageStarted(web, HOME + "call/callList.do", null);
		assertEquals(View.GONE, tabSub.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// After begnumMain reports 4, the finished page shows the badge with that count.
		bridge("begnumMain", int.class, 4);
		finishLoading(HOME + "call/callList.do");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, titleBar.getVisibility());
		assertEquals(R.drawable.titlebar_1, shadowOf(titleBar.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("4", ((TextView) activity.findViewById(R.id.text_noticeCount)).getText().toString());

		// Paths under tran get the second title-bar drawable, callList the first.
		finishLoading(HOME + "tran/raw/rawList.do");
		assertEquals(R.drawable.titlebar_2, shadowOf(titleBar.getBackground()).getCreatedFromResId());

		// Home hides both the title bar and the bottom bar.
		finishLoading(HOME);
		assertEquals(View.GONE, titleBar.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void loginFormGetsTheDeviceInfoWithTheSerialWhenThereIsNoDeviceId() {
		start(null);
		// Finishing the login form injects getDeviceInfo; with the stored id empty, Build.SERIAL
		// takes its place, and 'TOKEN' is the stored GCM registration id.
		finishLoading(HOME + "login/loginForm.do");
		assertEquals("javascript:getDeviceInfo('A', '" + Build.SERIAL + "', '" + Build.BRAND + " "
				+ Build.MODEL + "^', '1.0', 'TOKEN' )", page().getLastLoadedUrl());
	}

	@Test
	public void phoneMailAndOutsideLinksAreLeftToThePhone() {
		start(null);
		WebViewClient client = page().getWebViewClient();
		// tel:, mailto: and hosts outside the portal are claimed by the client and sent out as
		// ACTION_VIEW intents, while the WebView stays on home.
		String[] links = {"tel:0212345678", "mailto:as@portal.example", "https://elsewhere.example/"};
		for (String link : links) {
			assertTrue(client.shouldOverrideUrlLoading(web, link));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link, intent.getDataString());
		}
		assertEquals(HOME, page().getLastLoadedUrl());
		// A portal link is also claimed, but loaded into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, HOME + "cust/listCustInfo.do"));
		assertEquals(HOME + "cust/listCustInfo.do", page().getLastLoadedUrl());
	}

	@Test
	public void backKeyGoesBackInsideAndAsksTwiceBeforeLeavingHome() {
		start(null);
		page().pushEntryToHistory(HOME);
		page().pushEntryToHistory(HOME + "call/callList.do");
		// Inside the portal with history, Back goes back one page.
		pressBack();
		assertEquals(1, page().getGoBackInvocations());

		web.loadUrl(HOME + "notice/asNoticeList.do");
		// From the AS notice list Back goes home, as the previous button does.
		pressBack();
		assertEquals(HOME, page().getLastLoadedUrl());

		// At home the first Back only shows a toast and stays; the second loads the logout action.
		pressBack();
		assertEquals("뒤로가기를 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(HOME, page().getLastLoadedUrl());

		pressBack();
		assertEquals(HOME + "logout/logoutAction.do", page().getLastLoadedUrl());
	}

	@Test
	public void pageAlertAndConfirmBecomeNativeDialogs() {
		start(null);
		// The receiver copies the JsResult's outcome so the test can see the page was told OK.
		final boolean[] confirmed = new boolean[1];
		JsResult alertResult = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				confirmed[0] = result.getResult();
			}
		});
		// Returning true means a native dialog handles the alert and the page waits on the
		// JsResult.
		assertTrue(page().getWebChromeClient().onJsAlert(web, HOME, "저장되었습니다", alertResult));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("저장되었습니다", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);

		// A null receiver is enough because only wasCancelled is read.
		JsResult confirmResult = new JsResult(null);
		page().getWebChromeClient().onJsConfirm(web, HOME, "삭제할까요?", confirmResult);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("취소", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button, labelled 취소, cancels the page's confirm.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(confirmResult).wasCancelled());
	}

	@Test
	public void bridgeSetsTheTitleAndBadgeAndStartsCallsAndScans() throws Exception {
		start(null);
		// The title arrives percent-encoded in UTF-8 and is decoded before it is shown.
		bridge("setTitleToApp", String.class, "%EA%B3%B5%EC%A7%80%EC%82%AC%ED%95%AD");
		assertEquals("공지사항", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

		View badge = activity.findViewById(R.id.span_noticeCount);
		bridge("begnum", int.class, 3);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", ((TextView) activity.findViewById(R.id.text_noticeCount)).getText().toString());
		// A count of 0 hides the badge instead of showing 0.
		bridge("begnum", int.class, 0);
		assertEquals(View.GONE, badge.getVisibility());
		// The page calls the bridge on a thread of its own; the badge changes on the main thread.
		final Thread[] changedOn = new Thread[1];
		((TextView) activity.findViewById(R.id.text_noticeCount)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changedOn[0] = Thread.currentThread();
			}
			public void afterTextChanged(Editable s) {}
		});
		final Object toapp = page().getJavascriptInterface("toapp");
		final Method begnum = toapp.getClass().getMethod("begnum", int.class);
		begnum.setAccessible(true);
		// The bridge is invoked off the main thread and that thread joined; the text changes only
		// once the looper idles, and the watcher records that it changed on the main thread.
		Thread javaBridgeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					begnum.invoke(toapp, 5);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		javaBridgeThread.start();
		javaBridgeThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Looper.getMainLooper().getThread(), changedOn[0]);
		assertEquals("5", ((TextView) activity.findViewById(R.id.text_noticeCount)).getText().toString());

		// callPhone opens a tel: uri with ACTION_VIEW, leaving the dialling to the phone.
		bridge("callPhone", String.class, "0212345678");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());

		// startScan opens activity_menu_3 for a result under request code 1111, which
		// onActivityResult later matches.
		bridge("startScan", String.class, "");
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(activity_menu_3.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(1111, scan.requestCode);
	}

	@Test
	public void scanResultsGoToThePageAndQrSwitchesToTheBarcodeScanner() {
		// Registers a barcode-scanner activity for the SCAN action so the activity's intent
		// resolves under Robolectric.
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
		start(null);

		// Results under 1111 pass ACTIVITY_RESULT to the page's showResult.
		activity.onActivityResult(1111, Activity.RESULT_OK, new Intent().putExtra("ACTIVITY_RESULT", "1234567890"));
		assertEquals("javascript:showResult('1234567890')", page().getLastLoadedUrl());
		// A single quote is escaped with a backslash so the javascript: string stays valid: 12'34
		// becomes 12\'34.
		activity.onActivityResult(1111, Activity.RESULT_OK, new Intent().putExtra("ACTIVITY_RESULT", "12'34"));
		assertEquals("javascript:showResult('12\\'34')", page().getLastLoadedUrl());

		// The value QR is not shown; it starts the barcode scanner's SCAN intent instead.
		activity.onActivityResult(1111, Activity.RESULT_OK, new Intent().putExtra("ACTIVITY_RESULT", "QR"));
		ShadowActivity.IntentForResult qr = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", qr.intent.getAction());

		// receiveResult routes the scanner's reply back under the request code the activity chose,
		// and SCAN_RESULT reaches showResult.
		shadowOf(activity).receiveResult(qr.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "SN-42").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		assertEquals("javascript:showResult('SN-42')", page().getLastLoadedUrl());

		// A scanned NUMBER sends the user back to the digit-reading activity_menu_3.
		activity.onActivityResult(qr.requestCode, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "NUMBER").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		assertEquals(activity_menu_3.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void tabWidthIsAFifthOfTheScreen() {
		Context context = RuntimeEnvironment.getApplication();
		// A null context gives a width of 0 rather than an exception.
		assertEquals(context.getResources().getDisplayMetrics().widthPixels / 5, ViewUtil.getTabWidth(context), 0f);
		assertEquals(0f, ViewUtil.getTabWidth(null), 0f);
	}
}
