/*
 * Hosts the portal web app in a single WebView and wraps it with native parts: a bottom tab bar, a
 * title bar and a notice badge. Only URLs beginning with Const.SERVER_URL load inside the view,
 * and any other link goes to the system through ACTION_VIEW. Each page start shows a spinner and
 * collapses the sub tab row. Each page finish hides the spinner and picks the bar style from the
 * URL through changeLayout. Pages call back through the toapp JavaScript bridge, and scan results
 * return through onActivityResult into the page's showResult function.
 */
package com.obrelia.appgate.mms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.URLDecoder;
import java.util.List;

public class WebViewActivity extends Activity {

	private ProgressDialog	progDialog		= null;
	/**
	 * Mirrors whether tab_sub is shown; tab_5 toggles it and every page start resets it to false
	 * together with hiding the row.
	 */
	private boolean			sub_tab_chk		= false;
	private boolean			notice_new		= false;
	private String			viewType		= "";	//"" 타이틀바 없음;"1","2" 타이틀바 종류
	private String			productCode		= "";

	private String			os_type			= "A";
	private String			device_uid		= "";
	private String			device_name		= "";
	private String			app_version		= "";
	private String			token			= "";

	private ImageButton		bt_prev;

	private ImageButton		tab_1, tab_2, tab_3, tab_4, tab_5, tab_6, tab_7;
	private LinearLayout	tab_sub;
	private FrameLayout		span_asNoticeCount;
	private TextView		text_asNoticeCount;
	private FrameLayout		title_bar;
	private TextView		title_text;

	private LinearLayout	bottom_layout;
	/**
	 * Badge count last reported by the page through begnumMain or begnum; changeLayout re-applies
	 * it whenever the bars become visible, and zero hides the badge.
	 */
	private int				asNoticeCount;
	/**
	 * Set only on the final back step; onPageFinished checks it so that the logout page's
	 * completion ends the app instead of updating the layout.
	 */
	private boolean			backPressFinish;
	/**
	 * True after lastPageEvent has warned once; any page start clears it, so both back presses
	 * must happen on the same page.
	 */
	private boolean			isFinish;

	private SharedPreferencesManager pref;

	private WebView			web_view;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Notification 메시지 삭제
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification with tag "mms" and id 1 as soon as this screen opens.
		nm.cancel("mms", 1);

		super.setContentView(R.layout.webview_layout);

		// init must run before getInstance; the device id, name, app version and token read below
		// feed the login page's getDeviceInfo call in changeLayout.
		SharedPreferencesManager.init(getApplicationContext(), Const.PACKAGE_NAME);
		pref = SharedPreferencesManager.getInstance();

		/* LAYOUT*/
		bt_prev = (ImageButton) findViewById(R.id.bt_prev);
		tab_1 = (ImageButton) findViewById(R.id.tab_1);
		tab_2 = (ImageButton) findViewById(R.id.tab_2);
		tab_3 = (ImageButton) findViewById(R.id.tab_3);
		tab_4 = (ImageButton) findViewById(R.id.tab_4);
		tab_5 = (ImageButton) findViewById(R.id.tab_5);
		tab_6 = (ImageButton)findViewById(R.id.tab_6);
		tab_7 = (ImageButton)findViewById(R.id.tab_7);
		tab_sub = (LinearLayout) findViewById(R.id.tab_sub);
		span_asNoticeCount = (FrameLayout)findViewById(R.id.span_noticeCount);
		text_asNoticeCount = (TextView)findViewById(R.id.text_noticeCount);

		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		// Exposes AndroidBridge to page scripts as toapp; it is how a page sets the title and
		// badge, starts a scan or dials.
		web_view.addJavascriptInterface(new AndroidBridge(), "toapp");
		web_view.getSettings().setAppCacheEnabled(true);
		web_view.setWebViewClient(webViewClient);
		web_view.setWebChromeClient(new CustomWebChromeClient());

		web_view.getSettings().setBuiltInZoomControls(true);
		// Built-in zoom stays on for pinch gestures, while disableControls hides the on-screen
		// zoom buttons.
		disableControls();

