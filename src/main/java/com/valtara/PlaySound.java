/*
 * Emits an 18000 Hz tone through AudioTrack, then listens on the microphone for a signal with many
 * sign changes. A shake picked up by the accelerometer, or the onPlay button, starts the cycle.
 * startPlay builds a random 2–6 s tone on a worker thread and plays it on the UI thread, and its
 * playback marker posts RECORD. startRecord then reads the microphone on another thread until a
 * periodic check counts more than 1000 sign changes (GOTSIGNAL) or a 1–3 s record marker posts
 * PLAY to repeat. The handler routes these messages, and the flags timesup, matched and
 * inRecordMode coordinate the threads; a progress thread gives up after about 60 s and opens
 * NotFound, while a match plays a 10 s tone and moves on to MainActivity.
 */
package com.valtara;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.valtara.babyVideoStatus.MediaPlayerClass;
import com.brivevik.LoadingBar;
import com.brivevik.utils.FuguUtils;
import com.brivevik.utils.VolumeControl;

import java.util.Timer;
import java.util.TimerTask;

public class PlaySound extends Activity implements SensorEventListener {
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; PLAY, RECORD and GOTSIGNAL are
	 * the message codes the handler acts on.
	 */
	private static final int Exit = 4;
	private static final int PLAY=1;
	private static final int RECORD=2;
	private static final int GOTSIGNAL=3;
	
	public static final String NEW_BORN="new_born";
	
	private SensorManager sensorManager;  
	
	/**
	 * Set by the progress thread once its loop ends; while it is true, the handler ignores PLAY
	 * and RECORD, so no new cycle starts.
	 */
	private boolean timesup;
	/**
	 * Set on a match; it ends the progress loop early and keeps that loop from opening NotFound.
	 */
	private boolean matched;
	
	/**
	 * Counts accelerometer readings past the thresholds and is never reset, so once it reaches 20
	 * any later strong reading starts playback at once.
	 */
	private int shakeTimes;
	  

    private int duration ;
    private int numSamples ;
    private double sample[] ;
    /**
     * Shared by AudioTrack output and AudioRecord input; it also fixes the 0.1 s notification
     * period of 4410 frames.
     */
    private final int sampleRate = 44100 ;
    private final double freqOfTone = 18000 ;
    /**
     * 16-bit PCM of the last generated tone, two bytes per sample with the low byte first, read by
     * both play methods.
     */
    private byte generatedSnd[] ;

    
    /**
     * The read loop in getSamples runs while this is true; the record listener clears it on a
     * match or at the record marker.
     */
    private boolean inRecordMode=false;
    
    private int mAudioBufferSize;
    private int mAudioBufferSampleSize;
    private short[] audioBuffer;
    
    private AudioRecord mAudioRecord ;
    
    private Timer timer;
    
    
    
