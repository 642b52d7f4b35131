// Stands in for the push SDK's message screen: shows the text of the message its intent carries.
package cn.jpush.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.a.a;

public class PushActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				if (extras.get(key) instanceof a) {
					view.setText(((a) extras.get(key)).text);
				}
			}
		}
		setContentView(view);
	}
}
