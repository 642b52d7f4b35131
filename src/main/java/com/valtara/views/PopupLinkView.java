/*
 * Shows a promotional popup whose image is downloaded in the background. The view adds itself to a
 * given container once the image has decoded. setPopuplink must be called first: it stores the
 * PopupLink whose coordinates onTouchEvent uses. It also starts the download and, on the UI
 * thread, pauses the player, sets the image and attaches the view. Taps are hit-tested against two
 * rectangles from the PopupLink, placed relative to the image view: a link button that opens the
 * redirect address and a close area that asks MainActivity to close the popup.
 */
package com.valtara.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtara.MainActivity;
import com.valtara.PopupLink;
import com.valtara.R;
import com.valtara.babyVideoStatus.MediaPlayerClass;
import com.brivevik.http.HttpSession;

public class PopupLinkView extends FrameLayout implements SubView {

	private View View_settings;
	/**
	 * Set by setPopuplink; gives the image address, the redirect and the button and close
	 * rectangles.
	 */
	private PopupLink pop;
	

	public PopupLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}	

	public PopupLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PopupLinkView(Context context) {
		super(context);
		init();
	}

	@Override
	public void closeView(final SubViewClosedListener listener) {
		Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
		
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
				listener.viewClosed(PopupLinkView.this);
			}
		});
		
		startAnimation(fadeAnimation);		 
	}

	@Override
	public SubView newInstance() {		
		return this;
	}

	
	private void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View_settings =  inflater.inflate(R.layout.popuplink, null);
		addView(View_settings);
	}
	
	public void setPopuplink(PopupLink pop, final FrameLayout container) {
		
		this.pop = pop;
		
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				// The network fetch runs off the UI thread. If it returns null, nothing else
				// happens and the view is never added to the container.
				byte[] mBytes = HttpSession.getByteArray(PopupLinkView.this.pop.getImg());
				if (mBytes != null)
				{
					final Bitmap b = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
					((Activity)getContext()).runOnUiThread( new Runnable() {
						@Override
						public void run() {
							// A NullPointerException here is swallowed, so a failure leaves the
							// popup unattached without any log.
							try
							{
								MediaPlayerClass.getInstance().getMP().pause();
								((ImageView)findViewById(R.id.imageView161)).setImageBitmap(b);
								container.addView(PopupLinkView.this);
							}
							catch(NullPointerException e) {}
						}
					});
				}
				return null;
			}
		}.execute((Object[]) null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = findViewById(R.id.imageView161);
			// Comparisons are strict, so taps exactly on an edge miss. Example: with the image at
			// left 20, btnx 100 and btnw 50, an x between 120 and 170 (exclusive) hits the button;
			// y is checked the same way.
			if(v.getLeft()+pop.getBtnx() < event.getX() && v.getLeft()+pop.getBtnx() + pop.getBtnw() > event.getX() &&
					v.getTop()+pop.getBtny() < event.getY() && v.getTop()+pop.getBtny() + pop.getBtnh() > event.getY()) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(pop.getRedir()));
				getContext().startActivity(browserIntent);
			} else if(v.getLeft()+pop.getClosex() < event.getX() && v.getLeft()+pop.getClosex() + pop.getClosew() > event.getX() &&
					v.getTop()+pop.getClosey() < event.getY() && v.getTop()+pop.getClosey() + pop.getCloseh() > event.getY()) {
				((MainActivity)getContext()).onPopupLinkClose(null);
			}
		}
		// Every touch is consumed, including ones outside both rectangles, so views under the
		// popup receive none.
		return true;
	}
}
