package com.obrelia.appgate.mms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
  ******************************************************************************
  * @file   : activity_menu_3.java                                                  
  * @brief  : 제품의 자번호 카메라 스캔 화면 클래스
  ******************************************************************************  
*/
public class activity_menu_3 extends Activity {

	private void __________override(){}
	
	public boolean ocrOk = true;
	ImageButton detect_number, detect_qr, bt_retry, bt_cancel, bt_confirm;
	FrameLayout.LayoutParams params;
	ImageView capture_view;
	TesserRunnable tesser;
	Thread thread_tesser;
	public CameraView   _cameraView;
	FrameLayout cam_view;
	static TextView result_text, input_serial;
	public static final String lang = "eng";
	public static final String DATA_PATH = Environment.getExternalStorageDirectory().toString() + "/SmartMMS/";
	View mView;
	private ProgressDialog progDialog;
	private Bitmap temp_bitmap;
	private boolean isShutter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		/*
		 *  override: pre-defined method
		 */
		setContentView(R.layout.activity_menu_3);
		result_text = (TextView)findViewById(R.id.result_text);
		input_serial = (TextView)findViewById(R.id.input_serial);
		
		detect_number = (ImageButton)findViewById(R.id.detect_number);
		detect_qr = (ImageButton)findViewById(R.id.detect_qr);
		bt_retry = (ImageButton)findViewById(R.id.bt_retry);
		bt_cancel = (ImageButton)findViewById(R.id.bt_cancel);
		bt_confirm = (ImageButton)findViewById(R.id.bt_confirm);
		
		cam_view = (FrameLayout)findViewById(R.id.cam_view);
		capture_view = (ImageView)findViewById(R.id.capture_view);
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		call_cam();
		
		bt_retry.setOnClickListener(new OnClickListener() {         //재촬영
            public void onClick(View v) {
            	// isShutter decides what this button does: after the shutter has fired it restarts
            	// the preview, otherwise it takes a picture if the camera is open. shutterCallback sets
            	// it to true, and call_cam and recall_cam reset it to false.
            	if(isShutter){
            		recall_cam();
            	}else if(_cameraView._camera != null){
            		// The dialog is shown and the preview hidden before takePicture, so the image
            		// view is visible while the JPEG is handled.
            		showProgressDialog(activity_menu_3.this);
            		cam_view.setVisibility(View.GONE);
    				capture_view.setVisibility(View.VISIBLE);
    				_cameraView._camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            	}
            }
		});
		
		bt_cancel.setOnClickListener(new OnClickListener() {        //나가기
            public void onClick(View v) {
            	finishActivity(null);
            }
		});
		
		bt_confirm.setOnClickListener(new OnClickListener() {      //확인(시리얼넘버입력)
            public void onClick(View v) {
            	finishActivity(input_serial.getText().toString());
            }
		});
		