    /**
     * Created on the UI thread, so its messages and posted Runnables run there; worker threads and
     * audio callbacks use it to hand work back.
     */
    Handler handler=new Handler() { 
    	
    	public void handleMessage(android.os.Message msg) {
    		if(msg.what==PLAY){
    			if(!timesup) startPlay();
    			
    		}
    		else if(msg.what==RECORD){
    			if(!timesup) startRecord();
    		}
    		else if (msg.what==GOTSIGNAL){
    			// Handled even after timesup, unlike PLAY and RECORD.
    			startMatched();
    		}
    	};
    };
    
    
    /**
     * 抓取音频
     */
    public AudioRecord.OnRecordPositionUpdateListener mListener = new AudioRecord.OnRecordPositionUpdateListener() {
		  // Runs every 0.1 s of recording and counts how often consecutive samples in audioBuffer
		  // change sign: a negative product means opposite signs, and a zero sample breaks the
		  // chain. Because lastSample starts at 0, n samples give at most n-1 changes, so passing
		  // the >1000 test needs a buffer of at least 1002 samples.
		  public void onPeriodicNotification(android.media.AudioRecord recorder) {
			    int signChanges = 0;
			    
			    short lastSample=0;
				for (int i = 0; i < audioBuffer.length; i++) {
					  if (audioBuffer[i]*lastSample<0)
				        signChanges++;
					  
					 lastSample=audioBuffer[i];
				}

				if(signChanges>1000){
					// Clearing inRecordMode ends the read loop in getSamples, which then stops the
					// recorder.
					inRecordMode=false;
					handler.sendEmptyMessage(GOTSIGNAL);
				}
		   }

		  public void onMarkerReached(AudioRecord recorder) {
			// Reached after the 1–3 s chosen in startRecord with no match, so it asks for another
			// play cycle and ends the current recording.
			handler.sendEmptyMessage(PLAY);
			inRecordMode=false;
		  }
	};
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// A display height of exactly 960 pixels selects the separate layout; any other height
		// uses the default one.
		if(getWindowManager().getDefaultDisplay().getHeight()==960) {
			setContentView(R.layout.sound_play_960);
		}
		else setContentView(R.layout.sound_play);
        
        
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); //加速度传感器
		initAudioRecord(); //初始化录音
       
		ImageView view=(ImageView) findViewById(R.id.imageView3);
		AnimationDrawable animation=(AnimationDrawable)view.getDrawable();
		animation.start();
		
		
		final LoadingBar loadingBar=(LoadingBar) findViewById(R.id.imageView5);
		
		// Up to 100 steps of 600 ms, about 60 s in all, advancing the bar one step each time and
		// stopping early once matched or timesup is set.
		Thread thread=new Thread(){
			public void run() {
				for(int i=0;i<100&&!matched&&!timesup;i++){
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					loadingBar.setPrograss(i);
				}
				if(!matched){ //没有匹配，跳入未找到页面
					Intent i=new Intent(PlaySound.this, NotFound.class);
					PlaySound.this.startActivity(i);
					PlaySound.this.finish();
				}
				
				removeSListener(); //去掉加速度传感器的监听
				// From here on the handler refuses PLAY and RECORD, so a cycle in progress stops
				// at its next hand-off.
				timesup=true;
			}
			
		};
		thread.start();
		
		VolumeControl volumeControl = VolumeControl.sharedVolumeControl();
        // The system volume is set to 1 only when systemConfigure returns true for this activity.
        if (volumeControl.systemConfigure(this)) {
        	volumeControl.setSystemVolume((float) 1);
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Shake listening starts on each resume and stops in onPause, so shakes count only while
		// the screen is in front.
		setSListener();
	}

    @Override
	protected void onPause() {
		super.onPause();
		removeSListener();
	}

    /**
     * 产生用于发声的音频数据，随机2秒到6秒钟的音频，并附加回掉，使其发声数秒后，启动录音
     */
    void genToneWithCallBack() {
	   // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is 0–4 and duration
	   // is 2–6 s; for example, 3 s gives 132300 samples and 264600 bytes.
	   duration = (FuguUtils.random.nextInt() & Integer.MAX_VALUE )%5 + 2 ;
	   numSamples = duration * sampleRate ;
	   sample = new double[numSamples] ;
	
	   generatedSnd = new byte[2 * numSamples] ;
	   
	 // Fill the sample array
	   double dFactor =  2 *( Math.PI ) * freqOfTone/sampleRate;
	   // The phase step per sample is 2π·18000/44100, about 2.565 rad, and the phase is wrapped
	   // back below 2π so it stays small over hundreds of thousands of samples.
	   double dPhase  = 0.0;
	   
	   int i, idx = 0 ;
	    for (i = 0; i < numSamples; ++i)
	    {
	        try{
	     	   // A scale of 0.85 keeps peaks below full scale: after scaling, the peak is about
	     	   // 0.85 × 32767 ≈ 27851.
	     	   sample[i] = Math.sin( dPhase ) * 0.85f;
	      } catch (ArrayIndexOutOfBoundsException e)
	      {
	         }
	      dPhase += dFactor;
	      if (dPhase > (2 *( Math.PI )))
	        dPhase -= 2 *( Math.PI );
	   }
	   
	    short val ; 
	
	    for (double dVal : sample)
	    {
	        // Scale to maximum amplitude
	        try{
	     	   val = (short) ( dVal* 32767) ;
	           generatedSnd[idx++] = (byte) (val & 0x00ff) ;
	           generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8) ;
	        } catch (ArrayIndexOutOfBoundsException e)
	         {}
	       
	   }
	    
    }

    void playSoundWithCallBack() {
    	// A static-mode track sized to the whole tone, so the full buffer must be written before
    	// play.
    	AudioTrack audioTrack = new AudioTrack( 
    	          AudioManager.STREAM_MUSIC, sampleRate,
    	          AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 
    	          generatedSnd.length, AudioTrack.MODE_STATIC) ;
    	    audioTrack.write(generatedSnd, 0, generatedSnd.length) ;
    	    audioTrack.play() ;
    	    
    	    // The marker sits at (5·duration−1) × 4410 frames, which is 0.1 s before the tone's
    	    // halfway point: a 2 s tone stops at 39690 frames (0.9 s) and a 6 s tone at 127890
    	    // frames (2.9 s).
    	    audioTrack.setNotificationMarkerPosition((duration*5-1)*(sampleRate/10));
    	    audioTrack.setPlaybackPositionUpdateListener( new AudioTrack.OnPlaybackPositionUpdateListener() {
    				@Override
    				public void onMarkerReached(AudioTrack audioTrack) {
    					 // At the marker the track is stopped and released, so the rest of the
    					 // tone is never heard, and recording is then requested.
    					 audioTrack.stop();
    					 audioTrack.release();
    					 handler.sendEmptyMessage(RECORD);
    				}

    				@Override
    				public void onPeriodicNotification(AudioTrack audioTrack) {
    				}
    	  });
    	    
    }
	
