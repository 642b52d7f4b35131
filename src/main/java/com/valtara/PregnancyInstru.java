/*
 * Shows a three-page instruction gallery with a dot indicator and leads on to the PlaySound
 * screen. ImageAdapter supplies one ImageView per drawable. Each selection rebuilds the dot row
 * with the selected dot highlighted, and shows two extra views only on the last page. A share
 * button sends an image resource URI plus text through a chooser. Back opens an exit confirmation,
 * and dismissing it restarts the shared media player.
 */
package com.valtara;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtara.babyVideoStatus.MediaPlayerClass;

public class PregnancyInstru extends Activity
{
	private static final int Exit = 4;
	private Gallery gallery;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A display height of exactly 960 pixels picks the _960 layout; every other height gets
		// the default layout.
		if(getWindowManager().getDefaultDisplay().getHeight()==960) {
			setContentView(R.layout.pregnancy_instruction_960);
		}
		else setContentView(R.layout.pregnancy_instruction);
		
		/**
		 * set gallery and the page indicator
		 */
		gallery = (Gallery) findViewById(R.id.gallery1);
		// Three step images; the dot loop in the selection listener builds the same count, 3, by
		// hand.
		int[] arrImg = new int[]{ R.drawable.step1, R.drawable.step2, R.drawable.step3 };
		gallery.setAdapter(new ImageAdapter(this, arrImg));
		// scrolling gallery
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// display the position when change image
				LinearLayout pagelayout = (LinearLayout) findViewById(R.id.linearLayout_page);
				// The dots are rebuilt from scratch on each selection, so the row never holds more
				// than three; the dot at the selected position uses dot1 and the others use dot0.
				pagelayout.removeAllViews();
				for (int i=0; i<3; i++) {
					ImageView iv = new ImageView(PregnancyInstru.this);
					iv.setPadding(5, 0, 5, 0);
					if (position==i)
						iv.setImageResource(R.drawable.dot1);
					else
						iv.setImageResource(R.drawable.dot0);
					pagelayout.addView(iv);
				}

				// Position 2 is the last of the three images; only there are imageView3 and
				// imageView4 visible, and GONE removes them from the layout on the other pages.
				if (position==2) {
					findViewById(R.id.imageView3).setVisibility(View.VISIBLE);
					findViewById(R.id.imageView4).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.imageView3).setVisibility(View.GONE);
					findViewById(R.id.imageView4).setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	public class ImageAdapter extends BaseAdapter { 
		private int[] arrImg;
		private Context _context;

		public ImageAdapter(Context contex, int[] arg) { 
			_context = contex;
			arrImg = arg;
		} 

		@Override
		public int getCount() { 
			return arrImg.length; 
		} 

		@Override
		public Object getItem(int arg0) { 
			return arg0; 
		} 

		@Override
		public long getItemId(int arg0) { 
			return arg0; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A recycled view from the Gallery is reused when offered; either way its image, tag
			// and layout params are set again, so nothing from its old position remains.
			if (convertView == null) {
				imageView = new ImageView(_context);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setTag(new Integer(position));
			imageView.setImageResource(arrImg[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imageView;
		}
	}

	public void onInviteClick(View view)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		String mimeTyp = "image/png";
		intent.setType(mimeTyp);
		
		// -- add image url ---
		Uri myUri = Uri.parse("android.resource://"+getApplicationContext().getPackageName()+"/"+ R.drawable.sharephoto);
		intent.putExtra(Intent.EXTRA_STREAM, myUri);
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.STR_SHARE_TEXT));
		
		// The chooser lets the user pick which app receives the image and text.
		startActivity(Intent.createChooser(intent, "邀请信"));
	}

	/**
	 * switch to sound playing page by the click button.
	 * @param view
	 */
	public void onStartClick(View view)
	{
		// finish() removes this screen, so it does not sit on the back stack under PlaySound.
		Intent intent = new Intent(this, PlaySound.class);
		startActivity(intent);
		finish();
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog alertDialog = null;
		switch (id)
		{
		case Exit:
			alertDialog = new AlertDialog.Builder(PregnancyInstru.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.STR_EXIT)
					.setMessage(R.string.STR_EXIT_HINT)
					.setPositiveButton(R.string.STR_OK,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									PregnancyInstru.this.finish();
								}
							})
					.setNegativeButton(R.string.STR_CANCEL, null).create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    		    @Override
    		    public void onDismiss(DialogInterface dialog) {
    		    	// Any exception from getting or starting the player is caught and ignored, so
    		    	// dismissing the dialog goes ahead regardless.
    		    	try{
    		    	MediaPlayerClass.getInstance().getMP().start();}
    		    	catch(Exception e)
    		    	{}
    		    }
    		});
		}
		return alertDialog;
	}

	// catch the back button, add exit dialog
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens the exit dialog instead of closing the screen; other keys keep their default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showDialog(Exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