		detect_qr.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	gotoQR();
            }
		});
		
		detect_number.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	recall_cam();
            }
		});
		
	}
	
	/**
	 * onResume 
	 */
	@Override
	protected void onResume() {
	    super.onResume();
    	// OpenCV loading is requested again on every resume.
    	OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_3, this, mOpenCVCallBack);
    	// onPause released the camera and dropped its view, so a new view opens it again.
    	if (_cameraView == null) {
    		_cameraView = new CameraView(this);
    		cam_view.removeAllViews();
    		cam_view.addView(_cameraView);
    	}
	}
	
	/**
	 * onPause 
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    // The camera is released here so it is not held while the activity is in the background.
	    if (_cameraView != null) {
			_cameraView.stopCamera();
			_cameraView = null;
		}
	}

	/**
	 * onDestroy 
	 */
	@Override
	protected void onDestroy() {
		// The bitmap shown in capture_view is recycled before the activity is torn down.
		recycleBitmap(capture_view);
		if(temp_bitmap != null){
			temp_bitmap.recycle();
		}
		super.onDestroy();
	}
	
	private void __________method(){}
	
	/** 
	 * Method name : getDeviceSize 
	 * Description : DisplayMetrics를 이용하여 디스플레이 화면의 크기를 조사한다.
	 * @param   
	 * int[] Return : 해당 기기의 가로, 세로 화면 사이즈  
	 */ 
	private int[] getDeviceSize(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return new int[]{width,height};
	}

	/** 
	 * Method name : call_cam 
	 * Description : cam_view 영역에 카메라를 호출시킨다.
	 * @param   
	 */ 
	public void call_cam(){
		isShutter = false;
		_cameraView = new CameraView(this);
		cam_view.addView(_cameraView);
	}
	
	/** 
	 * Method name : recall_cam 
	 * Description : 새로운 카메라 뷰를 선언하고 기존의 카메라 뷰를 유지하던 FrameLayout 에서 제거
	 * @param   
	 */ 
	public void recall_cam(){
		isShutter = false;
		result_text.setText("");
		input_serial.setText("");
		capture_view.setVisibility(View.GONE);
		cam_view.setVisibility(View.VISIBLE);
		// The old camera is released before a new view is made, because a Camera can be held by
		// only one client at a time.
		if (_cameraView != null) {
			_cameraView.stopCamera();
			_cameraView = null;
		}
		_cameraView = new CameraView(this);
		// The old surface is removed so that only the new CameraView stays in cam_view.
		cam_view.removeAllViews();
		cam_view.addView(_cameraView);
	}
	
	/** 
	 * Method name : input_serial_number 
	 * Description : 
	 * @param   
	 * String input_serial_number : OCR 처리된 숫자
	 */ 
	public void input_serial_number(String input_serial_number) {
		input_serial.setText(input_serial_number);
	}
	
	/** 
	 * Method name : input_result_text 
	 * Description : 
	 * @param   
	 * String text : OCR 처리된 시도 결과
	 */ 
	public void input_result_text(String text) {
		result_text.setText(text);
	}
	
	/** 
	 * Method name : finishActivity 
	 * Description : 자번호 입력 종료 및 결과값 반환
	 * @param   
	 * String p_strFinishMsg : OCR 처리된 숫자
	 */ 
	public void finishActivity(String p_strFinishMsg){
		Intent intent = new Intent();
		// A null message means cancel. Any other string, even an empty one, is returned with
		// RESULT_OK.
		if(p_strFinishMsg!=null){
			intent.putExtra(Const.PRODUCT_CODE_RESULT, p_strFinishMsg);
			setResult(RESULT_OK, intent);
		}else{
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** 
	 * Method name : gotoQR 
	 * Description : 카메라 모드 종료 및 QR 입력 모드로 전환
	 * @param   
	 */ 
	public void gotoQR() {
		Intent intent = new Intent();
		// This uses the same key and result code as a serial, so the value "QR" is what tells the
		// caller to switch to QR mode.
		intent.putExtra(Const.PRODUCT_CODE_RESULT, "QR");
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 
	 * Method name : showProgressDialog 
	 * Description : 프로그레스 다이얼로그 생성
	 * @param   
	 */ 
	public void showProgressDialog(Context ctx) {
		// A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
		if (progDialog == null || !progDialog.isShowing()) {
			progDialog = new ProgressDialog(ctx);
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setMessage("이미지를 분석중입니다.");

			progDialog.show();
		}
	}

	/** 
	 * Method name : hideProgressDialog 
	 * Description : 프로그레스 다이얼로그 닫기
	 * @param   
	 */ 
	public void hideProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
			// Setting this to null lets the next showProgressDialog create a fresh dialog.
			progDialog = null;
		}
	}
	
	/** 
	 * Method name : detectNumber 
	 * Description : OCR 라이브러리 동작 Tesseract
	 * @param   
	 */
	public void detectNumber(Bitmap bmp){

		// resultText is cleared before the message is posted, so resultTextHandler shows an empty
		// result. resultTextHandler also empties the serial field and hides the dialog.
		Const.resultText = "";
		Message msg = resultTextHandler.obtainMessage();
		resultTextHandler.sendMessage(msg);
		
		if(bmp != null){
	    	// This takes the centre 300 wide by 600 high and rotates it 90 degrees. For a 1280x960
	    	// source: x = (1280-300)/2 = 490, y = (960-600)/2 = 180, and the result is 600x300.
	    	temp_bitmap = cropCenterBitmap(bmp, 300, 600);	    	
	    	capture_view.setImageBitmap(temp_bitmap);
	    	capture_view.setVisibility(View.VISIBLE);
	    	capture_view.bringToFront();
	    	
	    	Log.i("TESSER", "TESSER");
			
			tesser = new TesserRunnable();
			tesser.setBitmap(temp_bitmap);
			thread_tesser = new Thread(tesser);
			thread_tesser.start();
		}
	}
	
	/** 
	 * Method name : cropCenterBitmap 
	 * Description : 설정한 사이즈로 Bitmap 이미지를 자르기
	 * @param   
	 * Bitmap src : 입력값 Bitmap
	 * int w : 새로로 잘라낼 사이즈
	 * int h : 가로로 잘라낼 사이즈
	 */ 
	public static Bitmap cropCenterBitmap(Bitmap src, int w, int h) {
		Bitmap bit = src;
		if(bit != null){
			int x, y, width, height;
			width = bit.getWidth();
			height = bit.getHeight();

			// The bitmap comes back unrotated only when it is smaller on both sides. If just one
			// side is short, that side is clamped and the crop is still rotated. For 200x800: x =
			// 0, y = 100, crop 200x600.
			if (width < w && height < h){
				return bit;
			}
			if(width > w)   
				x = (width - w)/2;
			else
				x = 0;
			if(height > h)
				y = (height - h)/2;
			else
				y = 0;
			if(w > width)
				w = width;
			if(h > height)
				h = height;

			Matrix matrix = new Matrix();
			// This is the same 90 degrees the preview uses in setDisplayOrientation.
			matrix.postRotate(90);
			bit = Bitmap.createBitmap(bit, x, y, w, h, matrix, true);
		}
		return bit;
	}

	private void recycleBitmap(ImageView v) {
		if (v.getDrawable() != null) {
			((BitmapDrawable)v.getDrawable()).getBitmap().recycle();
		}
	}

	private void __________class(){}
	
	/**
	  ******************************************************************************
	  * @file   : CameraView                                                     
	  * @brief  : OCR 처리를 위한 카메라를 생성하는 클래스
	  ******************************************************************************  
	*/
	private class CameraView extends SurfaceView implements SurfaceHolder.Callback {

		public Camera _camera;
		private SurfaceHolder _holder;

		public CameraView(Context context) {
			super(context);
			_holder = getHolder();
			_holder.addCallback(this);
			_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		public CameraView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public CameraView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// Camera.open() with no argument opens the first back-facing camera.
			_camera = Camera.open();
			try {
				_camera.setPreviewDisplay(_holder);
			} catch (Exception e) {
				// If the preview display cannot be set, the camera is released and _camera stays
				// null.
				_camera.release();
				_camera = null;
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (_camera == null) {
				return;
			}
			Camera.Parameters _params = _camera.getParameters();
			// The preview is requested at a fixed 240x240; a camera that does not support that
			// size keeps its own preview size.
			_params.setPreviewSize(240, 240);
			try {
				_camera.setParameters(_params);
			} catch (RuntimeException e) {
				// 지원하지 않는 크기: 기본 미리보기 크기로 시작
			}
			_camera.setDisplayOrientation(90);
			_camera.startPreview();
		}

		public boolean Capture(Camera.PictureCallback jpegHandler) {
			if (_camera != null) {
				_camera.takePicture(null, null, jpegHandler);
				return true;
			}
			return false;
		}

		/**
		 * The preview stops here, but the release happens in stopCamera, so the reference is kept.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			_camera.stopPreview();
		}

		public void pauseCamera() {
			_camera.stopPreview();
		}

		public void stopCamera() {
			_holder.removeCallback(this);
			if (_camera != null) {
				_camera.stopPreview();
				_camera.release();
			}
			_holder = null;
			_camera = null;
		}
		
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A tap starts autofocus when the camera is open; the callback only logs.
            if (_camera == null) {
                return true;
            }
            _camera.autoFocus(new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                	Log.d("mms", "#### CameraView.onTouchEvent() ####");
                }
            });
            return true;
        }
	}
	
	/** 
	 * LoaderCallbackInterface
	 * Callback Function : OpenCV 초기화 후 사용할 수 있도록 할당
	 */
	private BaseLoaderCallback  mOpenCVCallBack = new BaseLoaderCallback(this) {		
		@Override
		public void onManagerConnected(int status) {
			// On success nothing happens; any other status goes to BaseLoaderCallback's default
			// handling.
			switch (status) {case LoaderCallbackInterface.SUCCESS:
	
 			break;
	 
			 default:
			{
				super.onManagerConnected(status);
		}
 				break;} 

		}
	};
	
	/** 
	  * ShutterCallback
	  * Description : 카메라 버튼을 누르고 나서 발생하는 콜백
	  */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			isShutter = true;
			input_serial.setText("이미지를 분석중입니다.");
        	
	    	  Log.d("mms", "onShutter'd");
	    	  
	    }
	};
	
	/** 
	 * RawCallback
	 * Description : JPEG 글자가 아닌 RAW 데이터를 가져오는 콜백
	 */
	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
	    public void onPictureTaken(byte[] data, Camera c) {}
	};
	
	/** 
	 * JpegCallback
	 * Description : JPEG로 변환한 후의 데이터를 가져오는 콜백
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {

			FileOutputStream outStream = null;
			FileInputStream fi = null;
	        long unixTime = System.currentTimeMillis();

	        // Write to SD Card
		    try {
			    // The file name is the current time in milliseconds, for example
			    // "/sdcard/1234.jpg". The same path is rebuilt below to read the JPEG back.
			    outStream = new FileOutputStream(String.format("/sdcard/%d.jpg", unixTime));
		        outStream.write(data);
		        outStream.close();
		        Log.d("mms", "onPictureTaken - wrote bytes: " + data.length);

			    File f = new File(String.format("/sdcard/%d.jpg", unixTime));
			    try {
					fi = new FileInputStream(f);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			    
				try {
					
					cam_view.setVisibility(View.GONE);
			    	Bitmap myBitmap = BitmapFactory.decodeStream(fi, null, null);
					capture_view.setImageBitmap(cropCenterBitmap(myBitmap, 300, 600));
					 // The cropped preview appears at once. OCR starts 3000 ms later on the full
					 // decoded bitmap, which detectNumber crops again.
					 new Handler().postDelayed(new Runnable(){
				            @Override
				            public void run() {
				                detectNumber(myBitmap);
				            }
					 }, 3000);
					fi.close();
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				

		  } catch (FileNotFoundException e) {
		      e.printStackTrace();
		  } catch (IOException e) {
		      e.printStackTrace();
		  }
		  Log.d("mms", "onPictureTaken - jpeg");

		}



	};
	
	/** 
	 * PictureCallback
	 * Description 
	 */
	@Deprecated
	Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(final byte[] imageData, Camera c) {
        	final int w = cam_view.getLayoutParams().width;
	    	final int h = cam_view.getLayoutParams().height;
	    	YuvImage image = new YuvImage(imageData, ImageFormat.NV21, w, h, null);
             ByteArrayOutputStream out = new ByteArrayOutputStream();
             Rect area = new Rect(0, 0, w, h);
             image.compressToJpeg(area, 50, out);
             final Bitmap bm = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    		
             Handler handler = new Handler();
             handler.postDelayed(new Runnable() {
                 public void run() {
                 	detectNumber(bm);
                 }
            }, 1000);
    		
        }
	};
	
	/** 
	 * Handler : Tesser 쓰레드 결과 처리
	 */
	@SuppressLint("HandlerLeak")
	final Handler serialHandler = new Handler() {
		public void handleMessage (Message msg) {
			input_serial_number(Const.recognizedText);
			hideProgressDialog();
		}
	};
	@SuppressLint("HandlerLeak")
	final Handler resultTextHandler = new Handler() {
		public void handleMessage (Message msg) {
			input_serial_number("");
			input_result_text(Const.resultText);
			hideProgressDialog();
		}
	};
	
	public class TesserRunnable implements Runnable {
		public Bitmap _bmp;
		
		public void setBitmap(Bitmap bmp) {
			// The copy is mutable ARGB_8888 and separate from temp_bitmap, which capture_view
			// shows and onDestroy recycles.
			_bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		@Override
		synchronized public void run() {
			try {
				TessBaseAPI baseApi = new TessBaseAPI();
				baseApi.setDebug(true);
				Log.v("TessBaseAPI", "DATA_PATH=["+DATA_PATH+"]");
				// Tesseract expects this folder to hold a tessdata subfolder with the data for
				// lang.
				baseApi.init("/sdcard/SmartMMS", lang);
				baseApi.setImage(_bmp);
				String recognizedText = baseApi.getUTF8Text();
				Log.v("OCRTEXT", "OCRED TEXT: " + recognizedText);
				
				// When the text is null, neither handler is messaged, so the fields and the dialog
				// are left as they are.
				if ( recognizedText != null ) {
					// This takes the first run of ten consecutive digits. A longer run yields its
					// first ten, so "SN123456789012" gives "1234567890". Shorter runs never match.
					final Pattern p = Pattern.compile("(\\d{10})");
					Matcher m = p.matcher(recognizedText);
					if ( m.find() ) {
						Log.v("SmartMMS", "[" + m.group() + "]");
						// The result goes through the static Const field. serialHandler reads it on
						// the main thread after this message arrives.
						Const.recognizedText = m.group();
						Message msg = serialHandler.obtainMessage();
						serialHandler.sendMessage(msg);
					}else{
						Const.resultText = "인식실패.\r\n이미지를 다시 캡쳐해주세요";
						Message msg = resultTextHandler.obtainMessage();
						resultTextHandler.sendMessage(msg);
					}
				}
				baseApi.end();
			} catch (Exception e) {
				Log.e("init_warning", "init_warning:" + e.toString());
				// ocrOk turns false when anything in the OCR run throws, including init, and the user
				// is told that recognition failed.
				ocrOk = false;
				Const.resultText = "인식실패.\r\n이미지를 다시 캡쳐해주세요";
				resultTextHandler.sendMessage(resultTextHandler.obtainMessage());
			}
		}
	};
}
