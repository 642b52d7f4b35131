package com.valtara;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Launcher: a born baby goes straight to MainActivity, otherwise the birth flow starts with the
 * terms of service.
 */
public class LoadActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		Intent intent;
		if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(PlaySound.NEW_BORN, false))
			intent = new Intent(this,MainActivity.class);
		else
			intent = new Intent(this,TermsOfService.class);
		startActivity(intent);
		finish();
	}
}
