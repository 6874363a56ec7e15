/*
 * Shows a pushed message in a dialog over a dimmed, lock-screen-capable window. It is started by
 * GCMIntentService.setNoti with the text in the PUSH_MSG extra. Confirm clears the status-bar
 * notification and opens WebViewActivity on the AS notice list. Cancel, and the back key, just
 * close the activity.
 */
package com.obrelia.appgate.mms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class NotiPopupActivity extends Activity{



	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window 옵션 :: PopupActivity 포커싱
		this.getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		);

		this.setContentView(R.layout.noti_layout);

		FrameLayout mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		// An alpha of 150 out of 255 leaves the frame background partly see-through.
		mainFrame.getBackground().setAlpha(150);

		Intent intent = getIntent();
		String msg = intent.getStringExtra(Const.PUSH_MSG);

		/* Popup Dialog */
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("AS알림");
		dlg.setMessage(msg);
		dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				// Uses the same tag and id as the notify call in GCMIntentService, so it removes
				// exactly that notification.
				notiManager.cancel("mms", 1);

				Intent in = new Intent(NotiPopupActivity.this,WebViewActivity.class);
				// CLEAR_TOP removes activities above an existing WebViewActivity in the task, so
				// that instance gets the url extra.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("url", Const.SERVER_URL+Const.URL_AS_NOTICE);
				startActivity(in);
				finish();
			}
		});
		dlg.show();
	}

	@Override
	public void onBackPressed() {
		// Finish
		finish();
	}
}
