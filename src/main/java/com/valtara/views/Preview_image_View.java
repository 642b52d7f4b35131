/*
 * Chooses a layout by exact screen height and picks the output folder: external pictures if
 * available, otherwise internal files. It asks MainActivity for the current video id for the
 * current gender. createVideoThumbnail grabs a frame from that asset at the shared player's
 * position, overlaying a sleep image when the status is BabyNight. Any exception on that path
 * switches to the bundled PNG named after the video. closeView fades out, hides the view, notifies
 * the listener and then calls MainActivity.onImageClose.
 */
package com.valtara.views;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtara.MainActivity;
import com.valtara.R;
import com.valtara.babyStatus.BabyNight;
import com.valtara.babyVideoStatus.MediaPlayerClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a still of the current video at the player's position, saves it as valtara.png and shows
 * it. The bundled asset image is used if that fails.
 */
public class Preview_image_View extends FrameLayout implements SubView {

	private View View_settings;

	public Preview_image_View(Context context) {
		super(context);
		init();
	}

	public Preview_image_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Preview_image_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(getContext().getResources().getDisplayMetrics().heightPixels == 800) {
			View_settings = inflater.inflate(R.layout.preview_image_800, null);
		} else if(getContext().getResources().getDisplayMetrics().heightPixels == 960) {
			View_settings = inflater.inflate(R.layout.preview_image_960, null);
		} else {
			View_settings = inflater.inflate(R.layout.preview_image, null);
		}
		
		addView(View_settings);
		
		File ecardDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// A null result means external storage is unavailable. The internal files folder is then
		// used, and also when the external folder is missing.
		if (ecardDir == null || ecardDir.exists() == false) {
			ecardDir = getContext().getFilesDir();
		}
		
		final File imgFile = new File(ecardDir.getAbsolutePath() + "/valtara.png");
		
		// Any earlier valtara.png is removed so the new image replaces it.
		if (imgFile.exists())
		{
			imgFile.delete();
		}
		
		FileOutputStream out;
	     
		try {
			
			// The video id is used as an asset path both here and in createVideoThumbnail.
			String url = ((MainActivity) this.getContext()).getCurrentVideo().getVideoId(((MainActivity) this.getContext()).isMale());
			
			// Failures inside createVideoThumbnail are caught there and leave the frame null. A
			// null frame then throws at compress or at the overlay step, and the outer catch falls
			// back to the asset image.
			Bitmap d = createVideoThumbnail(url);
			
			try {
				imgFile.createNewFile();
				out = new FileOutputStream(imgFile);		
				try {
					// Quality 100 is ignored for lossless PNG output.
					d.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
	    	} catch(IOException e) { 
				// An I/O failure while writing the file is only logged; the frame is still shown
				// below.
				e.printStackTrace();
				
			} 	
			
			BitmapDrawable bd = new BitmapDrawable(getResources(), d);
			ImageView iv = (ImageView)findViewById(R.id.SurfaceView01);
			bd.setBounds(iv.getTop(), iv.getLeft(), iv.getTop(), iv.getBottom());
			iv.setBackgroundDrawable(bd);
			
		} catch (Exception e)  {
			
			// fall back to the bundled still image of the video
			String url = ((MainActivity) this.getContext()).getCurrentVideo().getVideoId(((MainActivity) this.getContext()).isMale());
			
			try {
				// String.replace swaps every "mp4" in the path, so "clip.mp4" becomes "clip.png".
				InputStream in = this.getContext().getAssets().open(url.replace("mp4", "png"));
				Bitmap  bitmap = BitmapFactory.decodeStream(in);
				in.close();
				imgFile.createNewFile();
				out = new FileOutputStream(imgFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				
				BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
				ImageView iv = (ImageView)findViewById(R.id.SurfaceView01);
				bd.setBounds(iv.getTop(), iv.getLeft(), iv.getTop(), iv.getBottom());
				iv.setBackgroundDrawable(bd);
				
			} catch(IOException ex) {
				// If the asset PNG cannot be read or written, nothing is shown and the error is
				// only logged.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void closeView(final SubViewClosedListener listener) {
		Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.fade_out);

		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Order: hide, notify the listener, then let MainActivity react through
				// onImageClose.
				setVisibility(View.GONE);
				listener.viewClosed(Preview_image_View.this);
				((MainActivity)getContext()).onImageClose(null);
			}
		});

		startAnimation(fadeAnimation);
	}

	@Override
	public SubView newInstance() {
		return this;
	}
	
    /**
     * Returns the frame of the asset video at the player's current position, possibly with the
     * night overlay. It returns null if the retriever fails before a frame is taken.
     */
    private Bitmap createVideoThumbnail(String video) {
        	Bitmap bitmap = null;
        	
        	android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            
            
        try {
            try {
            	// An IOException opening the asset is logged and execution continues, leaving the
            	// retriever without a data source.
            	AssetFileDescriptor afd = getContext().getAssets().openFd(video);
            	try {
            		retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            	} finally {
            		afd.close();
            	}
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The frame time below is the player position in milliseconds times 1000. For example,
            // 12,345 ms becomes 12,345,000 µs. OPTION_CLOSEST_SYNC returns the nearest sync frame,
            // which may not be that exact time.
            retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            
            // grab the frame at the player's current position (microseconds)
            bitmap = retriever.getFrameAtTime((long)(MediaPlayerClass.getInstance().getMP().getCurrentPosition()*1000), android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                // Release runs in finally so the retriever is freed on every path.
                retriever.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        
        // The overlay is applied only while MainActivity's current status is a BabyNight.
        if(((MainActivity)Preview_image_View.this.getContext()).getCurrentStatus() instanceof BabyNight){
        	// overlay the night image stretched over the frame
        	Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        	// The frame is first copied onto a mutable ARGB_8888 bitmap of the same size so the
        	// overlay can be drawn on top.
        	Canvas canvas = new Canvas(bmOverlay);
        	canvas.drawBitmap(bitmap, 0, 0, null);
        	
        	
        	Bitmap r = BitmapFactory.decodeResource(getResources(), R.drawable.sleep);
        	
        	Matrix matrix = new Matrix();
        	// Width and height scale independently, stretching the sleep image to cover the frame
        	// without keeping its aspect. Example: a 640x360 frame and a 320x240 image give scales
        	// of 2.0 and 1.5.
        	float scaleWidth = (float) bmOverlay.getWidth() / (float) r.getWidth();
    		float scaleHeight = (float) bmOverlay.getHeight() / (float) r.getHeight();
    		matrix.postScale(scaleWidth, scaleHeight);

        	canvas.drawBitmap(r, matrix, null);
        	// The combined bitmap replaces the plain frame as the result.
        	bitmap = bmOverlay;

        }
        return bitmap;
     }

}
