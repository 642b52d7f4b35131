/*
 * Lets the user search again when no baby was found: the layout is chosen by exact display height
 * (960 gets its own), and the button starts PlaySound anew and finishes this screen.
 */
package com.valtara;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown when PlaySound found no baby within its window.
 */
public class NotFound extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getWindowManager().getDefaultDisplay().getHeight()==960)
			setContentView(R.layout.notfound_960);
		else
			setContentView(R.layout.notfound);
	}
	
	public void onSearchAgainClick(View v){
		Intent intent = new Intent(this,PlaySound.class);
		startActivity(intent);
		finish();
	}
}
