/*
 * Inflates one of three layouts chosen by the exact screen height and attaches it as the only
 * child. It then shows the time since the "birth_time" value in the "score" preferences, split
 * into whole days, leftover hours and leftover minutes. closeView plays a fade-out, hides the view
 * and only then reports it to the listener. newInstance hands back this same object.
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

public class Giveup1View extends FrameLayout implements SubView {
	private View View_settings;
	

	
	public Giveup1View(Context context) {
		super(context);
		init();
	}

	public Giveup1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Giveup1View(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Only heights of exactly 800 or 960 pixels get their own layout. Any other height, such
		// as 1280, uses the default giveup1 layout.
		if(getContext().getResources().getDisplayMetrics().heightPixels == 800) {
			View_settings =  inflater.inflate(R.layout.giveup1_800, null);
		} else if(getContext().getResources().getDisplayMetrics().heightPixels == 960) {
			View_settings =  inflater.inflate(R.layout.giveup1_960, null);
		} else {
			View_settings =  inflater.inflate(R.layout.giveup1, null);
		}
		
		addView(View_settings);
		
		// The cast requires the hosting context to be an Activity.
		SharedPreferences preferences =((Activity)getContext()).getApplication().getSharedPreferences("score", Context.MODE_PRIVATE);
	
		// Example: a usePeriod of 90,061,000 ms shows 1 day, 1 hour and 1 minute; the leftover
		// 1,000 ms is dropped. If "birth_time" was never stored, the default 0 makes the day count
		// equal to the days since the epoch.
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
				// The view is hidden before the listener runs, so the listener already sees it
				// gone.
				setVisibility(View.GONE);
				listener.viewClosed(Giveup1View.this);
			}
		});
		
		startAnimation(fadeAnimation);		 
	}

	@Override
	public SubView newInstance() {
		// No copy is made, so every caller gets this one view and its already-filled text.
		return this;
	}
	
	
}
