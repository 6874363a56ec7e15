/*
 * Receives push events from the GCM base service. onMessage sets a new-notice flag in the app's
 * named preferences and picks out the "msg" extra. setNoti then posts a status-bar notification
 * and opens NotiPopupActivity. onRegistered saves the app version, device id, device name and
 * registration id through SharedPreferencesManager. DeviceRegistration sends these values to the
 * server as a GET request, reads user_id and retval from the XML reply, and stores the
 * registration id in the default preferences when retval is "300".
 */
package com.obrelia.appgate.mms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String tag = "GCMIntentService";

	private String appversion = "";
	private String deviceuid = "";
	private String devicename = "";
	private String user_id = "";
	private String retval ="";
	
	/**
	 * Passes the sender id to the base service; the no-argument constructor supplies SEND_ID.
	 */
	public GCMIntentService(String senderId) {
		super(senderId);

		
	}
	
	public GCMIntentService() {
		this(SEND_ID);
	}
	
	public static final String SEND_ID = "894790408495";

	/**
	 * These are instance fields, so if a message has no "msg" extra, the value left by an earlier
	 * message on this instance, or the empty string, is shown.
	 */
	String gcm_msg = "";
	String gcm_key = "";

	public SharedPreferencesManager pref;

	@Override
	protected void onMessage(Context context, Intent intent) {
		// init only creates the singleton on its first call, so getInstance does not throw after
		// it. edit must come before any put, and commit writes the flag.
		SharedPreferencesManager.init(context, Const.PACKAGE_NAME);
		pref = SharedPreferencesManager.getInstance();
		pref.edit();
		pref.putBoolean(Const.NOTICE_NEW, true);
		pref.commit();

		Bundle bundle = intent.getExtras();
		Iterator<String> iterator = bundle.keySet().iterator();

		// Logs every extra, but only the one whose key is "msg" is kept for display.
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = bundle.get(key).toString();
			Log.d(tag, "onMessage. " + key + " : " + value);
			if ("msg".equals(key)){
				gcm_msg = value;
				gcm_key = key;
			}
		}
		setNoti(context, intent);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(tag, "onError. errorId : " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d(tag, "onRegistered. regId : " + regId);
		// 앱 버전 및 장치 고유 키 보유 단말기 모델명 취득
		try {
			// All four values go into one editor and are written by a single commit. getAppVersion
			// catches its own exceptions, so this catch is not reached through it.
			SharedPreferencesManager.init(context, Const.PACKAGE_NAME);
			pref = SharedPreferencesManager.getInstance();
			pref.edit();
			pref.putString(Const.SP_APP_VERSION, getAppVersion(context));
			pref.putString(Const.SP_DEVICE_ID, getDeviceuid(context));
			pref.putString(Const.SP_DEVICE_NAME, getDeviceName());
			pref.putString(Const.SP_GCM_REG_ID, regId);
			pref.commit();
		}
		catch(NameNotFoundException e) {
			// 예외처리
			e.printStackTrace();
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d(tag, "onUnregistered. regId : " + regId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d(tag, "onRecoverableError. errorId : " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	public void DeviceRegistration(Context context, String appversion, String deviceuid,String regId,String devicename) throws ClientProtocolException, IOException{

		// Fixed parts of the query are task=register, appname=mms and devicemodel=A; the four
		// arguments are concatenated into it as given.
		String lasturl = Const.SERVER_URL+"registuser.do?"+"task=register&appname=mms&"+"appversion="+appversion+"&"+"deviceuid="+deviceuid+"&"+"devicetoken="+regId+"&"+"devicename="+devicename+"&"+"devicemodel=A";

		// A malformed URL throws here, outside the try, and so reaches the caller.
		URL url = new URL(lasturl);
		Log.i("url", lasturl);
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			in = url.openStream();
			parser.setInput(in, null);

			// A START_TAG named user_id or retval sets a flag, and the next TEXT event is stored
			// in the matching field and clears the flag. For example, <retval>300</retval> sets
			// inretval, and the text "300" then becomes retval.
			int parserEvent = parser.getEventType();
			boolean inuserid = false;
			boolean inretval = false;

			while(parserEvent != XmlPullParser.END_DOCUMENT){
				switch(parserEvent){
				case XmlPullParser.START_TAG:
					if(parser.getName().equals("user_id")){
						inuserid = true;		
					}
					else if (parser.getName().equals("retval")) {
						inretval = true;
					}
					break;

				case XmlPullParser.TEXT:
					if (inuserid) {
						user_id = parser.getText();
						inuserid = false;
					}
					else if (inretval) {
						retval = parser.getText();
						inretval = false;
					}
					break;
				}
				parserEvent = parser.next();
			}

		}
		catch (Exception e) {
			// Any failure while opening or parsing shows a toast instead of propagating, and the
			// finally block still closes the stream.
			Toast.makeText(context, "파싱에 실패하였습니다", Toast.LENGTH_SHORT).show();
		}
		finally {
			if (in != null) {
				in.close();
			}
		}

		Log.d("user_id", user_id);
		Log.d("retval", retval);

		// SharedPreference에 GCM 발급한 Registation ID를 저장해 놓는다.
		if("300".equals(retval)){
			SharedPreferences shrdPref = PreferenceManager
					.getDefaultSharedPreferences(context);

			SharedPreferences.Editor editor = shrdPref.edit();
			editor.putString("registrationID", regId);
			editor.commit();

		}
	}

	public void setNoti(Context context, Intent intent){

		SharedPreferences shrdPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Each setting defaults to true when it has not been saved yet.
		boolean isNoti = shrdPref.getBoolean("noti", true);
		boolean isSound = shrdPref.getBoolean("sound", true);
		boolean isVib = shrdPref.getBoolean("vib", true);

		if(isNoti){

			// The gcm_msg field itself is shortened. A 50-character message becomes its first 40
			// characters plus "...", which is 43 characters.
			if(gcm_msg.length() > 40){
				gcm_msg = gcm_msg.substring(0,40) + "...";
			}

			NotificationManager notiMgr = (NotificationManager)context.getSystemService(
					Context.NOTIFICATION_SERVICE);

			// 표시되는 문구
			Notification noti = new Notification(android.R.drawable.stat_notify_error, gcm_msg, System.currentTimeMillis());


			// When both sound and vibration are off, no branch runs and defaults stays as the
			// constructor left it.
			if (isSound && isVib) {
				noti.defaults =Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			}
			else if (isSound && !isVib) {
				noti.defaults = Notification.DEFAULT_SOUND;
			}
			else if (!isSound && isVib) {
				noti.defaults = Notification.DEFAULT_VIBRATE;
			}

			// Tapping the notification opens IntroActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, IntroActivity.class), 0);

			// 로고 적용
			noti.icon = R.drawable.ic_launcher;
			// 알림을 선택하면 자동으로 지워지게 한다.
			noti.flags = Notification.FLAG_AUTO_CANCEL;
			noti.setLatestEventInfo(context, "AS 알림", gcm_msg, contentIntent);

			// Tag "mms" with id 1 replaces any earlier notification from this service;
			// NotiPopupActivity cancels the same pair.
			notiMgr.notify("mms", 1, noti);

			Intent in=new Intent(context,NotiPopupActivity.class);
			// NEW_TASK is needed because the start comes from a service context, not from an
			// activity.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.putExtra(Const.PUSH_MSG, gcm_msg);
			startActivity(in);
		}

	}

	/**
	 * Returns the package's versionName. On any exception it returns whatever appversion already
	 * held, which starts as "".
	 */
	public String getAppVersion(Context context) throws NameNotFoundException {
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			appversion = info.versionName;
		}
		catch (Exception e)
		{
		}
		return appversion;
	}


	/**
	 * Returns the device id reported by TelephonyManager and also keeps it in the deviceuid field.
	 */
	public String getDeviceuid(Context context)
	{
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceuid=tm.getDeviceId();
		return deviceuid;
	}

	/**
	 * Uses the Build.DEVICE value as the device name.
	 */
	public String getDeviceName()
	{
		devicename = Build.DEVICE;
		return devicename;
	}	

}
