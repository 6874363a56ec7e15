package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for tess-two's TessBaseAPI, which is served only as Android native libraries that
 * cannot load in this JVM. It hands the bitmap to the tesseract command (Debian's tesseract-ocr)
 * with the same data folder and language.
 */
public class TessBaseAPI {

	private boolean debug;
	private String datapath;
	private String language;
	private File image;

	public void setDebug(boolean enabled) {
		debug = enabled;
	}

	/** datapath is the folder that holds tessdata/. */
	public boolean init(String datapath, String language) {
		this.datapath = datapath;
		this.language = language;
		// tess-two throws IllegalArgumentException when the tessdata folder is missing; this stub
		// only returns false.
		return new File(datapath, "tessdata/" + language + ".traineddata").exists();
	}

	public void setImage(Bitmap bmp) {
		try {
			end();
			image = File.createTempFile("tess", ".png");
			FileOutputStream out = new FileOutputStream(image);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The recognised text, or null when tesseract fails. */
	public String getUTF8Text() {
		try {
			ProcessBuilder builder = new ProcessBuilder("tesseract", image.getPath(), "stdout",
					"--tessdata-dir", new File(datapath, "tessdata").getPath(), "-l", language);
			// Here the debug flag only decides whether tesseract's error output is shown.
			builder.redirectError(debug ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.DISCARD);
			Process process = builder.start();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			return process.waitFor() == 0 ? text.toString("UTF-8") : null;
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void end() {
		if (image != null) {
			image.delete();
			image = null;
		}
	}
}
