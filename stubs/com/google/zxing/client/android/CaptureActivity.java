/*
 * Stands in for ZXing Barcode Scanner's com.google.zxing.client.android.CaptureActivity. The camera
 * is a device, so the picture at capture.png in the app's files folder stands in for the camera's
 * frame: a QR code in it is decoded with zxing core and returned as the result extra SCAN_RESULT
 * with RESULT_OK; with no picture or no code the result is RESULT_CANCELED.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap frame = BitmapFactory.decodeFile(new File(getFilesDir(), "capture.png").getPath());
		if (frame == null) {
			setResult(RESULT_CANCELED);
		} else {
			int width = frame.getWidth();
			int height = frame.getHeight();
			int[] pixels = new int[width * height];
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels)))).getText();
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
			} catch (ReaderException e) {
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}
