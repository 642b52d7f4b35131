/*
 * Shows a poster with the baby's and the parent's names on a background picked by gender, saves
 * the rendered poster as a PNG and hands share taps on to MainActivity. init turns on the poster
 * layout's drawing cache so that saveImage can read it as a bitmap. onSharePoster always calls
 * saveImage first and forwards to a share target only after a save has succeeded. onScanClick
 * starts the QR capture activity for a result.
 */
package com.valtara.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtara.MainActivity;
import com.valtara.R;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShowPosterView extends FrameLayout implements SubView {

	private View View_settings;
	/**
	 * Once true it stays true for this instance, so names set after the first successful save are
	 * not written again.
	 */
	private boolean saved=false;

	public ShowPosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShowPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShowPosterView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// All three branches inflate the same layout, so screen height makes no difference here.
		if (getContext().getResources().getDisplayMetrics().heightPixels == 800)
			View_settings = layoutInflater
					.inflate(R.layout.show_baby_name, null);
		else if (getContext().getResources().getDisplayMetrics().heightPixels == 960)
			View_settings = layoutInflater
					.inflate(R.layout.show_baby_name, null);
		else
			View_settings = layoutInflater
					.inflate(R.layout.show_baby_name, null);
		
		this.addView(View_settings);
		
		// The context must be a MainActivity; a female baby swaps in poster_girl, while a male one
		// keeps the layout's own image.
		if(((MainActivity)this.getContext()).isMale()==false)
			((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.poster_girl);
		
		// Without this, getDrawingCache in saveImage would have no bitmap to compress.
		findViewById(R.id.RelativerLayout_poster).setDrawingCacheEnabled(true);
	}

	public void setBabyName(String babyName) {
		((TextView) findViewById(R.id.textView_baby_name)).setText(babyName);
	}
	
	public void setUserName(String UserName) {
		((TextView) findViewById(R.id.textView_par_name)).setText(UserName);
	}
	
	
	
	@Override
	public void closeView(final SubViewClosedListener listener) {
		Animation animFadeOut = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out);

		animFadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ShowPosterView.this.setVisibility(View.GONE);
				listener.viewClosed(ShowPosterView.this);
			}
		});
		this.startAnimation(animFadeOut);
	}

	@Override
	public SubView newInstance() {
		return this;
	}

	/**
	 * The scan result returns to the hosting activity under request code 10.
	 */
	public void onScanClick(View v) {
		Intent intent = new Intent(getContext(), CaptureActivity.class);
		((Activity)getContext()).startActivityForResult(intent,10);
	}
	
	/**
	 * Writes at most once per instance: saved is set only after a successful write, so a failure
	 * is retried on the next call. The fixed name valtara.png is replaced each time. An exception
	 * while reading the cache or compressing ends the attempt silently.
	 */
	public void saveImage() {
	
		if(saved)
			return;
		
		// Falls back to internal storage when the external pictures directory is null or does not
		// exist.
		File saveFile = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		if (saveFile == null || !saveFile.exists())
			saveFile = getContext().getFilesDir();
		saveFile = new File(saveFile.getAbsolutePath() + "/"
				+ "valtara" + ".png");
		
		if (saveFile.exists())
			saveFile.delete();
		
		try {
			Bitmap b = this.findViewById(R.id.RelativerLayout_poster).getDrawingCache();
		
			OutputStream outputStream = null;
			try {
				saveFile.createNewFile();
				outputStream = new FileOutputStream(saveFile);
				try {
					b.compress(Bitmap.CompressFormat.PNG, 100,
							outputStream);
				} finally {
					outputStream.close();
				}
				saved=true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception pe) {
			// poster drawing cache not available
		}
	}
	
	/**
	 * Saves first so the PNG exists before the share; when it cannot be saved nothing is shared.
	 * The view's tag picks the target; an unknown tag only saves.
	 */
	public void onSharePoster(View v) {
		saveImage();	
		if (!saved)
			return;
		// The literal is compared against the tag, so a view with a null tag just falls through
		// and nothing is shared.
		if ("sina".equals(v.getTag()))
			((MainActivity) getContext()).onPosterSina(v);
		else if ("tencent".equals(v.getTag()))
			((MainActivity) getContext()).onPosterQQ(v);
		else if ("renren".equals(v.getTag()))	
			((MainActivity) getContext()).onPosterRenRen(v);
		else if ("email".equals(v.getTag()))
			((MainActivity) getContext()).onPosterEmail(v);
	}

}
