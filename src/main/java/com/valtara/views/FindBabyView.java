/*
 * Sub-view showing the find_baby layout. Unlike the other overlays it appears with no fade-in, but
 * closeView still fades it out, hides it and then tells the listener. onCreateFindBaby passes
 * control to the hosting MainActivity's submit flow.
 */
package com.valtara.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.valtara.MainActivity;
import com.valtara.R;

public class FindBabyView extends FrameLayout implements SubView{

	private View View_settings;
	
	public FindBabyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FindBabyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FindBabyView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater linflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// All three branches inflate the same find_baby layout, so the screen height (800, 960 or
		// other) does not change what is shown.
		if(getContext().getResources().getDisplayMetrics().heightPixels == 800) {
			View_settings = linflater.inflate(R.layout.find_baby, null);			
		}else if(getContext().getResources().getDisplayMetrics().heightPixels == 960) {
			View_settings = linflater.inflate(R.layout.find_baby, null);
		}else {
			View_settings = linflater.inflate(R.layout.find_baby, null);
		}
		
		// The inflated layout becomes this frame's only child.
		this.addView(View_settings);
	}

	@Override
	public void closeView(final SubViewClosedListener listener) {
		Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden before the listener is called, so the listener sees it gone.
				setVisibility(GONE);
				listener.viewClosed(FindBabyView.this);
			}
		});
		startAnimation(fadeOut);
		
		

	}

	@Override
	public SubView newInstance() {
		return this;
	}
	
	/**
	 * Calls openSubmit on the host; the context must be a MainActivity or the cast throws
	 * ClassCastException, and the view argument is not used.
	 */
	public void onCreateFindBaby(View view){
		((MainActivity) getContext()).openSubmit(); 
	}
	
	
}
