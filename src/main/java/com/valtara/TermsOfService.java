/*
 * Shows the terms-of-service screen and waits for the user to accept or leave. The layout is
 * chosen once in onCreate from the display height. Accepting opens PregnancyInstru and closes this
 * screen. The back key does not close the activity; it calls showDialog(Exit), and the framework
 * then asks onCreateDialog to build an exit confirmation. Whenever that dialog is dismissed, it
 * tries to restart the shared media player.
 */
package com.valtara;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valtara.babyVideoStatus.MediaPlayerClass;

public class TermsOfService extends Activity {
	/**
	 * Dialog id passed to showDialog in onKeyDown and matched in onCreateDialog; the two must stay
	 * equal or no dialog is built.
	 */
	private final static int													Exit			=4;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a display exactly 960 pixels high gets the alternate layout; every other height,
		// larger or smaller, falls through to the default one.
		if(getWindowManager().getDefaultDisplay().getHeight()==960)
			setContentView(R.layout.termofservice_960);
		else
			setContentView(R.layout.termofservice);
		
		
	}
	/**
	 * Calling finish() after starting PregnancyInstru removes this screen from the back stack, so
	 * backing out of the next screen does not return here.
	 */
	public void onAcceptClick(View v){
		Intent intent = new Intent(this,PregnancyInstru.class);
		startActivity(intent);
		finish();
	}
	
	 @Override
	  public Dialog onCreateDialog(int id) {
	      // Stays null for any id other than Exit, so unknown ids get no dialog.
	      Dialog td=null;
	      
	      
	      if(id==Exit){
	    	  
	    	  td=new AlertDialog.Builder(TermsOfService.this)
	            .setIcon(R.drawable.alert_dialog_icon)
	            .setTitle(R.string.STR_EXIT)
	            .setMessage(R.string.STR_EXIT_HINT)
	            .setPositiveButton(R.string.STR_OK, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                    
	                    finish(); 
	                }
	            })
	            .setNegativeButton(R.string.STR_CANCEL, null)
	            .create();
	    	

	    	
			// Runs on every dismissal, whether OK or Cancel closed the dialog. If MediaPlayerClass
			// has no instance or player yet, the NullPointerException is caught and ignored so the
			// dialog still closes.
			td.setOnDismissListener(new DialogInterface.OnDismissListener(){
				
				@Override
				public void onDismiss(DialogInterface arg0)
				{
					try
					{
						MediaPlayerClass.getInstance().getMP().start();
					}
					catch(NullPointerException e)
					{
						
					}
					
				}
				
			});
	    	
	      }
	      
	     
	       
	    
	      return td;
	      
	  }
	 
	 
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event){
		 // Returning true for the back key consumes it, so the activity stays open until the user
		 // confirms in the dialog; all other keys keep their default handling.
		 boolean ans=true;
	       
	            if (keyCode == KeyEvent.KEYCODE_BACK) {
	            	showDialog(Exit);
	            }
	            else
	            	ans=super.onKeyDown(keyCode, event);

	            return ans;
	    }	 
}
