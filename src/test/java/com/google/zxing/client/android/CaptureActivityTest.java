/*
 * Runs the capture activity against a picture the tests write as capture.png in the app's files
 * directory. A QR code gives RESULT_OK with the code's text in the SCAN_RESULT extra. Launching
 * with no picture written cancels, and so does a blank picture.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Renders the matrix as black on white in row-major order, so pixel (x, y) sits at y * w + x,
	 * then saves it as a PNG.
	 */
	private static void frame(BitMatrix m) throws Exception {
		int w = m.getWidth(), h = m.getHeight();
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "capture.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Activity scan() {
		// setup() takes the activity through create, start and resume, so the scan and its result
		// happen during launch.
		return Robolectric.buildActivity(CaptureActivity.class).setup().get();
	}

	@Test
	public void scanReturnsTheCodesText() throws Exception {
		frame(new QRCodeWriter().encode("http://www.example.com/baby", BarcodeFormat.QR_CODE, 200, 200));
		Activity a = scan();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("http://www.example.com/baby", shadowOf(a).getResultIntent().getStringExtra("SCAN_RESULT"));
	}

	@Test
	public void scanWithoutPictureOrCodeIsCanceled() throws Exception {
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan()).getResultCode());
		// An all-false BitMatrix gives an all-white picture with no code to find.
		frame(new BitMatrix(200, 200));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan()).getResultCode());
	}
}
