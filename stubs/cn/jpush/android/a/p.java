// Stands in for the push SDK's display of several messages: shows them one at a time in a floating
// window, the next replacing it every interval ms when they rotate.
package cn.jpush.android.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import cn.jpush.android.ui.m;

public class p {
	private final Context context;
	private final ArrayList messages;
	private final int interval;
	private final boolean rotate;
	private View.OnClickListener listener;
	private m window;
	private int next;

	public p(Context context, ArrayList messages, int interval, boolean rotate) {
		this.context = context;
		this.messages = messages;
		this.interval = interval;
		this.rotate = rotate;
	}

	public void a(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void a() {
		if (window != null) {
			window.e();
		}
		window = new m(context, (c) messages.get(next++ % messages.size()), false);
		window.a(listener);
		window.a();
		if (rotate && interval > 0 && messages.size() > 1) {
			new Handler(Looper.getMainLooper()).postDelayed(this::a, interval);
		}
	}
}
