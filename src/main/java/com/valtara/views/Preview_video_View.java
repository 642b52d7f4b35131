/*
 * Plays a preview of one baby video clip in an overlay and lets the user save or share that clip.
 * At construction it picks a layout by exact screen height and reduces the list of clip names to
 * one asset name with setPath and conbineDefault. It then hands that asset to the shared
 * MediaPlayerClass singleton and starts a background thread that copies the player's position into
 * a progress bar. The play button's tag records which icon is showing, and so whether the next tap
 * plays or pauses. closeView fades the view out and only then sets the flag that ends the polling
 * thread.
 */
package com.valtara.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtara.MainActivity;
import com.valtara.R;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.MediaPlayerClass;
import com.brivevik.LoadingBar;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Preview_video_View extends FrameLayout implements SubView {

	/**
	 * Asset name chosen by setPath; preparePlay, onSaveClick and onPreviewEmail all open it from
	 * the app's assets.
	 */
	private String path;
	private View View_settings;
	/**
	 * Volatile because onAnimationEnd writes it on the UI thread while the polling thread reads
	 * it.
	 */
	private volatile boolean colsed;

	/**
	 * record holds clip names to summarise; null means use the activity's current video instead.
	 */
	public Preview_video_View(Context context,Vector<String> record) {
		super(context);
		init(record);
	}

	public Preview_video_View(Context context, AttributeSet attrs,Vector<String> record) {
		super(context, attrs);
		init(record);
	}

	public Preview_video_View(Context context, AttributeSet attrs,
			int defStyle,Vector<String> record) {
		super(context, attrs, defStyle);
		init(record);
	}

	/**
	 * The context must be a MainActivity, since it is cast for the current video, the gender and
	 * onPreviewClose; the layout must be added before any findViewById below can find its
	 * children.
	 */
	private void init(Vector<String> record) {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Only a height of exactly 800 or 960 pixels picks a dedicated layout; any other height
		// gets the default one.
		if (getContext().getResources().getDisplayMetrics().heightPixels == 800)
			View_settings = layoutInflater
					.inflate(R.layout.preview_video_800, null);
		else if (getContext().getResources().getDisplayMetrics().heightPixels == 960)
			View_settings = layoutInflater
					.inflate(R.layout.preview_video_960, null);
		else
			View_settings = layoutInflater
					.inflate(R.layout.preview_video, null);
		
		this.addView(View_settings);
		// Must run before preparePlay, which reads the chosen clip through getPath.
		this.setPath(record, ((MainActivity)getContext()).getCurrentVideo(),((MainActivity)getContext()).isMale());
		View videoLayout = findViewById(R.id.RelativeLayout_video);
		ImageView playButton = (ImageView) findViewById(R.id.imageView32);
		// The tag holds the drawable id being shown, and onPlayPauseClick compares against it to
		// choose between play and pause.
		playButton.setTag(R.drawable.panel_video_btn_play1_preview);
		playButton.setImageResource(R.drawable.panel_video_btn_play1_preview);
		
		ImageView imageView_hint=(ImageView) videoLayout.findViewById(R.id.imageView_hint);
		imageView_hint.setImageResource(R.drawable.video_creating);
		
		// Shows the hint overlay with the "creating" image; onCloseClick hides it again.
		videoLayout.setVisibility(View.VISIBLE);

		
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView_preview);
		surfaceView.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		// surfaceCreated attaches the shared player's display to this surface; if there is no
		// player yet, the NullPointerException is swallowed and nothing is attached.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					MediaPlayerClass.getInstance().getMP()
							.setDisplay(holder);
				} catch (NullPointerException e) {
					// no media player yet
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});

		// On completion the button is reset to the play icon and tag, so the next tap plays again
		// rather than pausing.
		MediaPlayerClass.getInstance().preparePlay((Activity)getContext(), getPath(), new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				try{
				ImageView iv = (ImageView) findViewById(R.id.imageView32);
				iv.setTag(R.drawable.panel_video_btn_play1_preview);
				iv.setImageResource(R.drawable.panel_video_btn_play1_preview);
				}catch(NullPointerException pe){}
			}
		});	
		
		// updates the progress bar until the view is closed or the player fails
		new Thread() {
			// Progress is position over duration times 100; for example 3000 ms of a 12000 ms clip
			// gives 25. The loop ends when colsed is set or when any player call throws.
			public void run() {
				LoadingBar loadingBar = (LoadingBar) findViewById(R.id.imageView35);
				while (!colsed) {
									
					try {
						// A 100 ms pause gives about ten updates a second; an interrupt only cuts
						// the pause short.
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					try{
						int currentPosition = MediaPlayerClass.getInstance().getMP().getCurrentPosition();
						int total = MediaPlayerClass.getInstance().getMP().getDuration();
						
						loadingBar.setPrograss((double) currentPosition
								/ (double) total * 100);
					}catch(Exception pe){
						break;
					}
				}

			};
		}.start();
		
	}

	/**
	 * Hides the view, notifies the listener and the activity, and stops the polling thread, all in
	 * that order, once the fade-out ends.
	 */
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
				Preview_video_View.this.setVisibility(View.GONE);
				listener.viewClosed(Preview_video_View.this);
				((MainActivity) getContext()).onPreviewClose(null);
				// Set last, so the polling thread stops within about one 100 ms cycle after the
				// view is gone.
				colsed=true;
			}
		});
		this.startAnimation(animFadeOut);
	}

	/**
	 * Returns this same object, not a fresh view.
	 */
	@Override
	public SubView newInstance() {
		return this;
	}

	/**
	 * A key that conbineDefault maps wins at once; otherwise the most frequent cry, idle or sleep
	 * group wins. Ties go to cry, then idle, because of the order of the >= tests. Example:
	 * boy_crylooping, boy_idle1 and boy_idle2 give cry 1 and idle 2, so a male baby gets
	 * boy_idle.mp4. On the first call, a record with no recognised key leaves all counts at zero
	 * and yields the cry clip. The last branch is always reached when the first two fail, so path
	 * ends non-null.
	 */
	public void setPath(Vector<String> record,BabyVideoStatus  currentVideo,boolean male) {
		int cry=0,idle=0,sleep=0;

		if(record==null)
		{
			record=new Vector<String>();
			record.add(currentVideo.getVideoId(male));
		}
		
		for(String key:record){
			// Overwritten on every key, so after the loop path is non-null only if the key that
			// ended it matched.
			this.path = conbineDefault(key, male);
			if(this.path!=null)
				break;
			
			// The male flag alone picks the prefix of the result: girl_crylooping.mp4 counts as
			// cry and, with male true, still leads to boy_cry.mp4.
			if (key.equals("boy_crylooping.mp4")
					|| key.equals("boy_lesscry_idle.mp4")
					|| key.equals("boy_morecry_idle.mp4")
					|| key.equals("boy_morecrylooping.mp4")
					|| key.equals("boy_idle_lesscry.mp4")
					|| key.equals("girl_crylooping.mp4")
					|| key.equals("girl_lesscry_idle.mp4")
					|| key.equals("girl_morecry_idle.mp4")
					|| key.equals("girl_morecrylooping.mp4")
					|| key.equals("girl_idle_lesscry.mp4")){
				cry++;
			}
			else if (key.equals("boy_idle1.mp4") || key.equals("boy_idle2.mp4")
					|| key.equals("boy_idle3.mp4")) {
				idle++;
			}else if(key.equals("girl_idle1.mp4") || key.equals("girl_idle2.mp4")
					|| key.equals("girl_idle3.mp4")){
				idle++;
			}else	
			if (key.equals("boy_idle_sleeping.mp4")
					|| key.equals("boy_sleeping_idle.mp4")
					|| key.equals("boy_sleepingloop.mp4")
					|| key.equals("girl_idle_sleeping.mp4")
					|| key.equals("girl_sleeping_idle.mp4")
					|| key.equals("girl_sleepingloop.mp4")) {
				sleep++;
			} 
			
		}
		if(this.path!=null)
			return;
		
		// no direct match: pick the most frequent category
		if(cry>=idle && cry>=sleep){
			if(male)
				this.path="boy_cry.mp4";
			else
				this.path="girl_cry.mp4";
		}else if(idle>=cry && idle>=sleep){
			if(male)
				this.path="boy_idle.mp4";
			else
				this.path="girl_idle.mp4";
		}else if(sleep>=cry && sleep>=idle){
			if(male)
				this.path="boy_sleep.mp4";
			else
				this.path="girl_sleep.mp4";
		}

	}
	
	/**
	 * Maps feeding, toy, happy, pacify and nappy clip names to one summary clip per group,
	 * prefixed by the male flag rather than by the key. Matching is exact and case-sensitive; null
	 * means no group matched, and setPath then falls back to counting.
	 */
	public String conbineDefault(String key, boolean male){
		if (key.equals("boy_feeding_idle.mp4")
				|| key.equals("girl_feeding_idle.mp4")
				|| key.equals("boy_idle_feeding.mp4")
				|| key.equals("girl_idle_feeding.mp4")) {
			if (male)
				return "boy_feeding.mp4";
			else
				return"girl_feeding.mp4";
		} else if (key.equals("boy_toy_idle.mp4")
				|| key.equals("girl_toy_idle.mp4")
				|| key.equals("boy_idle_toy.mp4")
				|| key.equals("girl_idle_toy.mp4")
				|| key.equals("boy_toyshakelooping.mp4")
				|| key.equals("girl_toyshakelooping.mp4")) {
			if (male)
				return "boy_toy.mp4";
			else
				return"girl_toy.mp4";
		} else if (key.equals("boy_happy_idle.mp4")
				|| key.equals("girl_happy_idle.mp4")
				|| key.equals("boy_idle_happy.mp4")
				|| key.equals("girl_idle_happy.mp4")
				|| key.equals("boy_happylooping.mp4")
				|| key.equals("girl_happylooping.mp4")) {
			if (male)
				return "boy_happy.mp4";
			else
				return"girl_happy.mp4";
		} else if (key
				.equals("boy_pacify_idle.mp4") ||key
				.equals("girl_pacify_idle.mp4") ||key
				.equals("boy_idle_pacify.mp4") 
				|| key.equals(
						"girl_idle_pacify.mp4")
						|| key.equals(
								"boy_pacifylooping.mp4")
						|| key.equals(
								"girl_pacifylooping.mp4")) {
			if (male)
				return "boy_pacify.mp4";
			else
				return"girl_pacify.mp4";
		} else if (key.equals(
				"boy_firstnappy_secondnappy.mp4")
				|| key.equals(
						"boy_firstnappylooping.mp4")
				|| key.equals("boy_idle_wetnappy.mp4")
				|| key.equals(
						"boy_secondnappy_thirdnappy_idle.mp4")
				|| key.equals(
						"boy_secondnappylooping.mp4")
				|| key.equals(
						"boy_untiednappylooping_firstnappy.mp4")
				|| key.equals(
						"boy_untiednappylooping.mp4")
				|| key.equals(
						"boy_wetnappylooping_untiednappy.mp4")
				|| key.equals("boy_wetnappylooping.mp4")
				|| key.equals(
						"girl_firstnappy_secondnappy.mp4")
				|| key.equals(
						"girl_firstnappylooping.mp4")
				|| key.equals("girl_idle_wetnappy.mp4")
				|| key.equals(
						"girl_secondnappy_thirdnappy_idle.mp4")
				|| key.equals(
						"girl_secondnappylooping.mp4")
				|| key.equals(
						"girl_untiednappylooping_firstnappy.mp4")
				|| key.equals(
						"girl_untiednappylooping.mp4")
				|| key.equals(
						"girl_wetnappylooping_untiednappy.mp4")
				|| key.equals(
						"girl_wetnappylooping.mp4")) {
			// Every nappy step, from wet through untied to the numbered nappies, collapses to the
			// single wet clip.
			if (male)
				return "boy_wet.mp4";
			else
				return"girl_wet.mp4";
		}
		return null;
	}

	/**
	 * v must be the ImageView whose Integer tag was set in init or onCompletion. If the play icon
	 * is showing, it swaps to pause and starts playback on the preview surface; otherwise it swaps
	 * back and pauses.
	 */
	public void onPlayPauseClick(View v) {

		SurfaceView sv = (SurfaceView) findViewById(R.id.surfaceView_preview);
		if ((Integer) v.getTag() == R.drawable.panel_video_btn_play1_preview) {
			((ImageView) v)
					.setImageResource(R.drawable.panel_video_btn_pause1_preview);
			v.setTag(R.drawable.panel_video_btn_pause1_preview);
			
			MediaPlayerClass.getInstance().playWithoutImage(sv,(Activity)getContext());
		} else {
			((ImageView) v)
					.setImageResource(R.drawable.panel_video_btn_play1_preview);
			v.setTag(R.drawable.panel_video_btn_play1_preview);
	
			MediaPlayerClass.getInstance().getMP().pause();
		}

	}


	public String getPath() {
		return path;
	}

	/**
	 * Copies the chosen asset into a new file named valtara plus the current time in milliseconds,
	 * for example valtara12345.mp4, so each save keeps earlier ones.
	 */
	public void onSaveClick(View v) {

		byte[] buffer = null;
		InputStream is;
		try {
			is = this.getContext().getAssets().open(this.path);
			// The buffer is sized from available() and then filled completely by readFully.
			int size = is.available();
			buffer = new byte[size];
			// one read may stop short; readFully reads on until the whole asset is in
			new DataInputStream(is).readFully(buffer);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// getExternalFilesDir returns null when external storage is unavailable, and then the
		// internal files directory is used instead.
		File destDir = this
				.getContext()
				.getExternalFilesDir(Environment.DIRECTORY_MOVIES);

		if (destDir == null)
			destDir = this.getContext().getFilesDir();

		File file = new File(destDir.getAbsolutePath() + "/"
				+ "valtara" +System.currentTimeMillis()+ ".mp4");
		
		// With a millisecond timestamp this only matters if two saves land in the same
		// millisecond.
		if(file.exists())
			file.delete();
				
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
			
			// The "saved" hint replaces the "creating" image only after the write succeeded.
			View videoLayout = findViewById(R.id.RelativeLayout_video);
			ImageView imageView_hint=(ImageView) videoLayout.findViewById(R.id.imageView_hint);
			imageView_hint.setImageResource(R.drawable.video_saved);
			videoLayout.setVisibility(View.VISIBLE);
						
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Closes the stream when the write threw after the file was opened and the close inside
		// the try was skipped.
		if (fos != null)
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Writes the clip to a fixed valtara.mp4, replacing the previous copy, then offers it through
	 * ACTION_SEND.
	 */
	public void onPreviewEmail(View v) {
		byte[] buffer = null;
		InputStream is;
		try {
			is = this.getContext().getAssets().open(this.path);
			int size = is.available();
			buffer = new byte[size];
			// one read may stop short; readFully reads on until the whole asset is in
			new DataInputStream(is).readFully(buffer);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		File destDir = this
				.getContext()
				.getExternalFilesDir(Environment.DIRECTORY_MOVIES);

		if (destDir == null)
			destDir = this.getContext().getFilesDir();
		// Unlike onSaveClick the name is fixed, so only one shared copy exists at a time.
		File file = new File(destDir.getAbsolutePath()
				+ "/" + "valtara.mp4");
		
		if (file.exists())
			file.delete();
				
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (fos != null)
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	    intent.putExtra("subject", "Share");
	    intent.putExtra("body", this.getContext().getString(R.string.STR_SHARE_SHOW));
	    intent.putExtra(android.content.Intent.EXTRA_STREAM,
	            Uri.fromFile(file));
	    // The file is always valtara.mp4, so the .gz and .txt tests fail and the type becomes
	    // application/octet-stream.
	    if (file.getName().endsWith(".gz")) {
	        intent.setType("application/x-gzip"); //$NON-NLS-1$
	    } else if (file.getName().endsWith(".txt")) { //$NON-NLS-1$
	        intent.setType("text/plain"); //$NON-NLS-1$
	    } else {
	        intent.setType("application/octet-stream"); //$NON-NLS-1$
	    }
	    // Starts the send activity directly, without wrapping it in a chooser.
	    getContext().startActivity(intent);
		
	}

	
	
	/**
	 * Hides only the hint overlay; playback and the polling thread keep going until closeView.
	 */
	public void onCloseClick(View v){
		findViewById(R.id.RelativeLayout_video).setVisibility(View.GONE);
	}

}
