/*
 * Static helpers that build views in code. They create image views with Gallery layout params, a
 * plain button, a linear layout and a wrap-content popup window, and they compute a tab width as
 * one fifth of the screen width. Each helper only configures and returns a new view; none of them
 * attaches it to a parent.
 */
package com.obrelia.appgate.mms;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class ViewUtil {
	/**
	 * adjustViewBounds with FIT_XY stretches the image to fill the view bounds, and the Gallery
	 * params size the view to its content.
	 */
	public static ImageView getImageView(Context ctx, int resId) {
		ImageView img = new ImageView(ctx);
		img.setImageResource(resId);
		img.setAdjustViewBounds(true);
		img.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		return img;
	}
	/**
	 * Same as getImageView, but with no bounds adjustment and the default scale type.
	 */
	public static ImageView getImageView2(Context ctx, int resId) {
		ImageView img = new ImageView(ctx);
		img.setImageResource(resId);
		img.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return img;
	}
	/**
	 * Uses integer division and returns the result as a float. A width of 1080 px gives 216.0, and
	 * 1082 px also gives 216.0. With a null context the metrics are never filled in, so the width
	 * is 0 and the result is 0.
	 */
	public static float getTabWidth(Context ctx) {		
		/**
		 * 해당 디바이스에 해상도를 비교하기 위한 변수
		 * 해상도 비교를 통해 해당 디바이스의 대략적인 스펙 판단 가능
		 */
		DisplayMetrics metrics = new DisplayMetrics();
	    int tabWidth;
	    
		if (ctx != null) {
			metrics.setTo(ctx.getResources().getDisplayMetrics());
		}
		int screenWidth = metrics.widthPixels;
		
		Log.i("normal", "( " + metrics.widthPixels + ", " + metrics.heightPixels + " )");
		Log.i("normal", "DPI : " + metrics.xdpi + ", " + metrics.ydpi);
		tabWidth = screenWidth/5 ;
		return tabWidth;
	}
	
	public static ImageView getImageView3(Context ctx, int resId) {
		
		ImageView img = new ImageView(ctx);
		
		
		// On the SHW-M180S model no image resource is set, so the view is empty; on other models
		// it is configured like getImageView.
		if(Build.MODEL.equals("SHW-M180S")){
		}else{
			img.setImageResource(resId);
		}
		img.setAdjustViewBounds(true);
		img.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		return img;
	}
	
	public static Button getButton(Context ctx, String text, android.view.View.OnClickListener listener) {
		Button btn = new Button(ctx);
		btn.setText(text);
		btn.setOnClickListener(listener);
		return btn;
	}
	
	public static LinearLayout getLinearLayout(Context ctx, int orientation) {
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(orientation);
		return layout;
	}
	
	public static PopupWindow getPopupWindow(Context ctx, View view) {
		PopupWindow popup = new PopupWindow(ctx);
		// Sets the popup to wrap its content view in both dimensions.
		popup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setContentView(view);
		return popup;
	}
}
