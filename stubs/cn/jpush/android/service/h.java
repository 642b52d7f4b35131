// Stands in for the push SDK's click on a closed floating window: lets the window go.
package cn.jpush.android.service;

import android.view.View;

public class h implements View.OnClickListener {
	public h(PushReceiver receiver) {
	}

	@Override
	public void onClick(View view) {
		cn.jpush.android.c.g.a = null;
	}
}