/**
 * Plays the current generatedSnd in full with no marker; startMatched uses it for the 10 s tone.
 */
void playSound() {

	    AudioTrack audioTrack = new AudioTrack( 
	          AudioManager.STREAM_MUSIC, sampleRate,
	          AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 
	          generatedSnd.length, AudioTrack.MODE_STATIC) ;
	    audioTrack.write(generatedSnd, 0, generatedSnd.length) ;
	    
	    audioTrack.play() ;
	}


private void initAudioRecord(){
	
    int bufferSize;
    
    try {
        // The buffer is twice the platform minimum in bytes; with 16-bit samples that makes
        // mAudioBufferSampleSize shorts per read.
        bufferSize = 2*AudioRecord.getMinBufferSize(sampleRate, 
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        
        mAudioBufferSize = bufferSize;
        mAudioBufferSampleSize = mAudioBufferSize / 2; 
        
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, 
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
         
   } catch (IllegalArgumentException e) {
        e.printStackTrace();
   } 
    // At 44100 Hz a period of 4410 frames fires onPeriodicNotification every 0.1 s.
    mAudioRecord.setPositionNotificationPeriod(sampleRate/10);//设置监听时长  
    mAudioRecord.setRecordPositionUpdateListener(mListener);//设置监听事件  
    int audioRecordState = mAudioRecord.getState();
    // If the recorder failed to initialise, the activity ends.
    if(audioRecordState != AudioRecord.STATE_INITIALIZED){
        finish();
    }
    
}

/**
 * Runs on the worker thread from startRecord and blocks there, overwriting audioBuffer with fresh
 * samples until a listener callback clears inRecordMode, then stops the recorder.
 */
private void getSamples(){
	if(mAudioRecord != null){
        // Each recording gets a new buffer; the periodic check reads whatever this array holds at
        // that moment.
        audioBuffer =new short[mAudioBufferSampleSize];
        mAudioRecord.startRecording();
        int recordState = mAudioRecord.getRecordingState();
        // If recording did not start, the loop below is skipped and the activity finishes.
        if(recordState != AudioRecord.RECORDSTATE_RECORDING) {
            inRecordMode = false;
            finish();
        }
        
        while (inRecordMode) {
        	  mAudioRecord.read(audioBuffer, 0, mAudioBufferSampleSize);
        }
        mAudioRecord.stop();
    }
}




public void onSensorChanged(SensorEvent event) {
	int CurSensor = event.sensor.getType();
    float[] values = event.values;
    
    switch(CurSensor){  
    case Sensor.TYPE_ACCELEROMETER:   
    {  
	        // A reading counts when the magnitude of x or z exceeds 10 m/s² or y exceeds 8. The
	        // 21st such reading starts playback and unregisters the listener, so playback starts
	        // once per registration.
	        if (Math.abs(values[0])>10||Math.abs(values[1])>8||Math.abs(values[2])>10) {
	        	if(shakeTimes<20)
	        		shakeTimes++;
	        	else{
	        		startPlay();
	        		removeSListener();
	        	}
	          }    
    }
	 break;  
    }
    
}

public void onAccuracyChanged(Sensor sensor, int accuracy) {

}

public void setSListener(){
	sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL); //增加加速度传感器的监听
}

public void removeSListener(){
	sensorManager.unregisterListener(this);
}

private void startPlay(){
	 
    // Tone generation runs off the UI thread; only the AudioTrack setup is posted back through the
    // handler.
    Thread thread=new Thread(new Runnable() {
		
		@Override
		public void run() {
			genToneWithCallBack();

			handler.post(new Runnable() {  
			      public void run() {  
			        // Runs on the UI thread  
			          playSoundWithCallBack();
			      }  
			 }); 
		}
	});
    thread.start();
  	  
}

