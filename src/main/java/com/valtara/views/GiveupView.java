/*
 * Inflates one of four layouts chosen by the exact screen height and attaches it. It fills day,
 * hour and minute text views with the time elapsed since the "birth_time" stamp in the "score"
 * preferences. closeView runs a fade-out animation and, when it finishes, hides the view and
 * passes it to the listener. newInstance returns this object itself, so the view is built once in
 * its constructor.
 */
package com.valtara.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtara.R;

public class GiveupView extends FrameLayout implements SubView {
	private View View_settings;
	

	
	public GiveupView(Context context) {
		super(context);
		init();
	}

	public GiveupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GiveupView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Heights of exactly 800, 960 or 1280 pixels each get a dedicated layout. Every other
		// height falls to the plain giveup layout.
		if(getContext().getResources().getDisplayMetrics().heightPixels == 800) {
			View_settings =  inflater.inflate(R.layout.giveup_800, null);
		} else if(getContext().getResources().getDisplayMetrics().heightPixels == 960) {
			View_settings =  inflater.inflate(R.layout.giveup_960, null);
		} else if(getContext().getResources().getDisplayMetrics().heightPixels == 1280) {
			View_settings =  inflater.inflate(R.layout.giveup_1280, null);
		} else {
			View_settings =  inflater.inflate(R.layout.giveup, null);
		}
		
		addView(View_settings);
		
		// getContext() must be an Activity here, or the cast throws.
		SharedPreferences preferences =((Activity)getContext()).getApplication().getSharedPreferences("score", Context.MODE_PRIVATE);
		
		// Example: 2 days, 3 hours and 5 minutes is 183,900,000 ms. The lines below turn it into
		// 2, then 10,800,000 % ... / HOUR = 3, then 300,000 / MINUTE = 5. A missing "birth_time"
		// defaults to 0, so the whole time since the epoch is shown.
		long usePeriod = System.currentTimeMillis() - preferences.getLong("birth_time", (long) 0);

		// elapsed time split into days, hours and minutes (milliseconds)
		((TextView)findViewById(R.id.textView_day)).setText(usePeriod/DateUtils.DAY_IN_MILLIS+"");
		((TextView)findViewById(R.id.textView_hour)).setText(usePeriod%DateUtils.DAY_IN_MILLIS/DateUtils.HOUR_IN_MILLIS+"");
		((TextView)findViewById(R.id.textView_minute)).setText(usePeriod%DateUtils.HOUR_IN_MILLIS/DateUtils.MINUTE_IN_MILLIS+"");
	}

	@Override
	public void closeView(final SubViewClosedListener listener) {
		Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
		
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding comes first so the listener never handles a still-visible view.
				setVisibility(View.GONE);
				listener.viewClosed(GiveupView.this);
			}
		});
		
		startAnimation(fadeAnimation);		 
	}

	@Override
	public SubView newInstance() {
		// Returns the existing instance rather than a fresh view.
		return this;
	}
	
	
}
