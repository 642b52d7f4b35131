/*
 * Overlay that shows the darknight layout with a fade-in as soon as it is built. closeView fades
 * the whole view out, hides it when the fade ends and only then tells the listener, so the caller
 * learns of the close after the animation.
 */
package com.valtara.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.valtara.R;

public class DarkView extends FrameLayout implements SubView {

	private View View_settings;

	public DarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DarkView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater linflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added, so the layout becomes this frame's only child.
		View_settings = linflater.inflate(R.layout.darknight, null);
		this.addView(View_settings);
		View_settings.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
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
				// Hidden before the listener runs, so the listener sees the view already gone.
				setVisibility(GONE);
				listener.viewClosed(DarkView.this);
			}
		});
		startAnimation(fadeOut);
	}

	@Override
	public SubView newInstance() {
		// Returns this same object rather than a new view.
		return this;
	}
}
