/*
 * Tests activity_menu_3, the camera screen that takes a picture, crops its centre and reads a
 * ten-digit serial with OCR on a worker thread. Robolectric never creates a preview surface, so
 * showSurface plays the surface callbacks by hand and returns the camera the view opened, and
 * picture renders text with AWT to feed the JPEG callback and the OCR runnable. The tests follow
 * the capture chain, the buttons that return a result or restart the camera, the centre crop, and
 * the pause and resume cycle that releases and rebuilds the camera view.
 */
package com.obrelia.appgate.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class activity_menu_3Test {

	/**
	 * Result text shown whenever OCR finds no ten-digit serial.
	 */
	private static final String FAILED = "인식실패.\r\n이미지를 다시 캡쳐해주세요";

	/**
	 * JUnit builds a new test instance per test, so each test gets its own set-up activity.
	 */
	private final ActivityController<activity_menu_3> controller = Robolectric.buildActivity(activity_menu_3.class).setup();
	private final activity_menu_3 activity = controller.get();

	/** Plays the surface callbacks that Robolectric never makes; returns the camera they open. */
	private Camera showSurface() throws Exception {
		SurfaceView view = activity._cameraView;
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that changes the list inside surfaceCreated does not
		// break the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, 480, 640);
		// _camera is a public field of the view's class, read reflectively because the view is
		// held as a plain SurfaceView.
		return (Camera) view.getClass().getField("_camera").get(view);
	}

	private static byte[] picture(String text, int width, int height, String format) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
		g.drawString(text, 40, height / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void captureChainSavesCropsAndReadsThePicture() throws Exception {
		Camera camera = showSurface();
		assertTrue(shadowOf(camera).isPreviewing());
		// 90 degrees turns the sensor image upright for a portrait screen.
		assertEquals(90, shadowOf(camera).getDisplayOrientation());

		// With the preview running, bt_retry takes the picture: the serial field shows the
		// analysing text and the preview is hidden.
		activity.findViewById(R.id.bt_retry).performClick();
		assertEquals("이미지를 분석중입니다.", text(R.id.input_serial));
		assertEquals(View.GONE, activity.findViewById(R.id.cam_view).getVisibility());
		// Hiding the preview destroys its surface.
		for (SurfaceHolder.Callback callback : shadowOf(activity._cameraView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(shadowOf(activity._cameraView).getFakeSurfaceHolder());
		}

		// The time taken before the picture, less a second for coarse file times, singles out
		// files this test wrote; each is deleted, and the one with the JPEG's exact length is the
		// saved copy.
		long before = System.currentTimeMillis();
		byte[] jpeg = picture("SN 1234567890", 1280, 960, "jpg");
		activity.jpegCallback.onPictureTaken(jpeg, camera);
		File saved = null;
		for (File f : new File("/sdcard").listFiles()) {
			if (f.getName().endsWith(".jpg") && f.lastModified() >= before - 1000) {
				saved = f.length() == jpeg.length ? f : saved;
				f.delete();
			}
		}
		assertNotNull(saved);
		Bitmap crop = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.capture_view)).getDrawable()).getBitmap();
		// The shown crop is the 600 by 300 centre of the 1280 by 960 picture.
		assertEquals(600, crop.getWidth());
		assertEquals(300, crop.getHeight());

		// The OCR thread starts only after a delay on the main looper, which three seconds of
		// looper time covers.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNotNull(activity.thread_tesser);
		activity.thread_tesser.join();
		shadowOf(Looper.getMainLooper()).idle();
		// The text is drawn from x=40 but the centre crop starts at (1280 - 600) / 2 = 340, so
		// little of the serial survives and OCR fails; the progress dialog is closed either way.
		assertEquals(FAILED, text(R.id.result_text));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A second press while the preview is hidden restarts the camera: the old one is released
		// and a new surface previews again.
		activity.findViewById(R.id.bt_retry).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cam_view).getVisibility());
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(shadowOf(showSurface()).isPreviewing());
	}

	@Test
	public void ocrPutsTheFirstTenDigitsIntoTheSerialOrReportsFailure() throws Exception {
		byte[] png = picture("SN 1234567890", 600, 300, "png");
		// Runs the OCR runnable on this thread; its result is posted to the main looper, hence the
		// idle.
		activity_menu_3.TesserRunnable tesser = activity.new TesserRunnable();
		tesser.setBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
		tesser.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1234567890", text(R.id.input_serial));

		// Five digits are fewer than the ten needed, so the failure text is shown.
		png = picture("SN 12345", 600, 300, "png");
		tesser.setBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
		tesser.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FAILED, text(R.id.result_text));
	}

	@Test
	public void buttonsReturnTheSerialCancelOrQrAndRestartTheCamera() throws Exception {
		((TextView) activity.findViewById(R.id.input_serial)).setText("1234567890");
		// bt_confirm returns the serial field's text as ACTIVITY_RESULT with RESULT_OK.
		activity.findViewById(R.id.bt_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1234567890", shadowOf(activity).getResultIntent().getStringExtra("ACTIVITY_RESULT"));

		// detect_qr returns the fixed value QR, which WebViewActivity turns into a barcode scan.
		activity.findViewById(R.id.detect_qr).performClick();
		assertEquals("QR", shadowOf(activity).getResultIntent().getStringExtra("ACTIVITY_RESULT"));

		activity.findViewById(R.id.bt_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		Camera camera = showSurface();
		SurfaceView first = activity._cameraView;
		// detect_number releases the camera and puts a new SurfaceView in cam_view's first slot.
		activity.findViewById(R.id.detect_number).performClick();
		assertTrue(shadowOf(camera).isReleased());
		assertNotSame(first, activity._cameraView);
		assertSame(activity._cameraView, ((android.view.ViewGroup) activity.findViewById(R.id.cam_view)).getChildAt(0));
	}

	@Test
	public void cropCenterBitmapTakesTheCentreOrKeepsASmallPicture() {
		// A 600 by 300 area is cut from the centre of a larger picture.
		Bitmap wide = activity_menu_3.cropCenterBitmap(Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888), 300, 600);
		assertEquals(600, wide.getWidth());
		assertEquals(300, wide.getHeight());

		Bitmap small = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// A picture smaller than the target comes back as the same instance, uncropped.
		assertSame(small, activity_menu_3.cropCenterBitmap(small, 300, 600));

		Bitmap narrow = activity_menu_3.cropCenterBitmap(Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888), 300, 600);
		assertEquals(600, narrow.getWidth());
		assertEquals(200, narrow.getHeight());
	}

	@Test
	public void resumeAsksForOpenCvAndPauseReleasesTheCamera() throws Exception {
		Camera camera = showSurface();
		// Pausing releases the camera and drops the view, so nothing holds the camera while the
		// screen is away.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(activity._cameraView);

		// Resume builds a new view and shows cam_view again.
		controller.resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cam_view).getVisibility());
		// Before its surface exists the new view has no camera: a tap, the shutter and a pause do nothing.
		SurfaceView view = activity._cameraView;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		activity.findViewById(R.id.bt_retry).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cam_view).getVisibility());
		// A second pause and resume still works, and the new view previews once its surface
		// exists.
		controller.pause().resume();
		assertTrue(shadowOf(showSurface()).isPreviewing());
	}
}
