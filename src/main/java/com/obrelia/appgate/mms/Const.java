/*
 * Central constants for the app: paths that are appended to SERVER_URL, request codes, preference
 * and intent-extra keys, and a few mutable static fields that act as app-wide shared state.
 * GCMIntentService and NotiPopupActivity read the push keys, the preference keys and the server
 * paths from here.
 */
package com.obrelia.appgate.mms;

import android.content.Intent;

public class Const {
	/* URL */
	public static final String SERVER_URL = "https://portal.example/";
	public static final String URL_LOGIN = "/login/";
	public static final String URL_MAIN = "main.do";
	public static final String URL_PRODUCT = "html/product";
	public static final String URL_PRODUCT_MAIN = "html/product/listPos.html";
	public static final String URL_CALL_LIST = "call/callList.do";
	public static final String URL_CUST_INFO = "cust/viewCustInfo.do";
	public static final String URL_CUST = "cust/listCustInfo.do";
	public static final String URL_CAT_INFO = "cat/listCatInfo.do";
	public static final String URL_CAT_CREDIT = "cat/listCreditMbr.do";
	public static final String URL_ADDOTHFROM_CODE = "cat/addOthForm.do";
	public static final String URL_NOTICE = "notice/noticeList.do";
	public static final String URL_NOTICE_VIEW = "notice/noticeDetailView.do";
	public static final String URL_AS_NOTICE = "notice/asNoticeList.do";
	public static final String URL_PRODUCT_CODE = "cat/productCode.do";
	public static final String URL_RAW_LIST = "tran/raw/rawList.do";
	public static final String URL_MON_LIST = "tran/monthly/monthlyList.do";


	/* PRODUCT_CODE */
	public static final int PRODUCT_CODE = 1111;
	public static final int PRODUCT_BAR_CODE = 2222;
	public static final String PRODUCT_CODE_RESULT = "ACTIVITY_RESULT";
	/**
	 * One Intent instance created when the class loads and shared by every caller that uses it.
	 */
	public static final Intent Before_Intent = new Intent();
	/**
	 * Mutable and static, so any class can change it; it starts as "menu_1".
	 */
	public static  String tabId_before = "menu_1";

	/* PUSH_MESAGE_COUNT */
	public static final String NOTICE_NEW = "NOTICE_NEW";
	/**
	 * Intent-extra key that GCMIntentService uses to pass the trimmed message to
	 * NotiPopupActivity.
	 */
	public static final String PUSH_MSG = "PUSH_MSG";


	/**
	 * Mutable static holders that start as null.
	 */
	public static String recognizedText = null;
	public static String resultText = null;

	/**
	 * Keys that onRegistered writes into the preferences file named by PACKAGE_NAME.
	 */
	public static final String SP_APP_VERSION = "SP_APP_VERSION";
	public static final String SP_DEVICE_ID = "SP_DEVICE_ID";
	public static final String SP_DEVICE_NAME = "SP_DEVICE_NAME";
	public static final String SP_GCM_REG_ID = "SP_GCM_REG_ID";
	
	// 플레이스토어의 PACKAGE NAME
	public static final String PACKAGE_NAME = "com.obrelia.appgate.mms";
}