		title_text = (TextView)findViewById(R.id.title_text);
		title_bar = (FrameLayout)findViewById(R.id.title_bar);
		bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);

		notice_new = pref.getBoolean(Const.NOTICE_NEW,false);
		device_uid = pref.getString(Const.SP_DEVICE_ID,"");
		device_name = pref.getString(Const.SP_DEVICE_NAME,"");
		app_version = pref.getString(Const.SP_APP_VERSION,"");
		token = pref.getString(Const.SP_GCM_REG_ID,"");

		tab_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				web_view.loadUrl(Const.SERVER_URL);
			}
        });

		tab_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the stored new-notice flag with an edit, put, commit sequence before
				// opening the notice page.
				pref.edit();
				pref.putBoolean(Const.NOTICE_NEW, false);
				pref.commit();
				web_view.loadUrl(Const.SERVER_URL + Const.URL_AS_NOTICE);
			}
        });

		tab_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				web_view.loadUrl(Const.SERVER_URL + Const.URL_PRODUCT_CODE);
			}
        });

		tab_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				web_view.loadUrl(Const.SERVER_URL + Const.URL_CALL_LIST);
			}
        });

		tab_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(sub_tab_chk) {
					tab_sub.setVisibility(View.GONE);
					sub_tab_chk = false;
				} else {
					tab_sub.setVisibility(View.VISIBLE);
					sub_tab_chk = true;
				}
			}
        });

		tab_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				web_view.loadUrl(Const.SERVER_URL + Const.URL_NOTICE);
			}
		});

		tab_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				web_view.loadUrl(Const.SERVER_URL + Const.URL_PRODUCT_MAIN);
			}
		});

		bt_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String curUrl = web_view.getUrl();

				// From the notice list, going back jumps to the portal root instead of walking
				// history.
				if (curUrl != null && curUrl.contains("asNoticeList")) {
					web_view.loadUrl(Const.SERVER_URL);
				} else {
					web_view.goBack();
				}
			}
        });

		String url = Const.SERVER_URL;

		Bundle bundle = super.getIntent().getExtras();

		if(bundle != null) {
			String extraUrl = bundle.getString("url");
			// An extra url is used only if it starts with the portal prefix; a missing or outside
			// URL leaves the root as the first page, so SERVER_URL + "x" loads while a tel: URL is
			// ignored.
			if (isPortalUrl(extraUrl)) {
				url = extraUrl;
			}
		}

		Log.e("mms", "mms first url => " + url);

		web_view.loadUrl(url);
	}

	//백버튼 처리
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		boolean result = true;

		// Back handling has three stages: on an inner page it goes back (or to the root from the
		// notice list); on the root, main.do or a login page the first press warns, and a second
		// press with no page start in between loads the logout action and sets backPressFinish.
		// Other keys go to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			final String curUrl = web_view.getUrl();

			if (curUrl != null && !curUrl.equals(Const.SERVER_URL)
					&& !curUrl.contains("main.do")
					&& !curUrl.contains("/login/")) {

				if (curUrl.contains("asNoticeList")) {
					web_view.loadUrl(Const.SERVER_URL);
				} else {
					web_view.goBack();
				}
			} else if (!isFinish) {
				lastPageEvent();
			} else {

				backPressFinish = true;
				// The activity is not finished here; onPageFinished does that once the logout page
				// has loaded.
				web_view.loadUrl(Const.SERVER_URL + "logout/logoutAction.do");
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private WebViewClient webViewClient = new WebViewClient() {


		/**
		 * 특정 호출을 할 때 웹뷰에서 그 호출을 실행시킬 지, 앱으로 넘겨 기본 앱이 처리하게 할 지
		 * @param view WebView
		 * @param url String
		 * @return boolean
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true in both branches means the WebView never navigates on its own; portal
			// URLs are loaded explicitly and everything else is offered to another app.
			if (isPortalUrl(url)) {
				view.loadUrl(url);
			} else {
				// tel:, mailto: 와 포털 밖의 주소(toapp 브리지가 없음)는 기본 앱이 처리
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		/**
		 * 페이지 로딩이 시작될 때를 정의
		 * @param view WebView
		 * @param url String
		 * @param favicon Bitmap
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			System.out.println("url => " + url);

			tab_sub.setVisibility(View.GONE);
			sub_tab_chk = false;

			isFinish = false;
			// showProgressDialog keeps a dialog already on screen, so redirects that start several
			// pages show one spinner.
			showProgressDialog(WebViewActivity.this);

		}

		public void onReceivedError(WebView view, int errorcode, String description, String failingurl) {

		}

		/**
		 * 페이지 로딩이 완료가 될 때를 정의
		 * @param view WebView
		 * @param url String
		 */
		@Override
		public void onPageFinished(final WebView view, final String url) {

			// After the final back press the logout page's finish kills the process and closes the
			// activity; otherwise the layout follows the new URL.
			if (backPressFinish) {

				killProcess(WebViewActivity.this);
				finish();
			} else {

				changeLayout(url);
				hideProgressDialog();
				System.out.println("페이지 로딩끝났다.....");
			}
		}
	};

	/**
	 * 웹뷰의 줌 컨트롤 버튼을 숨김
	 */
	@SuppressLint("NewApi")
	private void disableControls() {
		// From HONEYCOMB on a setting hides the zoom buttons; older versions reach the
		// ZoomButtonsController by reflection, and any exception there leaves the buttons shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			web_view.getSettings().setDisplayZoomControls(false);
		} else {
			try {
				ZoomButtonsController zoom_controll = (ZoomButtonsController) web_view.getClass()
						.getMethod("getZoomButtonsController").invoke(web_view, null);
				zoom_controll.getContainer().setVisibility(View.GONE);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 마지막페이지에서 뒤로가기가 동작하지 않게 처리
	 */
	private void lastPageEvent() {

		// Only arms the exit: the toast asks for another press, and isFinish makes the next back
		// press log out.
		Toast.makeText(WebViewActivity.this, "뒤로가기를 한번 더 누르면 종료됩니다.", Toast.LENGTH_LONG).show();
		isFinish = true;
	}

	/**
	 * App을 강제로 종료시킴
	 * @param context
	 */
	public void killProcess(Context context) {

		// Below FROYO the package's background processes are killed at once. Otherwise a thread
		// named Process Killer polls the running process list for this app's own process name,
		// yields while its importance is below IMPORTANCE_BACKGROUND, and calls
		// killBackgroundProcesses once it reaches that level or higher.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {

			ActivityManager am;
			am = (ActivityManager) super.getSystemService(ACTIVITY_SERVICE);
			am.killBackgroundProcesses(super.getPackageName());
		} else {

			new Thread(new Runnable() {
				public void run() {

					ActivityManager am;
					am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					String myProc = getApplicationInfo().processName;
					for (;;) {
						List<ActivityManager.RunningAppProcessInfo> procList;
						procList = am.getRunningAppProcesses();
						for (ActivityManager.RunningAppProcessInfo proc : procList) {
							if (proc.processName.equals(myProc)) {
								if (proc.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									am.killBackgroundProcesses(getPackageName());
								} else {
									// 아직 백그라운드가 아니면 우선 다른 스레드에 순서 양보.
									Thread.yield();
								}
								// Stops scanning the list once the own process is found; the outer
								// loop then polls again.
								break;
							}
						}
					}
				}
			} , "Process Killer").start();
		}
	}

	/**
	 * 페이지에 따라 Layout을 처리
	 * @param sUrl String
	 */
	@SuppressLint("NewApi")
	public void changeLayout(String sUrl){

		Log.e("mms", "changeLayout() url = " + sUrl);

		// viewType is rebuilt from URL substrings in order: login pages get no bars, then the type
		// 1 group, then the type 2 group. The first match wins, so ".../cust/listCustInfo.do" gets
		// "1" although it also contains "/cust/". An unmatched URL keeps it empty and hides both
		// bars.
		viewType = "";

		if(sUrl.contains("/login/")){

			if(sUrl.contains("/login/loginForm.do") && isPortalUrl(sUrl)){ //login폼이 아닌 경우는 Javascript 안함

				Log.e("mms","mms token =>" + token);

				// A device id missing from preferences falls back to TelephonyManager.getDeviceId,
				// then to Build.SERIAL when that is null or empty; the result is kept in the field
				// only, not written to preferences.
				if("".equals(device_uid)){

					TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String temp_device_uid = telManager.getDeviceId();

					if(temp_device_uid == null || "".equals(temp_device_uid)){

						temp_device_uid = Build.SERIAL;
					}

					device_uid = temp_device_uid;
				}

				// Calls the page's getDeviceInfo with OS type, device id, the brand-model-version
				// string, app version and push token, each inside a single-quoted literal.
				web_view.loadUrl("javascript:getDeviceInfo('" + os_type + "', '" +  device_uid + "', '" + getDeviceInfo() + "', '" + app_version + "', '" + token  + "' )");
			}

		} else if(sUrl.contains("call/callList.do")

				|| sUrl.contains("product")
				|| sUrl.contains("/notice/")
				|| sUrl.contains("cust/listCustInfo.do")
				|| sUrl.contains("processBySerialNo.do")) {

			viewType = "1";

		} else if(sUrl.contains("tran/raw/rawList.do")
				|| sUrl.contains("/cust/")
				|| sUrl.contains("/cat/")
				|| sUrl.contains("/tran/")
				|| sUrl.contains("/monthly/") ){

			viewType = "2";
		}

		// View changes are posted to the UI thread; the badge is refreshed from asNoticeCount here
		// because begnumMain may have changed it while the bars were hidden.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if("".equals(viewType)){
					bottom_layout.setVisibility(View.GONE);
					title_bar.setVisibility(View.GONE);
				} else {
					bottom_layout.setVisibility(View.VISIBLE);
					title_bar.setVisibility(View.VISIBLE);
					title_bar.setBackgroundResource((viewType.equals("1")) ? R.drawable.titlebar_1 : R.drawable.titlebar_2);

					if (asNoticeCount == 0) {
						span_asNoticeCount.setVisibility(View.GONE);
					} else {
						span_asNoticeCount.setVisibility(View.VISIBLE);
						text_asNoticeCount.setText(String.valueOf(asNoticeCount));
					}
				}
			}
		});
	}

	/**
	 * 프로그래스바 Dialog 내용을 정의
	 * @param ctx Context
	 */
	private void showProgressDialog(Context ctx) {
		// A new dialog is built only when none is showing, so repeated page starts do not stack
		// spinners.
		if (progDialog == null || !progDialog.isShowing()) {
			progDialog = new ProgressDialog(ctx);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setMessage("로딩중입니다...");
			progDialog.show();
		}
	}

	/**
	 * 프로그래스바 Dialog 삭제
	 */
	private void hideProgressDialog() {

		// Nulling the reference lets the next page start build a fresh dialog; a second call does
		// nothing.
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses any spinner when the activity leaves the screen.
		hideProgressDialog();
	}

	/**
	 * 1. Javascript를 호출 하기 위한 객체
	 * 2. Javascript를 받는 함수 정의
	 */
	private class AndroidBridge {

		/**
		 * Titles arrive URL-encoded as UTF-8; a decoding failure is swallowed and the title stays
		 * as it was. Bridge calls run off the UI thread, so the text is set through runOnUiThread.
		 */
		public void setTitleToApp(final String title) {

			try {
				final String decodedTitle = URLDecoder.decode(title, "utf-8");

				Log.d("mms", "setTitleToApp(" + decodedTitle + ")");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						title_text.setText(decodedTitle);
					}
				});
			} catch (Exception e) {

			}
		}

		public void startScan(final String url){

			// Opens activity_menu_3 with request code Const.PRODUCT_CODE; its result is handled in
			// onActivityResult.
			Intent intent = new Intent(WebViewActivity.this, activity_menu_3.class);
			startActivityForResult(intent, Const.PRODUCT_CODE);
		}

		public void begnumMain(int noticeCount) {
			// Stores the count without touching views; the badge shows it on the next
			// changeLayout.
			asNoticeCount = noticeCount;
		}

		public void begnum(final int noticeCount) {

			// Stores the count and updates the badge at once; zero hides it.
			begnumMain(noticeCount);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (noticeCount == 0) {
						span_asNoticeCount.setVisibility(View.GONE);
					} else {
						span_asNoticeCount.setVisibility(View.VISIBLE);
						text_asNoticeCount.setText(String.valueOf (noticeCount));
					}
				}
			});
		}

		public void callPhone(final String phoneNum) {
			// Builds a tel: URI from the given number and hands it to ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
			startActivity(intent);
		}
	}

	/**
	 * Webview 내부 Javascript 의 alert, confirm 처리
	 */
	private class CustomWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			// Shows the page's alert as a native dialog; returning true tells the WebView it is
			// handled, and the page waits until result.confirm() runs.
			new AlertDialog.Builder(WebViewActivity.this).setTitle("알림").setMessage(message).setPositiveButton("확인", new AlertDialog.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {

					result.confirm();
				}
			}).show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			// OK maps to result.confirm() and the cancel button to result.cancel(), which the page
			// sees as its confirm() returning true or false.
			new AlertDialog.Builder(WebViewActivity.this).setTitle("알림").setMessage(message).setPositiveButton("확인", new AlertDialog.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {

					result.confirm();
				}
			}).setNegativeButton("취소", new AlertDialog.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {

					result.cancel();
				}
			}).show();

			return true;
		}
	}

	/**
	 * IntentIntegrator.initiateScan callback
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent intent) {

		hideProgressDialog();

		// Only RESULT_OK is handled. Request code Const.PRODUCT_CODE carries a value from
		// activity_menu_3: "QR" starts a zxing scan, anything else goes to the page. Any other
		// code is parsed as a zxing result: "NUMBER" reopens activity_menu_3 and other contents go
		// to the page, so the two screens can hand off to each other.
		if (resultCode == Activity.RESULT_OK) {

			if (reqCode == Const.PRODUCT_CODE) {

				String val = intent.getStringExtra(Const.PRODUCT_CODE_RESULT);

				if ("QR".equals(val)) {
					new IntentIntegrator(this).initiateScan();
				} else {

					// escapeJs keeps the value inside the single-quoted literal passed to
					// showResult.
					web_view.loadUrl("javascript:showResult('" + escapeJs(val) + "')");
				}

			} else {

				IntentResult result = IntentIntegrator.parseActivityResult(reqCode, resultCode, intent);
				Log.d("barcode scan", result.getContents() + " [" + result.getFormatName() + "]");

				String val = result.getContents();

				if ("NUMBER".equals(val)) {
					Intent scanIntent = new Intent(this, activity_menu_3.class);
					startActivityForResult(scanIntent, Const.PRODUCT_CODE);

				} else {
					web_view.loadUrl("javascript:showResult('" + escapeJs(val) + "')");
				}
			}
		}
	}

	/**
	 * Javascript 문자열 리터럴 안에 넣을 값을 이스케이프
	 * @param value String
	 * @return String
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the ones added for quotes and line breaks are not
		// doubled again: a'b becomes a\'b and a\b becomes a\\b. A null input returns null, which
		// the callers' string concatenation turns into the text null.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static boolean isPortalUrl(String url) {
		// A plain prefix test on the string; null is rejected, so callers need no null check of
		// their own.
		return url != null && url.startsWith(Const.SERVER_URL);
	}

	/**
	 * 단말 제조사, 모델명과 OS 버전 구하기
	 * @return String
	 */
	private String getDeviceInfo() {

		int version_i = Build.VERSION.SDK_INT;
		String version = "";

		// Names SDK levels up to JELLY_BEAN_MR1; any newer level leaves version empty.
		switch (version_i) {
		case Build.VERSION_CODES.BASE_1_1:
			version = "? 1.1";
			break;
		case Build.VERSION_CODES.CUPCAKE:
			version = "Cupcake 1.5";
			break;
		case Build.VERSION_CODES.DONUT:
			version = "Donut 1.6";
			break;
		case Build.VERSION_CODES.ECLAIR:
			version = "Eclair 2.0";
			break;
		case Build.VERSION_CODES.ECLAIR_0_1:
			version = "Eclair 2.0.1";
			break;
		case Build.VERSION_CODES.ECLAIR_MR1:
			version = "Eclair 2.1";
			break;
		case Build.VERSION_CODES.FROYO:
			version = "Froyo 2.2";
			break;
		case Build.VERSION_CODES.GINGERBREAD:
			version = "Gingerbread 2.3-2.3.2";
			break;
		case Build.VERSION_CODES.GINGERBREAD_MR1:
			version = "Gingerbread 2.3.3-2.3.4";
			break;
		case Build.VERSION_CODES.HONEYCOMB:
			version = "Honeycomb 3.0";
			break;
		case Build.VERSION_CODES.HONEYCOMB_MR1:
			version = "Honeycomb 3.1";
			break;
		case Build.VERSION_CODES.HONEYCOMB_MR2:
			version = "Honeycomb 3.2";
			break;
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			version = "Ice Cream Sandwich 4.0";
			break;
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			version = "Ice Cream Sandwich 4.0.3-4.0.4";
			break;
		case Build.VERSION_CODES.JELLY_BEAN:
			version = "Jelly Bean 4.1";
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR1:
			version = "Jelly Bean 4.2";
			break;

		default:
			break;
		}

		// The result is brand, space, model, caret, version: brand X and model Y on JELLY_BEAN
		// give "X Y^Jelly Bean 4.1", and on a newer level "X Y^".
		return Build.BRAND.concat(" ").concat(Build.MODEL) + "^" + version;
	}
}