public void startRecord(){
	// Set before the thread starts, so the loop in getSamples runs as soon as recording begins.
	inRecordMode = true; 
    Thread thread=new Thread(new Runnable() {
 		
 		@Override
 		public void run() {
 			try {
 				Thread.sleep(500);//延迟0.5S
 			} catch (InterruptedException e) {
 				e.printStackTrace();
 			} 
 			
 			// The record marker falls at 1, 2 or 3 s (44100, 88200 or 132300 frames); reaching it
 			// without a match posts PLAY.
 			mAudioRecord.setNotificationMarkerPosition(sampleRate*( (FuguUtils.random.nextInt() & Integer.MAX_VALUE )%3 + 1)); 
 			getSamples();
 		}
 	});
    thread.start();
}
    /**
     * a button on xml layout, can replace startPlay function.
     * @param view
     */
    public void onPlay(View view)
    {
    	// Takes the same path as a shake, but skips the shake count and leaves the sensor
    	// registered.
    	startPlay();
    }
    
    /**
     * Setting matched ends the progress loop without opening NotFound. A 10 s tone is 441000
     * samples or 882000 bytes. After 5 s, unless the screen has closed, the timer thread stores
     * NEW_BORN and opens MainActivity with first_time set.
     */
    private void startMatched(){
    	
   	   
    	matched=true;
    	
	    Thread thread=new Thread(new Runnable() {
	 		       
	 		@Override
	 		public void run() {
	 			// Overwrites generatedSnd and duration, which the play cycle also uses.
	 			genTone(10);
	 			
	 			handler.post(new Runnable() {  
				      public void run() {  
				        // Runs on the UI thread  
	 					playSound();
				      }  
				});  
	 		}
	 	});
	    thread.start();
    
	    
       TimerTask task=new TimerTask() {  
          @Override
          public void run() {  
           Intent mintent = new Intent(PlaySound.this, MainActivity.class);  
           SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
           sp.edit().putBoolean(NEW_BORN, true).commit();
           mintent.putExtra("first_time", true);
           PlaySound.this.startActivity(mintent);  
           PlaySound.this.finish();   
          }  
       };  
       timer = new Timer();  
       // Runs once after 5000 ms on the Timer's own background thread; onDestroy cancels it
       // through the timer field.
       timer.schedule(task, 5*1000*1);
       
    } 
    
    void genTone(int dur){
 	   // Builds the same 18000 Hz tone at 0.85 amplitude as genToneWithCallBack, but for a length
 	   // in seconds given by the caller.
 	   duration = dur ;
 	   numSamples = duration * sampleRate ;
 	   sample = new double[numSamples] ;
 	
 	      generatedSnd = new byte[2 * numSamples] ;
 	   
 	 // Fill the sample array
 	   double dFactor =  2 *( Math.PI ) * freqOfTone/sampleRate;
 	   double dPhase  = 0.0;
 	   
 	    int idx = 0 ;
 	    for (int i = 0; i < numSamples; ++i)
 	    {
 	     	   sample[i] = Math.sin( dPhase ) * 0.85f;
 	      dPhase += dFactor;
 	      if (dPhase > (2 *( Math.PI )))
 	        dPhase -= 2 *( Math.PI );
 	   }
 	   
 	    short val ; 
 	
 	    for (double dVal : sample)
 	    {
 	        // Scale to maximum amplitude
 	     	   val = (short) ( dVal* 32767) ;
 	           generatedSnd[idx++] = (byte) (val & 0x00ff) ;
 	           generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8) ;
 	   }
 	    
     }
    
    @Override
    public void onDestroy() {
		super.onDestroy();
		removeSListener();
		// Both flags are set so the progress thread leaves its loop without opening NotFound and
		// the handler drops queued PLAY and RECORD; a match's pending move to MainActivity is
		// dropped too.
		timesup=true;
		matched=true;
		// Only startMatched sets timer, so it stays null if no match happened.
		if (timer != null) timer.cancel();
    }
    
    @Override
	/**
	 * dialog after pressing 'back' key
	 */
	public Dialog onCreateDialog(int id) {
		// Only the Exit id builds a dialog; any other id returns null.
		Dialog alertDialog = null;
		switch (id) {
		case Exit:
			alertDialog = 
			new AlertDialog.Builder(PlaySound.this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.STR_EXIT)
			.setMessage(R.string.STR_EXIT_HINT)
			.setPositiveButton(R.string.STR_OK, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Finishing leads to onDestroy, which unregisters the sensor, ends the
					// progress loop and cancels any pending move to MainActivity.
					PlaySound.this.finish();
				}
			})
			.setNegativeButton(R.string.STR_CANCEL, null).create();
			// The player from MediaPlayerClass restarts on dismissal, whether the user confirmed
			// or cancelled.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    		    @Override
    		    public void onDismiss(DialogInterface dialog) {
    		    	MediaPlayerClass.getInstance().getMP().start(); //恢复播放
    		    }
    		});
		}		
		return alertDialog;
	}    
	// catch the back button, add exit dialog
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by the exit dialog; other keys keep their default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(Exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
}
